/*
 * Custom menu tile that inflates the shared item layout into itself and takes its label, icon name
 * and initial red dot from XML attributes. onThemeChanged paints the text, icon and background by
 * resource name. setSelected switches between the plain label and one prefixed with a close word
 * plus a check mark, and setDisable greys the tile out. setSelected always re-enables the view, so
 * it undoes the enabled part of setDisable.
 */
package com.lenovo.browser.homephone.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.utils.ResourcesUtils;

public class LeMenuItem extends RelativeLayout implements LeThemable{
    public LeMenuItem(Context context) {
        this(context,null);
    }

    private FrameLayout mFlBg;
    private ImageView mImgIcon;
    private TextView mTvName;
    private ImageView mImgRedTag;

    private String mImgString;
    private String mBgString;
    private String mIconName;

    private boolean mIsSelected;

    private Context context;

    private ImageView mCheckedTag;

    public LeMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_menu_item_view,this);
        mFlBg = rootView.findViewById(R.id.menu_img_bg);
        mImgIcon = rootView.findViewById(R.id.menu_img);
        mTvName = rootView.findViewById(R.id.menu_text);
        mImgRedTag = rootView.findViewById(R.id.menu_red_tag);
        mCheckedTag = rootView.findViewById(R.id.menu_check_tag);

        // attribute indices within R.styleable.LeMenuItem
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LeMenuItem);
        // Values are read by position in the styleable array, so each index must match the
        // attribute order declared for LeMenuItem.
        mBgString = typedArray.getString(17);
        mImgString = typedArray.getString(19);
        mIconName = typedArray.getString(22);
        // The name is kept in mIconName so setSelected and setDisable can rebuild the label from
        // it.
        mTvName.setText(mIconName);

        boolean isRed = typedArray.getBoolean(25,false);
        if(isRed){
            mImgRedTag.setVisibility(VISIBLE);
        }
        typedArray.recycle();
        // Paints the initial colors and icon; clickable and focusable let the whole tile take taps
        // and focus as one unit.
        onThemeChanged();
        setClickable(true);
        setFocusable(true);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onThemeChanged() {
        mTvName.setTextColor(ResourcesUtils.getColorByName(context,"text_content"));
        mImgIcon.setBackground(ResourcesUtils.getDrawableByName(context,mImgString));
        mFlBg.setBackground(ResourcesUtils.getDrawableByName(context,"menu_item_bg"));
    }

    public void setDisable(){
        // Restores the plain label and hides the check mark so a disabled tile never reads as
        // switched on. The text color follows the default or dark theme.
        mTvName.setText(mIconName);
        mCheckedTag.setVisibility(GONE);
        mTvName.setTextColor(ContextCompat.getColor(context,LeThemeManager.getInstance().isDefaultTheme() ? R.color.p_s_dis : R.color.p_s_dis_dark));
        mImgIcon.setBackground(ResourcesUtils.getDrawableByName(context,"menu_full_screen_disable"));
        setEnabled(false);
    }

    public void setRedTag(boolean show){
        if(show){
            mImgRedTag.setVisibility(View.VISIBLE);
        }else{
            mImgRedTag.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSelected(boolean isSelected) {
        // Re-enables the tile before updating the label, so any call here leaves it clickable.
        setEnabled(true);
        this.mIsSelected = isSelected;
        if(isSelected){
            // Example: with a name of X, a selected tile reads as the menu_close string followed
            // directly by X.
            mTvName.setText(getContext().getString(R.string.menu_close)+mIconName);
            mCheckedTag.setBackground(ResourcesUtils.getDrawableByName(context,"menu_checked_icon"));
            mCheckedTag.setVisibility(VISIBLE);
        }else{
            mTvName.setText(mIconName);
            mCheckedTag.setVisibility(GONE);
        }
    }
}
