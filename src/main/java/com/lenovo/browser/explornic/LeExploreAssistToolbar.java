/*
 * A toolbar view with two text buttons that move input focus to the previous or next editable
 * element of the current page's web view. makeClickable asks that web view, asynchronously,
 * whether focus can move each way. It then posts to the UI thread to store the answers in two
 * flags and to dim the text of a button that cannot act. Clicks do nothing while their flag is
 * false. The flags start false, so clicks are ignored until the first answers arrive. The query
 * runs at construction, in onShow and in onEditableFocusedNodeChanged. The buttons are laid out
 * against the right edge, with a vertical divider drawn in the gap between them.
 */
package com.lenovo.browser.explornic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.ValueCallback;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.ui.LeView;
import com.lenovo.browser.core.utils.LeTextUtil;
import com.lenovo.browser.framework.ui.LeToolbarTextButton;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.view.LeThemeOldApi;
import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.lenovo.webkit.LeWebView;

/*
    输入辅助工具栏：在网页可编辑元素之间切换焦点（上一个/下一个）
*/
public class LeExploreAssistToolbar extends LeView {
    public static final int SUGGEST_TOOBAR_HEIGHT = 46;

    /**
     * Height in dp, converted with LeUI.getDensityDimen; both the toolbar and each button use it
     * as their measured height.
     */
    public static final int ASSIST_TOOLBAR_HEIGHT = 46;

    /**
     * Gap in dp between the right edge and the next button.
     */
    public static final int ASSIST_TOOLBAR_MARGIN = 12;
    /**
     * Half the gap in dp between the two buttons; the divider sits this far left of the next
     * button.
     */
    public static final int ASSIST_TOOLBAR_INTERVAL = 10;
    /**
     * Height in dp of the vertical divider, which is centred vertically.
     */
    public static final int ASSIST_TOOLBAR_LINE_HEIGHT = 12;

    private LeAssistToolbarTextButton mButtonPre;
    private LeAssistToolbarTextButton mButtonNext;

    private boolean isButtonPreClickable;
    private boolean isButtonNextClickable;
    private Drawable mVerticalDivideLine;

    public LeExploreAssistToolbar(Context context) {
        super(context);

        initView();
        applyTheme();
        makeClickable();
    }

    private void initView() {
        mButtonPre = new LeAssistToolbarTextButton(getContext());
        mButtonPre.setText(getResources().getString(R.string.assist_tool_previous));
        mButtonPre.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isButtonPreClickable) {
                    return;
                }
                // Focus moves in whatever web view is current at click time, not the one queried
                // when the flag was set.
                LeExploreManager exploreManager = LeControlCenter.getInstance().getCurrentExploreWrapper();
                if (exploreManager == null) {
                    return;
                }
                LeWebView webView = exploreManager.getExploreView();
                if (webView == null) {
                    return;
                }
                webView.backEditableFocus();
                // Records the localized button label, so the tracked value depends on the device
                // language.
                addStatistics(getResources().getString(R.string.assist_tool_previous));
            }
        });
        addView(mButtonPre);

        mButtonNext = new LeAssistToolbarTextButton(getContext());
        mButtonNext.setText(getResources().getString(R.string.assist_tool_next));
        mButtonNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isButtonNextClickable) {
                    return;
                }
                LeExploreManager exploreManager = LeControlCenter.getInstance().getCurrentExploreWrapper();
                if (exploreManager == null) {
                    return;
                }
                LeWebView webView = exploreManager.getExploreView();
                if (webView == null) {
                    return;
                }
                webView.advanceEditableFocus();
                addStatistics(getResources().getString(R.string.assist_tool_next));
            }
        });
        addView(mButtonNext);
    }

    /**
     * The two queries are independent, and their callbacks may arrive in either order. If there is
     * no current manager or web view, the flags and colours keep their previous values.
     */
    public void makeClickable() {
        LeExploreManager exploreManager = LeControlCenter.getInstance().getCurrentExploreWrapper();
        if(exploreManager == null) {
            return;
        }
        LeWebView webView = exploreManager.getExploreView();
        if(webView == null) {
            return;
        }
        // The callback may arrive off the UI thread, so the flag and colour changes are posted to
        // the UI thread.
        webView.canAdvanceEditableFocus(new ValueCallback<Boolean>() {

            @Override
            public void onReceiveValue(final Boolean value) {
                LeLog.d("cxx", "canAdvanceEditableFocus : " + value);

                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {

                    @Override
                    public void runSafely() {
                        if (!value) {
                            isButtonNextClickable = false;
                            // A blocked direction is shown by using the theme's pressed text
                            // colour as the normal colour.
                            mButtonNext.setNormalTextColor(LeThemeOldApi.getSuggestToolbarTextPressed());
                        } else {
                            isButtonNextClickable = true;
                            mButtonNext.setNormalTextColor(LeThemeOldApi.getSuggestToolbarText());
                        }
                        // invalidate is needed because only a field changed; the button reads the
                        // colour again in onDraw.
                        mButtonNext.invalidate();
                    }
                });
            }
        });
        webView.canBackEditableFocus(new ValueCallback<Boolean>() {

            @Override
            public void onReceiveValue(final Boolean value) {
                LeLog.d("cxx", "canBackEditableFocus : " + value);

                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {

                    @Override
                    public void runSafely() {
                        if (!value) {
                            isButtonPreClickable = false;
                            mButtonPre.setNormalTextColor(LeThemeOldApi.getSuggestToolbarTextPressed());
                        } else {
                            isButtonPreClickable = true;
                            mButtonPre.setNormalTextColor(LeThemeOldApi.getSuggestToolbarText());
                        }
                        mButtonPre.invalidate();
                    }
                });
            }
        });
    }

    /**
     * Reloads the divider drawable and background colour; onThemeChanged calls it again.
     */
    private void applyTheme() {
        mVerticalDivideLine = LeTheme.getDrawable("suggest_toolbar_divide_line");
        setBackgroundColor(LeTheme.getColor("ExploreAssistToolBar_BackgroundColor"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = LeUI.getDensityDimen(getContext(), ASSIST_TOOLBAR_HEIGHT);

        mButtonPre.measure(widthMeasureSpec, heightMeasureSpec);
        mButtonNext.measure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Example with width 1080px, density 3 and both buttons 150px wide: margin 36, so nextLeft
        // = 1080-150-36 = 894.
        int nextLeft = getMeasuredWidth() - mButtonNext.getMeasuredWidth() - LeUI.getDensityDimen(getContext(), ASSIST_TOOLBAR_MARGIN);
        int top = (getMeasuredHeight() - mButtonPre.getMeasuredHeight()) / 2;
        LeUI.layoutViewAtPos(mButtonNext, nextLeft, top);

        // Continuing the example, interval 30, so preLeft = 894-150-60 = 684. That leaves a 60px
        // gap between 834 and 894.
        int preLeft = nextLeft - mButtonPre.getMeasuredWidth() - LeUI.getDensityDimen(getContext(), ASSIST_TOOLBAR_INTERVAL) * 2;
        LeUI.layoutViewAtPos(mButtonPre, preLeft, top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Continuing the example, left = 1080-150-36-30 = 864, the middle of the gap between the
        // buttons.
        int left = getMeasuredWidth() - mButtonNext.getMeasuredWidth() - LeUI.getDensityDimen(getContext(), ASSIST_TOOLBAR_MARGIN)
                - LeUI.getDensityDimen(getContext(), ASSIST_TOOLBAR_INTERVAL);
        int height = LeUI.getDensityDimen(getContext(), ASSIST_TOOLBAR_LINE_HEIGHT);
        int top = (getMeasuredHeight() - height) / 2;

        // The right bound adds the drawable's intrinsic height to left; the bottom adds the 12dp
        // line height.
        mVerticalDivideLine.setBounds(
                left,
                top,
                left + mVerticalDivideLine.getIntrinsicHeight(),
                top + height);
        mVerticalDivideLine.draw(canvas);
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        applyTheme();
    }

    /**
     * Refreshes both flags when the focused editable node changes, since the previous and next
     * targets may differ.
     */
    public void onEditableFocusedNodeChanged() {
        makeClickable();
    }

    public void onShow() {
        makeClickable();
    }

    public void onHide() {

    }

    /**
     * Sends an "assist_input"/"click" event with the label in parameter slot 1 under
     * "input_option".
     */
    private void addStatistics(String string) {
        ParamMap param = new ParamMap();
        param.put(1, "input_option", string);
        LeStatisticsManager.trackEvent("assist_input", "click",
                null, 0, param);
    }

    /**
     * A text button that measures and draws its own label with a private Paint, centred. It picks
     * the pressed or normal colour from the press state at draw time.
     */
    public class LeAssistToolbarTextButton extends LeToolbarTextButton {
        private Paint mPaint;
        private int mNormalTextColor;
        private int mPressedTextColor;

        public LeAssistToolbarTextButton(Context context) {
            super(context);

            initResources();
            applyTheme();
        }

        private void initResources() {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
        }

        private void applyTheme() {
            mPaint.setTextSize(LeDimen.getTextSize());

            mNormalTextColor = LeTheme.getColor("ExploreAssistToolBar_TextButton_TextColor");
            mPressedTextColor = LeTheme.getColor("ExploreAssistToolBar_TextButton_TextColor_Pressed");
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Width is the label's pixel width plus padding level 3 on each side, regardless of
            // the specs.
            int w = (int) mPaint.measureText(getText()) + LeDimen.getPadding(3) * 2;
            int h = LeUI.getDensityDimen(getContext(), ASSIST_TOOLBAR_HEIGHT);

            setMeasuredDimension(w, h);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int left = LeTextUtil.calcXWhenAlignCenter(getMeasuredWidth(), mPaint, getText());
            // The baseline is shifted by the inherited shadow offset.
            int y = LeTextUtil.calcYWhenAlignCenter(getMeasuredHeight(), mPaint) + mShadowOffsetY;

            if (isPressed()) {
                mPaint.setColor(mPressedTextColor);
            } else {
                mPaint.setColor(mNormalTextColor);
            }
            canvas.drawText(getText(), left, y, mPaint);
        }

        @Override
        public void onThemeChanged() {
            super.onThemeChanged();
            // Reloads both colours from the theme, which replaces any dimmed colour set by
            // makeClickable until makeClickable runs again.
            applyTheme();
        }

        /**
         * Takes effect at the next draw, so callers must invalidate.
         */
        public void setNormalTextColor(int normalTextColor) {
            mNormalTextColor = normalTextColor;
        }

        public void setPressedTextColor(int pressedTextColor) {
            mPressedTextColor = pressedTextColor;
        }
    }
}
