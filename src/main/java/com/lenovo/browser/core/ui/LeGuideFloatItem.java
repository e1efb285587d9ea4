/*
 * Builds a horizontal guide bar in code: a weighted text column with a single-line, ellipsized
 * title and a description that stays hidden until set, then a pill-shaped action button and a "×"
 * close button. Both buttons forward taps to the one ButtonListener given to SetButtonAction; with
 * none set, taps do nothing. The bar's background is a single GradientDrawable whose corner radius
 * can be switched later.
 */
package com.lenovo.browser.core.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A guide bar: title and description on the left, an action button and a close button on the
 * right; the listener hears which one was tapped.
 */
public class LeGuideFloatItem extends LinearLayout implements LeThemable {

    /**
     * Callback for the two buttons; only one listener is held, and a new one replaces the last.
     */
    public interface ButtonListener {
        void onAction();

        void onClose();
    }

    private final TextView mTitle;
    private final TextView mDesc;
    private final TextView mAction;
    private final TextView mClose;
    private final GradientDrawable mBg = new GradientDrawable();
    private ButtonListener mListener;

    public LeGuideFloatItem(Context context) {
        this(context, null);
    }

    public LeGuideFloatItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = LeUI.getDensityDimen(context, 12);
        // Full 12dp step on the left, half of it on the other three sides.
        setPadding(pad, pad / 2, pad / 2, pad / 2);
        mBg.setColor(0xFFEAF2FF);
        // The radius goes on mBg, which then becomes the background; later setBackgroundRadius
        // calls change that same drawable, so no new setBackground is needed.
        setBackgroundRadius(true);
        setBackground(mBg);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        mTitle = text(context, 14, 0xFF222222);
        mDesc = text(context, 12, 0xFF666666);
        // Hidden until setDesc gets non-empty text, so a title-only bar has no empty second line.
        mDesc.setVisibility(GONE);
        texts.addView(mTitle);
        texts.addView(mDesc);
        // Width 0 with weight 1: the text column takes only the width the two buttons leave, so
        // long text is ellipsized instead of pushing the buttons out.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mAction = text(context, 13, Color.WHITE);
        GradientDrawable actionBg = new GradientDrawable();
        actionBg.setColor(0xFF3A7CF2);
        actionBg.setCornerRadius(LeUI.getDensityDimen(context, 14));
        mAction.setBackground(actionBg);
        // 12dp left and right, 4dp (12 / 3) top and bottom around the action text.
        mAction.setPadding(pad, pad / 3, pad, pad / 3);
        mAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onAction();
            }
        });
        addView(mAction);

        mClose = text(context, 16, 0xFF888888);
        mClose.setText("\u00d7");
        mClose.setContentDescription("close");
        mClose.setPadding(pad, 0, pad / 2, 0);
        mClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onClose();
            }
        });
        addView(mClose);
    }

    /**
     * Size in sp follows the user's font scale; one line with an end ellipsis keeps every text a
     * fixed height.
     */
    private static TextView text(Context context, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        return tv;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setDesc(String desc) {
        mDesc.setText(desc);
        // Null or empty text hides the line with GONE, not INVISIBLE, so it takes no space.
        mDesc.setVisibility(TextUtils.isEmpty(desc) ? GONE : VISIBLE);
    }

    public void setActionText(String text) {
        mAction.setText(text);
    }

    /** Rounded corners (true) or a square bar. */
    public void setBackgroundRadius(boolean rounded) {
        // 8dp corners or square ones; invalidate redraws the bar with the new shape.
        mBg.setCornerRadius(rounded ? LeUI.getDensityDimen(getContext(), 8) : 0);
        invalidate();
    }

    /**
     * Null clears the listener; both click handlers check for it before calling.
     */
    public void SetButtonAction(ButtonListener listener) {
        mListener = listener;
    }

    @Override
    public void onThemeChanged() {
        invalidate();
    }
}
