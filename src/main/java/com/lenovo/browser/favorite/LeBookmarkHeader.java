/*
 * A clickable header row for the bookmark list with a fixed list-item height, built from
 * R.layout.bookmark_list_header. Its title reads the logged-in or logged-out string each time it
 * is attached to a window. Clicks on the row go to the listener set through setParentListener
 * unless setDisable has turned them off. Night and day themes switch the title color, the icon
 * filter, the more icon and the background.
 */
package com.lenovo.browser.favorite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeColorUtil;
import com.lenovo.browser.framework.ui.LeFrameViewGroup;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.usercenter.LeUserCenterManager;
import com.lenovo.browser.utils.ResourcesUtils;

@SuppressLint("ViewConstructor")
public class LeBookmarkHeader extends LeFrameViewGroup implements View.OnClickListener {

    private RelativeLayout mContent;
    private TextView mTitle;
    private ImageView mTitleIcon;
    private ImageView mIvMore;
    /**
     * Fixed height from LeDimen.getListItemHeight(); onMeasure uses it in place of the parent's
     * height spec.
     */
    private int mHeight;
    /**
     * Theme title color, cached so that setDisable(false) can restore it after the dimmed color.
     */
    private int mTitleTextColor;
    private View.OnClickListener mParentListener;
    private boolean clickDisable = false;

    public LeBookmarkHeader(Context context) {
        super(context);
        initResources();
        initViews();
        applyTheme();
        setWillNotDraw(false);
        
        setClickable(true);
        setFocusable(true);
    }

    private void applyTheme() {
        if (LeThemeManager.getInstance().isNightTheme()) {
            if (mTitleIcon != null) {
                mTitleIcon.setColorFilter(LeColorUtil.getNightColorFilter());
            }
            // mIvMore is used without a null check, so initViews must run before this method, as
            // the constructor arranges.
            mTitleTextColor = getContext().getResources().getColor(R.color.white);
            mIvMore.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bookmark_more_night));
            setBackgroundColor(getContext().getColor(R.color.window_bg_night));
        } else {
            if (mTitleIcon != null) {
                mTitleIcon.setColorFilter(null);
            }
            mTitleTextColor = LeTheme.getColor("BookmarkListItem_Title_TextColor");
            mIvMore.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bookmark_more));
            setBackgroundColor(getContext().getColor(R.color.home_bg));
        }
        if (mTitle != null) {
            mTitle.setTextColor(mTitleTextColor);
        }
    }

    private void initResources() {
        mHeight = LeDimen.getListItemHeight();
    }

    private void initViews() {
        // Inflated with no root, then measured exactly and placed at 0,0 by onMeasure and
        // onLayout.
        mContent = (RelativeLayout)LayoutInflater.from(getContext()).inflate(
                R.layout.bookmark_list_header, null);
        addView(mContent);

        mTitle = (TextView)findViewById(R.id.bookmark_pc_title);
        mTitleIcon = (ImageView)findViewById(R.id.bookmark_pc_icon);
        mIvMore = findViewById(R.id.iv_more);
        // The header is its own listener, so the view passed on to mParentListener is the header
        // itself.
        setOnClickListener(this);
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        
        // Done on attach rather than at construction, so the text follows the login state each
        // time the header is shown.
        if (mTitle != null) {
            if (LeUserCenterManager.getInstance().isLogined(getContext())) {
                mTitle.setText(R.string.bookmark_pc_bookmark);
            } else {
                mTitle.setText(R.string.bookmark_pc_nologin);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // When disabled, the click is swallowed and the parent listener is not called.
        if (clickDisable) {
            return;
        }
        if (mParentListener != null) {
            mParentListener.onClick(v);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        LeUI.layoutViewAtPos(mContent, 0, 0);
    }

    /**
     * Width comes from the spec and height is always mHeight; the content is measured exactly to
     * that size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = mHeight;
        setMeasuredDimension(w, h);
        LeUI.measureExactly(mContent, w, h);
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        applyTheme();
    }

    /**
     * Disabling dims the title to text_content_30 and removes the more icon. Enabling restores the
     * cached title color and the day-theme more drawable, looked up by name.
     */
    public void setDisable(boolean disable) {
        clickDisable = disable;
        if (disable) {
            mTitle.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_content_30"));
            mIvMore.setBackground(null);
        } else {
            mIvMore.setBackground(ResourcesUtils.getDrawableByName(getContext(), "bookmark_more"));
            mTitle.setTextColor(mTitleTextColor);
        }
    }

    public void setParentListener(View.OnClickListener listener) {
        mParentListener = listener;
    }
}
