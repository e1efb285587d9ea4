/*
 * A selectable reason row built from a check icon and a title. Its title comes from the first
 * attribute of the ReportCheckView styleable. setIconChecked changes the icon and the mIsChecked
 * flag together.
 */
package com.lenovo.browser.menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.browser.R;
import com.lenovo.browser.utils.ResourcesUtils;

public class UrlReportCheckItem extends LinearLayout {

    private View rootView;
    private ImageView ivCheck;
    private TextView tvTitle;
    /**
     * Only setIconChecked changes this flag, so it matches the icon except after applyTheme.
     */
    private boolean mIsChecked;

    public UrlReportCheckItem(Context context) {
        this(context, null);
    }

    public UrlReportCheckItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UrlReportCheckItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Because this is passed as the root, the layout is attached inside the item, and rootView
        // refers to the item itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_report_check_view,this);
        ivCheck = rootView.findViewById(R.id.iv_check);
        tvTitle = rootView.findViewById(R.id.tv_title);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ReportCheckView);
        // Index 0 is the first attribute of ReportCheckView. If it is not set, the title is null
        // and the text stays empty.
        String title = typedArray.getString(0);
        tvTitle.setText(title);
        typedArray.recycle();
        applyTheme(context);
    }

    public void applyTheme(Context context){
        // Resets the icon to the unchecked drawable whatever mIsChecked holds, and colors the row
        // and title from theme resources looked up by name.
        rootView.setBackgroundColor(ResourcesUtils.getColorByName(getContext(),"video_dialog_bg"));
        ivCheck.setImageResource(ResourcesUtils.getDrawableIdByName(getContext(),"circle_uncheck"));
        tvTitle.setTextColor(ResourcesUtils.getColorByName(context,"text_content"));
    }

    /**
     * Never returns null: it gives "" when there is no view or no text. The dialog uses this text
     * as the report reason.
     */
    public String getTitle(){
        String title = "";
        if(tvTitle!=null && tvTitle.getText() != null){
            title = tvTitle.getText().toString();
        }
        return title;
    }

    public boolean isChecked(){
        return mIsChecked;
    }

    public void setIconChecked(boolean isChecked){
        mIsChecked =isChecked;
        if (isChecked){
            // The checked icon is a fixed drawable, while the unchecked one is looked up by name
            // so it follows the theme.
            ivCheck.setImageResource(R.drawable.circle_checked);
        }else {
            ivCheck.setImageResource(ResourcesUtils.getDrawableIdByName(getContext(),"circle_uncheck"));
        }
    }
}
