/*
 * Reports taps that land on this layer itself rather than on a child to registered listeners.
 * dispatchTouchEvent records whether normal dispatch handled each event, and touches forwarded by
 * the activity are checked against a down point and the touch slop.
 */
package com.lenovo.browser.framework;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.lenovo.browser.LeMainActivity;

import java.util.ArrayList;
import java.util.List;

public class LeSysPopupLayout extends FrameLayout implements LeMainActivity.LeActivityTouchListener {

	public interface LeTouchListener {
		
		/**
		 * 点击了sys_popup_layout或者其子控件
		 * @param event 事件
		 * @param touchChild true事件发生在子控件上， false 发生在sys_popup_layout上
		 */
		public void onSysPopupLayoutTouched(MotionEvent event, boolean touchChild);
	}
	
	private int mDownRawX = -1;
	private int mDownRawY = -1;
	/**
	 * Holds the result of the last dispatch. Forwarded events are ignored while it is true, so
	 * listeners only ever receive false for touchChild.
	 */
	private boolean mTouchChild = false;//所点击是否为子控件
	private int mTouchSlop = -1;
	
	private List<LeTouchListener> mListeners = new ArrayList<LeSysPopupLayout.LeTouchListener>();
	
	public LeSysPopupLayout(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}
	
	public void addTouchListener(LeTouchListener listener) {
		// A listener that is already registered is not added twice.
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		mTouchChild = super.dispatchTouchEvent(event);
		return mTouchChild;
	}
	
	@Override
	public void onActivityTouchEvent(MotionEvent event) {
		if (mTouchChild) {
			return;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			mDownRawX = (int) event.getRawX();
			mDownRawY = (int) event.getRawY();
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// Moving past the slop resets the down point to -1, which normally makes the later up
			// fail the tap check.
			if (Math.abs(event.getRawX() - mDownRawX) >= mTouchSlop
			|| Math.abs(event.getRawY() - mDownRawY) >= mTouchSlop) {
				mDownRawX = -1;
				mDownRawY = -1;
			}
			break;
		}
		// With a slop of 24 px, a down at (100, 200) and an up at (110, 205) counts as a tap,
		// while an up at (140, 200) does not.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			//点击
			if (Math.abs(event.getRawX() - mDownRawX) < mTouchSlop
			&& Math.abs(event.getRawY() - mDownRawY) < mTouchSlop) {
				for (LeTouchListener listener : mListeners) {
					listener.onSysPopupLayoutTouched(event, mTouchChild);
				}
			}
			mDownRawX = -1;
			mDownRawY = -1;
			break;
		}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	public void removeTouchListener(LeTouchListener listener) {
		mListeners.remove(listener);
	}

	
}
