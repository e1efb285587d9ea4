/*
 * Builds and runs a full-screen news feed panel: a tab header drives a ViewPager of per-channel
 * news lists, with a floating refresh button, a fading "updated" banner and, optionally, a
 * horizontal quick-app strip above them. The constructor wires everything in a fixed order:
 * preference setup, broadcast registration, sizes, child views, click listeners, theme and a
 * remote switch request, because later steps read fields that earlier ones set. Show and hide
 * broadcasts decide when stale lists are refreshed. The switch response, delivered through
 * containerhandler, pushes channel lists and an ad code and toggles the header. onLayout positions
 * every child by hand from the sizes computed in initResource.
 */
package com.syteza.browser.gt.infoflow.newslist.view;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lenovo.browser.R;
import com.lenovo.cdnsdk.CdnSdk;
import com.lenovo.browser.LeSharedPrefManager;
import com.syteza.browser.gt.infoflow.location.LeLocationInfo;
import com.syteza.browser.gt.infoflow.location.LeLocationManager;
import com.lenovo.browser.core.net.LeNetStatus;
import com.syteza.browser.gt.infoflow.newslist.manager.LeQuickAppManager;
import com.syteza.browser.gt.infoflow.newslist.manager.LeSwitchManager;
import com.syteza.browser.gt.infoflow.newslist.manager.LeVideoLinkManager;
import com.syteza.browser.gt.infoflow.newslist.model.LeAdModel;
import com.syteza.browser.gt.infoflow.newslist.model.LeListModel;
import com.syteza.browser.gt.infoflow.newslist.model.LeNewsModel;
import com.syteza.browser.gt.infoflow.newslist.model.LeQappItemModel;
import com.syteza.browser.gt.infoflow.newslist.model.LeSwitchModel;
import com.syteza.browser.gt.infoflow.newslist.model.LeTabModel;
import com.syteza.browser.gt.infoflow.newslist.model.LeVideoModel;
import com.lenovo.browser.core.LeContextContainer;
import com.syteza.browser.gt.infoflow.util.LeInfoFlowStatisticsManager;
import com.syteza.browser.gt.infoflow.util.LeMachineHelper;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.ui.LeUI;
import com.syteza.browser.gt.infoflow.util.LeUtils;
import com.syteza.xlog.sdk.ExAnalyticsTracker;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * 左屏新闻控件主ViewGroup
 *
 */
public class LeLeftScreenNewsContainerView extends FrameLayout {
    public static final String TAG = "infoflow";
    private static final String INFO_FLOW_RECOMMEND_QAPP_LIST_SP = "info_flow_recommend_list_sp";
    /**
     * Single receiver instance for the show, hide and quick-app-list broadcasts; created lazily in
     * initBroadCast and unregistered on detach.
     */
    private ReceiveBrocad receiveBrocad;
    private ImageView mRefreshImageView;
    /**
     * Static, so it is shared by every instance: each constructor clears it, initBroadCast sets it
     * after registering, and onDetachedFromWindow only unregisters while it is true, then clears
     * it.
     */
    public static boolean isRegisted = false;
    /**
     * Last value passed to setDragProgress, kept in the range 0..100.
     */
    int mDragProgress = 0;
    /**
     * One list per selected tab, in tab order, so index i is the page shown at pager position i.
     */
    List<LeLeftScreenNewsListView> mListViewList;
    LeLeftScreenNewsPagerAdapter mPagerAdapter;
    HeaderView mHeaderView;
    ViewPager mViewPager;
    DragProgressListener mDragProgressListener;
    int mHeaderHeight;
    int mHorizontalPadding;
    int mVertivalPadding;
    int mRefershImageViewSize;
    int mRefershImageViewRightMargin;
    int mRefershImageViewBottomMargin;
    int mViewPagerPaddingTop;
    private Context mContext;
    private TextView mUpdatedToastTextView;
    int mUpdateTostTextViewHeight;
    ExpandListener mExpandListener;
    NewsListener mNewsListener;
    private ProgressDialog mProgressDialog = null;
    private SharedPreferences mSharePre;
    /**
     * Refreshed from the header's tracked page each time canMoveLeft or canMoveRight runs, not
     * when the page changes.
     */
    public int mCurrentPage = 0;
    /**
     * Message code set by the switch callback and checked in containerhandler.
     */
    private static final int SWITCHCODE_STATUS = 0x01;
    /**
     * Recreated on every switch message; it persists the ad code under "ShAdCodeKeyValue" with
     * default "0".
     */
    private LeSharedPrefUnit mShAdCode;

    public LeLeftScreenNewsContainerView(Context context) {
        super(context);
        // Cleared here so that initBroadCast sets it again for this instance.
        isRegisted = false;
        // init must run first, because it sets up the friend context and the preference factory
        // that the shared preferences and LeSharedPrefUnit used later rely on.
        init(context);
        mCreateTime = System.currentTimeMillis();
        // mContext is set before initResource and initView, which read it for sizes and child
        // views.
        mContext = LeContextContainer.sContext;
        // Because hideTime starts at creation, the first show broadcast measures its 90-minute
        // staleness window from construction.
        hideTime = System.currentTimeMillis();
        ExAnalyticsTracker.getInstance().initialize(getContext(), "YOUR_ANALYTICS_APP_KEY", LeUtils.getVersionName(mContext), LeUtils.getVersionCode(mContext), "beta64");
        LeInfoFlowStatisticsManager.trackEvent("browser_infoflow", "create_view", null, 0);
        // Registration has its own try block, so a failure there is only reported and does not
        // stop the views from being built.
        try {
            initBroadCast();
        } catch (Exception e) {
            LeInfoFlowStatisticsManager.trackEvent("browser_infoflow", "exception_register", null, 0);
        }
        // The build steps share one catch: if any step throws, the remaining ones are skipped and
        // only an "exception_create" event is recorded.
        try {
            // Order matters: initResource computes the sizes initView uses, initView creates the
            // lists and refresh button that initListener wires, and initSwitch comes last so its
            // reply finds mHeaderView and the lists.
            initResource();
            initView();
            initListener();
            applyTheme();
            initSwitch();
        } catch (Exception e) {
            LeInfoFlowStatisticsManager.trackEvent("browser_infoflow", "exception_create", null, 0);
        }
    }

    private void applyTheme() {
        setBackgroundColor(Color.parseColor("#fff9f9f9"));
    }


    /**
     * Formats bytes as upper-case hex pairs joined by colons. Integer.toHexString sign-extends
     * negative bytes, so -5 gives "fffffffb" and only the last two characters "fb" are kept, while
     * 10 gives "a", which is padded to "0a". For example, {10, -5} becomes "0A:FB".
     */
    private String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            if (l == 1) h = "0" + h;
            if (l > 2) h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            if (i < (arr.length - 1)) str.append(':');
        }
        return str.toString();
    }

    String platformVersionCode = "";
    String realCer = "13:F4:EF:26:B5:05:5E:94:F6:81:93:60:C3:E5:B2:BA:D6:5D:3E:88";

    private boolean checkHapPlatform() {
        PackageManager packageManager = LeContextContainer.sFriendContext.getPackageManager();
        PackageInfo packageInfo = null;
        boolean isGetPackInfo = false;
        try {
            packageInfo = packageManager.getPackageInfo("com.lenovo.hyperengine", PackageManager.GET_SIGNATURES);
            platformVersionCode = String.valueOf(packageInfo.versionCode);
            isGetPackInfo = true;
        } catch (Exception e) {
        }
        if (!isGetPackInfo) {
            return false;
        }
        Signature[] signatures = packageInfo.signatures;
        byte[] cert = signatures[0].toByteArray();
        InputStream input = new ByteArrayInputStream(cert);
        CertificateFactory cf;
        try {
            cf = CertificateFactory.getInstance("X509");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        X509Certificate c;
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(c.getEncoded());
            String getPublicKey = byte2HexFormatted(publicKey);
            Log.i(TAG, " get pakcage singKey-" + getPublicKey);
            if (realCer != null && getPublicKey != null) {
                realCer = realCer.trim();
                getPublicKey = getPublicKey.trim();
                if (getPublicKey.equals(realCer)) {
                    return true;
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return false;
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Builds one LeLeftScreenNewsListView per tab name in the header model's selected tab list, in
     * the same order. With no header, model or tab list the result is an empty list. It relies on
     * mHeaderView already existing, which is why initView creates the header first.
     */
    private void createListView() {
        mListViewList = new ArrayList<>();
        if (mHeaderView != null) {
            LeTabModel model = mHeaderView.mModel;
            if (model != null) {
                if (mHeaderView.mModel.getSelectedTabList() != null) {
                    for (int i = 0; i < mHeaderView.mModel.getSelectedTabList().size(); i++) {
                        String tabName = mHeaderView.mModel.getSelectedTabList().get(i);
                        LeLeftScreenNewsListView lv = new LeLeftScreenNewsListView(mContext, tabName);
                        mListViewList.add(lv);
                    }
                }
            }
        }
    }

    /**
     * initFriendContext runs before sFriendContext is read for the "info_flow" preferences. The
     * factory is set before any LeSharedPrefUnit is created, such as the ad-code unit in
     * containerhandler.
     */
    private void init(Context context) {
        LeContextContainer.initFriendContext(context);
        LeSharedPrefUnit.setFactory(LeSharedPrefManager.getFactory());
        mSharePre = LeContextContainer.sFriendContext.getSharedPreferences("info_flow", Context.MODE_PRIVATE);
    }

    private void initBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("zui.intent.action.LEFTSCREEN_SHOW");
        IntentFilter hideFilter = new IntentFilter();
        hideFilter.addAction("zui.intent.action.LEFTSCREEN_HIDE");
        IntentFilter quickAppListFilter = new IntentFilter();
        quickAppListFilter.addAction("browser.intent.action.QUICKAPPLIST_UPDATA");
        if (receiveBrocad == null) {
            receiveBrocad = new ReceiveBrocad();
        }
        // The same receiver is registered three times with one action each; the registrations add
        // up, and the single unregisterReceiver on detach removes all of them.
        getContext().registerReceiver(receiveBrocad, filter);
        getContext().registerReceiver(receiveBrocad, hideFilter);
        getContext().registerReceiver(receiveBrocad, quickAppListFilter);
        isRegisted = true;
        Log.i(TAG, "inint registerReceiver  isRegisted = " + isRegisted);
    }

    /**
     * Wires every list's item clicks and page callbacks, then the refresh button; it needs
     * mListViewList and mRefreshImageView from initView.
     */
    private void initListener() {
        for (int i = 0; i < mListViewList.size(); i++) {
            final LeLeftScreenNewsListView listView = mListViewList.get(i);
            listView.setOnItemClickListener(new LeLeftScreenNewsListView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, LeListModel model) {
                    // Click URLs are reported first for every item type, before any navigation is
                    // attempted.
                    CdnSdk.INIT.clickReports(model.getClickUrls(), 4);
                    if (mNewsListener != null) {
                        mNewsListener.onNewsClicked(position, model);
                    }
                    Log.i(TAG, " detail url:" + model.getUrl() + " " + model.getType() + " " + model.getModelType());
                    String actionType = null;
                    // Ads with a deeplink try to open it as an app intent. On success the method
                    // returns early, so neither the URL fallback nor the actionType event runs,
                    // and "ad_click_deeplink" is recorded instead.
                    if (model instanceof LeAdModel) {
                        actionType = "ad_click";
                        String deeplink = ((LeAdModel) model).getDeeplink();
                        if (deeplink != null && deeplink.length() > 0) {
                            try {
                                Intent appIntent = Intent.parseUri(deeplink, Intent.URI_INTENT_SCHEME);
                                // Adding CATEGORY_BROWSABLE and clearing the component on the
                                // intent and its selector limits the launch to activities that
                                // accept browsable links, rather than a component named inside the
                                // URI.
                                appIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                                appIntent.setComponent(null);
                                Intent selector = appIntent.getSelector();
                                if (selector != null) {
                                    selector.addCategory(Intent.CATEGORY_BROWSABLE);
                                    selector.setComponent(null);
                                }
                                appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getContext().startActivity(appIntent);
                                LeInfoFlowStatisticsManager.trackEvent("browser_infoflow",
                                        "ad_click_deeplink", null, 0);
                                return;
                            } catch (Exception e) {

                            }
                        }
                    }
                    // An ad without a usable deeplink, or whose deeplink failed to parse or
                    // launch, falls through to here and opens its URL like a news item while
                    // keeping actionType "ad_click". For a model of none of the three types,
                    // actionType stays null.
                    if (model instanceof LeNewsModel) {
                        actionType = "news_click";
                    }
                    if (model instanceof LeVideoModel) {
                        actionType = "video_click";
                    }
                    try {
                        Intent intent = new Intent();
                        intent.putExtra("extra_url", model.getUrl());
                        if (model.getTitle() != null) {
                            intent.putExtra("extra_title", model.getTitle());
                        }
                        // video items are only counted, no page is opened for them
                        if (!(model instanceof LeVideoModel)) {
                            // Non-video items open the URL through a VIEW intent in a new task,
                            // with the title added as an extra when present.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction("android.intent.action.VIEW");
                            // Pinning the package limits resolution to that browser, so no other
                            // app is offered the URL.
                            intent.setPackage("com.syteza.browser");

                            intent.setData(Uri.parse(model.getUrl()));
                            try {
                                getContext().startActivity(intent);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                        Log.i(TAG, " startActivty e:" + e.toString());
                    }
                    // Runs on every path that did not return early, video clicks included.
                    LeInfoFlowStatisticsManager.trackEvent("browser_infoflow",
                            actionType, null, 0);
                }

                private void initLoadVideoLink(final Intent intent, LeListModel model) {
                    LeVideoLinkManager.getInstance().loadVideoLink(model.getId(), ((LeVideoModel) model).getExtData());
                    LeVideoLinkManager.getInstance().setCallback(new LeVideoLinkManager.onRequestCallback() {
                        @Override
                        public void onSuccess(String videoUrl, int width, int height) {
                            if (videoUrl != null) {
                                intent.putExtra("extra_video_url", videoUrl);
                                intent.putExtra("extra_video_height", height);
                                intent.putExtra("extra_video_width", width);
                                try {
                                    getContext().startActivity(intent);
                                } catch (Exception e) {
                                }
                            }

                        }

                        @Override
                        public void onFail() {

                        }
                    });

                }
            });
            // Lets each list ask whether it is the page currently displayed, by comparing identity
            // with getCurrentListView, and ask the container to show the update banner.
            listView.setCheckCurrentListViewInterface(new LeLeftScreenNewsListView.CheckCurrentListViewInterface() {
                @Override
                public boolean checkCurrentListView() {
                    return getCurrentListView() == listView;
                }

                @Override
                public void showUpdateToast(int count) {
                    LeLeftScreenNewsContainerView.this.showUpdteToast(count);
                }
            });
        }

        mRefreshImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expand callback fires before the network check, so the host is told even
                // when the refresh is then refused with a toast.
                if (mExpandListener != null) {
                    mExpandListener.onExpand();
                }
                if (!LeNetStatus.isNetConnected(LeContextContainer.sFriendContext)) {
                    Toast.makeText(mContext, R.string.quick_app_net_connect_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Scrolls the current list back to the top before starting its refresh.
                resetPosition();
                getCurrentListView().autoRefresh();
            }
        });
    }

    /**
     * Converts design sizes through LeUI.getDensityDimen. The quick-app strip gets 109 only when
     * checkQappPlatform is set and 0 otherwise, so the layout then places the header at the very
     * top.
     */
    private void initResource() {
        mHeaderHeight = LeUI.getDensityDimen(mContext, 31);
        if (checkQappPlatform) {
            mQuickAppListHeight = LeUI.getDensityDimen(mContext, 109);
        } else {
            mQuickAppListHeight = 0;
        }

        mHorizontalPadding = LeUI.getDensityDimen(mContext, 13);
        mRefershImageViewBottomMargin = LeUI.getDensityDimen(mContext, 20);
        mRefershImageViewRightMargin = LeUI.getDensityDimen(mContext, 26);
        mRefershImageViewSize = LeUI.getDensityDimen(mContext, 42);
        mUpdateTostTextViewHeight = LeUI.getDensityDimen(mContext, 30);
        mViewPagerPaddingTop = LeUI.getDensityDimen(mContext, 6);
    }

    /**
     * Created with no explicit Looper, so it is bound to the thread that constructs the view, and
     * switch results are applied there.
     */
    private Handler containerhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SWITCHCODE_STATUS) {
                LeSwitchModel model = (LeSwitchModel) msg.obj;
                // Channel lists go to every news list and the ad code is persisted; then the
                // header is shown only when the tab code is exactly "1".
                setChannelList(model.getChannelList());
                String adCode = model.getAdCode();
                mShAdCode = new LeSharedPrefUnit(LePrimitiveType.STRING, "ShAdCodeKeyValue", "0");
                mShAdCode.setValue(adCode);
                if (model.getTabCode().equals("1")) {
                    mHeaderView.setVisibility(View.VISIBLE);
                } else {
                    mHeaderView.setVisibility(GONE);
                }
                // requestLayout makes onLayout move the pager and banner, which sit directly under
                // the quick-app strip when the header is gone.
                requestLayout();
            }
        }
    };
    /**
     * Wraps containerhandler so another component can send it messages; it is handed to the
     * quick-app launcher in AppListView.
     */
    private Messenger mMessenger = new Messenger(containerhandler);

    /**
     * The callback is set before startRequest so it is in place when the request completes. A
     * non-null model is posted to containerhandler instead of being applied on the callback's
     * thread.
     */
    private void initSwitch() {
        LeSwitchManager.getInstance().setCallback(new LeSwitchManager.onRequestCallback() {
            @Override
            public void onSuccess(LeSwitchModel model) {
                if (model != null) {
                    // containerhandler is nulled on detach, so replies that arrive afterwards are
                    // dropped.
                    if (containerhandler != null) {
                        Message msg = new Message();
                        msg.what = SWITCHCODE_STATUS;
                        msg.obj = model;
                        containerhandler.sendMessage(msg);
                    }
                }

            }

            @Override
            public void onFail() {
            }
        });
        // This request carries the construction time; each show broadcast sends another one
        // carrying the show time.
        LeSwitchManager.getInstance().startRequest(getContext(), System.currentTimeMillis());
    }

    private void initView() {
        CdnSdk.INIT.init(getContext().getApplicationContext(), "YOUR_CDN_APP_ID", LeMachineHelper.getImei(), "", "1");

        // The header is created first because it loads the tab model that createListView and the
        // pager adapter read.
        mHeaderView = new HeaderView(mContext);

        createListView();
        mPagerAdapter = new LeLeftScreenNewsPagerAdapter(mHeaderView.mModel, mListViewList);

        // view pager
        mViewPager = new ViewPager(mContext);
        mViewPager.setAdapter(mPagerAdapter);
        // ViewPager raises a limit below 1 to its default of 1, so neighbouring pages still stay
        // attached.
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Binds the tab strip to this pager, so the page-change listener that HeaderView registers
        // on the strip reports this pager's selections.
        mHeaderView.mTabStrip.setViewPager(mViewPager);

        FrameLayout.LayoutParams headerViewLp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
        mHeaderView.setLayoutParams(headerViewLp);

        LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // onLayout places the children by hand, so these params mainly size the views for
        // measuring.
        lp2.topMargin += mHeaderHeight;
        mViewPager.setLayoutParams(lp2);
        // refreshImage
        mRefreshImageView = new ImageView(mContext);
        mRefreshImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mRefreshImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.info_flow_refresh_bg));
        LayoutParams ivlp = new LayoutParams(mRefershImageViewSize, mRefershImageViewSize);
        mRefreshImageView.setLayoutParams(ivlp);
        mRefreshImageView.setClickable(true);
        // quick app list container
        if (checkQappPlatform) {
            mQuickAppListView = new AppListView(mContext);
            LayoutParams ivrlp = new LayoutParams(LayoutParams.MATCH_PARENT, mQuickAppListHeight);
            mQuickAppListView.setLayoutParams(ivrlp);
            addView(mQuickAppListView);
        }
        // add
        addView(mViewPager);
        // Children are added back to front: pager, then header, refresh button and banner, so the
        // later ones draw over the pager.
        addView(mHeaderView);
        addView(mRefreshImageView);
        // updated toast
        mUpdatedToastTextView = new TextView(mContext);
        mUpdatedToastTextView.setTextSize(12);
        mUpdatedToastTextView.setGravity(Gravity.CENTER);
        mUpdatedToastTextView.setBackgroundColor(Color.parseColor("#fff9f9f9"));
        mUpdatedToastTextView.setTextColor(Color.parseColor("#ff54a8ff"));
        // Stays hidden until showUpdteToast fades it in.
        mUpdatedToastTextView.setVisibility(View.GONE);
        LayoutParams utlp = new LayoutParams(LayoutParams.MATCH_PARENT, mUpdateTostTextViewHeight);
        utlp.gravity = Gravity.CENTER_HORIZONTAL;
        mUpdatedToastTextView.setLayoutParams(utlp);
        addView(mUpdatedToastTextView);

        // Loads the first tab at once. This needs at least one selected tab; otherwise get(0)
        // throws, and the constructor's catch records "exception_create" and skips initListener
        // and the steps after it.
        mListViewList.get(0).autoRefresh();
        // Pushes an initial progress of 0 to every list and to any listener.
        setDragProgress(0);
        setFocusable(true);
    }

    /**
     * Called from containerhandler with the switch model's channel list; does nothing before the
     * lists exist.
     */
    private void setChannelList(ArrayList<String> channelList) {
        if (mListViewList == null) {
            return;
        }
        for (LeLeftScreenNewsListView listView : mListViewList) {
            listView.setChannelList(channelList);
        }
    }

    /**
     * Timeline: the banner fades in over 0–400 ms, a 200 ms fade to half opacity starts at 800 ms,
     * and the banner is hidden when that fade ends, about 1000 ms after the call.
     */
    private void showUpdteToast(int updateCount) {
        mUpdatedToastTextView.setText("已更新了" + updateCount + "条新信息");

        final Animation anim = new AlphaAnimation(0, 1);
        final AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.5f);
        anim.setDuration(400);
        alpha.setDuration(200);

        mUpdatedToastTextView.setVisibility(View.VISIBLE);

        mUpdatedToastTextView.startAnimation(anim);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                mUpdatedToastTextView.startAnimation(alpha);
            }
        }, 800);
        // The listener is attached right after posting, well before the 800 ms delay runs the
        // fade-out.
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The current list's refresh is stopped when the fade-out starts, which ties the
                // end of the refresh state to the banner.
                getCurrentListView().stopRefresh();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mUpdatedToastTextView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * to judge if canMoveLeft
     *
     * @return true can
     */
    public boolean canMoveLeft() {
        // Uses the page tracked by HeaderView's onPageSelected, which starts at 0; the result is
        // true only on the first tab.
        mCurrentPage = mHeaderView.getCurrentPage();
        Log.i(TAG, "canMoveLeft============+++++:" + mCurrentPage);
        if (mCurrentPage == 0) {
            return true;
        }
        return false;
    }


    /**
     * True only when the tracked page is the last list; for example, page 4 with 5 lists gives
     * true. A missing or empty list gives false.
     */
    public boolean canMoveRight() {
        mCurrentPage = mHeaderView.getCurrentPage();
        Log.i(TAG, "canMoveRight============+++++:" + mCurrentPage);
        if (mListViewList != null && mListViewList.size() > 0) {
            int count = mListViewList.size();
            if (mCurrentPage == count - 1) {
                return true;
            }
        }
        return false;
    }

    public LeLeftScreenNewsListView getCurrentListView() {
        // Looks up the page by the tag "ListView <current index>", so each page's view must carry
        // that tag. It returns null when no attached child has the tag or the view is of another
        // type.
        View view = mViewPager.findViewWithTag("ListView " + mViewPager.getCurrentItem());
        if (view instanceof LeLeftScreenNewsListView) {
            return (LeLeftScreenNewsListView) view;
        } else {
            return null;
        }
    }

    /**
     * Set to the construction time in the constructor; field initializers run before the
     * constructor body, so this 0 does not overwrite it.
     */
    private long mCreateTime = 0;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i(TAG, "-------onDetached:" + this + "  isRegisted:" + isRegisted);
        LeSwitchManager.getInstance().realease();
        if (receiveBrocad != null && isRegisted) {
            Log.i(TAG, "-------unregisterReceiver:" + this);
            getContext().unregisterReceiver(receiveBrocad);
            isRegisted = false;
        }
        if (containerhandler != null) {
            containerhandler = null;
        }
    }

    int mQuickAppListHeight;
    AppListView mQuickAppListView;
    /**
     * Gates the quick-app strip in both initResource and initView; both read it during
     * construction, while it still holds this initial value.
     */
    private boolean checkQappPlatform = false;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mQuickAppListView != null && mQuickAppListView.getVisibility() == VISIBLE) {
            LeUI.layoutViewAtPos(mQuickAppListView, 0, 0);
        } else {
            // Once zeroed here, the height stays 0 for all later layouts, since only initResource
            // sets it otherwise.
            mQuickAppListHeight = 0;
        }
        if (mHeaderView == null) {
            return;
        }
        LeUI.layoutViewAtPos(mHeaderView, 0, mQuickAppListHeight);
        if (mHeaderView.getVisibility() == GONE) {
            LeUI.layoutViewAtPos(mUpdatedToastTextView, 0, mQuickAppListHeight);
            LeUI.layoutViewAtPos(mViewPager, 0, mQuickAppListHeight);
        } else {
            // Example: a header measured at 93 px, no strip and 18 px of padding put the banner
            // and pager tops at 111 px, so the banner overlays the top of the pager.
            LeUI.layoutViewAtPos(mUpdatedToastTextView, 0, mHeaderView.getMeasuredHeight() + mQuickAppListHeight + mViewPagerPaddingTop);
            LeUI.layoutViewAtPos(mViewPager, 0, mHeaderView.getMeasuredHeight() + mQuickAppListHeight + mViewPagerPaddingTop);
        }

        // Example: a width of 1080, a 126 button and a 78 right margin give left3 = 876. right3 is
        // the top offset: a height of 2000 minus a 60 bottom margin, the 126 button and a 126
        // virtual bar gives 1688.
        int left3 = getMeasuredWidth() - mRefershImageViewSize - mRefershImageViewRightMargin;
        int virtualBarHeight = LeUtils.getVirtualBarHeigh(LeContextContainer.sFriendContext);
        int right3 = getMeasuredHeight() - mRefershImageViewBottomMargin - mRefershImageViewSize - virtualBarHeight;
        LeUI.layoutViewAtPos(mRefreshImageView, left3, right3);
    }

    /**
     * hideTime and showTime measure how long the panel was hidden; hideTime starts at
     * construction.
     */
    private long hideTime = 0;
    private long showTime = 0;
    class ReceiveBrocad extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("zui.intent.action.LEFTSCREEN_SHOW")) {
                showTime = System.currentTimeMillis();
                // Seconds hidden. Above 60 * 90 = 5400 seconds (90 minutes), every list is marked
                // for reset but only the visible one refreshes now; the others refresh when
                // selected, through HeaderView's onPageSelected. Example: being hidden for 2 hours
                // gives 7200 and triggers it.
                long timeOfShow = (showTime - hideTime) / 1000;
                LeInfoFlowStatisticsManager.trackEvent("browser_infoflow", "view_show", null, 0);
                if (timeOfShow > 60 * 90) {
                    for (LeLeftScreenNewsListView listview : mListViewList) {
                        listview.setReset(true);
                    }
                    if (getCurrentListView() != null) {
                        getCurrentListView().autoRefresh();
                    }
                }
                // The switch request is sent again on every show, whether or not the lists were
                // stale.
                LeSwitchManager.getInstance().startRequest(getContext(), showTime);
            } else if (action.equals("zui.intent.action.LEFTSCREEN_HIDE")) {
                Log.i(TAG, "----------------hide");
                hideTime = System.currentTimeMillis();
            } else if (action.equals("browser.intent.action.QUICKAPPLIST_UPDATA")) {
                String datas = intent.getStringExtra("quick_app_data");
                // The raw payload is cached so that AppListView.initAppData can rebuild the strip
                // from it on the next construction. It is then parsed and copied into the strip's
                // list in place before the adapter is notified.
                if (mSharePre != null) {
                    SharedPreferences.Editor editor = mSharePre.edit();
                    editor.putString(INFO_FLOW_RECOMMEND_QAPP_LIST_SP, datas);
                    // commit writes the preference synchronously before the payload is parsed.
                    editor.commit();
                    List<LeQappItemModel> modelLocal = LeQuickAppManager.getInstance().strToJson(datas);
                    if (mQuickAppListView != null) {
                        List<LeQappItemModel> modelLists = mQuickAppListView.getmQuickAppModelList();
                        if (modelLists != null) {
                            modelLists.clear();
                            modelLists.addAll(modelLocal);
                        }
                        mQuickAppListView.notifyAdapter();
                    }

                }
            }
        }
    }

    /**
     * 使这个控件回复初始位置
     */
    public void resetPosition() {
        // Jumps the visible list to its first item; does nothing when no page is attached.
        if (getCurrentListView() != null) {
            getCurrentListView().smoothScrollBy(0, 0);
            getCurrentListView().setSelection(0);
        }
    }

    public void setOnExpandListener(ExpandListener expandListener) {
        this.mExpandListener = expandListener;
    }

    public interface ExpandListener {
        void onExpand();
    }

    /**
     * 拖动进度监听器
     */
    public interface DragProgressListener {
        void onDrag(@IntRange(from = 0, to = 100) int progress);
    }

    /**
     * 设置拖动进度
     *
     * @param progress 进度 ,取值[0,100]
     */
    public void setDragProgress(@IntRange(from = 0, to = 100) int progress) {
        mDragProgress = progress;
        // Progress goes to every list first, then the listener receives the same value.
        for (LeLeftScreenNewsListView listview : mListViewList) {
            listview.setDragProgress(progress);
        }
        if (mDragProgressListener != null) {
            mDragProgressListener.onDrag(mDragProgress);
        }
    }

    /**
     * 设置拖动监听器,每次拖动发生变化时回调
     *
     * @param onDragListener 要设置的回调
     */
    public void setDragProgressListener(DragProgressListener onDragListener) {
        this.mDragProgressListener = onDragListener;
    }

    /**
     * Packs the location into a LeLocationInfo and hands it to the LeLocationManager singleton;
     * nothing in this view reads it back.
     */
    public void setLocationInfo(String cityCode, String citys, Double longitude,
                                Double latitude) {
        LeLocationInfo locationInfo = new LeLocationInfo();
        locationInfo.setCityCode(cityCode);
        locationInfo.setCity(citys);
        locationInfo.setLongitude(longitude);
        locationInfo.setLatitude(latitude);
        LeLocationManager.getInstance().setLocationInfo(locationInfo);
    }

    public interface NewsListener {
        public void onNewsClicked(int index, LeListModel clickedItem);
    }

    /**
     * Tab row at the top. Its LeTabModel, loaded in the constructor, decides which tabs and lists
     * exist, and its page listener keeps mHeaderCurrentPage and the tab text colors in step with
     * the pager.
     */
    public class HeaderView extends FrameLayout {
        PagerSlidingTabStrip mTabStrip;
        int mTabStripMarginLeftToParent;
        int mTabTextViewTextColor;
        int mTabTextViewTextColorActivated;
        LinearLayout mTopLinearLayout;
        LeTabModel mModel;
        public int mHeaderCurrentPage = 0;

        public HeaderView(Context context) {
            super(context);
            mModel = new LeTabModel();
            // Loading must finish before the outer initView calls createListView, which reads the
            // selected tab list.
            mModel.loadFromSharedPreference();
            // initView runs before initListener because the listener is registered on the strip
            // that initView creates.
            initView();
            initListener();
            applyTheme();
        }

        private void applyTheme() {
            mTabTextViewTextColor = getResources().getColor(R.color.LeftScreenNewsContainerView_HeaderView_TabTextView_TextColor);
            mTabTextViewTextColorActivated = getResources().getColor(R.color.LeftScreenNewsContainerView_HeaderView_TabTextView_TextColor_Activated);
            updateBackgroundColor();
        }

        private void updateBackgroundColor() {
        }

        private void initListener() {
            mTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    mHeaderCurrentPage = position;
                    updateTitleTextColor(position);
                    // On selection the newly shown list gets firstUpdate, and also autoRefresh
                    // when a show broadcast marked it reset after a long hide.
                    if (mListViewList != null) {
                        LeLeftScreenNewsListView listview = mListViewList.get(position);
                        if (listview != null) {
                            listview.firstUpdate();
                            if (listview.isReset()) {
                                listview.autoRefresh();
                            }
                        }
                    }
                }
            });
        }

        private void initView() {
            mTabStrip = new PagerSlidingTabStrip(mContext);
            mTabStrip.setTextSize(LeUI.getDensityDimen(mContext, 15));
            mTabStrip.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mTabStrip.setIndicatorHeight(0);
            mTabStrip.setUnderlineHeight(0);
            mTabStrip.setDividerColorResource(R.color.LeftScreenNewsContainerView_InfoFlow_ListView_Devide_color);
            // Uses the outer sizes from initResource, which runs before the header is built.
            mTabStripMarginLeftToParent = mHorizontalPadding;
            // Zero width with weight 1 makes the strip fill the row minus its left and right
            // margins.
            LinearLayout.LayoutParams tabstripLP = new LinearLayout.LayoutParams(0, mHeaderHeight, 1.0f);
            tabstripLP.leftMargin = tabstripLP.rightMargin = mTabStripMarginLeftToParent;
            tabstripLP.topMargin = mVertivalPadding;
            mTabStrip.setLayoutParams(tabstripLP);
            mTabStrip.setBackgroundResource(R.drawable.shape_pagersliding_bg);
            mTopLinearLayout = new LinearLayout(mContext);
            mTopLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mTopLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            mTopLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
            mTopLinearLayout.addView(mTabStrip);
            mTopLinearLayout.setBackgroundResource(R.color.LeftScreenNewsContainerView_HeaderView_BackgroundColor);
            addView(mTopLinearLayout);
        }

        /**
         * Takes the strip's first child as the row of tab views, gives the tab at position the
         * activated color and the rest the normal one. For example, with 4 tabs and position 2 the
         * third tab is highlighted. Does nothing unless the row has more children than position.
         */
        private void updateTitleTextColor(int position) {
            View view = mTabStrip.getChildAt(0);
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                if (vg.getChildCount() > position) {
                    for (int i = 0; i < vg.getChildCount(); i++) {
                        View child = vg.getChildAt(i);
                        if (child instanceof TextView) {
                            TextView tv = (TextView) child;
                            if (i == position) {
                                tv.setTextColor(mTabTextViewTextColorActivated);
                            } else {
                                tv.setTextColor(mTabTextViewTextColor);
                            }
                        }
                    }
                }
            }
        }

        public int getCurrentPage() {
            return mHeaderCurrentPage;
        }
    }

    /**
     * Horizontal strip of quick apps shown above the header. Its model list starts from the cached
     * payload and is replaced in place by the quick-app broadcast.
     */
    private class AppListView extends FrameLayout {
        private RecyclerView mRecyclerView;
        private LinearLayoutManager linearLayoutManager;
        private LinearLayout linearLayoutOut;
        private LeLeftScreenQuickAppAdapter appAdapter;
        private List<LeQappItemModel> mQuickAppModelList;

        public AppListView(@NonNull Context context) {
            super(context);
            // The order is fixed: initAppData needs mRecyclerView from initAppView, and
            // intAppListener needs appAdapter from initAppData.
            initAppView();
            initAppData();
            intAppListener();
        }

        private void initAppData() {
            String datas = "";
            if (mSharePre != null) {
                // Without preferences, the empty string is passed on to getLocalLists.
                datas = mSharePre.getString(INFO_FLOW_RECOMMEND_QAPP_LIST_SP, "");
            }
            mQuickAppModelList = LeQuickAppManager.getInstance().getLocalLists(mContext, datas);
            appAdapter = new LeLeftScreenQuickAppAdapter(mContext, mQuickAppModelList);
            mRecyclerView.setAdapter(appAdapter);
        }

        private void initAppView() {
            mRecyclerView = new RecyclerView(mContext);
            linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

            // The recycler takes the strip height from mQuickAppListHeight, pushed down by a
            // 24-unit top margin.
            ViewGroup.LayoutParams layoutParams = new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, mQuickAppListHeight);
            ((RecyclerView.LayoutParams) layoutParams).topMargin = LeUI.getDensityDimen(mContext, 24);
            mRecyclerView.setLayoutParams(layoutParams);
            linearLayoutOut = new LinearLayout(mContext);
            linearLayoutOut.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            linearLayoutOut.setGravity(Gravity.CENTER_VERTICAL);
            linearLayoutOut.addView(mRecyclerView);
            linearLayoutOut.setBackgroundResource(R.color.LeftScreenNewsContainerView_HeaderView_BackgroundColor);
            addView(linearLayoutOut);
        }

        private void intAppListener() {
            if (appAdapter != null) {
                appAdapter.setAdapterLickListener(new LeLeftScreenQuickAppAdapter.OnAdapterClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Taps made while offline only show a toast.
                        if (!LeNetStatus.isNetConnected(LeContextContainer.sFriendContext)) {
                            Toast.makeText(mContext, R.string.quick_app_net_connect_error, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        LeQappItemModel model = mQuickAppModelList.get(position);
                        // Launches the quick app by package and version code, passing mMessenger,
                        // which wraps containerhandler.
                        LeQuickAppManager.getInstance().startQappActivity(mContext, mMessenger, model.getRpkPackage(), model.getVersionCode());
                    }

                    @Override
                    public void onMoreClick() {
                    }
                });
            }
        }

        /**
         * Returns the live list, which the quick-app broadcast clears and refills in place.
         */
        public List<LeQappItemModel> getmQuickAppModelList() {
            return mQuickAppModelList;
        }

        public void notifyAdapter() {
            // Called after the broadcast refills the list, so the adapter redraws its items.
            if (appAdapter != null) {
                appAdapter.notifyDataSetChanged();
            }
        }
    }
}
