/*
 * Full-screen page showing a titlebar with the ad-filter title, with the check_update layout
 * beneath it. The constructor reads a stored strategy id from shared preferences, builds the
 * titlebar, inflates the content, and then looks up three text views in it. The titlebar's back
 * action closes the input method and leaves full screen through LeControlCenter. onMeasure and
 * onLayout stack the content directly under the titlebar.
 */
package com.lenovo.browser.settinglite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.data.LeMPSharedPrefUnit;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.framework.ui.LeFrameViewGroup;
import com.lenovo.browser.framework.ui.LePaddingFrameTitlebar;
import com.lenovo.browser.statistics.LeStatisticsManager;

import java.util.List;

/**
 * 广告拦截屏蔽网站列表
 *
 */

public class LeAdFilterListView extends LeFrameViewGroup {

    private static final int ID_OPEN_AD_FILTER = 56;
    private LePaddingFrameTitlebar mTitlebar;
    private LeGroupView mTurnPageGroup;
    private View mContentView;
    private TextView tv_version_info;
    private TextView tv_update_describe;
    private TextView tv_download_now;
    private String mVersionString;

    /**
     * Constructor context, used to read the titlebar string.
     */
    private Context context;

    private List<LeSettingItem> mItemList;
    private LeSettingItem mOpenAdItem;
    private boolean isOpenBlockAd;
    private int mStratrgyId;//策略id
    private boolean hasAPK = false;

    /**
     * Order matters: setData looks views up in mContentView, which initView inflates.
     */
    public LeAdFilterListView(Context context, boolean isOpenBlockAd) {
        super(context);
        this.context = context;
        this.isOpenBlockAd = isOpenBlockAd;
        initResource();
        initView();
        setData();
    }

    private void initResource() {
        setWillNotDraw(false);
        // The preference is declared with default 0, which is used when no value is stored.
        LeMPSharedPrefUnit checkUpdateStratrgy_id = new LeMPSharedPrefUnit(LePrimitiveType.INTEGER, "check_update_Stratrgy_id", 0);
        mStratrgyId = checkUpdateStratrgy_id.getInt();
    }

    /**
     * Logs the "updated_instructions" action under the given content name.
     */
    private void initStatistics(String contentName) {
        LeStatisticsManager.trackEvent(contentName, "updated_instructions", null, 0);
    }

    private void initTitlebar() {
        mTitlebar = new LePaddingFrameTitlebar(getContext(), context.getString(R.string.settings_block_ad_filter));
        // The back action runs inside LeSafeRunnable.runSafely.
        mTitlebar.setBackAction(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                LeAndroidUtils.closeInputMethod(LeAdFilterListView.this);
                LeControlCenter.getInstance().backFullScreen();
            }
        });
        addView(mTitlebar);
    }

    private void initView() {
        initTitlebar();
        // Inflated with a null root, so the XML root's layout params are dropped; onMeasure sizes
        // it exactly instead.
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.check_update, null);
        addView(mContentView);
    }

    private void setData(){
        tv_version_info = (TextView) mContentView.findViewById(R.id.tv_version_info);
        tv_update_describe = (TextView) mContentView.findViewById(R.id.tv_update_describe);
        tv_download_now = (TextView) mContentView.findViewById(R.id.tv_download_now);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r,
                            int b) {
        LeUI.layoutViewAtPos(mTitlebar, 0, 0);
        // Content starts right under the titlebar's measured height.
        int contentY = 0 + mTitlebar.getMeasuredHeight();
        LeUI.layoutViewAtPos(mContentView, 0, contentY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        mTitlebar.measure(width, 0);
        // Example: height 1800 with a 150-high titlebar leaves 1650 for the content.
        int contentHeight = height - mTitlebar.getMeasuredHeight();
        LeUI.measureExactly(mContentView, width, contentHeight);

        setMeasuredDimension(width, height);
    }
}
