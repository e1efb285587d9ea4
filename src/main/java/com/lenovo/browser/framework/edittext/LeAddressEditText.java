/*
 * Address-bar text field that turns taps into single-click, double-click and long-press gestures
 * and drives a selection context menu whose paste-and-go item submits the field's text for
 * loading. onTouchEvent counts taps in mClickCount. A first tap schedules a delayed message on
 * mHandler that calls performClick; a second tap inside that 200 ms window cancels the message and
 * runs performDoubleClick instead. Double click, long press and the menu's select item each set
 * mLeftOffset and mRightOffset, place the handle views and call showEditableMenu, which positions
 * the menu through showSelectionContextMenu. navigate decides whether the text is a URL or a
 * search query, records it, rewrites certain hosts and posts an EventPasteAndGotoMessage on the
 * EventBus.
 */
package com.lenovo.browser.framework.edittext;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.eventbusmessage.EventPasteAndGotoMessage;
import com.lenovo.browser.explornic.LeFrgExploreManager;
import com.lenovo.browser.search.manager.LeSearchManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeStatusBarManager;
import com.lenovo.browser.titlebar.LeInputUrl;
import com.lenovo.browser.titlebar.LeSearchRecordManager;
import com.lenovo.lps.reaper.sdk.api.ParamMap;

import org.greenrobot.eventbus.EventBus;

public class LeAddressEditText extends LeEditText {
    /**
     * Message "what" value for the pending single tap, so removeMessages cancels only that
     * message.
     */
    private static final int MSG_SINGLE_CLICK = 1;

    /**
     * Taps counted since the last reset: 1 means a single click is pending and 2 triggers a double
     * click. It is reset to 0 by the delayed message, a double click, a move beyond touch slop and
     * a long press.
     */
    private int mClickCount = 0;

    /**
     * Runs on the main looper, so performClick executes on the UI thread. handleMessage does not
     * check msg.what because MSG_SINGLE_CLICK is the only message sent here; it fires only when no
     * second tap arrived within the 200 ms delay.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            mClickCount = 0;
            performClick();
        }
    };

    public LeAddressEditText(Context context) {
        super(context);
    }

    public LeAddressEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeAddressEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Removing any earlier message first keeps at most one pending, so performClick fires once,
     * 200 ms after the latest qualifying up event.
     */
    private void checkForSingleClick() {
        removeSingleClickCallback();
        Message clickMsg = mHandler.obtainMessage(MSG_SINGLE_CLICK);
        mHandler.sendMessageDelayed(clickMsg, 200);
    }

    /**
     * Text that LeUtils.checkStringIsUrl rejects is treated as a query: it is added to search
     * records, turned into a search URL and tracked with the engine name. Text that passes is
     * stored in input-URL history only when private browsing is off. For example, "weather"
     * becomes a search URL and a statistics event with query "weather".
     */
    private void navigate() {
        LeControlCenter.getInstance().backFullScreenAndHideInput();
        String text = getText().toString();
        String query = null;
        String source = null;
        boolean isUrl = LeUtils.checkStringIsUrl(text);
        if (!isUrl) {
            query = text;
            LeSearchRecordManager.getInstance().addRecord(query);
            text = LeSearchManager.getInstance().buildSearchUrl(text);
            source = LeSearchManager.getInstance().getSearchEngineName();
        } else {
            boolean privateBrowsing = LeFrgExploreManager.getPrivateBrowsingEnableSafely();
            if (!privateBrowsing) {
                LeInputUrl.insertOrUpdateInputUrl(text, "");
            }
        }
        // Only a non-empty result is posted for navigation. The statistics block below depends
        // only on whether the text was treated as a query.
        if (!TextUtils.isEmpty(text)) {
            text = addBaiduTradeId(text);
            EventBus.getDefault().post(new EventPasteAndGotoMessage(text));
        }
        // query is non-null exactly when the text was not a URL, so only searches are tracked; the
        // engine parameter is added only when the engine name is non-null.
        if (query != null) {
            ParamMap  paramMap=new ParamMap();
            paramMap.put(1, "type", "direct");
            if (source!=null){
                paramMap.put(3,"engine",source);
            }
            LeStatisticsManager.trackEvent("search_address", "search",
                    query, 0 , paramMap);
        }
    }

    private String addBaiduTradeId(String url) {
        if (url.startsWith("baidu.com") || url.startsWith("baidu.cn")) {
            url = "m." + url;
        }
        if (url.startsWith("http://baidu.com")) {
            url = url.replace("http://baidu.com", "http://m.baidu.com");
        }
        if (url.startsWith("http://baidu.cn")) {
            url = url.replace("http://baidu.cn", "http://m.baidu.cn");
        }

        // The slash-less forms get "/?from=..." and the trailing-slash forms get only "?from=...",
        // so both end with exactly one slash before the query. Once appended, the url no longer
        // equals any listed form, so the parameter is added at most once.
        if (url.equals("http://m.baidu.com") || url.equals("http://www.baidu.com") || url.equals("http://wap.baidu.com")
                || url.equals("m.baidu.com") || url.equals("www.baidu.com") || url.equals("wap.baidu.com")) {
            url = url + "/?from=1017183u";
        }
        if (url.equals("http://m.baidu.com/") || url.equals("http://www.baidu.com/")
                || url.equals("http://wap.baidu.com/") || url.equals("m.baidu.com/") || url.equals("www.baidu.com/")
                || url.equals("wap.baidu.com/")) {
            url = url + "?from=1017183u";
        }

        if (url.equals("http://m.baidu.cn") || url.equals("http://www.baidu.cn") || url.equals("http://wap.baidu.cn")
                || url.equals("m.baidu.cn") || url.equals("www.baidu.cn") || url.equals("wap.baidu.cn")) {
            url = url + "/?from=1017183u";
        }
        if (url.equals("http://m.baidu.cn/") || url.equals("http://www.baidu.cn/")
                || url.equals("http://wap.baidu.cn/") || url.equals("m.baidu.cn/") || url.equals("www.baidu.cn/")
                || url.equals("wap.baidu.cn/")) {
            url = url + "?from=1017183u";
        }
        return url;
    }

    /**
     * Shared cancel for the pending single click, used when re-arming, on a double click and on a
     * move.
     */
    private void removeSingleClickCallback() {
        mHandler.removeMessages(MSG_SINGLE_CLICK);
    }

    /**
     * Hides the caret handle and paste menu, then takes the offsets from the current selection (0
     * and 0 for empty text) before the menu is shown.
     */
    protected void enterSelectMode() {
        mInSelectMode = true;
        mHandleView.hide();
        hidePasteMenu();
        if (getText().length() == 0) {
            mLeftOffset = 0;
            mRightOffset = 0;
        } else {
            mLeftOffset = getSelectionStart();
            mRightOffset = getSelectionEnd();
        }
        showEditableMenu();
    }

    /**
     * Menu item ids. They differ from LeEditText's ACTION_* ids used in showEditableMenu,
     * which also route to onClick.
     */
    private final static int ACTION_EDITABLE_PASTE_AND_GOTO = 7;
    private final static int ACTION_SELECT = 8;

    /**
     * The range defaults to the whole text when unfocused. When focused it is ordered and clamped
     * at 0, because the selection start can exceed the end and getSelectionStart returns -1
     * without a selection.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int selStart = 0;
        int selEnd = getText().length();
        if (isFocused()) {
            int selectionStart = getSelectionStart();
            int selectionEnd = getSelectionEnd();
            selStart = Math.max(0, Math.min(selectionStart, selectionEnd));
            selEnd = Math.max(0, Math.max(selectionStart, selectionEnd));
        }
        switch (v.getId()) {
            // The caret moves to the selection end, paste fills selStart..selEnd, and navigate
            // then reads the entire resulting field text.
            case ACTION_EDITABLE_PASTE_AND_GOTO:
                hideSelectPopups();
                setSelection(getSelectionEnd());
                paste(selStart, selEnd);
                navigate();
                break;
            // Selects the word at the last down position. When word offsets run past the text end,
            // they are pulled back to the last character, e.g. text length 5 gives 4..5.
            // enterSelectMode then re-reads the offsets from the selection just set.
            case ACTION_SELECT:
                hideSelectPopups();
                calcCurrLineAndOffset(mDownX, mDonwY);
                selectWord();
                if (mRightOffset > getText().length() || mLeftOffset >= getText().length()) {
                    mLeftOffset = mRightOffset = getText().length();
                    mLeftOffset--;
                }
                select(mLeftOffset, mRightOffset);
                showLeftHandleView();
                showRightHandleView();
                enterSelectMode();
                break;
            default :
                break;
        }
    }


    /**
     * The return value comes only from the movement method. The soft keyboard is requested on
     * every touch event, including moves.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (getMovementMethod() != null) {
            handled |= getMovementMethod().onTouchEvent(this,
                    getText(), event);
        }

        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.viewClicked(this);
        imm.showSoftInput(this, 0);

        switch (event.getAction()) {
            // Raw screen coordinates are kept for slop checks and view coordinates for word
            // lookup; each down increments mClickCount and arms the long-press check.
            case MotionEvent.ACTION_DOWN:
                mHasPerformedLongPress = false;
                mDownX = (int) event.getX();
                mDonwY = (int) event.getY();
                mDownRawX = (int) event.getRawX();
                mDownRawY = (int) event.getRawY();
                mClickCount++;
                requestFocus();
                checkForLongClick();
                break;
            // Cancel is handled like up. A tap counts only if no long press fired and the finger
            // stayed within mTouchSlop on both axes.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                calcCurrLineAndOffset((int) event.getX(), (int) event.getY());
                if (!mHasPerformedLongPress) {
                    removeLongPressCallback();
                    if (Math.abs(event.getRawX() - mDownRawX) < mTouchSlop
                            && Math.abs(event.getRawY() - mDownRawY) < mTouchSlop) {
                        // The first tap waits 200 ms for a second one. A second qualifying tap
                        // clears the count, cancels the pending message and runs the double click.
                        if (mClickCount == 1) {
                            checkForSingleClick();
                        } else if (mClickCount == 2) {
                            mClickCount = 0;
                            removeSingleClickCallback();
                            performDoubleClick();
                        }
                    }
                }
                break;
            // This uses strict > while up uses <, so a drift exactly equal to mTouchSlop neither
            // cancels here nor counts as a tap.
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getRawX() - mDownRawX) > mTouchSlop
                        || Math.abs(event.getRawY() - mDownRawY) > mTouchSlop) {
                    removeLongPressCallback();

                    // if moved, nullify any pending single tap
                    mClickCount = 0;
                    removeSingleClickCallback();
                }
                break;
            default:
                break;
        }
        return handled;
    }

    /**
     * Always returns true. Empty text only zeroes the offsets and shows nothing. Otherwise the
     * word at the down position is selected with the same end-of-text clamp as the select item,
     * and the menu is shown directly.
     */
    protected boolean performDoubleClick() {
        if (getText().length() == 0) {
            mLeftOffset = 0;
            mRightOffset = 0;
        } else {
            mHandleView.hide();
            hideSelectPopups();

            mInSelectMode = true;
            mLeftOffset = getSelectionStart();
            mRightOffset = getSelectionEnd();
            calcCurrLineAndOffset(mDownX, mDonwY);
            selectWord();
            if (mRightOffset > getText().length() || mLeftOffset >= getText().length()) {
                mLeftOffset = mRightOffset = getText().length();
                mLeftOffset--;
            }
            select(mLeftOffset, mRightOffset);
            showLeftHandleView();
            showRightHandleView();
            showEditableMenu();
        }
        return true;
    }

    /**
     * Resetting the count keeps the following up from counting as a tap. It vibrates for 25 ms,
     * enters select mode, then notifies mLongClickListener if set; it always reports the click as
     * handled.
     */
    @Override
    public boolean performLongClick() {
        mClickCount = 0;
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(25);
        enterSelectMode();
        if (mLongClickListener != null) {
            mLongClickListener.onLongClick(this);
        }
        return true;
    }

    /**
     * A menu is built only while mEdiableMenu is null, so its items reflect the state at build
     * time: empty text gives paste and paste-and-go, a range gives copy, cut, paste and
     * paste-and-go, and a caret gives paste, select and select all. While it stays non-null, later
     * calls only reposition it.
     */
    protected void showEditableMenu() {
        if (mEdiableMenu == null) {
            if (getText().length() == 0) {
                mEdiableMenu = new LeAddressSelectionContextMenu(this);
                mEdiableMenu.addMenuItems(
                        new int[] { ACTION_PASTE, ACTION_EDITABLE_PASTE_AND_GOTO },
                        new int[] { R.string.action_paste, R.string.action_paste_and_goto }, this);
            } else {
                if (getSelectionStart() != getSelectionEnd()) {
                    mEdiableMenu = new LeAddressSelectionContextMenu(this);
                    mEdiableMenu.addMenuItems(
                            new int[] { ACTION_COPY, ACTION_CUT, ACTION_PASTE, ACTION_EDITABLE_PASTE_AND_GOTO },
                            new int[] { R.string.action_copy, R.string.action_cut, R.string.action_paste,
                                    R.string.action_paste_and_goto }, this);
                } else {
                    mEdiableMenu = new LeAddressSelectionContextMenu(this);
                    mEdiableMenu.addMenuItems(
                            new int[] { ACTION_PASTE, ACTION_SELECT, ACTION_SELECT_ALL },
                            new int[] { R.string.action_paste, R.string.action_select, R.string.action_selectall },
                            this);
                }
            }
        }

        showSelectionContextMenu(mEdiableMenu, calcSelectionRect());
    }


    /**
     * Returns early before layout. The handle is shown only when its x lies strictly between item
     * size 4 from the left edge and item size 2 from the right edge; the left and right handles
     * below use the same bounds.
     */
    protected void showHandleView() {
        if(getLayout() == null){
            return;
        }
        Point handlePos = getHandleViewPos(mCurrLine, mCurrOffset);
        if (handlePos.x > LeDimen.getItemSize(4)
                && handlePos.x < (getMeasuredWidth() - LeDimen.getItemSize(2))) {
            mHandleView.moveTo(handlePos.x, handlePos.y);
            mHandleView.show();
        } else {
            mHandleView.hide();
        }
    }

    protected void showLeftHandleView() {
        // The line is looked up from the offset itself, not from mCurrLine, so the handle sits at
        // the selection start.
        int line = getLayout().getLineForOffset(mLeftOffset);
        Point handlePos = getHandleViewPos(line, mLeftOffset);
        if (handlePos.x > LeDimen.getItemSize(4)
                && handlePos.x < (getMeasuredWidth() - LeDimen.getItemSize(2))) {
            mLeftHandleView.moveTo(handlePos.x, handlePos.y);
            mLeftHandleView.show();
        } else {
            mLeftHandleView.hide();
        }
    }

    protected void showRightHandleView() {
        int line = getLayout().getLineForOffset(mRightOffset);
        Point handlePos = getHandleViewPos(line, mRightOffset);
        if (handlePos.x > LeDimen.getItemSize(4)
                && handlePos.x < (getMeasuredWidth() - LeDimen.getItemSize(2))) {
            mRightHandleView.moveTo(handlePos.x, handlePos.y);
            mRightHandleView.show();
        } else {
            mRightHandleView.hide();
        }
    }

    /**
     * The menu is centered above the selection rect and clamped into the screen width with 8 dp
     * padding. For example, with a 1080 px screen, a 400 px menu, 24 px padding and posX 1000, x
     * starts at 800; 800+400+24 exceeds 1080, so x becomes 656. The final x and y are made
     * relative to this view.
     */
    protected void showSelectionContextMenu(LeSelectionContextMenu menu, Rect selectionPoint) {
        menu.setSelectionPoint(selectionPoint);

        int posX = (selectionPoint.left + selectionPoint.right) / 2;
        int posY = selectionPoint.top;

        Resources resources = getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int menuWidth = menu.getMenuWidth();
        int menuHeight = menu.getMenuHeight();
        int padding = LeUI.getDensityDimen(getContext(), 8);
        int x = posX - menuWidth / 2;
        if (x < padding) {
            x = padding;
        }
        if (x + menuWidth + padding > metrics.widthPixels) {
            x = metrics.widthPixels - menuWidth - padding;
        }
        int y = posY - menuHeight - padding;

        int statusHeight = 0;
        if(LeStatusBarManager.isDrawStatusBar()){
            statusHeight =LeUI.getStatusbarHeight(LeMainActivity.sInstance);
        }

        // When the menu would rise above mLayout's top plus the status bar height (counted only
        // when the status bar is drawn), it moves below the selection.
        if (y < LeUI.getTopOnScreen(mLayout) + statusHeight) {
            // In select mode with neither handle showing, the menu goes halfway between the
            // selection bottom and the view bottom; otherwise it goes half a handle height below
            // the selection.
            if (mInSelectMode && !mLeftHandleView.isShowing() && !mRightHandleView.isShowing()) {
                y = getBottom() - (getBottom() - selectionPoint.bottom) / 2;
            } else {
                y = selectionPoint.bottom + (mHandleView.getHandleHeight() / 2);
            }
        }
        x -= LeUI.getLeftOnScreen(this);
        y -= LeUI.getTopOnScreen(this);
        menu.moveTo(x, y);
        menu.show();
    }

}
