/*
 * Base view for dialogs shown through the root view from the control center; it holds one content
 * child and takes its size and position from it. A static list records dialogs: show clears it and
 * adds only this dialog, while dismiss, dismissWithoutHideInput and hide remove this one before
 * asking the root to close a dialog with or without animation. dismissAll closes through each
 * listed dialog and then empties the list; recycle drops the list, and show recreates it on
 * demand.
 */
package com.lenovo.browser.framework.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.framework.LeRootView;

import java.util.ArrayList;
import java.util.List;

// 所有的对话框应该都继承于这里，通过ControlCenter对用户视图进行对应的改变
public class LeDialog extends ViewGroup implements LeThemable {

	/**
	 * 当前所示的对话框
	 */
	public static List<LeDialog> sDialogList;
	/**
	 * Passed to the root on show to choose whether the background behind the dialog is dimmed, so
	 * set it before show.
	 */
	private boolean mIsDimBackground = true;

	public LeDialog(Context context) {
		super(context);
	}

	/**
	 * 关闭所用的对话框，并清除list
	 */
	public static void dismissAll() {
		dismissAll(true);
	}

	public static boolean hasDialog() {
		// False when the list is null or empty.
		return sDialogList != null && sDialogList.size() > 0;
	}

	/**
	 * Clears only the bookkeeping; nothing on screen is closed.
	 */
	public static void recycle() {
		if (sDialogList != null) {
			sDialogList.clear();
			sDialogList = null;
			LeLog.i("cw dialog all release");
		}
	}

	/**
	 * 关闭Diallog
	 */
	public void cancel() {
		dismiss();
	}

	/**
	 * 关闭dialog
	 */
	public void dismiss() {
		if (sDialogList != null) {
			sDialogList.remove(this);
		}
		final LeRootView root = LeControlCenter.getInstance().getRootView();
		if (null != root) {
			root.dismissDialog();
		}
		LeControlCenter.getInstance().hideInput();
	}

	/**
	 * 关闭Dialog，但是不隐藏输入法
	 */
	public void dismissWithoutHideInput() {
		if (sDialogList != null) {
			sDialogList.remove(this);
		}
		final LeRootView root = LeControlCenter.getInstance().getRootView();
		if (null != root) {
			root.dismissDialog();
		}
	}

	/**
	 * 关闭对话框，但不从列表中移除
	 */
	public void dismissWithoutRemove() {
		dismissWithoutRemove(true);
	}

	/**
	 * 无动画地关闭对话框
	 */
	public void hide() {
		if (sDialogList != null) {
			sDialogList.remove(this);
		}
		final LeRootView root = LeControlCenter.getInstance().getRootView();
		if (null != root) {
			root.dismissDialogWithoutAnimation();
		}
		LeControlCenter.getInstance().hideInput();
	}

	public boolean isShowing() {
		final LeRootView root = LeControlCenter.getInstance().getRootView();
		if (null == root)
			return false;
		return root.isDialogShowing();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Only the first child is laid out, at the top-left corner.
		View v = getChildAt(0);
		if (v != null) {
			LeUI.layoutViewAtPos(v, 0, 0);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		View v = getChildAt(0);
		if (v != null) {
			// The specs pass through unchanged and the dialog takes the child's measured size;
			// with no child it is 0 by 0.
			v.measure(widthMeasureSpec, heightMeasureSpec);
			setMeasuredDimension(v.getMeasuredWidth(), v.getMeasuredHeight());
		} else {
			setMeasuredDimension(0, 0);
		}
	}

	@Override
	public void onThemeChanged() {
	}

	public void setContentView(View v) {
		// Removing all children first keeps a single child, which onMeasure and onLayout rely on.
		this.removeAllViews();
		this.addView(v);
	}

	public void setDimBackground(boolean isDimBackground) {
		this.mIsDimBackground = isDimBackground;
	}

	public void show() {
		if (sDialogList == null) {
			sDialogList = new ArrayList<LeDialog>();
		}

		// Clearing first means the list holds only this dialog after show.
		sDialogList.clear();
		sDialogList.add(this);
		final LeRootView root = LeControlCenter.getInstance().getRootView();
		if (null != root) {
			root.showDialog(this, mIsDimBackground);
		}
		requestFocus();
	}

	public void showWithAnim() {
		showWithAnim(R.style.LeDialogAnim);
	}

	/**
	 * 关闭所用的对话框，并清除list 不移除窗口
	 */
	public static void dismissAll(boolean needAnimation) {
		if (sDialogList != null) {
			// Each entry only asks the root to close; the list is cleared after the loop, because
			// removing entries while iterating an ArrayList would throw.
			for (LeDialog dialog : sDialogList) {
				dialog.dismissWithoutRemove(needAnimation);
			}
			sDialogList.clear();
		}
	}

	/**
	 * Closes through the root and hides the input method, but leaves the list unchanged.
	 */
	public void dismissWithoutRemove(boolean needAnimation) {
		final LeRootView root = LeControlCenter.getInstance().getRootView();
		if (null != root) {
			if (needAnimation) {
				root.dismissDialog();
			} else {
				root.dismissDialogWithoutAnimation();
			}
		}
		LeControlCenter.getInstance().hideInput();
	}

	public void showWithAnim(int resId) {
		show();
	}
}
