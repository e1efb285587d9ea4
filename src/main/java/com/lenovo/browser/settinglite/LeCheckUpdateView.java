/*
 * Builds the full-screen update page in a fixed order: initResource reads the stored strategy id,
 * checks whether that build's APK is already downloaded and reads the installed version name,
 * initView adds the title bar and inflated content, and setData binds texts and the button. The
 * button handler checks the download state again when tapped, so it can act on an APK that
 * finished after the page was built. onMeasure gives the title bar its own height and the content
 * the rest, and onLayout stacks them top to bottom.
 */
package com.lenovo.browser.settinglite;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.data.LeMPSharedPrefUnit;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.framework.ui.LeFrameViewGroup;
import com.lenovo.browser.framework.ui.LePaddingFrameTitlebar;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.version.LeCheckUpdateManager;
import com.lenovo.browser.version.download.Downer;
import com.lenovo.browser.version.download.DownerUtil;
import com.lenovo.bspatch.MD5GEN;

import java.io.File;

/**
 * Full-screen page showing the new version, its size and release notes. Its button either installs
 * an already downloaded APK or starts the manual check that offers the download.
 */
public class LeCheckUpdateView extends LeFrameViewGroup {

    private LeCheckUpdateManager.LeUpdateInfo mUpdateInfo;
    private View mContentView;
    private LePaddingFrameTitlebar mTitlebar;
    private TextView tv_version_info;
    private TextView tv_download_now;
    private TextView tv_update_describe;
    private String mVersionString;
    /**
     * Strategy id from shared prefs; it is appended to the app name to form the downloaded APK's
     * file path.
     */
    private int mStratrgyId;
    /**
     * Decided once at construction and only picks the button label and page event; the click
     * handler checks again.
     */
    private boolean hasAPK = false;
    /**
     * The stored size is divided by 1024 with integer division and shown with "MB", so 20480 reads
     * 20 and 1500 reads 1.
     */
    public LeMPSharedPrefUnit sCheckUpdateAPKSizeSP = new LeMPSharedPrefUnit(
            LePrimitiveType.INTEGER, "check_update_apk_size", 0);

    public LeCheckUpdateView(Context context, LeCheckUpdateManager.LeUpdateInfo mUpdateInfo) {
        super(context);
        this.mUpdateInfo = mUpdateInfo;
        initResource();
        initView();
        setData();
    }

    private String getShortVersionString() {
        String vs = mVersionString;
        try {
            String[] arr = vs.split("\\.");
            vs = arr[0] + "." + arr[1] + "." + arr[2];
        } catch (Exception e) {
        }
        return vs;
    }

    private void initResource() {
        setWillNotDraw(false);
        // The id defaults to 0 when the pref was never written.
        mStratrgyId = new LeMPSharedPrefUnit(LePrimitiveType.INTEGER, "check_update_Stratrgy_id", 0).getInt();
        if (LeCheckUpdateManager.getInstance().checkAlreadyAPK(mStratrgyId)) {
            hasAPK = true;
        } else {
            hasAPK = false;
        }
        String packageName = getContext().getPackageName();
        try {
            // Set to empty first so a failing package lookup leaves an empty string rather than
            // null.
            mVersionString = "";
            mVersionString = getContext().getPackageManager().getPackageInfo(
                    packageName, 0).versionName;
        } catch (Exception e) {
            LeLog.e(e);
        }
    }

    private void initStatistics(String event) {
        LeStatisticsManager.trackEvent(event, "updated_instructions", null, 0);
    }

    private void initTitlebar() {
        mTitlebar = new LePaddingFrameTitlebar(getContext(), "版本更新说明");
        // Back closes the soft keyboard before leaving full screen.
        mTitlebar.setBackAction(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                LeAndroidUtils.closeInputMethod(LeCheckUpdateView.this);
                LeControlCenter.getInstance().backFullScreen();
            }
        });
        addView(mTitlebar);
    }

    private void initView() {
        initTitlebar();
        mContentView = LayoutInflater.from(getContext()).inflate(
                R.layout.check_update, null);
        addView(mContentView);
    }

    private void setData() {
        tv_version_info = (TextView) mContentView
                .findViewById(R.id.tv_version_info);
        tv_update_describe = (TextView) mContentView
                .findViewById(R.id.tv_update_describe);
        tv_download_now = (TextView) mContentView
                .findViewById(R.id.tv_download_now);
        // The label and the tracked page event both follow hasAPK, so the statistics tell install
        // pages from download pages.
        if (hasAPK) {
            tv_download_now.setText(R.string.settings_install_new);
            initStatistics("install_page_show");
        } else {
            tv_download_now.setText(R.string.settings_download_new);
            initStatistics("download_page_show");
        }   
        // The version is shown only when it is non-empty and not the literal text "null";
        // otherwise the line holds only the size.
        if (!TextUtils.isEmpty(mUpdateInfo.getDisplayVersion()) && !"null".equals(mUpdateInfo.getDisplayVersion())) {
            tv_version_info.setText(getContext().getString(
                    R.string.settings_about_version)
                    + " "
                    + mUpdateInfo.getDisplayVersion()
                    + " "
                    + getContext().getString(
                            R.string.settings_check_update_apk)
                    + " "
                    + (sCheckUpdateAPKSizeSP.getInt() / 1024) + "MB");
        } else {
            tv_version_info.setText(getContext().getString(
                    R.string.settings_check_update_apk)
                    + " "
                    + (sCheckUpdateAPKSizeSP.getInt() / 1024) + "MB");
        }
        tv_update_describe.setText(mUpdateInfo.getReleaseContent());
        tv_download_now.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // While the release URI is still downloading, a tap only shows a toast, so the
                // same file is not fetched twice.
                if (Downer.init().isDownning(mUpdateInfo.getReleaseUri())) {
                    Toast.makeText(getContext(),
                            getContext().getString(R.string.downloading_title),
                            Toast.LENGTH_LONG).show();
                } else {
                    if (LeCheckUpdateManager.getInstance().checkAlreadyAPK(
                            mStratrgyId)) {
                        // The path is built the same way as in the install call below: app name
                        // plus strategy id.
                        File temp = new File(LeCheckUpdateManager.getInstance()
                                .appPath(DownerUtil.getAppName(getContext()) + mStratrgyId));
                        if (temp.exists()) {
                            String fileMD5 = MD5GEN.getFileMD5(temp);
                            String md5Sum = mUpdateInfo.getMd5Sum();
                            // If either checksum is empty nothing is installed or deleted, but the
                            // install event is still tracked below.
                            if (!TextUtils.isEmpty(fileMD5)
                                    && !TextUtils.isEmpty(md5Sum)) {
                                // Compared case-insensitively so upper- and lower-case hex digests
                                // match; on mismatch the file is deleted so the next tap takes the
                                // download path.
                                if (fileMD5.toLowerCase().equals(
                                        md5Sum.toLowerCase())) {
                                    DownerUtil.installApk(
                                            getContext(),
                                            LeCheckUpdateManager
                                                    .getInstance()
                                                    .appPath(DownerUtil.getAppName(getContext()) + mStratrgyId));
                                }else{
                                    temp.delete();
                                    Toast.makeText(getContext(), getContext().getString(R.string.update_damage_toast), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        // Tracked whether or not the install started.
                        initStatistics("install_button_ok");
                    } else {
                        // The manual check offers the download.
                        LeCheckUpdateManager.getInstance().manualCheckUpdate();
                        initStatistics("download_button_ok");
                    }
                }

            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        int y = 0;
        LeUI.layoutViewAtPos(mTitlebar, 0, 0);
        // The content starts right below the title bar, using the height measured in onMeasure.
        y += mTitlebar.getMeasuredHeight();
        LeUI.layoutViewAtPos(mContentView, 0, y);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        mTitlebar.measure(width, 0);
        // The content gets what the title bar leaves, e.g. 1920 total and a 144 title bar give
        // 1776.
        int contentHeight = height - mTitlebar.getMeasuredHeight();
        LeUI.measureExactly(mContentView, width, contentHeight);
        setMeasuredDimension(width, height);
    }

}
