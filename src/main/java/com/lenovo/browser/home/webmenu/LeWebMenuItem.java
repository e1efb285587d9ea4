/*
 * Menu entry view that shows an icon and a label, both taken from the WebMenuItem styleable
 * attributes. The icon is kept as a resource name and looked up through ResourcesUtils on every
 * theme change, so the drawable that name points to is looked up again each time.
 */
package com.lenovo.browser.home.webmenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.utils.ResourcesUtils;

public class LeWebMenuItem extends RelativeLayout implements LeThemable {
    private Context context;
    private ImageView mImgIcon;
    private String mImgString;
    private TextView mTvName;

    public LeWebMenuItem(Context context) {
        this(context, null);
    }

    /**
     * Both the icon and the label colour are looked up by resource name on each call. It first
     * runs at the end of the constructor, after mImgString is set.
     */
    @Override
    public void onThemeChanged() {
        mImgIcon.setBackground(ResourcesUtils.getDrawableByName(context, mImgString));
        mTvName.setTextColor(ResourcesUtils.getColorByName(context, "text_content"));
    }

    public LeWebMenuItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeWebMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_web_menu_item_view, this);
        mImgIcon = (ImageView) inflate.findViewById(R.id.menu_img);
        mTvName = (TextView) inflate.findViewById(R.id.menu_text);
        // 加载自定义属性
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.WebMenuItem);
        // Index 1 of the WebMenuItem styleable holds the label and index 0 the icon resource name;
        // these indices follow the styleable's attribute order.
        String mTextString = attributes.getString(1);
        mImgString = attributes.getString(0);
        mTvName.setText(mTextString);
        attributes.recycle();
        onThemeChanged();
        // Making the item clickable and focusable lets it receive taps and focus itself.
        setClickable(true);
        setFocusable(true);
    }
}
