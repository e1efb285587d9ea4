/*
 * Menu tile for in-page search that uses the same item layout and name attribute as LeMenuItem. It
 * draws itself greyed out whenever the current explore fragment is showing the native home, which
 * matches onMenuItemClick ignoring the tap in that case. The state is only evaluated in
 * onThemeChanged, which the constructor calls once.
 */
package com.lenovo.browser.homephone.menu;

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
import com.lenovo.browser.home.LeExploreFrg;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.theme.LeThemeManager;

public class LeMenuPageSearchItem extends RelativeLayout implements LeThemable {

    private FrameLayout mFlBg;
    private ImageView mImgIcon;
    private TextView mTvName;

    public LeMenuPageSearchItem(Context context) {
        this(context, null);
    }

    private Context context;

    public LeMenuPageSearchItem(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_menu_item_view, this);
        mFlBg = rootView.findViewById(R.id.menu_img_bg);
        mImgIcon = rootView.findViewById(R.id.menu_img);
        mTvName = rootView.findViewById(R.id.menu_text);

        // name attribute index within R.styleable.LeMenuItem
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LeMenuItem);
        // Only the name attribute is read; this tile has no red dot or check mark.
        String mIconName = typedArray.getString(22);
        mTvName.setText(mIconName);

        onThemeChanged();
        setClickable(true);
        setFocusable(true);
    }

    @Override
    public void onThemeChanged() {
        // Any theme other than the default counts as dark.
        boolean isDarkMode = !LeThemeManager.getInstance().isDefaultTheme();
        LeExploreFrg frg = LeHomeManager.getInstance().getCurrentExplore();
        // No current fragment counts as enabled.
        boolean isDisable = frg!= null ? frg.nativeHomeIsShowing() : false;
        if(isDisable){
            mTvName.setTextColor(ContextCompat.getColor(context,isDarkMode ? R.color.p_s_dis_dark : R.color.p_s_dis));
            mImgIcon.setBackground(ContextCompat.getDrawable(context,isDarkMode ? R.drawable.menu_page_search_disable_night : R.drawable.menu_page_search_disable));
        }else{
            mTvName.setTextColor(ContextCompat.getColor(context,isDarkMode ? R.color.text_content_night : R.color.text_content));
            mImgIcon.setBackground(ContextCompat.getDrawable(context,isDarkMode ? R.drawable.menu_page_search_night : R.drawable.menu_page_search));
        }
        // Clears the frame background, so this tile shows no item background behind its icon.
        mFlBg.setBackgroundResource(0);
    }
}
