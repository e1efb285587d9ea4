/*
 * Builds a dialog body in code: a title, a message and a row of two TextView buttons, both visible
 * at first. Each setHas method toggles one button and then calls updateButtons. updateButtons
 * hides the whole row when neither button is visible, so a dialog without buttons leaves no empty
 * strip.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Content of a message dialog: title, message and optional OK / Cancel buttons (the waiting dialog
 * of the sync shows it without buttons).
 */
public class MessageDialog extends LinearLayout {
    private final TextView mTitle;
    private final TextView mMessage;
    private final LinearLayout mButtons;
    private final TextView mOk;
    private final TextView mCancel;

    public MessageDialog(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 20 dp, truncated rather than rounded: at density 1.5 this is 30 px. The message and the
        // buttons use half of it vertically, which is 15 px.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        mTitle = new TextView(context);
        mTitle.setTextSize(18);
        addView(mTitle);
        mMessage = new TextView(context);
        mMessage.setPadding(0, pad / 2, 0, pad / 2);
        addView(mMessage);
        mButtons = new LinearLayout(context);
        mButtons.setGravity(Gravity.END);
        mCancel = new TextView(context);
        mCancel.setText(android.R.string.cancel);
        mCancel.setPadding(pad, pad / 2, pad, pad / 2);
        mOk = new TextView(context);
        mOk.setText(android.R.string.ok);
        mOk.setPadding(pad, pad / 2, pad, pad / 2);
        mButtons.addView(mCancel);
        mButtons.addView(mOk);
        addView(mButtons);
    }

    public void setTitle(int resId) {
        mTitle.setText(resId);
    }

    public void setMessage(CharSequence message) {
        mMessage.setText(message);
    }

    public void setHasOkButton(boolean has) {
        mOk.setVisibility(has ? View.VISIBLE : View.GONE);
        updateButtons();
    }

    public void setHasCancelButton(boolean has) {
        mCancel.setVisibility(has ? View.VISIBLE : View.GONE);
        updateButtons();
    }

    private void updateButtons() {
        // Both visibilities are re-read each time, so the row follows the latest pair of setHas
        // calls in any order.
        boolean any = mOk.getVisibility() == View.VISIBLE || mCancel.getVisibility() == View.VISIBLE;
        mButtons.setVisibility(any ? View.VISIBLE : View.GONE);
    }
}
