/*
 * Pad form of the bubble prompt. It inflates layout_bubble into itself with a title, subtitle and
 * close area, and themes only the close icon. Tapping close hides the view, then calls the
 * CloseCallback given through setOnCloseCallback.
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

public class PadBubbleView extends BaseBubbleView implements LeThemable {

    private TextView mTitle;
    private TextView mSubTitle;
    private RelativeLayout mRlClose;
    private ImageView mImgClose;

    private CloseCallback closeCallback;

    public PadBubbleView(Context context) {
        this(context, null);
    }

    public PadBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PadBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot true, the layout is added as this view's child and the returned root
        // is this view itself.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_bubble, this, true);
        mTitle = root.findViewById(com.lenovo.lsf.lenovoid.R.id.tv_title);
        mSubTitle = root.findViewById(R.id.tv_sub_title);
        mRlClose = root.findViewById(R.id.rl_close);
        mImgClose = root.findViewById(R.id.img_close);

        // The view is hidden before the callback runs. The callback is called without a null
        // check, so setOnCloseCallback must come before any tap on close.
        mRlClose.setOnClickListener(v -> {
            setVisibility(View.GONE);
            closeCallback.onClose();
        });

        onThemeChanged();
    }

    @Override
    public void onThemeChanged() {
        // Only the close icon follows the theme; title and subtitle keep their layout colours.
        mImgClose.setImageResource(ResourcesUtils.getDrawableIdByName(getContext(), "icon_bubble_close"));
    }

    public void setOnCloseCallback(CloseCallback callback) {
        closeCallback = callback;
    }

    @Override
    public void setTitle(String title, String subTitle) {
        mTitle.setText(title);
        mSubTitle.setText(subTitle);
    }
}
