/*
 * Builds the About page in code as a vertical stack: the installed app's icon, the app name and a
 * version line. All sizes derive from one 48 dp padding. Text colours are looked up by resource
 * name in applyTheme, which the constructor calls once at the end.
 */
package com.lenovo.browser.settinglite;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.browser.R;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.utils.ResourcesUtils;

/**
 * Scrolling content of the About page: the app icon, its name and the installed version.
 */
public class LeAboutContentView extends LinearLayout {

    private final TextView mName;
    private final TextView mVersion;

    public LeAboutContentView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // 48 dp in pixels; for example, 144 px at 3x density, which makes the icon square 1.5
        // times that, or 216 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);

        ImageView icon = new ImageView(context);
        // The icon is loaded from the package's own application info.
        icon.setImageDrawable(context.getApplicationInfo().loadIcon(context.getPackageManager()));
        addView(icon, new LayoutParams(padding * 3 / 2, padding * 3 / 2));

        mName = new TextView(context);
        mName.setText(R.string.app_name);
        mName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mName.setGravity(Gravity.CENTER);
        addView(mName, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mVersion = new TextView(context);
        // The version line is the localised label, a space, and then the string returned by
        // LeMachineHelper.getLocalVersionName.
        mVersion.setText(context.getString(R.string.settings_about_version) + " "
                + LeMachineHelper.getLocalVersionName(context));
        mVersion.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mVersion.setGravity(Gravity.CENTER);
        addView(mVersion, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        applyTheme();
    }

    private void applyTheme() {
        mName.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_title"));
        mVersion.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_content"));
    }
}
