/*
 * Shows a closable bubble containing an icon and a title, and reports a close tap to a registered
 * callback. Each constructor chains to the three-argument one, which calls init. init inflates the
 * bubble layout into this view, looks up the child views, wires the close area and applies the
 * theme once. onThemeChanged fetches the background, text colour and icons by resource name, so it
 * can be called again when the theme changes.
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

public class BubbleView extends RelativeLayout implements LeThemable {

    private RelativeLayout mRlRoot;
    private TextView mTitle;
    private RelativeLayout mRlClose;
    private ImageView mImageIcon;
    private ImageView mImgClose;

    private CloseCallback closeCallback;

    public BubbleView(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Passing this with attachToRoot true adds the inflated layout as this view's children,
        // and the returned view is this layout itself.
        View inflate = layoutInflater.inflate(R.layout.layout_bubble, this, true);
        mRlRoot = inflate.findViewById(R.id.rl_bubble_root);
        // The title id comes from a different package's R class, so it must match the id used in
        // layout_bubble.
        mTitle = inflate.findViewById(com.lenovo.lsf.lenovoid.R.id.tv_title);
        mRlClose = inflate.findViewById(R.id.rl_close);
        mImageIcon = inflate.findViewById(R.id.iv_icon);
        mImgClose = inflate.findViewById(R.id.img_close);

        // The bubble hides itself before it notifies the callback, so a callback must be set
        // through setOnCloseCallback before the close area is tapped.
        mRlClose.setOnClickListener(view -> {
            setVisibility(GONE);
            closeCallback.onClose();
        });
        // This runs only after every child view has been looked up, because onThemeChanged
        // dereferences all four of them.
        onThemeChanged();
    }

    @Override
    public void onThemeChanged() {
        mRlRoot.setBackground(ResourcesUtils.getDrawableByName(getContext(), "shape_bubble_bg"));
        mTitle.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_content"));
        mImageIcon.setImageResource(ResourcesUtils.getDrawableIdByName(getContext(), "ic_survey_nps"));
        mImgClose.setImageResource(ResourcesUtils.getDrawableIdByName(getContext(), "icon_bubble_close"));
    }

    public void setOnCloseCallback(CloseCallback closeCallback) {
        this.closeCallback = closeCallback;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
