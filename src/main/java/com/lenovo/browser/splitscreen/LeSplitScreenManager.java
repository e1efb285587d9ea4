/*
 * Runs a side-by-side browsing layout inside one activity. enterSplitScreenSearch detaches the
 * current page's web view and forces landscape, then after a posted delay fills a caller-supplied
 * LinearLayout with a search pane, a draggable divider and a main pane. removeSplitScreen undoes
 * this once a shrink animation ends. The singleton holds the pane views, the divider and the
 * static isSplitScreen flag; most public helpers check that flag and the pane references before
 * forwarding URLs, titles or back/forward state to a pane. Divider drags store weights and widths
 * that the video full-screen helpers can take back as arguments, and isSplitScreenWhite tests a
 * URL against host and path allowlists.
 */
package com.lenovo.browser.splitscreen;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.explornic.LeFrgExploreManager;
import com.lenovo.browser.floatwindow.utils.ScreenUtil;
import com.lenovo.browser.home.LeExploreFrg;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.http.LeNetWorkUitls;
import com.lenovo.browser.padcontent.widget.DragScaleView;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.webkit.LeWebView;
import com.lenovo.webkit.LeWebViewController;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One shared instance carries at most one split session. The pane and parent references are
 * created in the runnable posted by enterSplitScreenSearch and set back to null at the end of
 * removeSplitScreen's exit animation.
 */
public class LeSplitScreenManager {

    /**
     * Created lazily in getInstance and never replaced afterwards.
     */
    private static LeSplitScreenManager mInstance;
    public static final int SPLIT_SCREEN_MAIN_SCALE = 5;
    public static final int SPLIT_SCREEN_SCALE = 5;

    private LinearLayout mSpiltScreenLL;
    private DragScaleView dragScaleView;
    private LeSplitScreenView mSplitScreenView;
    private LeSplitScreenMainView mSplitScreenMainView;
    /**
     * Boolean preference under key ss_Search_Guide, default true. It stays true until the guide
     * dialog has been dismissed once.
     */
    private LeSharedPrefUnit ssSearchGuideSP;
    private RelativeLayout rl_splitScreen_main_parent;
    private FrameLayout fl_splitScreen_parent;
    /**
     * Session flag. Within this class it changes only through setSplitScreenState: it becomes true
     * as soon as entry passes its guards, and false only when the exit animation ends.
     */
    public static boolean isSplitScreen = false;
    /**
     * The three allowlists are built on first request by their getters and then cached, so each
     * getter returns the same list instance.
     */
    private List<String> ssBilibiliWhite;
    private List<String> ssWhite;
    private List<String> ssLenovoWhite;
    /**
     * The host constants are compared with equals in isSplitScreenWhite, so only an exact host
     * matches, not a subdomain.
     */
    public static final String BAIDU = "m.baidu.com";
    public static final String BAIDUCAPCHA = "wappass.baidu.com";
    public static final String BILIBILI = "m.bilibili.com";
    public static final String BILIBILILOGIN = "passport.bilibili.com";
    public static final String BILIBILILOGINSUCCESS = "passport.biligame.com";
    public static final String BILIBILILOGINSUCCESSTWO = "passport.bigfun.cn";
    public static final String WEIXINLOGIN = "open.weixin.qq.com";
    public static final String QQLOGIN = "graph.qq.com";
    public static final String QQLOGINTWO = "xui.ptlogin2.qq.com";
    public static final String WEIBOLOGIN = "api.weibo.com";
    public static boolean onClickUaOrRefresh = false;
    public static boolean isOpenSplitScreenCloseCurrLabel = false;

    /**
     * Divider state for the video full-screen helpers. actionLeft and actionRight hold the layout
     * weights from the latest drag move, and actionUpLeft and actionUpRight hold the pixel widths
     * from the latest release.
     */
    private int actionLeft = 0;
    private int actionRight = 0;
    private int actionUpLeft = 0;
    private int actionUpRight = 0;

    /**
     * The divider starts empty, so getSSDragScaleView returns null until a session builds one.
     */
    public LeSplitScreenManager() {
        dragScaleView = null;
        ssSearchGuideSP = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "ss_Search_Guide", true);
    }

    /**
     * Double-checked creation: the class lock is taken only while the instance is still null, and
     * the null test is repeated inside the lock so two racing callers do not both construct it.
     */
    public static LeSplitScreenManager getInstance() {
        if (mInstance == null) {
            synchronized (LeSplitScreenManager.class) {
                if (mInstance == null) {
                    mInstance = new LeSplitScreenManager();
                }
            }
        }
        return mInstance;
    }

    private void setSplitScreenState(boolean state) {
        isSplitScreen = state;
    }

    /**
     * Shows the search guide anchored at the given coordinates over the given web view, but only
     * while the preference is still true.
     */
    public void buildSsSearchGuideDialog(int locationX, int locationY, LeWebView view) {
        if (ssSearchGuideSP.getBoolean()) {
            LeSsSearchGuideDialog mSsSearchGuideDialog = new LeSsSearchGuideDialog(LeMainActivity.sInstance
                    , R.style.voiceSearchDialogStyle
                    , locationX
                    , locationY
                    , view);
            mSsSearchGuideDialog.show();
            // The Timer dismisses the dialog after 4000 ms. However the dialog closes, the dismiss
            // listener cancels the timer and stores false, so the guide is not shown again after
            // its first dismissal.
            Timer t = new Timer();
            t.schedule(new TimerTask() {
                public void run() {
                    mSsSearchGuideDialog.dismiss();
                    t.cancel();
                }
            }, 4000);

            mSsSearchGuideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                t.cancel();
                                ssSearchGuideSP.setValue(false);
                            }
                        });
        }
    }

    /**
     * Enters split mode in two phases. The guards, orientation change and web view detach run at
     * once; the pane views are built in a runnable posted to the UI thread with a delay argument
     * of 100.
     */
    public void enterSplitScreenSearch(final Activity activity, LinearLayout linearLayout) {
        // Stored before the guards, so this container is kept even when entry is refused.
        // removeSplitScreen and the posted runnable both work on it.
        mSpiltScreenLL = linearLayout;

        // In multi-window mode nothing happens: no toast and no state change.
        if (activity.isInMultiWindowMode()) {
            return;
        }

        // With no network the user gets a toast and the session flag stays false.
        if (LeNetWorkUitls.isNoNet(activity)) {
            Toast.makeText(activity, activity.getString(R.string.ss_not_new), Toast.LENGTH_SHORT).show();
            return;
        }

        // A second call while a session is active does nothing. This includes a call made while
        // the delayed runnable is still pending, because the flag is set before posting.
        if (getSplitScreenState()) {
            return;
        }

        // The window resizes when the keyboard opens. removeSplitScreen restores the mode through
        // setSoftInputNOTHING.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setSplitScreenState(true);

        // The current page's web view is detached for the whole session and reattached in
        // removeSplitScreen.
        LeWebView webView = LeHomeManager.getInstance().getCurrentFrgWebView();
        if (webView != null) {
            webView.dettach();
        }
        LeControlCenter.getInstance().hideInput();

        //横屏
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        //加载视图搜索引擎
        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                // The divider strip width comes from a dimension resource, and the rest of the
                // screen is split 40/60. For example, with a 2000 px screen and a 20 px strip,
                // mainScreenWidth is 1980, the search content starts 792 px wide and the main
                // content starts 1189 px wide.
                int screenWidth = activity.getResources().getDimensionPixelSize(R.dimen.dimen_14);
                int mainScreenWidth = LeUI.getScreenWidth(activity) - screenWidth;

                fl_splitScreen_parent = new FrameLayout(activity);
                // ss search
                mSplitScreenView = new LeSplitScreenView(activity, fl_splitScreen_parent);
                // The search content gets a fixed pixel width, while its parent frame is sized by
                // weight inside the row.
                LinearLayout.LayoutParams searchEngineParam = new LinearLayout.LayoutParams((int) (mainScreenWidth * 0.4), LayoutParams.MATCH_PARENT);
                mSplitScreenView.addToParent(searchEngineParam);
                mSplitScreenView.addSplitScreenSearch();

                // Zero width plus weight 4, against the main parent's weight 6, gives the two
                // parents 40% and 60% of the row width left after the fixed-width divider.
                LinearLayout.LayoutParams parentParam = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 4.0F);
                // Children go in at indices 0, 1 and 2, giving search pane, divider, main pane
                // from left to right.
                mSpiltScreenLL.addView(fl_splitScreen_parent, 0, parentParam);

                // drag width
                dragScaleView = LeSplitScreenManager.getInstance().initDragScaleView(activity);
                dragScaleView.setClickable(true);
                dragScaleView.setListener(new DragScaleView.LocationListener() {
                    @Override
                    public void getLocation(int leftWidth, int dragViewWidth, int rightWidth, int screenWidth) {
                        mSplitScreenView.setTitleBottomColor(true);
                        mSplitScreenMainView.setMainTitleBottomColor(true);

                        actionLeft = leftWidth;
                        actionRight = rightWidth;

                        LinearLayout.LayoutParams leftlayoutParams = (LinearLayout.LayoutParams) fl_splitScreen_parent.getLayoutParams();
                        leftlayoutParams.weight = leftWidth;
                        fl_splitScreen_parent.setLayoutParams(leftlayoutParams);

                        LinearLayout.LayoutParams rightlayoutParams = (LinearLayout.LayoutParams) rl_splitScreen_main_parent.getLayoutParams();
                        rightlayoutParams.weight = rightWidth;
                        rl_splitScreen_main_parent.setLayoutParams(rightlayoutParams);
                    }

                    @Override
                    public void getActionUpLocation(int leftWidth, int dragViewWidth, int rightWidth, int screenWidth) {
                        mSplitScreenView.setTitleBottomColor(false);
                        mSplitScreenMainView.setMainTitleBottomColor(false);

                        actionUpLeft = leftWidth;
                        actionUpRight = rightWidth;

                        FrameLayout.LayoutParams view_params = (FrameLayout.LayoutParams) mSplitScreenView.getContentView().getLayoutParams();
                        view_params.width = leftWidth;
                        mSplitScreenView.getContentView().setLayoutParams(view_params);

                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSplitScreenMainView.getContentView().getLayoutParams();
                        params.width = rightWidth;
                        mSplitScreenMainView.getContentView().setLayoutParams(params);

                        // The search margin scales with the pane width, using a larger divisor
                        // below half the real screen width. With a 2000 px screen, a 770 px pane
                        // gives 770 / 7.7 = 100, and a 1200 px pane gives 1200 / 6 = 200.
                        if (leftWidth < (ScreenUtil.getScreenRealWidth(activity) / 2)) {
                            mSplitScreenView.setSearchMargin((int) (leftWidth / 7.7));
                        } else {
                            mSplitScreenView.setSearchMargin(leftWidth / 6);
                        }

                        //statistics
                        LeStatisticsManager.noParamAndLabelStatistics("screen_drag", "split_screen", "pv");
                    }
                });
                // The divider keeps the fixed strip width, so weight changes never resize it. Its
                // background follows the current theme.
                LinearLayout.LayoutParams tmpDragParam = new LinearLayout.LayoutParams(screenWidth, LayoutParams.MATCH_PARENT);
                dragScaleView.setBackgroundResource(LeThemeManager.getInstance().isDefaultTheme() ? R.drawable.bg_drag : R.drawable.bg_drag_dark);
                mSpiltScreenLL.addView(dragScaleView, 1, tmpDragParam);

                //加载ws视图
                rl_splitScreen_main_parent = new RelativeLayout(activity);
                //构建主视图 ws搜索引擎
                mSplitScreenMainView = new LeSplitScreenMainView(activity, rl_splitScreen_main_parent);
                // ALIGN_PARENT_RIGHT keeps the main content against the right edge whenever its
                // parent is wider than the content's pixel width.
                RelativeLayout.LayoutParams tmpViewParam = new RelativeLayout.LayoutParams((int) (mainScreenWidth * 0.6) + 1, LayoutParams.MATCH_PARENT);
                tmpViewParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                mSplitScreenMainView.addToParent(tmpViewParam);
                mSplitScreenMainView.initSplitScreenMainWebView();
                LinearLayout.LayoutParams parentMainParam = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 6.0F);
                parentMainParam.gravity = Gravity.RIGHT;
                mSpiltScreenLL.addView(rl_splitScreen_main_parent, 2, parentMainParam);

                //enter animation
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.scale_big);
                mSpiltScreenLL.startAnimation(animation);
                mSpiltScreenLL.setVisibility(View.VISIBLE);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mSpiltScreenLL.clearAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                //setSplitScreenParentBg
                getInstance().setSplitScreenParentBg(activity, fl_splitScreen_parent, rl_splitScreen_main_parent);

                Toast.makeText(activity, activity.getString(R.string.ss_entry_toast), Toast.LENGTH_SHORT).show();

                //statistics
                LeStatisticsManager.noParamStatistics("open_split_screen", "click");

                // Seeds the divider fields to match the initial 4:6 weights, so the video helpers
                // have values before any drag. The pixel seeds are mainScreenWidth times 4 and 6,
                // for example 7920 and 11880 when the width is 1980.
                actionLeft = 4;
                actionRight = 6;

                actionUpLeft = mainScreenWidth * 4;
                actionUpRight = mainScreenWidth * 6;
            }
        }, 100);
    }

    /*
     * 关闭分屏
     * params: activity
     * */
    public void removeSplitScreen(final Activity activity) {
        if (!getSplitScreenState()) {
            return;
        }

        // Reattaches the web view detached on entry, before the animation starts.
        LeWebView webView = LeHomeManager.getInstance().getCurrentFrgWebView();
        if (webView != null) {
            webView.attach();
        }

        LeHomeManager.getInstance().setSoftInputNOTHING(activity);

        // All teardown happens in onAnimationEnd. Until then the flag stays true, so entry
        // requested during the animation is refused by its guard.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.scale_small);
        mSpiltScreenLL.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //exit toast
                Toast.makeText(activity, activity.getString(R.string.ss_exit_toast), Toast.LENGTH_SHORT).show();

                mSpiltScreenLL.setVisibility(View.GONE);

                setSplitScreenState(false);

                // The orientation lock set on entry is released.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

                //释放资源
                if (mSplitScreenView != null) {
                    mSplitScreenView.release();
                }
                if (fl_splitScreen_parent != null) {
                    fl_splitScreen_parent.removeAllViews();
                    mSpiltScreenLL.removeView(fl_splitScreen_parent);

                    fl_splitScreen_parent = null;
                    mSplitScreenView = null;
                }

                //释放dragView
                if (dragScaleView != null) {
                    mSpiltScreenLL.removeView(dragScaleView);
                }
                // Cleared even when it was already null, so no divider survives the session.
                dragScaleView = null;

                //释放主视图
                if (mSplitScreenMainView != null) {
                    mSplitScreenMainView.release();
                }
                if (rl_splitScreen_main_parent != null) {
                    rl_splitScreen_main_parent.removeAllViews();
                    mSpiltScreenLL.removeView(rl_splitScreen_main_parent);

                    rl_splitScreen_main_parent = null;
                }
                mSplitScreenMainView = null;
                // The container stays in the hierarchy but GONE, ready for the next entry to
                // refill it.
                mSpiltScreenLL.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * These getters return null outside a session, or before the posted runnable has built the
     * views.
     */
    public DragScaleView getSSDragScaleView() {
        if (dragScaleView != null) {
            return dragScaleView;
        }
        return null;
    }

    /**
     * Each call replaces the stored divider, so an earlier divider is no longer reachable through
     * this manager.
     */
    public DragScaleView initDragScaleView(Context mContext) {
        dragScaleView = new DragScaleView(mContext);
        return dragScaleView;
    }

    public LeSplitScreenView getSSView() {
        if (mSplitScreenView != null) {
            return mSplitScreenView;
        }
        return null;
    }

    public LeSplitScreenMainView getSSMainView() {
        if (mSplitScreenMainView != null) {
            return mSplitScreenMainView;
        }
        return null;
    }

    /**
     * Reports whether the guide would still be shown. It returns false only after a dismissal has
     * stored false, or if the preference object were missing.
     */
    public boolean getSearchGuideSp() {
        if (ssSearchGuideSP != null) {
            return ssSearchGuideSP.getBoolean();
        }
        return false;
    }

    public boolean getSplitScreenState() {
        return isSplitScreen;
    }

    /**
     * Path prefixes for the BAIDU and BAIDUCAPCHA hosts. isSplitScreenWhite matches them with
     * startsWith against the part of the URL after the host.
     */
    public List<String> getSplitScreenBaiduWhite() {
        if (ssWhite != null) {
            return ssWhite;
        }

        ssWhite = new ArrayList<>();
        ssWhite.add("/s?from=1017183u&word=");
        ssWhite.add("/sf/vsearch?pd=");
        ssWhite.add("/from=1017183u/s?word=");
        ssWhite.add("/s?word=");
        ssWhite.add("/from=1017183u/ssid=0/s");
        ssWhite.add("/from=1017183u/pu=");
        ssWhite.add("/static/captcha");

        return ssWhite;
    }

    /**
     * Path prefixes for the BILIBILI host, used the same way after the login-host and root-URL
     * checks.
     */
    public List<String> getSplitScreenBilibiliWhite() {
        if (ssBilibiliWhite != null) {
            return ssBilibiliWhite;
        }

        ssBilibiliWhite = new ArrayList<>();
        ssBilibiliWhite.add("/channel/");
        ssBilibiliWhite.add("/login");

        return ssBilibiliWhite;
    }

    /**
     * Host prefixes. isSplitScreenWhite matches them with startsWith against the URI host itself
     * rather than a path.
     */
    public List<String> getSplitScreenLenovoWhite() {
        if (ssLenovoWhite != null) {
            return ssLenovoWhite;
        }

        ssLenovoWhite = new ArrayList<>();
        ssLenovoWhite.add("m.lenovo.com.cn");
        ssLenovoWhite.add("bm.lenovo.com.cn");
        ssLenovoWhite.add("mbiz.lenovo.com.cn");
        ssLenovoWhite.add("newsupport.lenovo.com.cn");
        ssLenovoWhite.add("mmembership.lenovo.com.cn");
        ssLenovoWhite.add("mclub.lenovo.com.cn");
        ssLenovoWhite.add("mmall.lenovo.com.cn");
        ssLenovoWhite.add("mbrand.lenovo.com.cn");
        ssLenovoWhite.add("mbuy.lenovo.com.cn");
        ssLenovoWhite.add("i.lenovo.com.cn");
        ssLenovoWhite.add("reg.lenovo.com.cn");

        return ssLenovoWhite;
    }

    /**
     * Decides whether a URL is on an allowlist. The checks run in order: BAIDU hosts set a result
     * without returning; BILIBILI login hosts or the exact root URL return true, or set the result
     * by path prefix; four login hosts return true; and any host starting with an entry of the
     * host list returns true. If none of these apply, the stored result is returned, and it is
     * false for any other host or an empty host.
     */
    public boolean isSplitScreenWhite(Uri uri, String loadUrl) {
        Log.i("ssssssss", " url:" + loadUrl);
        String host = uri.getHost();

        boolean whiteState = false;
        String fixedString = "";

        //Baidu white list
        if (!TextUtils.isEmpty(host) && (host.equals(BAIDU) || host.equals(BAIDUCAPCHA))) {
            int index = loadUrl.indexOf(host);
            fixedString = loadUrl.substring(index + host.length());
            Log.i("ssssssss", " get subString:" + fixedString);
            for (int i = 0; i < getSplitScreenBaiduWhite().size(); i++) {
                if (fixedString.startsWith(getSplitScreenBaiduWhite().get(i))) {
                    whiteState = true;
                    break;
                }
            }
        }

        //Bilibili white list
        if (!TextUtils.isEmpty(host) && (host.equals(BILIBILI) || host.equals(BILIBILILOGIN)
                || host.equals(BILIBILILOGINSUCCESS) || host.equals(BILIBILILOGINSUCCESSTWO))) {
            if (host.equals(BILIBILILOGINSUCCESS) || host.equals(BILIBILILOGINSUCCESSTWO)) {
                return true;
            }
            else if (host.equals(BILIBILILOGIN)){
                return true;
            }
            else if (loadUrl.equals("https://m.bilibili.com/")) {
                return true;
            } else {
                int index = loadUrl.indexOf(host);
                fixedString = loadUrl.substring(index + host.length());
                Log.i("ssssssss", " get subString:" + fixedString);
                // For a main-host URL whose remaining path is "/channel/123", the "/channel/"
                // prefix matches and the result becomes true.
                for (int i = 0; i < getSplitScreenBilibiliWhite().size(); i++) {
                    if (fixedString.startsWith(getSplitScreenBilibiliWhite().get(i))) {
                        whiteState = true;
                        break;
                    }
                }
            }
        }

        //third party login
        if (!TextUtils.isEmpty(host) && (host.equals(WEIXINLOGIN) || host.equals(QQLOGIN) || host.equals(QQLOGINTWO) || host.equals(WEIBOLOGIN))) {
            return true;
        }

        //Lenovo hosts
        if (!TextUtils.isEmpty(host)) {
            for (int i = 0; i < getSplitScreenLenovoWhite().size(); i++) {
                if (host.startsWith(getSplitScreenLenovoWhite().get(i))) {
                    return true;
                }
            }
        }

        return whiteState;
    }

    /**
     * Sets the two pane parents' backgrounds by theme: a native colour on the left and white on
     * the right for the default theme, and black for both otherwise.
     */
    public void setSplitScreenParentBg(Context context, FrameLayout parent, RelativeLayout parentMain)
    {
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            parent.setBackgroundColor(ContextCompat.getColor(context, R.color.ss_native));
            parentMain.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        } else {
            parent.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
            parentMain.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
        }
    }

    /**
     * Moves a video's custom view into or out of videoLl. The orientation is forced to landscape
     * at once; the view change is posted with a delay argument of 60. A null custom view changes
     * nothing beyond the orientation.
     */
    public void setSplitVideoScreenState(Activity activity, final boolean isFullScreen,
                                         final LinearLayout videoLl,final View mCustomView, final DragScaleView dragView) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                if (mCustomView != null) {
                    // Full screen hides the divider and adds the custom view. Leaving full screen
                    // shows the divider and removes the view.
                    if (isFullScreen) {
                        dragView.setVisibility(View.GONE);
                        videoLl.addView(mCustomView);
                    } else {
                        dragView.setVisibility(View.VISIBLE);
                        videoLl.removeView(mCustomView);
                    }
                }
            }
        }, 60);
    }

    /**
     * Switches the split layout into or out of video full screen using caller-supplied views and
     * divider values, usually the ones stored from drags. The layout changes are posted with a
     * delay argument of 60 after landscape is forced.
     */
    public void setSplitVideoFullScreen(final boolean fullscreen, Activity context, final int actionLeft, final int actionRight,
                                        final int actionUpLeft, final int actionUpRight,
                                        final LeSplitScreenView mSplitScreenView,
                                        final LeSplitScreenMainView mSplitScreenMainView,
                                        final FrameLayout fl_splitScreen_parent,
                                        final RelativeLayout rl_splitScreen_main_parent,
                                        final DragScaleView dragScaleView) {
        context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                // In full screen the divider is hidden, and the weights 0 and 1 give the whole row
                // to the main parent. Leaving full screen puts back the passed weights, for
                // example 4 and 6 before any drag.
                dragScaleView.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
                mSplitScreenMainView.setFullScreenState(fullscreen);

                LinearLayout.LayoutParams leftlayoutParams = (LinearLayout.LayoutParams) fl_splitScreen_parent.getLayoutParams();
                leftlayoutParams.weight = fullscreen ? 0 : actionLeft;
                fl_splitScreen_parent.setLayoutParams(leftlayoutParams);

                LinearLayout.LayoutParams rightlayoutParams = (LinearLayout.LayoutParams) rl_splitScreen_main_parent.getLayoutParams();
                rightlayoutParams.weight = fullscreen ? 1 : actionRight;
                rl_splitScreen_main_parent.setLayoutParams(rightlayoutParams);

                FrameLayout.LayoutParams view_params = (FrameLayout.LayoutParams) mSplitScreenView.getContentView().getLayoutParams();
                // The search content collapses to 0 px and the main content fills its parent, or
                // both return to the passed pixel widths.
                view_params.width = (fullscreen ? 0 : actionUpLeft);
                mSplitScreenView.getContentView().setLayoutParams(view_params);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSplitScreenMainView.getContentView().getLayoutParams();
                params.width = (fullscreen ? LayoutParams.MATCH_PARENT : actionUpRight);
                mSplitScreenMainView.getContentView().setLayoutParams(params);

                mSplitScreenMainView.setFeedBackState(fullscreen);
            }
        }, 60);
    }

    /**
     * Loads a URL in the search pane, but only during a session and once that pane exists.
     */
    public void onSplitScreenWebUrl(String loadUrl) {
        if (getSplitScreenState()) {
            if (mSplitScreenView != null) {
                mSplitScreenView.loadUrl(loadUrl);
            }
        }
    }

    public void onMainSplitScreenWebUrl(String loadUrl, String historyTitle) {
        if (getSplitScreenState()) {
            if (mSplitScreenMainView != null) {
                // Any web view opened as a new window in the main pane is cleared before the URL
                // and history title are loaded.
                mSplitScreenMainView.clearNewWindowWebView();

                mSplitScreenMainView.loadUrl(loadUrl, historyTitle);
            }
        }
    }

    /**
     * Forwards the URL as the search pane's title, with the same session and null guards.
     */
    public void setSplitScreenTitl(String loadUrl) {
        if (getSplitScreenState()) {
            if (mSplitScreenView != null) {
                mSplitScreenView.setTitle(loadUrl);
            }
        }
    }

    public void setSplitScreenMainTitle(String historyUrl, String loadUrl) {
        if (getSplitScreenState()) {
            if (mSplitScreenMainView != null) {
                mSplitScreenMainView.setTitle(historyUrl,loadUrl);
            }
        }
    }

    /**
     * set splitScreenBackForwardState
     */
    public void setSplitScreenBackForwardState(LeWebView webView) {
        if (getSplitScreenState()) {
            if (mSplitScreenView != null) {
                mSplitScreenView.setSplitScreenBackForwardState(webView);
            }
        }
    }

    public void setSplitScreenMainBackForwardState(LeWebView webView) {
        if (getSplitScreenState()) {
            if (mSplitScreenMainView != null) {
                mSplitScreenMainView.setSplitScreenBackForwardState(webView);
            }
        }
    }

    /**
     * The back and forward helpers each pick the day or night drawable from the current theme and
     * set the enabled state to match, so an icon's look and clickability change together.
     */
    public void setBackIv(ImageView split_main_back_iv) {
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            split_main_back_iv.setImageResource(R.drawable.pad_back);
        } else {
            split_main_back_iv.setImageResource(R.drawable.pad_back_dark);
        }
        split_main_back_iv.setEnabled(true);
    }

    public void setBackIvDisabled(ImageView split_main_back_iv) {
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            split_main_back_iv.setImageResource(R.drawable.pad_back_disabled);
        } else {
            split_main_back_iv.setImageResource(R.drawable.pad_back_disabled_dark);
        }
        split_main_back_iv.setEnabled(false);
    }

    public void setForwardIv(ImageView split_main_forward_iv) {
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            split_main_forward_iv.setImageResource(R.drawable.pad_forward);
        } else {
            split_main_forward_iv.setImageResource(R.drawable.pad_forward_dark);
        }
        split_main_forward_iv.setEnabled(true);
    }

    public void setForwardIvDisabled(ImageView split_main_forward_iv) {
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            split_main_forward_iv.setImageResource(R.drawable.pad_forward_disabled);
        } else {
            split_main_forward_iv.setImageResource(R.drawable.pad_forward_disabled_dark);
        }
        split_main_forward_iv.setEnabled(false);
    }

    /**
     * The string must exactly equal a constant name of LeWebViewController.UserAgents, otherwise
     * Enum.valueOf throws IllegalArgumentException. When the wrapper has no real web view, nothing
     * happens.
     */
    public void setUA(LeWebView webView, String ua) {
        WebView realWebview = (WebView) webView.getRealWebview();
        if (realWebview != null) {
            LeFrgExploreManager.setCurrentUASafely(realWebview, LeWebViewController.UserAgents.valueOf(ua));
        }
    }

    /**
     * A true flag shows the desktop icon and false shows the mobile one, each in the day or night
     * variant. A null view is ignored.
     */
    public void setUaIcon(boolean ua, ImageView split_main_desktop_user_iv) {
        if (split_main_desktop_user_iv != null) {
            boolean def = LeThemeManager.getInstance().isDefaultTheme();
            split_main_desktop_user_iv.setImageResource(ua ? (def ? R.drawable.icon_ua_pc : R.drawable.icon_ua_pc_night) :
                    (def ? R.drawable.icon_ua_android : R.drawable.icon_ua_android_night));
        }
    }

    /**
     * Colours the split content and home root by theme, but only when isOpenUrl is true and a
     * fragment is given. A null home root is skipped in every branch.
     */
    public void setSplitScreenParentBg(Context context, LeExploreFrg frg, boolean isOpenUrl, boolean isRemoveCurrLabel
            , LinearLayout split_content_ll, FrameLayout split_home_root_rl) {
        if (isOpenUrl) {
            if (frg != null) {
                if (isRemoveCurrLabel) {
                    // When the current label is being removed and the native home is showing, the
                    // content becomes transparent and only the home root gets the theme colour. In
                    // every other case both get white or black.
                    if (frg.nativeHomeIsShowing()) {
                        split_content_ll.setBackgroundColor(Color.TRANSPARENT);
                        if (LeThemeManager.getInstance().isDefaultTheme()) {
                            if (split_home_root_rl != null) {
                                split_home_root_rl.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                            }
                        } else {
                            if (split_home_root_rl != null) {
                                split_home_root_rl.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
                            }
                        }
                    } else {
                        if (LeThemeManager.getInstance().isDefaultTheme()) {
                            if (split_home_root_rl != null) {
                                split_home_root_rl.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                            }
                            split_content_ll.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                        } else {
                            if (split_home_root_rl != null) {
                                split_home_root_rl.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
                            }
                            split_content_ll.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
                        }
                    }
                } else {
                    if (LeThemeManager.getInstance().isDefaultTheme()) {
                        if (split_home_root_rl != null) {
                            split_home_root_rl.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                        }
                        split_content_ll.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                    } else {
                        if (split_home_root_rl != null) {
                            split_home_root_rl.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
                        }
                        split_content_ll.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
                    }
                }
            }
        }
    }

    /**
     * Tells the search pane to show its native view when the given web view is on about:blank, and
     * to hide it for any other URL. An empty URL leaves the pane unchanged.
     */
    public void setNativeShow(LeWebView webView) {
        if (getSplitScreenState()) {
            if (mSplitScreenView != null) {
                String currUrl = webView.getCurrUrl();
                if (!TextUtils.isEmpty(currUrl)) {
                    if (currUrl.equals("about:blank")) {
                        mSplitScreenView.setNativeShow(true);
                    } else {
                        mSplitScreenView.setNativeShow(false);
                    }
                }
            }
        }
    }
}
