/*
 * Builds a full-screen pad page that describes an available update, with a titlebar on top and an
 * inflated content layout below it. The constructor reads the stored strategy id to learn whether
 * an APK is already present and reads the app's version name. It then builds the views and fills
 * them, so initResource must run before setData, which reads hasAPK. The action button's label and
 * its tracked statistics event follow hasAPK, and a tap either warns that a download is running or
 * hands off to the update manager's manual check. Orientation changes recompute the content width,
 * and onMeasure and onLayout stack the titlebar above the content.
 */
package com.lenovo.browser.padcontent;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.browser.R;
import com.lenovo.browser.autoua.LeUAManager;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.data.LeMPSharedPrefUnit;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.floatwindow.utils.ScreenUtil;
import com.lenovo.browser.framework.ui.LeFrameViewGroup;
import com.lenovo.browser.framework.ui.LePaddingFrameTitlebar;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.version.LeCheckUpdateManager;
import com.lenovo.browser.version.download.Downer;

public class LePadCheckUpdateView extends LeFrameViewGroup {

    private View mContentView;
    private TextView tv_version_info;
    private TextView tv_update_describe;
    private TextView tv_download_now;
    private LinearLayout ll_content;

    /**
     * Read from shared preferences, defaulting to 0 when nothing is stored, and used only to ask
     * the update manager whether the APK is already present.
     */
    private int mStratrgyId;
    private LeCheckUpdateManager.LeUpdateInfo mUpdateInfo;
    private String mVersionString;
    /**
     * Set once in initResource, then read by setData to choose the install or the download wording
     * and the matching statistics event.
     */
    private boolean hasAPK = false;
    private LePaddingFrameTitlebar mTitlebar;
    /**
     * Last orientation handled by dispatchConfigurationChanged; it starts as UNDEFINED, so the
     * first reported real orientation triggers a width recompute.
     */
    private int mOrientation = Configuration.ORIENTATION_UNDEFINED;

    public LeMPSharedPrefUnit sCheckUpdateAPKSizeSP
            = new LeMPSharedPrefUnit(LePrimitiveType.INTEGER, "check_update_apk_size", 0);
    public LePadCheckUpdateView(Context context, LeCheckUpdateManager.LeUpdateInfo updateInfo) {
        super(context);
        mUpdateInfo = updateInfo;
        initResource();
        initView();
        setData();
    }

    private String getShortVersionString() {
        String s = mVersionString;
        try {
            String[] temp = s.split("[.]");
            s = temp[0] + "." + temp[1] + "." + temp[2];
        } catch (Exception e) {
        }
        return s;
    }

    private void initResource() {
        setWillNotDraw(false);
        mStratrgyId = new LeMPSharedPrefUnit(LePrimitiveType.INTEGER,
                "check_update_Stratrgy_id", 0).getInt();
        boolean isAPK = LeCheckUpdateManager.getInstance().checkAlreadyAPK(mStratrgyId);
        if (isAPK) {
            hasAPK = true;
        } else {
            hasAPK = false;
        }
        String pkg = getContext().getPackageName();
        // Starts empty so that a failed package lookup leaves an empty version string instead of
        // the previous value.
        mVersionString = "";
        try {
            mVersionString = getContext().getPackageManager().getPackageInfo(pkg, 0).versionName;
        } catch (Exception e) {
            LeLog.e(e);
        }
    }

    private void initStatistics(String value) {
        LeStatisticsManager.trackEvent(value, "updated_instructions", null, 0);
    }

    private void initTitlebar() {
        mTitlebar = new LePaddingFrameTitlebar(getContext(), "版本更新说明");
        mTitlebar.setBackAction(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                LeAndroidUtils.closeInputMethod(LePadCheckUpdateView.this);
                LeControlCenter.getInstance().backFullScreen();
            }
        });
        addView(mTitlebar);
    }

    private void initView() {
        initTitlebar();
        // Inflated with no parent, so the root's XML layout params are not applied, and its size
        // is set later in onMeasure through measureExactly.
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.check_update, null);
        addView(mContentView);

        ll_content = (LinearLayout) mContentView.findViewById(R.id.ll_content);

        tv_version_info = (TextView) mContentView.findViewById(R.id.tv_version_info);
        tv_update_describe = (TextView) mContentView.findViewById(R.id.tv_update_describe);
        tv_download_now = (TextView) mContentView.findViewById(R.id.tv_download_now);

        setContentWidth();
    }

    /**
     * In landscape the content column is capped at the shorter screen side, so a 2560x1600 screen
     * gives a width of 1600 and the column stays as narrow as in portrait. In portrait it fills
     * the parent. The cast needs ll_content's parent in the layout to be a LinearLayout.
     */
    private void setContentWidth() {
        LinearLayout.LayoutParams ll_params =
                (LinearLayout.LayoutParams) ll_content.getLayoutParams();
        if (LeUAManager.getInstance().getIsLandscape(getContext())) {
            ll_params.width = Math.min(ScreenUtil.getScreenWidth(getContext()),
                    ScreenUtil.getScreenHeight(getContext()));
        } else {
            ll_params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        }
        ll_content.setLayoutParams(ll_params);
    }

    private void setData() {
        // One flag picks both the button label and which page-show event is tracked, so the label
        // and the statistics stay in step.
        if (hasAPK) {
            tv_download_now.setText(R.string.settings_install_new);
            initStatistics("install_page_show");
        } else {
            tv_download_now.setText(R.string.settings_download_new);
            initStatistics("download_page_show");
        }
        tv_update_describe.setText(mUpdateInfo.getReleaseContent());
        tv_download_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a download of this release URI is running, a toast is shown and nothing
                // else happens, so the same release is not started twice. Otherwise the manual
                // check offers the install of a downloaded APK or the download.
                if (Downer.init().isDownning(mUpdateInfo.getReleaseUri())) {
                    Toast.makeText(getContext(),
                            getContext().getString(R.string.downloading_title), Toast.LENGTH_LONG).show();
                    return;
                }
                LeCheckUpdateManager.getInstance().manualCheckUpdate();
            }
        });
    }

    /**
     * Acts only when the orientation value differs from the last one handled, so other
     * configuration changes leave the width alone.
     */
    @Override
    public void dispatchConfigurationChanged(Configuration newConfig) {
        super.dispatchConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        if (orientation != mOrientation) {
            mOrientation = orientation;
            setContentWidth();
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The titlebar sits at the origin and the content starts right below its measured height,
        // which depends on onMeasure having run first.
        LeUI.layoutViewAtPos(mTitlebar, 0, 0);
        int titlebarH = mTitlebar.getMeasuredHeight();
        int contentTop = 0 + titlebarH;
        LeUI.layoutViewAtPos(mContentView, 0, contentTop);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        mTitlebar.measure(widthSize, 0);
        // The content gets whatever height the titlebar leaves, so a 1200 px height with a 96 px
        // titlebar gives 1104 px of content.
        int contentHeight = heightSize - mTitlebar.getMeasuredHeight();
        LeUI.measureExactly(mContentView, widthSize, contentHeight);
        setMeasuredDimension(widthSize, heightSize);
    }
}
