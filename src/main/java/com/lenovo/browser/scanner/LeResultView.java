/*
 * Vertical panel built in code: a back arrow at the top, whose action the owner supplies through
 * setBackActionListener, and a text area below it that fills the rest of the height. setResultText
 * replaces the text shown.
 */
package com.lenovo.browser.scanner;

import android.content.Context;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Panel showing a scanned code that is not an address: the text (selectable) and a back action. */
public class LeResultView extends LinearLayout {
    private final TextView mResult;
    private final TextView mBack;

    public LeResultView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        float d = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * d);
        setPadding(pad, pad, pad, pad);
        mBack = new TextView(context);
        mBack.setText("\u2190");
        // The arrow glyph gives no spoken label, so the cancel string serves as its accessibility
        // description.
        mBack.setContentDescription(context.getString(android.R.string.cancel));
        mBack.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mBack.setPadding(0, 0, pad, pad);
        addView(mBack, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mResult = new TextView(context);
        mResult.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mResult.setTextColor(0xFF222222);
        // Selectable text together with a scrolling movement method lets long results be copied
        // and scrolled inside the fixed area.
        mResult.setTextIsSelectable(true);
        mResult.setGravity(Gravity.TOP | Gravity.START);
        mResult.setMovementMethod(new ScrollingMovementMethod());
        // A height of 0 with weight 1 makes the text area take all the space left under the arrow.
        addView(mResult, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setResultText(String text) {
        mResult.setText(text);
    }

    public void setBackActionListener(OnClickListener listener) {
        mBack.setOnClickListener(listener);
    }
}
