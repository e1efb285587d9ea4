/*
 * Builds a title bar from an inflated layout holding a title text, a save text and a back area,
 * and styles it for the day or night theme. The constructors chain into initView, which inflates
 * the layout, looks up the child views, wires the back click and applies the theme once;
 * onThemeChanged repeats that styling later. Callers set the title, show or hide the buttons and
 * hand in a back action, which is read only when the back area is clicked.
 */
package com.lenovo.browser.framework.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lenovo.browser.R;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.LeThemeManager;

public class LeMenuTitle extends LinearLayout implements LeThemable {

    private TextView mTvSave;
    private TextView mTvTitle;
    private RelativeLayout mRlBack;
    private ImageView mIvBack;
    private LeSafeRunnable mBackAction;
    private boolean mIsPhone;

    /**
     * Night theme uses fixed white text and the night back icon, while the day theme takes its
     * text color from the theme key; in both, mIsPhone picks between the phone and the other
     * drawer background.
     */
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
            mTvTitle.setTextColor(LeTheme.getColor("FrameTitleBar_Title_TextColor"));
            mTvSave.setTextColor(LeTheme.getColor("FrameTitleBar_Title_TextColor"));
            mIvBack.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.setting_back));
        }
    }

    private void initView() {
        // With attachToRoot set to true, the inflated children are added to this layout and the
        // returned view is this layout itself, so the lookups below search this bar.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_menu_title, this, true);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvSave = view.findViewById(R.id.tv_setting_save);
        mRlBack = view.findViewById(R.id.setting_title_back_layout);
        mIvBack = view.findViewById(R.id.iv_setting_back);

        // The action is read at click time, so setBackAction may be called before or after
        // construction; with none set, a click does nothing.
        mRlBack.setOnClickListener(v -> {
            if (mBackAction != null) {
                mBackAction.runSafely();
            }
        });

        applyTheme();
    }

    public LeMenuTitle(Context context) {
        this(context, null);
    }

    public LeMenuTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeMenuTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setTitle(int resId) {
        setTitle(getResources().getString(resId));
    }

    public void showBackButton() {
        mRlBack.setVisibility(VISIBLE);
    }

    public void showSaveButton() {
        mTvSave.setVisibility(VISIBLE);
    }

    public void hideBackButton() {
        // INVISIBLE rather than GONE keeps the back area's space, so the title does not shift when
        // the button is hidden.
        mRlBack.setVisibility(INVISIBLE);
    }

    public void setBackAction(LeSafeRunnable runnable) {
        mBackAction = runnable;
    }

    public TextView getSaveButton() {
        if (mTvSave != null) {
            return mTvSave;
        } else {
            return null;
        }
    }

    /**
     * Only stores the flag. The constructor has already styled the bar with the default false, so
     * the phone background appears only when applyTheme runs again through onThemeChanged.
     */
    public void setIsPhone(boolean isPhone) {
        mIsPhone = isPhone;
    }

    @Override
    public void onThemeChanged() {
        applyTheme();
    }
}
