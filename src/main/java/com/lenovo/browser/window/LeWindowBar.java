/*
 * Draws one row of the multi-window list: a clickable, focusable bar with a text content child on
 * the left and a close icon button on the right. A tap on the bar hands it to the multi-window
 * layout when that layout is visible. A tap on the close button asks the parent bars layout to
 * close it, and one shared time gate keeps close taps on any bar at least 500 ms apart. Touches
 * are forwarded to the parent layout, and the D-pad moves focus between the bar and its close
 * button. refresh updates the index and current flag, then re-reads the title and URL into
 * BarContent.
 */
package com.lenovo.browser.window;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.ui.LeButton;
import com.lenovo.browser.core.ui.LeIconButton;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeTextUtil;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.explornic.LeExploreWindow;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.view.LeThemeOldApi;
import com.lenovo.browser.usercenter.LeUserHomeWindow;

public class LeWindowBar extends LeIconButton implements View.OnClickListener {


    /**
     * Sizes in dp, scaled by display density in onMeasure; at density 2.0 the bar is 120 px tall
     * and the close button 92 px wide.
     */
    private final static int UI_BAR_HEIGHT = 60;
    private final static int UI_CLOSE_WIDTH = 46;
    private final static int UI_CLOSE_PADDING_X = 14;

    private int mIndex;
    private boolean mIsCurrent;

    private BarContent mContent;

    private LeIconButton mCloseButton;
    private LeWindow mWindow;
    private Paint mFocusBgPain;

    /**
     * sLastCloseClick is static, so this 500 ms gate spans every bar: a close tap within 500 ms of
     * the last accepted close on any bar is ignored.
     */
    private final static long CLOSE_CLICK_FROZEN_TIME = 500;
    /**
     * Set by onMoveBackground and cleared by onNormlBackground; while true, onDraw skips the
     * selected-window highlight.
     */
    private boolean mIsMoving = false;
    private Paint mSelectPaint;
    private static long sLastCloseClick = 0;
    private LeWinBarsContent.LeBarsLayout mParentContent;

    public LeWindowBar(Context context, int index, LeWindow window, boolean isCurrent, LeWinBarsContent.LeBarsLayout parentContent, boolean isShowAnim) {
        super(context);
        mIndex = index;
        mWindow = window;
        mIsCurrent = isCurrent;
        mParentContent = parentContent;

        setOnClickListener(this);
        // Runs before the children are added, so the bar starts with the normal press colour and
        // mIsMoving false.
        onNormlBackground();
        setFocusable(true);
        // content
        mContent = new BarContent(context, this);
        addView(mContent);

        // close button
        mCloseButton = new LeIconButton(context);
        mCloseButton.setIcon(LeTheme.getDrawableWithColorFilter("title_clear", "multiwin_bar_icon"));
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: the last close was accepted at t=700 and a tap comes at t=1000; 300 <
                // 500, so the tap is ignored. The timestamp updates only after a close that passes
                // the gate.
                boolean longPressClick = System.currentTimeMillis() - sLastCloseClick < CLOSE_CLICK_FROZEN_TIME;
                if (longPressClick) return;
                LeWindowBar.this.closeBar();
                sLastCloseClick = System.currentTimeMillis();
            }
        });
        mCloseButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The parent receives the same event twice, once with the bar as the child and
                // once with the close button, so it can track the gesture against either view.
                if (mParentContent != null) {
                    mParentContent.onChildTouch(LeWindowBar.this, event);
                    mParentContent.onChildTouch(v, event);
                }
                return false;
            }
        });
        addView(mCloseButton);

        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.equals(mCloseButton)) {
                    return mCloseButton.onTouchEvent(event);
                } else {
                    mParentContent.onChildTouch(v, event);
                }
                // Returning false leaves the event to the bar's own handling, so onClick still
                // fires after the parent has seen the touch.
                return false;
            }
        });
        mFocusBgPain = new Paint();
        mFocusBgPain.setColor(LeThemeOldApi.getFocusBgColor());

        mSelectPaint = new Paint();
        mSelectPaint.setColor(LeThemeOldApi.getMultiWinBarSelected());

    }

    /**
     * Acts only on ACTION_DOWN. D-pad right moves focus to the close button and left brings it
     * back to the bar; other keys return false.
     */
    private boolean executeKeyEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                mCloseButton.requestFocus();
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                requestFocus();
                return true;
        }
        return false;
    }

    public void closeBar() {
        mParentContent.closeBar(this);
    }

    public boolean couldClose() {
        return mParentContent.couldClose(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Normal dispatch goes first; the D-pad focus switch runs only when super did not consume
        // the key.
        return super.dispatchKeyEvent(event) || executeKeyEvent(event);
    }

    public int getIndex() {
        return mIndex;
    }

    public LeWindow getWindow_2() {
        return mWindow;
    }

    public boolean isCurrent() {
        return mIsCurrent;
    }

    @Override
    public void onClick(View v) {
        // Does nothing unless the multi-window layout exists and is visible.
        LeMultiWinLayout topbar = LeControlCenter.getInstance().getMultiWinLayout();
        if (topbar != null && topbar.getVisibility() == View.VISIBLE) {
            topbar.clickBar(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制背景色
        super.onDraw(canvas);
        //绘制当前窗口背景色
        if (mIsCurrent && !mIsMoving){
            // Drawn after super's background so the selection colour covers it; suppressed while
            // the bar is being moved.
            canvas.drawRect(0,0,getMeasuredWidth(),getMeasuredHeight(),mSelectPaint);
        }
        //绘制聚焦背景色
        if (isFocused()) {
            // The focus fill stops short of the close button's width, so only the content area is
            // highlighted.
            canvas.drawRect(0, 0, getMeasuredWidth()
                    - mCloseButton.getWidth(), getHeight(), mFocusBgPain);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // content
        LeUI.layoutViewAtPos(mContent, 0, 0);

        // close button
        int closeX = getMeasuredWidth() - mCloseButton.getMeasuredWidth();
        // Centres the close button vertically. Because the button is measured at the full bar
        // height, the offset comes out as 0.
        int closeY = (getMeasuredHeight() - mCloseButton.getMeasuredHeight()) >> 1;
        LeUI.layoutViewAtPos(mCloseButton, closeX, closeY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The height always comes from the fixed dp constant and ignores heightMeasureSpec; the
        // width takes the spec size whatever its mode.
        int viewHeight = (int) (UI_BAR_HEIGHT * dm.density);

        int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The close button must be measured first, because the content width is whatever it
        // leaves. Example: width 720 at density 2 gives close 92 px and content 628 px.
        measureCloseButton(dm, viewHeight);
        measureContent(viewHeight, viewWidth - mCloseButton.getMeasuredWidth());

        setMeasuredDimension(viewWidth, viewHeight);
    }

    private void measureCloseButton(DisplayMetrics dm, int viewHeight) {
        int sizeHorizontal = (int) (UI_CLOSE_WIDTH * dm.density);
        int sizeVertical = viewHeight;
        int madeWidthHorizontal = MeasureSpec.makeMeasureSpec(sizeHorizontal, MeasureSpec.EXACTLY);
        int madeWidthVertical = MeasureSpec.makeMeasureSpec(sizeVertical, MeasureSpec.EXACTLY);
        mCloseButton.measure(madeWidthHorizontal, madeWidthVertical);
    }

    private void measureContent(int viewHeight, int contentWidth) {
        int sizeHorizontal = contentWidth;
        int sizeVertical = viewHeight;
        int madeWidthHorizontal = MeasureSpec.makeMeasureSpec(sizeHorizontal, MeasureSpec.EXACTLY);
        int madeWidthVertical = MeasureSpec.makeMeasureSpec(sizeVertical, MeasureSpec.EXACTLY);
        mContent.measure(madeWidthHorizontal, madeWidthVertical);
    }

    public void onMoveBackground() {
        mIsMoving = true;
        // While dragged, the press colour becomes the plain item colour, so the moving bar does
        // not look pressed.
        setPressBgColor(LeThemeOldApi.getItemBgColor());
    }

    public void onNormlBackground() {
        mIsMoving = false;
        int bgColor = LeThemeOldApi.getPressBgColor();
        setPressBgColor(bgColor);
    }

    public void refresh(int index, boolean isCurrent, boolean isShowAnim) {
        mIndex = index;
        mIsCurrent = isCurrent;
        // Resets the moving state, because a refreshed bar is no longer being dragged.
        onNormlBackground();

        mContent.refresh();
        // Repaints the bar and its children so a change in mIsCurrent shows at once.
        LeUI.forceChildrenInvalidateRecursively(this);
    }

    public void refreshState() {
        mContent.refresh();
    }

    /**
     * Non-static inner class: refresh reads the outer mWindow, while the index comes from
     * mWindowBar.
     */
    public class BarContent extends LeButton {

        private LeWindowBar mWindowBar;
        private String mUpperText;
        private String mLowerText;

        public BarContent(Context context, LeWindowBar bar) {
            super(context);
            mWindowBar = bar;
            // Not clickable or focusable, so taps and focus fall through to the enclosing bar.
            setClickable(false);
            setFocusable(false);
            setWillNotDraw(false);
            refresh();
            setTag("multiwin_bar_title_content");
        }

        private String formTitle(int index, String ori) {
            // Numbering is 1-based: index 0 with "News" gives "1. News".
            return (index + 1) + ". " + ori;
        }

        public String getDisplayTitle() {
            return mUpperText;
        }

        public String getDisplayUrl() {
            return mLowerText;
        }

        @Override
        public void onDraw(Canvas canvas) {
            int padding = LeDimen.getPadding();
            Paint titlePaint = LeThemeOldApi.getTextPaint();
            Paint subTextPaint = LeThemeOldApi.getSubTextPaint();
            titlePaint.setColor(LeThemeOldApi.getMultiWinBarText());
            subTextPaint.setColor(LeThemeOldApi.getMultiWinBarSubText());
            // Text may use the measured width minus padding on both sides, and titles are cut at
            // the end to fit it.
            int maxWidth = getMeasuredWidth() - padding * 2;
            String titleText = LeTextUtil.getTruncateEndString(mUpperText,
                    titlePaint, maxWidth);
            // With no URL the title is drawn alone, centred vertically.
            if (LeUtils.isEmptyString(mLowerText)) {
                // single line centered vertically
                canvas.drawText(titleText, padding,
                        LeTextUtil.calcYWhenAlignCenter(getMeasuredHeight(), titlePaint),
                        titlePaint);
            } else {
                // 两行内容居中对齐
                int sizeDivider = LeDimen.getVerticalGap();

                float titleSize = titlePaint.getTextSize();
                float subTitleSize = subTextPaint.getTextSize();
                // Text sizes stand in for line heights. Example: height 120, title 32, subtitle
                // 24, gap 8 gives free space 64, a margin of (64-8)/2 = 28, a title baseline of 60
                // and a URL baseline of 60+8+24 = 92.
                float freeSpaceHeight = getMeasuredHeight() - titleSize - subTitleSize;

                float spaceHeightPerTail = (int) ((freeSpaceHeight - sizeDivider) / 2.0f);

                int number1y = (int) (spaceHeightPerTail + titleSize);
                int number2y = (int) (number1y + sizeDivider + subTitleSize);

                float x = padding;
                canvas.drawText(titleText, x, number1y, titlePaint);
                String subTitleText = LeTextUtil.getTruncateEndString(mLowerText,
                        subTextPaint, maxWidth);
                canvas.drawText(subTitleText, x, number2y, subTextPaint);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Takes exactly the sizes given; the bar always passes EXACTLY specs.
            int w = MeasureSpec.getSize(widthMeasureSpec);
            int h = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(w, h);
        }

        public void refresh() {
            // Home and user-home windows show the app name with no URL line. Explore windows show
            // the page title and URL.
            if (mWindow instanceof LeHomeWindow) {
                String homeTitle = getResources().getString(R.string.app_name_greentea_browser);
                mUpperText = formTitle(mWindowBar.getIndex(), homeTitle);
            } else if(mWindow instanceof LeUserHomeWindow){
                String userCenterTitle =getResources().getString(R.string.app_name_greentea_browser);
                mUpperText = formTitle(mWindowBar.getIndex(), userCenterTitle);
            }else if(mWindow instanceof LeExploreWindow){
                LeExploreWindow exploreWindow = (LeExploreWindow) mWindow;
                String title = exploreWindow.getExploreWrapper().getCurrentTitle();
                String url = exploreWindow.getExploreWrapper().getCurrentUrl();
                mUpperText = formTitle(mWindowBar.getIndex(),
                        title);
                // mLowerText is set only here. For other window types it keeps its earlier value,
                // which is null on a new bar, so they draw a single line.
                mLowerText = url;
            }

            // Schedules a redraw through the view's message queue so the new text appears.
            postInvalidate();
        }
    }

}
