/*
 * Keeps one shared list of window entries for the browser's multi-window screen, capped at ten,
 * and an index that marks the current entry. Each entry's title, URL, web-or-home flag and
 * thumbnail are filled from the current web view, or from the whole activity window when the home
 * page shows. webBarClick and makeHomeWindow first bring the list up to the pager adapter's page
 * count, then refresh the current entry and take a snapshot; the multi-window fragment opens only
 * when that snapshot's callback runs. updateCurWindowBean does the same refresh without opening
 * the fragment. onRelease drops the list, the fragment and the singleton itself.
 */
package com.lenovo.browser.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.lenovo.browser.LeBasicContainer;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.explornic.LeWebViewHelper;
import com.lenovo.browser.home.biz.PushIntentBiz;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.webkit.LeWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LePhoneWindowManager extends LeBasicContainer {

    private static LePhoneWindowManager sInstance;

    /**
     * Creates the instance lazily under the class lock. Because onRelease clears sInstance, the
     * next call after a release builds a fresh manager with an empty list and index -1.
     */
    public static LePhoneWindowManager getInstance() {
        synchronized (LePhoneWindowManager.class) {
            if (sInstance == null) {
                sInstance = new LePhoneWindowManager();
            }
            return sInstance;
        }
    }

    private LePhoneWindowManager() {

    }

    /**
     * -1 means no current window; getCurrentBean returns null for this value and for any index
     * outside the list.
     */
    private int mCurrentIndex = -1;
    /**
     * Can become null after removeAllWindows or onRelease, so getWindowList may return null; the
     * add methods create a new list and the getters check for null.
     */
    private List<LeWindowBean> mWindowBeanList = new ArrayList<>();
    private LeWindowBean mBackGroundBean;
    private LeMultiWinFrg mMultiWindowFrg;

    private static final int MAX_WIN_NUM = 10;

    public List<LeWindowBean> getWindowList() {
        return mWindowBeanList;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    /**
     * No bounds check here; an out-of-range index only makes getCurrentBean return null.
     */
    public void setCurrentIndex(int index) {
        mCurrentIndex = index;
    }

    /**
     * At the cap the bean is dropped without notice and the index is left as it was. Otherwise the
     * new bean becomes current; with three entries, the index becomes 3.
     */
    public void addNewWindowBean(LeWindowBean bean) {
        if (mWindowBeanList == null) {
            mWindowBeanList = new ArrayList<>();
        }
        if (mWindowBeanList.size() >= MAX_WIN_NUM) {
            return;
        }
        mWindowBeanList.add(bean);
        mCurrentIndex = mWindowBeanList.size() - 1;
    }

    /**
     * Returns the pager adapter's page count as a string, or "1" when there is no adapter;
     * makeHomeWindow parses it back into an int.
     */
    public String getWindowSize() {
        String winNum = "1";
        if (LeHomeManager.getInstance().getVpAdapter() != null) {
            winNum = String.valueOf(LeHomeManager.getInstance().getVpAdapter().getCount());
        }
        return winNum;
    }

    /**
     * Returns false only when the list is full and the launch is not a push intent, and shows a
     * toast in that case. A push intent passes even at the cap, though addNewWindowBean will still
     * drop the extra bean.
     */
    public boolean couldAddNewWindow() {
        if (mWindowBeanList == null) {
            return true;
        }
        if (mWindowBeanList.size() >= MAX_WIN_NUM) {
            if (!PushIntentBiz.isPushIntent) {
                Toast.makeText(LeContextContainer.sContext, R.string.multi_win_reach_limit, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    public LeWindowBean getCurrentBean() {
        if (mWindowBeanList != null && mWindowBeanList.size() != 0 && mCurrentIndex >= 0 && mCurrentIndex < mWindowBeanList.size()) {
            return mWindowBeanList.get((mCurrentIndex));
        } else {
            return null;
        }
    }

    public LeWindowBean getBackGroundBean() {
        return mBackGroundBean;
    }

    public LeWindowBean getWindowBean(int pos) {
        if (mWindowBeanList != null && pos >= 0 && pos < mWindowBeanList.size()) {
            return mWindowBeanList.get(pos);
        } else {
            return null;
        }
    }

    /**
     * Appends a blank entry without moving the current index, unlike addNewWindowBean, and records
     * it as the background bean. On an empty list, addFirstPage first stores the visible page at
     * index 0 as the current entry, so the background entry lands at index 1.
     */
    public void addInBackGround() {
        LeWindowBean newBean = new LeWindowBean("", true);
        if (mWindowBeanList == null) {
            mWindowBeanList = new ArrayList<>();
        }
        if (mWindowBeanList.size() >= MAX_WIN_NUM) {
            return;
        }
        if (mWindowBeanList.size() == 0) {
            addFirstPage();
        }
        mWindowBeanList.add(newBean);
        getInstance().setBackGroundBean(newBean);
    }

    /**
     * Only the list is dropped; the current index and the background bean are kept.
     */
    public void removeAllWindows() {
        if (mWindowBeanList != null) {
            mWindowBeanList.clear();
            mWindowBeanList = null;
        }
    }

    /**
     * Treats the page as home when there is no web view or its title is "about:blank". The home
     * thumbnail is a snapshot of the whole decor view at screen size. The web thumbnail is decoded
     * from the screenshot file.
     */
    public void addFirstPage() {
        LeWebView view = LeHomeManager.getInstance().getCurrentFrgWebView();
        if (view == null || TextUtils.equals("about:blank", view.getCurrTitle())) {
            final LeWindowBean newBean = new LeWindowBean(LeContextContainer.sContext.getResources().getString(R.string.multi_home), false);
            // If the list is full, this bean is not stored, but the setters below still fill it.
            addNewWindowBean(newBean);
            newBean.setUpperText(LeContextContainer.sContext.getResources().getString(R.string.multi_home));
            newBean.setWebUrl(LeHomeManager.getInstance().getCurrentWebViewUrl());
            newBean.setWeb(false);
            Window win = LeMainActivity.sInstance.getWindow();
            if (win != null && win.getDecorView() != null) {
                LeUI.getViewBp(win.getDecorView(), new LeUI.LeBitmapCallBack() {
                    @Override
                    public void onReady(final Bitmap bm) {
                        // The bitmap is set on the main thread and goes to whichever entry is
                        // current when the task runs, not necessarily newBean.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (getCurrentBean() != null) {
                                    getCurrentBean().setBitmap(bm);
                                }
                            }
                        });
                    }
                }, LeUI.getScreenWidth(LeContextContainer.sContext), LeUI.getScreenHeight(LeContextContainer.sContext));
            }
        } else {
            final LeWindowBean newBean = new LeWindowBean(view.getCurrTitle(), true);
            addNewWindowBean(newBean);
            newBean.setUpperText(view.getCurrTitle());
            newBean.setWebUrl(LeHomeManager.getInstance().getCurrentWebViewUrl());
            newBean.setWeb(true);
            LeWebViewHelper.showWebViewScreenshotNew(view, true, new LeWebViewHelper.ViewScreenShotCallBackNew() {
                @Override
                public void onScreenShotReady(Uri screenshotUri) {
                    // A null URI leaves the thumbnail unset. An unreadable file makes decodeFile
                    // return null, and any exception is printed and ignored.
                    if (screenshotUri != null) {
                        try {
                            File file = new File(screenshotUri.getPath());
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                            newBean.setBitmap(bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Exceptions from removing the fragment are swallowed, so the reset of the background bean,
     * the index and the singleton still runs.
     */
    public void onRelease() {
        if (mWindowBeanList != null) {
            mWindowBeanList.clear();
            mWindowBeanList = null;
        }
        try {
            if (mMultiWindowFrg != null) {
                mMultiWindowFrg.remove();
                mMultiWindowFrg = null;
            }
        } catch (Exception e) {

        }
        mBackGroundBean = null;

        mCurrentIndex = -1;

        sInstance = null;
    }


    /**
     * Chooses the home path when there is no web view or its URL is "about:blank"; otherwise it
     * closes the page search before capturing the page.
     */
    public void webBarClick(final Context context) {
        final LeWebView webView = LeHomeManager.getInstance().getCurrentFrgWebView();
        if (webView == null || TextUtils.equals(webView.getCurrUrl(), "about:blank")) {
            makeHomeWindow(context);
        } else {
            Log.i("pageSearch", "webBarClick");
            LeHomeManager.getInstance().closePageSearch(0, true);

            List<LeWindowBean> windowBeans = getWindowList();
            // Adds an entry only when the list is missing or has fewer entries than the pager has
            // pages. With 2 entries and 3 pages, one entry is added and becomes current.
            if (windowBeans == null || windowBeans.size() < LeHomeManager.getInstance().getVpAdapter().getCount()) {
                addNewWindowBean(new LeWindowBean(LeHomeManager.getInstance().getCurrentWebViewUrl(), true));
            }

            LeWindowBean currentBean = getCurrentBean();
            if (currentBean != null) {
                currentBean.setUpperText(webView.getCurrTitle());
                currentBean.setWebUrl(LeHomeManager.getInstance().getCurrentWebViewUrl());
                currentBean.setWeb(true);

                // If there is no current entry, no screenshot is taken and the fragment is not
                // opened.
                LeWebViewHelper.showWebViewScreenshotNew(webView, true, new LeWebViewHelper.ViewScreenShotCallBackNew() {
                    @Override
                    public void onScreenShotReady(Uri uri) {
                        try {
                            if (uri != null) {
                                File file = new File(uri.getPath());
                                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                                // The current entry is read again when the callback runs, so the
                                // thumbnail goes to whatever entry is current at that moment.
                                LeWindowBean curBean = getCurrentBean();
                                if (curBean != null) {
                                    curBean.setBitmap(bitmap);
                                }
                            }
                            // Runs even when the URI is null, so the fragment opens with or
                            // without a new thumbnail.
                            LeMultiWinFrg.buildAddFragment(context, R.id.rl_multi_content);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Refreshes only an existing current entry and never opens the fragment; a null current entry
     * makes it do nothing.
     */
    public void updateCurWindowBean(final boolean isWeb, final Context context) {
        LeWebView currentWebView = LeHomeManager.getInstance().getCurrentFrgWebView();
        final LeWindowBean currentBean = getCurrentBean();
        if (currentBean != null) {
            currentBean.setWeb(isWeb);
            if (isWeb) {
                currentBean.setWebUrl(LeHomeManager.getInstance().getCurrentWebViewUrl());
                // Without a web view, the entry keeps its old title and thumbnail, but its flag
                // and URL are still updated.
                if (currentWebView != null) {
                    currentBean.setUpperText(currentWebView.getCurrTitle());
                    LeWebViewHelper.showWebViewScreenshotNew(currentWebView, true, new LeWebViewHelper.ViewScreenShotCallBackNew() {
                        @Override
                        public void onScreenShotReady(Uri uri) {
                            if (uri != null) {
                                try {
                                    File file = new File(uri.getPath());
                                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                                    currentBean.setBitmap(bitmap);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            } else {
                currentBean.setUpperText(context.getString(R.string.multi_home));
                // The home entry's URL is set to "about:blank" here, whereas addFirstPage and
                // makeHomeWindow store the current web view URL.
                currentBean.setWebUrl("about:blank");
                Window win = LeMainActivity.sInstance.getWindow();
                if (win != null && win.getDecorView() != null) {
                    LeUI.getViewBp(win.getDecorView(), new LeUI.LeBitmapCallBack() {
                        @Override
                        public void onReady(final Bitmap bm) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (getCurrentBean() != null) {
                                        getCurrentBean().setBitmap(bm);
                                    }
                                }
                            });
                        }
                    }, LeUI.getScreenWidth(context), LeUI.getScreenHeight(context));
                }
            }
        }
    }

    /**
     * Removes the fragment and forgets it, so the next fragment that is shown can register itself
     * through setMultiWindowFrg.
     */
    public void closeMultiWindowFrg() {
        if (mMultiWindowFrg != null) {
            mMultiWindowFrg.remove();
            mMultiWindowFrg = null;
        }
    }

    public void setBackGroundBean(LeWindowBean backGroundBean) {
        mBackGroundBean = backGroundBean;
    }

    public void setMultiWindowFrg(LeMultiWinFrg multiWindowFrg) {
        mMultiWindowFrg = multiWindowFrg;
    }

    public LeMultiWinFrg getMultiWindowFrg() {
        return mMultiWindowFrg;
    }

    private void makeHomeWindow(final Context context) {
        // Pads the list up to the page count from getWindowSize. With a null list and no adapter,
        // the count is 1, so one home entry is created and becomes current.
        if (mWindowBeanList == null || mWindowBeanList.size() < Integer.parseInt(getWindowSize())) {
            addNewWindowBean(new LeWindowBean(context.getResources().getString(R.string.multi_home), false));
        }

        LeWindowBean currentBean = getCurrentBean();

        if (currentBean != null) {
            currentBean.setUpperText(context.getResources().getString(R.string.multi_home));
            currentBean.setWebUrl(LeHomeManager.getInstance().getCurrentWebViewUrl());
            currentBean.setWeb(false);
            // The fragment is built inside the posted task, so it opens only when the decor view
            // is available and after the thumbnail has been set.
            Window win = LeMainActivity.sInstance.getWindow();
            if (win != null && win.getDecorView() != null) {
                LeUI.getViewBp(win.getDecorView(), new LeUI.LeBitmapCallBack() {
                    @Override
                    public void onReady(final Bitmap bm) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (getCurrentBean() != null) {
                                    getCurrentBean().setBitmap(bm);
                                }
                                LeMultiWinFrg.buildAddFragment(context, R.id.rl_multi_content);
                            }
                        });
                    }
                }, LeUI.getScreenWidth(context), LeUI.getScreenHeight(context));
            }
        }
    }
}
