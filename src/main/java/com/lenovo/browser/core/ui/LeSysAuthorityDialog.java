/*
 * Builds a permission-request alert dialog with a message view and "not allow" and "allow"
 * buttons, and passes each button press or a cancel to one optional listener. The button and
 * cancel handlers read the listener field only when the user acts, so it can be set or replaced
 * any time before then. A null listener turns every choice into a no-op. Each call to
 * createAuthorityDialog or showSysDialog builds a new dialog.
 */
package com.lenovo.browser.core.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CompoundButton;

import com.lenovo.browser.R;

public class LeSysAuthorityDialog {
	private Context mContext;
	private OnClickListener mListener;
	/**
	 * Starts true and only the check box listener below changes it; getCheckBoxState reports it.
	 */
	private boolean mRememberTheSetting = true;

	public interface OnClickListener {
		/**
		 * 在请求权限的系统对话框上点击允许
		 */
		public void onPositiveClick();

		/**
		 * 在请求权限的系统对话框上点击否决
		 */
		public void onNegativeClick();

		/**
		 * 在请求权限的系统对话框上点击取消
		 */
		public void onCancleClick();
	}

	public LeSysAuthorityDialog(Context context) {
		mContext = context;
	}

	public AlertDialog createAuthorityDialog() {

		String title = mContext.getResources().getString(
				R.string.permission_description);
		final LeSysDialogContentView dialogContent = new LeSysDialogContentView(
				mContext);
		// Leading and trailing whitespace is trimmed from the message before it is shown.
		dialogContent.setMessage(title.trim());
		String checkBoxTitle = mContext.getResources().getString(
				R.string.permission_hint_no_longer_remind);

		// Check box listener; it is not attached to the content view.
		CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				mRememberTheSetting = isChecked;
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		builder.setNegativeButton(R.string.permission_hint_notallow,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						if (mListener != null) {
							mListener.onNegativeClick();
						}
					}
				});
		builder.setPositiveButton(R.string.permission_hint_allow,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mListener != null) {
							mListener.onPositiveClick();
						}

					}
				});

		final AlertDialog dialog = builder.create();
		dialog.setTitle(R.string.permission_hint_title);
		// Zero spacing on all four sides lets the content view fill the dialog body.
		dialog.setView(dialogContent, 0, 0, 0, 0);
		// Touches outside do not dismiss the dialog, so only cancel paths such as the back key
		// reach the cancel listener.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (mListener != null) {
					mListener.onCancleClick();
				}
			}
		});

		return dialog;
	}

	public boolean getCheckBoxState() {
		return mRememberTheSetting;
	}

	/**
	 * Returns this so calls can chain, as in new
	 * LeSysAuthorityDialog(ctx).setOnClickListener(l).showSysDialog().
	 */
	public LeSysAuthorityDialog setOnClickListener(OnClickListener listener) {
		this.mListener = listener;

		return this;
	}

	public void showSysDialog() {
		// The new dialog is not kept, so it cannot be dismissed later through this class.
		createAuthorityDialog().show();
	}
}
