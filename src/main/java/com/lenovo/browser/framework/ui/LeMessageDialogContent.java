/*
 * Chooses the title area height on every measure. With a title it uses the full height the
 * parent's constructor left in mTitleHeight; when getTitle returns null it uses just the padding.
 */
package com.lenovo.browser.framework.ui;

import android.content.Context;

import com.lenovo.browser.theme.LeDimen;

/**
 * Dialog body that is mainly a message: without a title the title area shrinks to a margin above
 * the message.
 */
public class LeMessageDialogContent extends LeFrameDialogContent {

    private final int mFullTitleHeight;

    public LeMessageDialogContent(Context context) {
        super(context);
        mFullTitleHeight = mTitleHeight;
        int padding = LeDimen.getPadding();
        mMessageView.setPadding(padding, padding, padding, padding);
        mMessageView.setMinHeight(LeDimen.getListItemHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This is set before the parent measures, so the parent's sizing and layout use the chosen
        // height.
        mTitleHeight = getTitle() == null ? LeDimen.getPadding() : mFullTitleHeight;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
