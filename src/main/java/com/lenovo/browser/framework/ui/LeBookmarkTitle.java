/*
 * A title bar for bookmark screens with a back button, a title and a save button. initView
 * inflates the layout, sends back clicks to a LeSafeRunnable set later, and applies the theme.
 * applyTheme picks night or day colors, and a background chosen by mIsPhone.
 */
package com.lenovo.browser.framework.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lenovo.browser.R;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.LeThemeManager;

public class LeBookmarkTitle extends RelativeLayout implements LeThemable {
    private TextView mTvTitle;
    private TextView mTvSave;
    private RelativeLayout mRlBack;
    private ImageView mIvBack;
    /**
     * False when initView first themes the bar, so the tablet background is used until the next
     * applyTheme after setIsPhone(true).
     */
    private boolean mIsPhone;

    private LeSafeRunnable mBackAction;

    public LeBookmarkTitle(Context context) {
        this(context, null);
    }

    public LeBookmarkTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeBookmarkTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void applyTheme() {
        if (LeThemeManager.getInstance().isNightTheme()) {
            if (mIsPhone) {
                setBackgroundResource(R.drawable.bg_phone_drawer_dark);
            } else {
                setBackgroundResource(R.drawable.bg_drawer_featureview_dark);
            }
            mTvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            mTvSave.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            mIvBack.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.setting_back_night));
        } else {
            if (mIsPhone) {
                setBackgroundResource(R.drawable.bg_phone_drawer);
            } else {
                setBackgroundResource(R.drawable.bg_drawer_featureview);
            }
            // Day mode takes the title color from LeTheme, while night mode uses plain white.
            mTvTitle.setTextColor(LeTheme.getColor("FrameTitleBar_Title_TextColor"));
            mTvSave.setTextColor(LeTheme.getColor("FrameTitleBar_Title_TextColor"));
            mIvBack.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.setting_back));
        }
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_bookmark_title, this, true);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvSave = view.findViewById(R.id.tv_setting_save);
        mRlBack = view.findViewById(R.id.rl_back);
        mIvBack = view.findViewById(R.id.iv_back);
        mRlBack.setOnClickListener(v -> {
            if (mBackAction != null) {
                // Runs on the click thread directly. A click before setBackAction does nothing.
                mBackAction.runSafely();
            }
        });
        applyTheme();
    }

    /**
     * Returns the save view, which initView always assigns, so callers can restyle or attach
     * handlers to it.
     */
    public TextView getSaveButton() {
        if (mTvSave != null) {
            return mTvSave;
        }
        return null;
    }

    public void hideBackButton() {
        // INVISIBLE keeps the back button's space, so the title does not shift. The save button
        // uses GONE instead.
        mRlBack.setVisibility(INVISIBLE);
    }

    public void hideSaveButton() {
        mTvSave.setVisibility(GONE);
    }

    @Override
    public void onThemeChanged() {
        applyTheme();
    }

    public void setBackAction(LeSafeRunnable r) {
        mBackAction = r;
    }

    /**
     * Only stores the flag and does not restyle. The background changes on the next
     * onThemeChanged.
     */
    public void setIsPhone(boolean isPhone) {
        mIsPhone = isPhone;
    }

    public void setSaveText(String text) {
        mTvSave.setText(text);
    }

    /**
     * Takes a string resource id, not a literal number.
     */
    public void setTitle(int title) {
        setTitle(getResources().getString(title));
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void showBackButton() {
        mRlBack.setVisibility(VISIBLE);
    }

    public void showSaveButton() {
        mTvSave.setVisibility(VISIBLE);
    }
}
