/*
 * Keeps the URLs and titles of the open home pages in shared preferences as JSON lists, with the
 * index of the current page and the time of the save, so the pages can be reopened on the next
 * launch. saveState fills these four keys from the pad or phone fragment list.
 * tryRestoreMultWinState reads them at startup and, based on the setting, the launch intent and
 * the age of the save, clears them, shows a prompt, or calls reStoreMultWin at once.
 * reStoreMultWin rebuilds the pages and then clears the keys, so one save is restored at most
 * once.
 */
package com.lenovo.browser.restorecentre;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.eventbusmessage.EventUrlMessage;
import com.lenovo.browser.home.LeExploreFrg;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.home.manager.LePadHomeViewManager;
import com.lenovo.browser.topcontrol.LeTopControlManager;
import com.lenovo.browser.window.LePhoneWindowManager;
import com.lenovo.browser.window.LeWindowBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LeRunningStateManager {
    public static final String SP_SAVE_CURRURLS = "save_currUrls_new";
    public static final String SP_SAVE_CURRTITLES = "save_currTitles";
    public static final String SP_SAVE_CURR_POSITON = "save_curr_positon_new";
    /**
     * Saves older than this, but within the 12 hour limit, ask the user through a prompt instead
     * of restoring silently.
     */
    public static final long SHOW_DIALOG_TIME = 15 * 60 * 1000;//15分钟
    public static final String SP_SAVE_TIME = "save_state_time";
    /**
     * Resets all four keys to their defaults. A save time of 0 is what tryRestoreMultWinState
     * treats as no leftover save. Any exception is only logged.
     */
    public static void clearState(){
        try {
            LeSharedPrefUnit timeUnit = new LeSharedPrefUnit(LePrimitiveType.LONG,SP_SAVE_TIME,(long)0);
            timeUnit.setValue(0L);
            LeSharedPrefUnit urlListUnit = new LeSharedPrefUnit(LePrimitiveType.STRING,SP_SAVE_CURRURLS,"");
            urlListUnit.setValue("");
            LeSharedPrefUnit titleListUnit = new LeSharedPrefUnit(LePrimitiveType.STRING,SP_SAVE_CURRTITLES,"");
            titleListUnit.setValue("");
            LeSharedPrefUnit positionUnit = new LeSharedPrefUnit(LePrimitiveType.INTEGER,SP_SAVE_CURR_POSITON ,0);
            positionUnit.setValue(0);
            LeLog.e("zyb clearState!");
        } catch (Exception e){
            LeLog.e(e);
        }
    }
    /**
     * Index into the saved URL list, not the raw pager index. Returns 0 when unset or on failure.
     */
    public static int getCurrPosition(){
        try {
            LeSharedPrefUnit positionUnit = new LeSharedPrefUnit(LePrimitiveType.INTEGER,SP_SAVE_CURR_POSITON ,0);
            return positionUnit.getInt();
        } catch (Exception e){
            Log.i("RuningStateManager",e.getMessage());
        }
        return 0;
    }
    /**
     * User setting for restoring several pages; it reads as true when it was never written.
     */
    public static boolean getRestoreMultSwitch(){
         return new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_restore_mult", true).getBoolean();
    }
    /**
     * Returns null when nothing is stored or the JSON cannot be parsed, so callers must check for
     * null as well as for an empty list.
     */
    public static List<String> getState(){
        try {
            LeSharedPrefUnit urlListUnit = new LeSharedPrefUnit(LePrimitiveType.STRING,SP_SAVE_CURRURLS,"");
            String urls = urlListUnit.getString();
            if(!TextUtils.isEmpty(urls)){
                List<String> urlList = new Gson().fromJson(urls, new TypeToken<List<String>>(){}.getType());
                return urlList;
            }
        } catch (Exception e){
            Log.i("RuningStateManager",e.getMessage());
        }
        return null;
    }
    /**
     * May differ in length from the URL list; reStoreMultWin checks this before it pairs titles
     * with URLs.
     */
    public static List<String> getTitleList(){
        try {
            LeSharedPrefUnit titleListUnit = new LeSharedPrefUnit(LePrimitiveType.STRING,SP_SAVE_CURRTITLES,"");
            String titles = titleListUnit.getString();
            if(!TextUtils.isEmpty(titles)){
                List<String> titleList = new Gson().fromJson(titles, new TypeToken<List<String>>(){}.getType());
                return titleList;
            }
        } catch (Exception e){
            Log.i("RuningStateManager",e.getMessage());
        }
        return null;

    }
    /**
     * Restores the saved pages. Worked example on a phone: URLs [a,b,c], titles [A,B,C], position
     * 1 gives current URL b. b and B are taken out, a window entry titled B is added, then a and c
     * are added as pages with window entries A and C. Page 0 is selected, and event 5201 carrying
     * b is broadcast after 200 ms.
     */
    private static void reStoreMultWin(){
        List<String> urlList = getState();
        List<String> titleList = getTitleList();
        if(urlList != null  ){
            int size = urlList.size();
            if(size == 0){
                clearState();
                return;
            }
            // Titles are used on pad only when there is exactly one title per URL; otherwise pad
            // pages are added from the URL alone.
            boolean titleFlag = false;
            if(titleList != null ){
                if(titleList.size() == size ){
                    titleFlag = true;
                }
            }
            int position = getCurrPosition();
            // A stale index past the end falls back to the first saved page.
            if(position >= size){
                position = 0;
            }
            String currUrl = urlList.get(position);
            String currTitle = "";
            // The title is removed at the same index as the URL, so the remaining titles stay
            // aligned with the remaining URLs by i.
            if(titleList != null && position < titleList.size()){
                currTitle = titleList.get(position);
                titleList.remove(position);
            }
            urlList.remove(position);
            // On phone, the current page's window entry is added before the others, so it becomes
            // entry 0, which is selected below.
            if(!LeApplicationHelper.isDevicePad()){
                LePhoneWindowManager.getInstance().addNewWindowBean(new LeWindowBean(currTitle, true));
            }
            int count = urlList.size();
            for(int i = 0; i < count; i++){
                String url = urlList.get(i);
                // Blank and about:blank entries are skipped without shifting i, so the title
                // lookup by i still matches the URL.
                if(!TextUtils.isEmpty(url) && !url.equalsIgnoreCase("about:blank")){
                    try {
                        if(LeApplicationHelper.isDevicePad()){
                            if(titleFlag){
                                // When titleFlag is true, both lists shrank by one, so
                                // titleList.get(i) is in range for every i below count.
                                if(titleList != null && titleList.size() >0){
                                    String title = titleList.get(i);
                                    LePadHomeViewManager.getInstance().addItemFromTb(url,title);
                                }
                            } else {
                                LePadHomeViewManager.getInstance().addItem(url,true,true);
                            }
                        } else{
                            // On phone, the other pages are added only when a title list exists.
                            // Each one gets a home page item plus a window entry.
                            if(titleList != null && titleList.size() >0){
                                String title = titleList.get(i);
                                LeHomeManager.getInstance().addItem(url, false,true);
                                LePhoneWindowManager.getInstance().addNewWindowBean(new LeWindowBean(title, true));
                            }
                        }
                    } catch (Exception e){
                        clearState();
                        return;
                    }
                }
            }
            if(count >= 1 && !LeApplicationHelper.isDevicePad()){
                LeHomeManager.getInstance().setPagerPosition(0);
                LePhoneWindowManager.getInstance().setCurrentIndex(0);
            }
            LeEventCenter.getInstance().broadcastEventDelayed(5201,currUrl,200);
            if(LeApplicationHelper.isDevicePad()){
                LeTopControlManager.getInstance().checkAndresetTopControl(null);

            }
        }
        // Reached after a restore and also when no URL list was stored, so the keys are empty
        // before the next save.
        clearState();
    }
    /**
     * Does nothing until the main activity instance exists. The save time is written first, even
     * when the fragment list is empty; in that case the URL and title keys keep their earlier
     * values.
     */
    public static void saveState(){

            if(LeMainActivity.sInstance != null){
                LeSharedPrefUnit timeUnit = new LeSharedPrefUnit(LePrimitiveType.LONG,SP_SAVE_TIME,(long)0);
                long currTime = System.currentTimeMillis();
                timeUnit.setValue(currTime);
                Log.i("TEST","save time");
                List<Fragment> fragmentList;
                if(LeApplicationHelper.isDevicePad()){
                    fragmentList = LePadHomeViewManager.getInstance().getPadHomeFrglList();
                } else{
                    fragmentList = LeHomeManager.getInstance().getInitHomeFrgList();
                }
                try {
                    // -1 means the pager's current item was not matched to a fragment in the list.
                    int savedPosition = -1;
                    if (fragmentList != null && fragmentList.size() > 0) {
                        List<String> urlList = new ArrayList<String>();
                        List<String> titleList = new ArrayList<String>();
                        ViewPager pager = LeHomeManager.getInstance().getHomeViewPager();
                        // Without a pager this is -1, which no fragment index can match.
                        int pagerItem = pager != null ? pager.getCurrentItem() : -1;
                        int fragIndex = 0;
                        for (Fragment fragment : fragmentList) {
                            // Map the pager index to the index in the saved URL list.
                            if (fragIndex++ == pagerItem) {
                                // Example: fragments [a, about:blank, c] with pager item 1.
                                // savedPosition becomes 1 at the blank page, which is then
                                // skipped, so c is stored at index 1 and later becomes the current
                                // page.
                                savedPosition = urlList.size();
                            }
                            if (fragment instanceof LeExploreFrg) {
                                LeExploreFrg frg = (LeExploreFrg) fragment;
                                String url = frg.getWebUrl();
                                // Leaves out empty and about:blank URLs, the two fixed start page
                                // addresses and any file URL, so only real web pages are saved.
                                if (!TextUtils.isEmpty(url) && !url.equalsIgnoreCase("about:blank")
                                        && !url.equals("https://browser.vendor.example/mobilehd/index.html") && !url.equals("https://browser.vendor.example/TianjiaoPad/index.html") && !url.startsWith("file")) {
                                    // URL and title are added together to keep the two lists
                                    // index-aligned.
                                    urlList.add(frg.getWebUrl());
                                    titleList.add(frg.getWebTitle());
                                }
                            }
                        }
                        String urlJson = new Gson().toJson(urlList);
                        String titleJson = new Gson().toJson(titleList);
                        LeSharedPrefUnit urlListUnit = new LeSharedPrefUnit(LePrimitiveType.STRING, SP_SAVE_CURRURLS, "");
                        urlListUnit.setValue(urlJson);
                        LeSharedPrefUnit titleListUnit = new LeSharedPrefUnit(LePrimitiveType.STRING, SP_SAVE_CURRTITLES, "");
                        titleListUnit.setValue(titleJson);
                    }
                    ViewPager viewPager = LeHomeManager.getInstance().getHomeViewPager();
                    if(viewPager != null){
                        // Falls back to the raw pager index when no fragment matched.
                        // reStoreMultWin resets an index past the end to 0.
                        int currPositon = savedPosition >= 0 ? savedPosition : viewPager.getCurrentItem();
                        LeSharedPrefUnit positionUnit = new LeSharedPrefUnit(LePrimitiveType.INTEGER, SP_SAVE_CURR_POSITON, 0);
                        positionUnit.setValue(currPositon);
                    }


                } catch (Exception e){

                }
        }

    }
    /**
     * Shows the prompt from the main looper. Closing it discards the save; choosing restore runs
     * reStoreMultWin.
     */
    public static void showRestoreMultWinStatePrompt(final Context context){
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                final LeRestorePrompt toast = new LeRestorePrompt(context);
                toast.setListener(new LeRestorePrompt.LeRestorePromptListener() {
                    @Override
                    public void onClosed() {
                        clearState();
                    }

                    @Override
                    public void onReStore() {
                        reStoreMultWin();
                    }

                });
                LeControlCenter.getInstance().showFloatView(toast, toast.createFloatCallback());
            }
        } ,0);

    }
    /**
     * Posts the URL on the event bus as an EventUrlMessage with type 1; an empty or null URL posts
     * nothing.
     */
    public static void tryRestoreFirstState(String url){
        if (!TextUtils.isEmpty(url)) {
            EventUrlMessage message = new EventUrlMessage(url,1);
            EventBus.getDefault().post(message);
        }
    }
    /**
     * Called at startup with the launching activity to decide what happens to the last save.
     */
    public static void tryRestoreMultWinState(Activity context){
        boolean isRestoreMultWin = getRestoreMultSwitch();
        if(!isRestoreMultWin){
            clearState();
            return;
        }
        Intent intent = context.getIntent();
        if (intent != null) {
            String action = intent.getAction();
            // A launch with any action other than MAIN drops the save instead of restoring pages
            // over the requested content.
            if (!TextUtils.isEmpty(action) && !Intent.ACTION_MAIN.equals(action)) {
                clearState();
                return;
            }

        }
        long currTime = System.currentTimeMillis();
        LeSharedPrefUnit timeUnit = new LeSharedPrefUnit(LePrimitiveType.LONG,SP_SAVE_TIME,(long)0);
        long saveTime = timeUnit.getLong();
        List<String> urlList = getState();
        if(urlList != null && urlList.size() >0){
            // Example: a save 10 minutes old is restored at once, and one 2 hours old shows the
            // prompt.
            long diff = currTime - saveTime;
            if(diff < 0 || diff > 43200000L){//保存时间晚于当前时间或已超过12小时，直接清除
                clearState();
            } else if(diff > SHOW_DIALOG_TIME) {
                showRestoreMultWinStatePrompt(context);
            } else {
                reStoreMultWin();
            }
        } else {
            // No usable URLs but a save time present means leftover state, which is reset.
            if(saveTime > 0){
                clearState();
            }
        }
    }
}
