/*
 * Phone form of the bubble prompt. It inflates layout_phone_bubble with a background, icon, one
 * title line and a close area, and every one of these is re-themed by resource name in
 * onThemeChanged, first from init and later on theme changes. Tapping close hides the view, then
 * calls the CloseCallback given through setOnCloseCallback. setTitle shows only the title and
 * ignores the subtitle.
 */
package com.lenovo.browser.survey;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.utils.ResourcesUtils;

/**
 * 手机端泡泡提示
 */
public class PhoneBubbleView extends BaseBubbleView implements LeThemable {

    public PhoneBubbleView(Context context) {
        this(context, null);
    }

    public PhoneBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private RelativeLayout mRlRoot;
    private TextView mTitle;
    private RelativeLayout mRlClose;
    private ImageView mImageIcon;
    private ImageView mImgClose;

    private CloseCallback closeCallback;

    private void init(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.layout_phone_bubble, this, true);

        mRlRoot = root.findViewById(R.id.rl_bubble_root);
        mTitle = root.findViewById(com.lenovo.lsf.lenovoid.R.id.tv_title);
        mRlClose = root.findViewById(R.id.rl_close);
        mImageIcon = root.findViewById(R.id.iv_icon);
        mImgClose = root.findViewById(R.id.img_close);

        // The view is hidden first, then the callback runs. closeCallback is used without a null
        // check, so it has to be set before close can be tapped.
        mRlClose.setOnClickListener(v -> {
            setVisibility(View.GONE);
            closeCallback.onClose();
        });
        onThemeChanged();
    }


    @Override
    public void onThemeChanged() {
        // Background, title colour, icon and close icon are all looked up by name, so each theme
        // switch reloads all four.
        mRlRoot.setBackground(ResourcesUtils.getDrawableByName(getContext(), "shape_ph_bubble_bg"));

        mTitle.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_content"));

        mImageIcon.setImageResource(ResourcesUtils.getDrawableIdByName(getContext(), "ic_survey_nps"));

        mImgClose.setImageResource(ResourcesUtils.getDrawableIdByName(getContext(), "icon_bubble_close"));
    }

    public void setOnCloseCallback(CloseCallback closeCallback) {
        this.closeCallback = closeCallback;
    }

    @Override
    public void setTitle(String title, String subTitle) {
        // subTitle is ignored because this layout has only one title line.
        mTitle.setText(title);
    }


}
