/*
 * Draws the date header above a group of history rows. It paints a themed background, a divider
 * along the bottom, and the section date as the localized "today" string or as month/day. Height
 * is a fixed density-scaled constant. Width is reread from the screen width each time the header
 * is measured.
 */
package com.lenovo.browser.favorite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeButton;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeDateUtils;
import com.lenovo.browser.core.utils.LeTextUtil;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;

public class LeHistoryListSection extends LeButton {

    private Paint mTextPaint;
    private LeHistorySectionModel mSectionModel;
    private int mHeight;
    private int mWidth;
    private Drawable mDivideLine;
    private Drawable mBgDrawable;

    /**
     * Header height in density-independent units, converted to pixels in initResource.
     */
    private static int UI_SECTION_HEIGHT = 29;

    public LeHistoryListSection(Context context) {
        super(context);
        initResource();
        applyTheme();
    }

    private void applyTheme() {
        mDivideLine = LeTheme.getDrawable("divide_line");
        mBgDrawable = LeTheme
                .getFeatureTitleBarBackground();
        mTextPaint.setColor(LeTheme.getColor("HistoryListSection_TextColor"));
        mTextPaint.setTextSize(LeDimen.getSubTextSize());
    }

    private void initResource() {
        mHeight = LeUI.getDensityDimen(getContext(),
                UI_SECTION_HEIGHT);
        mWidth = LeUI.getScreenWidth(getContext());

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int dividerHeight = LeTheme.getDrawable(
                "divide_line").getIntrinsicHeight();
        // Background and divider span the screen width stored in mWidth, not the measured width.
        // The background stops where the divider starts.
        mBgDrawable.setBounds(0, 0, mWidth, getMeasuredHeight()
                - dividerHeight);
        mBgDrawable.draw(canvas);

        mDivideLine.setBounds(0, getMeasuredHeight() - dividerHeight, mWidth,
                getMeasuredHeight());
        mDivideLine.draw(canvas);

        if (mSectionModel != null) {
            int x = LeDimen.getPadding();
            int y = LeTextUtil.calcYWhenAlignCenter(getMeasuredHeight(),
                    mTextPaint);

            String displayText = null;
            if (LeDateUtils.isToday(mSectionModel.getDate())) {
                displayText = getResources().getString(R.string.history_today);
            } else {
                // Day is zero-padded but month is not, and the month is the returned value plus
                // one. A returned month of 2 with day 5 shows "3/05".
                int day = LeDateUtils.getDayOfMonth(mSectionModel.getDate());
                String strDay = Integer.toString(day);
                if (day < 10) {
                    strDay = "0" + strDay;
                }
                int month = LeDateUtils.getMonth(mSectionModel.getDate()) + 1;
                String strMonth = Integer.toString(month);
                displayText = strMonth + "/" + strDay;
            }
            canvas.drawText(displayText, x, y, mTextPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rereading the screen width here means a changed width, such as after rotation, is picked
        // up on the next measure.
        mWidth = LeUI.getScreenWidth(getContext());
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        applyTheme();
    }

    public void setSectionModel(LeHistorySectionModel sectionModel) {
        // Setting the same section model again causes no redraw.
        if (mSectionModel != null && mSectionModel.equals(sectionModel)) {
            return;
        }
        this.mSectionModel = sectionModel;
        postInvalidate();
    }
}
