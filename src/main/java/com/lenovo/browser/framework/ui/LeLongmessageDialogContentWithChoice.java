/*
 * Adds check boxes, kept in mChoices and stacked in insertion order under the message and the
 * input lines. onMeasure measures the boxes before the parent measures, so the getExtraHeight sum
 * that the parent adds to its total is already current. onLayout places the boxes from
 * getExtraTop, after the parent has placed everything above them.
 */
package com.lenovo.browser.framework.ui;

import android.content.Context;
import android.view.View;

import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.theme.LeDimen;

import java.util.ArrayList;
import java.util.List;

/**
 * Long message dialog body with check boxes ("remember this choice") under the message.
 */
public class LeLongmessageDialogContentWithChoice extends LeLongMessageDialogContent {

    protected final List<LeCheckBox> mChoices = new ArrayList<LeCheckBox>();

    public LeLongmessageDialogContentWithChoice(Context context) {
        super(context);
    }

    public LeCheckBox addChoice(String text, boolean checked, LeCheckBox.LeCheckBoxListener listener) {
        LeCheckBox checkBox = new LeCheckBox(getContext());
        checkBox.setText(text);
        checkBox.setChecked(checked);
        checkBox.setCheckBoxListener(listener);
        mChoices.add(checkBox);
        addView(checkBox);
        requestLayout();
        return checkBox;
    }

    /** colour of the message and of the choices' texts */
    public void setTextColor(int color) {
        mMessageView.setTextColor(color);
        for (LeCheckBox checkBox : mChoices) {
            // Only boxes already added are recoloured; boxes added later keep their own colour.
            checkBox.setTextColor(color);
        }
    }

    @Override
    protected int getExtraHeight() {
        int h = 0;
        for (LeCheckBox checkBox : mChoices) {
            h += checkBox.getMeasuredHeight();
        }
        return h;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = mWidth - 2 * mShadowX - 2 * LeDimen.getPadding();
        for (LeCheckBox checkBox : mChoices) {
            // A height spec of 0 is UNSPECIFIED, so each box takes its natural height. The width
            // is the inner width less the padding on both sides.
            checkBox.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), 0);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int y = getExtraTop();
        for (LeCheckBox checkBox : mChoices) {
            // Each box is indented by the padding and starts where the previous one ends.
            LeUI.layoutViewAtPos(checkBox, mShadowX + LeDimen.getPadding(), y);
            y += checkBox.getMeasuredHeight();
        }
    }
}
