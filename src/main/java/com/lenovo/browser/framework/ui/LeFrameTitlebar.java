/*
 * Builds a fixed-height bar with a back button at the left and the title painted straight onto the
 * canvas after it. The constructor adds the button and then calls applyFrameTheme, which fills the
 * size fields, the paint and the icon. onMeasure, onLayout and onDraw all read those fields.
 * onThemeChanged reruns applyFrameTheme, then asks for a new layout and a redraw. A tap on the
 * button runs whatever runnable setBackAction stored last, and does nothing if none is stored.
 */
package com.lenovo.browser.framework.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lenovo.browser.R;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.LeThemeManager;

/**
 * Title bar of the full-screen framework pages: a back button on the left and the title drawn
 * after it. Extra children are placed by their FrameLayout gravity.
 */
public class LeFrameTitlebar extends FrameLayout implements LeThemable {

    protected ImageView mBackButton;
    protected String mTitle;
    protected Paint mPaint;
    protected int mPaddingLeft;
    protected int mButtonWidth;
    protected int mIconTextGap;
    protected int mTitlebarHeight;
    private LeSafeRunnable mBackAction;

    public LeFrameTitlebar(Context context, String title) {
        super(context);
        // ViewGroups skip onDraw by default, and the title is only ever painted there, so drawing
        // has to be switched on.
        setWillNotDraw(false);
        mTitle = title;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mBackButton = new ImageView(context);
        mBackButton.setScaleType(ImageView.ScaleType.CENTER);
        mBackButton.setContentDescription("back");
        mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBackAction != null) {
                    mBackAction.run();
                }
            }
        });
        addView(mBackButton);
        applyFrameTheme();
    }

    private void applyFrameTheme() {
        mPaddingLeft = LeDimen.getPadding();
        mButtonWidth = LeDimen.getItemSize(5);
        mIconTextGap = LeDimen.getPadding(1);
        mTitlebarHeight = LeDimen.getTitlebarHeight();
        mPaint.setTextSize(LeDimen.getTitleSize());
        boolean dark = LeThemeManager.getInstance().isDarkTheme();
        mPaint.setColor(dark ? 0xffffffff : LeTheme.getColor("FrameTitleBar_Title_TextColor"));
        mBackButton.setImageResource(dark ? R.drawable.setting_back_night : R.drawable.setting_back);
        setBackgroundDrawable(LeTheme.getTitleBarBackground());
    }

    public void setBackAction(LeSafeRunnable action) {
        mBackAction = action;
    }

    public void setTitle(String title) {
        mTitle = title;
        invalidate();
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height ignores heightMeasureSpec: it is always the bar height plus the top padding,
        // so top padding adds to the bar instead of eating into it.
        int height = mTitlebarHeight + getPaddingTop();
        int hSpec = MeasureSpec.makeMeasureSpec(mTitlebarHeight, MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The back button always gets exactly mButtonWidth by the bar height, even when GONE.
            // Other children that are not GONE get up to the full width and up to the bar height.
            if (child == mBackButton) {
                child.measure(MeasureSpec.makeMeasureSpec(mButtonWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(mTitlebarHeight, MeasureSpec.EXACTLY));
            } else if (child.getVisibility() != GONE) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), hSpec);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // FrameLayout first places every child by its gravity; the back button's position is then
        // overwritten below.
        super.onLayout(changed, l, t, r, b);
        // Centres the button in the area under the top padding, e.g. measured height 80, padding
        // 24 and button 56 give top 24 + (80 - 24 - 56) / 2 = 24.
        int top = getPaddingTop() + (getMeasuredHeight() - getPaddingTop() - mBackButton.getMeasuredHeight()) / 2;
        mBackButton.layout(mPaddingLeft, top, mPaddingLeft + mBackButton.getMeasuredWidth(),
                top + mBackButton.getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitle == null) {
            return;
        }
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        int x = mPaddingLeft + mButtonWidth + mIconTextGap;
        // fm.top is negative, so this baseline centres the glyphs below the padding: with an area
        // of 56, top -20 and bottom 5 the baseline is padding + 35.5. The text then spans 15.5 to
        // 40.5, centred on 28.
        float y = getPaddingTop() + (getMeasuredHeight() - getPaddingTop() - fm.bottom - fm.top) / 2;
        canvas.drawText(mTitle, x, y, mPaint);
    }

    @Override
    public void onThemeChanged() {
        applyFrameTheme();
        // The theme can change sizes and text size, so a layout is requested as well as a redraw.
        requestLayout();
        invalidate();
    }
}
