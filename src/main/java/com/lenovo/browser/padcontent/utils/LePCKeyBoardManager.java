/*
 * Turns a stream of raw key events into browser shortcuts and logs each shortcut to statistics.
 * The shortcuts are new item, reload, find in page, the download, history and bookmark menus,
 * closing and switching tabs, back, forward and saving a bookmark. Every event goes through
 * getPCKeyBoard, which first updates the physical Ctrl state and then drives a small state machine
 * kept in instance fields. A modifier key-down and a combination key-down must both be recorded,
 * and the action fires when the combination key is released. getCtrl and getAlt arm isCtrl or
 * isAlt as a side effect, and the branch conditions rely on that. Ctrl and Alt sequences share the
 * same flags, so events must arrive in order through the one singleton.
 */
package com.lenovo.browser.padcontent.utils;

import android.app.Activity;
import android.view.KeyEvent;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.home.LeExploreFrg;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.home.manager.LePadHomeManager;
import com.lenovo.browser.home.manager.LePadHomeViewManager;
import com.lenovo.browser.padcontent.LePadMenuManager;
import com.lenovo.browser.statistics.LeStatisticsManager;

public class LePCKeyBoardManager {
    private LePCKeyBoardManager(){}

    /**
     * volatile makes other threads see a fully built instance once the reference is non-null,
     * which the double-checked locking below depends on.
     */
    private static volatile LePCKeyBoardManager sInstance;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static LePCKeyBoardManager getInstance(){
        if (sInstance == null){
            synchronized (LePCKeyBoardManager.class){
                if (sInstance == null){
                    sInstance = new LePCKeyBoardManager();
                }
            }
        }
        return sInstance;
    }
    /**
     * aIsDown records the modifier's key-down and qIsDown the combination key's key-down in the
     * current sequence; both are shared by the Ctrl and Alt paths and cleared after each release
     * that either path handles.
     */
    boolean aIsDown = false;
    boolean qIsDown = false;
    /**
     * isCtrl and isAlt mark which sequence is armed; only getCtrl and getAlt set them, and every
     * reset clears them.
     */
    boolean isCtrl = false;
    boolean isAlt = false;

    /**
     * Follows the physical Ctrl key apart from the sequence flags; resets never clear it, so it
     * stays true while Ctrl is held after a shortcut has fired.
     */
    boolean ctrlIsDown = false;

    /**
     * Only the two Ctrl key codes change the flag; any other key leaves it as it was.
     */
    private void setIsCtrlDown(KeyEvent keyEvent) {
        if ((keyEvent.getKeyCode() == KeyEvent.KEYCODE_CTRL_LEFT
                || keyEvent.getKeyCode() == KeyEvent.KEYCODE_CTRL_RIGHT)
                && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            ctrlIsDown = true;
        }
        if ((keyEvent.getKeyCode() == KeyEvent.KEYCODE_CTRL_LEFT
                || keyEvent.getKeyCode() == KeyEvent.KEYCODE_CTRL_RIGHT)
                && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            ctrlIsDown = false;
        }
    }
    public void getPCKeyBoard(Activity context, KeyEvent keyEvent){
        // Runs before the branches so the fallback Ctrl checks at the end already reflect this
        // event.
        setIsCtrlDown(keyEvent);
        int keyCode = keyEvent.getKeyCode();
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN
                && (keyEvent.isCtrlPressed() || keyEvent.isAltPressed())) {
            // Logs only key-downs made while Ctrl or Alt is held.
            LeStatisticsManager.oneParamStatistics("keyboard_onclick","click","key_code",keyCode + "");
            //监控PC快捷键的点击
        }
        // getCtrl runs before isCtrl is read, so the Ctrl key-down itself arms isCtrl and enters
        // here; a letter pressed while isCtrl is false skips to the later branches.
        if ((getCtrl(keyCode) || getCtrlCombinationKey(keyCode)) && isCtrl) {
            if (getCtrl(keyCode) && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                aIsDown = true;
            } else if (getCtrlCombinationKey(keyCode) && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                qIsDown = true;
            } else if ((getCtrl(keyCode) && !aIsDown) || (getCtrlCombinationKey(keyCode) && !qIsDown)) {
                aIsDown = false;
                qIsDown = false;
                isCtrl = false;
            } else if (aIsDown && qIsDown && (getCtrl(keyCode) || getCtrlCombinationKey(keyCode)) && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_N:
                        LePadHomeViewManager.getInstance().addItem( "", true, false);
                        LeStatisticsManager.oneParamStatistics("keyboard_shortcuts_onclick","click","shortcuts","ctrl + N");
                        break;
                    case KeyEvent.KEYCODE_R:
                        LePadHomeManager.getInstance().padWebReload();//刷新
                        LeStatisticsManager.oneParamStatistics("keyboard_shortcuts_onclick","click","shortcuts","ctrl + R");
                        break;
                    case KeyEvent.KEYCODE_F:
                        // With no current page, or when either check below is true, the method
                        // returns without running the page search or logging the shortcut.
                        LeExploreFrg leExploreFrg = LeHomeManager.getInstance().getCurrentExplore();
                        if (leExploreFrg == null) {
                            return;
                        }
                        if (leExploreFrg.nativeHomeIsShowing() || leExploreFrg.isCurrentLoadSpecialWeb()) {
                            return;
                        }
                        LeHomeManager.getInstance().showPageSearch(LeMainActivity.sInstance);//页面内搜索
                        LeStatisticsManager.oneParamStatistics("keyboard_shortcuts_onclick","click","shortcuts","ctrl + F");
                        break;
                    case KeyEvent.KEYCODE_J:
                        LePadMenuManager.getInstance().changeMenuView(LeMainActivity.sInstance, LePadMenuManager.TYPE_DOWNLOAD, null);
                        LeStatisticsManager.oneParamStatistics("keyboard_shortcuts_onclick","click","shortcuts","ctrl + J");
                        break;
                    case KeyEvent.KEYCODE_H:
                        LePadMenuManager.getInstance().changeMenuView(LeMainActivity.sInstance, LePadMenuManager.TYPE_HISTORY, null);
                        LeStatisticsManager.oneParamStatistics("keyboard_shortcuts_onclick","click","shortcuts","ctrl + H");
                        break;
                    case KeyEvent.KEYCODE_G:
                        LePadMenuManager.getInstance().changeMenuView(LeMainActivity.sInstance, LePadMenuManager.TYPE_BOOKMARK, null);
                        LeStatisticsManager.oneParamStatistics("keyboard_shortcuts_onclick","click","shortcuts","ctrl + G");
                        break;
                    case KeyEvent.KEYCODE_Q:
                        LePadHomeViewManager.getInstance().closeCurrLable();
                        LeStatisticsManager.oneParamStatistics("keyboard_shortcuts_onclick","click","shortcuts","ctrl + Q");
                        break;
                    case KeyEvent.KEYCODE_GRAVE://因为是两个键的组合，所以只用考虑他的第二个按键
                        LePadHomeViewManager.getInstance().changeLable(0);
                        LeStatisticsManager.oneParamStatistics("keyboard_shortcuts_onclick","click","shortcuts","ctrl + ~");
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        LePadHomeViewManager.getInstance().changeLable(1);
                        LeStatisticsManager.oneParamStatistics("keyboard_shortcuts_onclick","click","shortcuts","ctrl + ←");
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        LePadHomeViewManager.getInstance().changeLable(2);//tab切换
                        LeStatisticsManager.oneParamStatistics("keyboard_shortcuts_onclick","click","shortcuts","ctrl + →");
                        break;
                    case KeyEvent.KEYCODE_D:
                       BookMarkUtil.saveBookMark(LeHomeManager.getInstance().getCurrentFrgWebView(), context);
                       LeStatisticsManager.oneParamStatistics("keyboard_shortcuts_onclick","click","shortcuts","ctrl + D");
                       break;
                    default:
                }
                // Clearing after every handled release means the next shortcut needs a fresh
                // modifier key-down. The Ctrl release that follows re-arms isCtrl through getCtrl,
                // finds aIsDown false and resets again.
                aIsDown = false;
                qIsDown = false;
                isCtrl = false;
            } else {
                aIsDown = false;
                qIsDown = false;
                isCtrl = false;
            }
        } else if ((getAlt(keyCode) || getAltCombinationKey(keyCode)) && isAlt) {

            // Reached only when the Ctrl branch was not taken, so an arrow key goes to the Ctrl
            // path while isCtrl is armed. The protocol is the same: Alt down, arrow down, then the
            // arrow's release triggers back or forward.
            if (getAlt(keyCode) && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                aIsDown = true;
            } else if (getAltCombinationKey(keyCode) && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                qIsDown = true;
            } else if ((getAlt(keyCode) && !aIsDown) || (getAltCombinationKey(keyCode) && !qIsDown)) {
                aIsDown = false;
                qIsDown = false;
                isAlt = false;
            } else if (aIsDown && qIsDown && (getAlt(keyCode) || getAltCombinationKey(keyCode)) && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                // Only the arrows count as Alt combination keys, so a release with any other code
                // matches no case and just resets.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        LePadHomeManager.getInstance().padWebViewGoBack();
                        LeStatisticsManager.oneParamStatistics("keyboard_shortcuts_onclick","click","shortcuts","alt + ←");
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        LePadHomeManager.getInstance().padWebViewForward();
                        LeStatisticsManager.oneParamStatistics("keyboard_shortcuts_onclick","click","shortcuts","alt + →");
                        break;
                }
                aIsDown = false;
                qIsDown = false;
                isAlt = false;
            } else {
                aIsDown = false;
                qIsDown = false;
                isAlt = false;
            }
        }else if (ctrlIsDown && keyEvent.getKeyCode() == KeyEvent.KEYCODE_GRAVE && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            LePadHomeViewManager.getInstance().changeLable(0);
            LeStatisticsManager.oneParamStatistics("keyboard_shortcuts_onclick","click","shortcuts","ctrl + ~");
        } else if (ctrlIsDown && keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            LePadHomeViewManager.getInstance().changeLable(1);
            LeStatisticsManager.oneParamStatistics("keyboard_shortcuts_onclick","click","shortcuts","ctrl + ←");
        } else if (ctrlIsDown && keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            LePadHomeViewManager.getInstance().changeLable(2);
            LeStatisticsManager.oneParamStatistics("keyboard_shortcuts_onclick","click","shortcuts","ctrl + →");
        }
    }

    /**
     * Returns true for either Ctrl key and arms isCtrl as a side effect; it never clears the flag.
     */
    private boolean getCtrl(int keyCode){
        if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT
                || keyCode == KeyEvent.KEYCODE_CTRL_RIGHT) {
            isCtrl = true;
            return true;
        }else {
            return false;
        }
    }
    private  boolean getAlt(int keyCode){
        if (keyCode == KeyEvent.KEYCODE_ALT_LEFT
                || keyCode == KeyEvent.KEYCODE_ALT_RIGHT) {
            isAlt = true;
            return true;
        }else {
            return false;
        }
    }
    /**
     * Keys accepted as the second key of a Ctrl shortcut; each one has its own case in the Ctrl
     * switch.
     */
    private boolean getCtrlCombinationKey(int keyCode){
        return  keyCode == KeyEvent.KEYCODE_N
                ||  keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                ||  keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                ||  keyCode == KeyEvent.KEYCODE_G
                ||  keyCode == KeyEvent.KEYCODE_J
                ||  keyCode == KeyEvent.KEYCODE_R
                ||  keyCode == KeyEvent.KEYCODE_F
                ||  keyCode == KeyEvent.KEYCODE_Q
                ||  keyCode == KeyEvent.KEYCODE_H
                ||  keyCode == KeyEvent.KEYCODE_D
                ||  keyCode == KeyEvent.KEYCODE_GRAVE;
    }
    /**
     * The arrows also appear in the Ctrl list, so whether isCtrl or isAlt is armed decides which
     * path handles them.
     */
    private boolean getAltCombinationKey(int keyCode){
        return  keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                ||  keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
    }
}
