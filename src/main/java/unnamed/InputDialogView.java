/*
 * Builds a vertical dialog body in code: a title, a single-line URI-typed field, a second
 * single-line field, and an end-aligned row with Cancel before OK. Callers set the title, show or
 * hide the second field, and attach click listeners through the button getters. Only the first
 * field is exposed.
 */
package unnamed;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Content of a text input dialog: a title, one or two edit fields, and OK / Cancel buttons. */
public class InputDialogView extends LinearLayout {

    private final TextView mTitle;
    private final EditText mEditText1;
    private final EditText mEditText2;
    private final Button mOkButton;
    private final Button mCancelButton;

    public InputDialogView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 16 dp of padding on every side, rounded: at density 1.5 that is 24 px.
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        mTitle = new TextView(context);
        mTitle.setTextSize(18);
        addView(mTitle);
        mEditText1 = new EditText(context);
        mEditText1.setSingleLine(true);
        // The URI variation asks for a keyboard suited to typing addresses.
        mEditText1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        addView(mEditText1);
        mEditText2 = new EditText(context);
        mEditText2.setSingleLine(true);
        addView(mEditText2);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        mCancelButton = new Button(context);
        mCancelButton.setText(android.R.string.cancel);
        mOkButton = new Button(context);
        mOkButton.setText(android.R.string.ok);
        // Added in this order so Cancel sits to the left of OK in the end-aligned row.
        buttons.addView(mCancelButton);
        buttons.addView(mOkButton);
        addView(buttons);
    }

    public void setTitle(int resId) {
        mTitle.setText(resId);
    }

    public void setHasSecondEditText(boolean has) {
        // GONE rather than INVISIBLE, so a hidden second field takes up no space.
        mEditText2.setVisibility(has ? View.VISIBLE : View.GONE);
    }

    public EditText getEditText1() {
        return mEditText1;
    }

    public View getOkButton() {
        return mOkButton;
    }

    public View getCancelButton() {
        return mCancelButton;
    }
}
