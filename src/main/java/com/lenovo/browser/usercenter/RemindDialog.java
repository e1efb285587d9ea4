/*
 * Builds a small hint dialog in code: a title, a message and an OK button in a padded vertical
 * layout. Without a listener the button simply dismisses the dialog.
 */
package com.lenovo.browser.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.browser.R;

/** One-time hint of the user centre (how points are earned and spent); its button closes it through the listener. */
public class RemindDialog extends Dialog {
    public interface DialogListener {
        void onClose();
    }

    private DialogListener mListener;

    public RemindDialog(Context context) {
        super(context);
        // This must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 20 dp in pixels, for example 40 px at density 2; the message gets half of it above and
        // below.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setTextSize(18);
        title.setText(R.string.user_center_remind_title);
        content.addView(title);
        TextView message = new TextView(context);
        message.setPadding(0, pad / 2, 0, pad / 2);
        message.setText(R.string.user_center_remind_message);
        content.addView(message);
        Button close = new Button(context);
        close.setText(android.R.string.ok);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here when a listener is set, so onClose has to
                // dismiss it itself.
                if (mListener != null) {
                    mListener.onClose();
                } else {
                    dismiss();
                }
            }
        });
        content.addView(close);
        setContentView(content);
    }

    public void setDialogListener(DialogListener listener) {
        mListener = listener;
    }
}
