/*
 * Dialog showing a title, a message with configurable gravity, and OK and cancel buttons built by
 * LeLongMessageDialogContent. Each button dismisses the dialog and then notifies the optional
 * listener. On the dismiss() path the overridden dismiss reports onDismiss before onPositiveClick
 * or onNegativeClick runs. setHasCancelButton rebuilds and replaces the whole content view.
 */
package com.lenovo.browser.framework.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

public class LeLongMessageDialog extends LeDialog {

	private String mTitle;
	private String mMsg;
	private String mOKBtnText;
	private String mCancelBtnText;
	private Context mContext;
	private boolean mHasCancelButton = true;

	/**
	 * Concrete class with empty defaults, so callers override only the callbacks they need.
	 */
	public static class OnClickListener {
		public void onPositiveClick() {
		}

		public void onNegativeClick() {
		}

		public void onDismiss() {
		};
	}

	private OnClickListener mListener;
	private int mMsgGravity;
	private boolean mDismissWithoutHideInput = false;

	public LeLongMessageDialog(Context context, String title, String msg) {
		// Message gravity defaults to left.
		this(context, title, msg, Gravity.LEFT);
	}

	public LeLongMessageDialog(Context context, String title, String msg,
			int gravity) {
		super(context);
		mContext = context;
		mMsg = msg;
		mTitle = title;
		mMsgGravity = gravity;
		createDialog();
	}

	/**
	 * Runs from the constructor and again from setHasCancelButton, so mHasCancelButton and the
	 * button texts are read as they stand at each call.
	 */
	private void createDialog() {
		LeLongMessageDialogContent content = new LeLongMessageDialogContent(
				mContext);
		content.setTitle(mTitle);
		content.setMessage(mMsg);
		content.setHasCancelButton(mHasCancelButton);
		if (mOKBtnText != null) {
			content.setPositiveButtonText(mOKBtnText);
		}
		if (mCancelBtnText != null) {
			content.setNegativeButtonText(mCancelBtnText);
		}
		content.getOkButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDismissWithoutHideInput) {
					dismissWithoutHideInput();
				} else {
					dismiss();
				}
				// The listener is read at click time, so it can be set after the dialog is built.
				if (mListener != null) {
					mListener.onPositiveClick();
				}
			}
		});
		content.getCancelButton().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mDismissWithoutHideInput) {
							dismissWithoutHideInput();
						} else {
							dismiss();
						}
						if (mListener != null) {
							mListener.onNegativeClick();
						}
					}
				});
		setContentView(content);
		// Gravity is applied to the message view of the content just installed.
		content.getMessageView().setGravity(mMsgGravity);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (mListener != null) {
			mListener.onDismiss();
		}
	}

	public void setHasCancelButton(boolean hasCancelButton) {
		mHasCancelButton = hasCancelButton;
		createDialog();
	}

	/**
	 * Returns this so the call can be chained after construction.
	 */
	public LeLongMessageDialog setOnClickListener(OnClickListener listener) {
		mListener = listener;
		return this;
	}
}
