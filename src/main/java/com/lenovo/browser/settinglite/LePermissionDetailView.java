/*
 * Full-screen page with a title bar and a block of text in which two agreement titles, read from
 * string resources, become clickable links that open a privacy page. setDetailString builds the
 * styled text, and getSpannableString finds the first occurrence of each keyword and attaches a
 * click span and a blue color span to it. The title bar's back action leaves full screen. Layout
 * stacks the text under the title bar and gives it the remaining height.
 */
package com.lenovo.browser.settinglite;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lenovo.browser.PrivacyActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.framework.ui.LeFrameTitlebar;
import com.lenovo.browser.framework.ui.LeFrameViewGroup;
import com.lenovo.browser.framework.ui.LePaddingFrameTitlebar;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.LeThemeManager;

import java.util.ArrayList;
import java.util.List;

public class LePermissionDetailView extends LeFrameViewGroup {
    private LeFrameTitlebar mTitlebar;
    private TextView mDetail;

    public LePermissionDetailView(Context context, int titleRes) {
        super(context);
        setTag("about");
        // A ViewGroup skips its own onDraw by default; this turns drawing on.
        setWillNotDraw(false);
        initViews(titleRes);
        applyTheme();
    }

    private void applyTheme() {
        if (LeThemeManager.getInstance().isNightTheme()) {
            setBackgroundColor(getContext().getResources().getColor(R.color.black));
        } else {
            LeTheme.setFeatureWallpaper(this);
        }
        mDetail.setTextColor(LeTheme.getColor("Settings_AboutContentView_AboutIconTextColor"));
    }

    /**
     * Returns an empty builder when the detail text is empty, and also as soon as any keyword is
     * empty, which discards any spans already added.
     */
    private SpannableStringBuilder getSpannableString(String detail, final List<String> keyWord) {
        if (TextUtils.isEmpty(detail)) {
            return SpannableStringBuilder.valueOf("");
        }
        SpannableStringBuilder ssb = SpannableStringBuilder.valueOf(detail);
        for (int i = 0; i < keyWord.size(); i++) {
            final String keyword = keyWord.get(i);
            if (TextUtils.isEmpty(keyword)) {
                return SpannableStringBuilder.valueOf("");
            }
            // If the keyword is absent, start is -1 and the range collapses to 0..0, which covers
            // no characters. Example: a 4-character keyword found at 10 spans 10 to 14. Only the
            // first occurrence is linked.
            int start = detail.indexOf(keyword) == -1 ? -1 : detail.indexOf(keyword);
            int startIndex = start == -1 ? 0 : start;
            int end = start == -1 ? 0 : start + keyword.length();

            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String url;
                    // The keyword is matched against the same resource strings that
                    // setDetailString uses, to choose the page URL. Any other keyword opens the
                    // page with an empty URL.
                    if (TextUtils.equals(keyword, getContext().getString(R.string.privacy_title))) {
                        url = "https://policy.example/products/965b73b66a998ef2.html";
                    } else if (TextUtils.equals(keyword, getContext().getString(R.string.user_protocol_title))) {
                        url = "https://browser.example/browser/privacy";
                    } else {
                        url = "";
                    }
                    PrivacyActivity.startActivty(getContext(), url, keyword);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Removes the underline that a clickable span draws by default.
                    ds.setUnderlineText(false);
                }
            }, startIndex, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int color = Color.parseColor("#3367D6");
            ssb.setSpan(new ForegroundColorSpan(color), startIndex, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    private void initViews(int title) {
        mTitlebar = new LePaddingFrameTitlebar(getContext(), getResources().getString(title));
        mTitlebar.setBackAction(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                LeControlCenter.getInstance().backFullScreen();
            }
        });
        addView(mTitlebar);
        mDetail = new TextView(getContext());
        mDetail.setTextSize(16);
        mDetail.setGravity(Gravity.TOP);
        mDetail.setPadding(20, 20, 20, 0);
        // LinkMovementMethod routes taps to the clickable spans; without it they would not
        // respond.
        mDetail.setMovementMethod(LinkMovementMethod.getInstance());
        addView(mDetail);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        LeUI.layoutViewAtPos(mTitlebar, 0, 0);
        int contentTop = 0 + mTitlebar.getMeasuredHeight();
        LeUI.layoutViewAtPos(mDetail, 0, contentTop);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // A height spec of 0 means UNSPECIFIED mode, so the title bar picks its own height, which
        // then sets contentHeight.
        mTitlebar.measure(widthMeasureSpec, 0);
        int contentHeight = height - mTitlebar.getMeasuredHeight();
        LeUI.measureExactly(mDetail, width, contentHeight);
    }

    @Override
    public void onThemeChanged() {
        applyTheme();
    }

    /**
     * The keywords are read from resources on each call, so they match the checks in the click
     * handler. The new text replaces any earlier text.
     */
    public void setDetailString(String detailText) {
        List<String> keyWord = new ArrayList<>();
        keyWord.add(getContext().getString(R.string.privacy_title));
        keyWord.add(getContext().getString(R.string.user_protocol_title));

        SpannableStringBuilder ssb = getSpannableString(detailText, keyWord);
        mDetail.setText(ssb);
    }
}
