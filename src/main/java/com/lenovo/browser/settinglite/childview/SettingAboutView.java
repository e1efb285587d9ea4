package com.lenovo.browser.settinglite.childview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.browser.R;
import com.lenovo.browser.settinglite.LeAboutContentView;
import com.lenovo.browser.utils.ResourcesUtils;

/**
 * The About page of the settings: app icon, name and version, and the copyright line. It uses the
 * plain one-text page layout, with the about content put above the text.
 */
public class SettingAboutView extends ChildBaseView {

    private final LinearLayout mRoot;
    private final TextView mCopyright;

    public SettingAboutView(Context context) {
        this(context, null);
    }

    public SettingAboutView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mRoot = findViewById(R.id.ll_permission_root);
        mRoot.addView(new LeAboutContentView(context), 0);
        mCopyright = findViewById(R.id.tv_rule);
        mCopyright.setGravity(Gravity.CENTER);
        mCopyright.setText(R.string.settings_about_copyright);
        setTitle(context.getString(R.string.app_name));
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_setting_permisson_view;
    }

    @Override
    public int getTitle() {
        return 0;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        mRoot.setBackgroundColor(ResourcesUtils.getColorByName(getContext(), "setting_bg"));
        mCopyright.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_content"));
    }
}
