/*
 * A menu button inflated from a layout with a background frame, an icon, a label and an optional
 * red-dot badge. XML attributes supply the drawable names for the selected background and the
 * icon, the label text and the initial badge flag. The selected state is kept in mIsSelected so
 * that onThemeChanged can reload colors and drawables by name for the current theme. setSelected
 * applies the state directly, hiding the icon and showing the named background while selected.
 */
package com.lenovo.browser.menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.utils.ResourcesUtils;

public class LeMenuItem extends RelativeLayout implements LeThemable {
    private Context context;
    private String mBgString;
    private String mImgString;
    private FrameLayout mFlBg;
    private ImageView mImgIcon;
    private ImageView mImgRedTag;
    private TextView mTvName;
    private boolean mIsSelected;

    public LeMenuItem(Context context) {
        this(context, null);
    }

    public LeMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setClickable(true);
        this.setFocusable(true);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout's children to this item, so they are
        // found through it.
        View view = inflater.inflate(R.layout.layout_menu_item_view, this);
        mFlBg = (FrameLayout) view.findViewById(R.id.menu_img_bg);
        mImgIcon = (ImageView) view.findViewById(R.id.menu_img);
        mTvName = (TextView) view.findViewById(R.id.menu_text);
        mImgRedTag = (ImageView) view.findViewById(R.id.menu_item_red_tag);

        // Values are read by position in this array, so the indices follow the attribute order of
        // R.styleable.LeMenuItem.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LeMenuItem);

        mBgString = a.getString(17);
        mImgString = a.getString(19);
        mTvName.setText(a.getString(22));

        boolean isRedTag = a.getBoolean(25, false);
        if (isRedTag) {
            mImgRedTag.setVisibility(View.VISIBLE);
        }

        // The TypedArray is recycled once its values are read, and the two drawable names stay in
        // fields for later theme reloads.
        a.recycle();
        onThemeChanged();


    }

    @Override
    public void onThemeChanged() {

        if (mIsSelected) {
            mTvName.setTextColor(ResourcesUtils.getColorByName(context, "setting_blue"));
        } else {
            mTvName.setTextColor(ResourcesUtils.getColorByName(context, "text_content"));
        }

        // The icon drawable is reloaded on every call, but its visibility is left as setSelected
        // set it.
        mImgIcon.setBackground(ResourcesUtils.getDrawableByName(context, mImgString));
        if (mIsSelected) {
            mFlBg.setBackground(ResourcesUtils.getDrawableByName(context, mBgString));
        } else {
            // In this path the unselected frame gets the menu_item_bg drawable.
            mFlBg.setBackground(ResourcesUtils.getDrawableByName(context, "menu_item_bg"));
        }

    }

    /**
     * 设置红点
     */
    public void setRedTag(boolean hasRedTag) {
        if (hasRedTag) {
            mImgRedTag.setVisibility(View.VISIBLE);
        } else {
            mImgRedTag.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // The state is stored so that onThemeChanged can later reapply the matching colors and
        // background.
        this.mIsSelected = selected;
        if (selected) {
            mFlBg.setBackground(ResourcesUtils.getDrawableByName(context, mBgString));
            mImgIcon.setVisibility(View.GONE);
            mTvName.setTextColor(ResourcesUtils.getColorByName(context, "setting_blue"));
        } else {
            // When unselected, the frame background is cleared to no resource.
            mFlBg.setBackgroundResource(0);
            mImgIcon.setVisibility(View.VISIBLE);
            mTvName.setTextColor(ResourcesUtils.getColorByName(context, "text_content"));
        }
    }

}
