/*
 * Holds the settings for a message dialog with an OK button and an optional cancel button, and
 * builds a new LeDialog around a LeMessageDialogContent each time a show method runs. The setters
 * only store fields, so a change made after a show takes effect at the next show. A button click
 * dismisses the dialog first and then reports to the optional OnClickListener. The dialog's
 * dismissWithoutRemove override reports onDismiss.
 */
package com.lenovo.browser.framework.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

public class LeSimpleDialog {

    private Context mContext;
    private String mMsg;

    private int mMsgGravity;

    private OnClickListener mListener;
    private boolean mHasCancelButton = true;
    private String mOKBtnText;
    private String mCancleBtnText;
    private boolean mDismissWithoutHideInput = false;

    /**
     * Leaves the message null and the gravity 0 (Gravity.NO_GRAVITY), while the message
     * constructors default to CENTER.
     */
    public LeSimpleDialog(Context context) {
        mContext = context;
    }

    public void setOkText(String okText) {
        mOKBtnText = okText;
    }

    public void setCancleText(String canText) {
        mCancleBtnText = canText;
    }

    public LeSimpleDialog(Context context, String msg) {
        this(context, msg, Gravity.CENTER);
    }

    public LeSimpleDialog(Context context, String msg, int gravity) {
        mContext = context;
        mMsg = msg;
        mMsgGravity = gravity;
    }

    public void setDismissWithoutHideInput(boolean hide){
        mDismissWithoutHideInput = hide;
    }

   /**
    * A class with empty methods rather than an interface, so callers override only the callbacks
    * they need.
    */
   public static class OnClickListener {

        public void onPositiveClick() {

        }

        public void onNegativeClick() {

        }

        public void onDismiss() {

        }

    }

    public LeSimpleDialog setOnClickListener(OnClickListener listener) {
        mListener = listener;
        return this;
    }

    private LeDialog createDialog() {
        // Subclassed so that onDismiss is reported each time dismissWithoutRemove runs on this
        // dialog.
        final LeDialog dialog = new LeDialog(mContext) {
            @Override
            public void dismissWithoutRemove() {
                super.dismissWithoutRemove();
                if (mListener != null) {
                    mListener.onDismiss();
                }
            }
        };
        final LeMessageDialogContent content = new LeMessageDialogContent(mContext);
        content.setMessage(mMsg);
        content.setHasCancelButton(mHasCancelButton);
        // A null text keeps the content's own label for that button.
        if(null != mOKBtnText){
            content.setPositiveButtonText(mOKBtnText);
        }
        if(null != mCancleBtnText){
            content.setNegativeButtonText(mCancleBtnText);
        }

        content.getOkButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag picks which dismissal method runs; either way the dialog closes before
                // the listener's callback.
                if (mDismissWithoutHideInput) {
                    dialog.dismissWithoutHideInput();
                } else {
                    dialog.dismiss();
                }
                if (mListener != null) {
                    mListener.onPositiveClick();
                }
            }
        });

        content.getCancelButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mDismissWithoutHideInput) {
                    dialog.dismissWithoutHideInput();
                } else {
                    dialog.dismiss();
                }
                if (mListener != null) {
                    mListener.onNegativeClick();
                }
            }
        });

        dialog.setContentView(content);
        // The gravity is set on the content's message view after the content is attached.
        content.getMessageView().setGravity(mMsgGravity);

        return dialog;
    }

    public void setHasCancelButton(boolean hasCancel) {
        mHasCancelButton = hasCancel;
    }

    public void setMessageGravity() {

    }

    /**
     * Each call builds a new dialog, so calling show twice opens two separate dialogs.
     */
    public void show() {
        createDialog().show();
    }

    public void showWithAnim() {
        createDialog().showWithAnim();
    }

    public void showWithAnim(int animStyle) {
        createDialog().showWithAnim(animStyle);
    }

}
