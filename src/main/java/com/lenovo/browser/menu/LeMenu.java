/*
 * Builds and drives the browser's pop-up menu panel. The constructor inflates the menu layout,
 * looks up the avatar, login text, four shortcut rows and eight LeMenuItem toggles, and registers
 * this class as their click listener. It then applies theme resources through onThemeChanged and
 * restoreItems. Measuring sizes the panel to its content's height, recoloring the background for
 * orientation and theme on every pass, and layout pins the content to the bottom edge. Avatar and
 * login clicks open the user home; other clicks go to a LeMenuListener, and the menu is then
 * hidden. D-pad keys that children leave unhandled move focus inside the menu or out to the title
 * bar or toolbar.
 */
package com.lenovo.browser.menu;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeBitmapUtil;
import com.lenovo.browser.core.utils.LeColorUtil;
import com.lenovo.browser.core.utils.LeTextUtil;
import com.lenovo.browser.explornic.LeExploreManager;
import com.lenovo.browser.explornic.LeExploreWindow;
import com.lenovo.browser.framework.ui.LeFrameViewGroup;
import com.lenovo.browser.login.LeLoginManager;
import com.lenovo.browser.login.LeUserInfoModel;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.usercenter.LeUserCenterManager;
import com.lenovo.browser.usercenter.LeUserHomeWindow;
import com.lenovo.browser.utils.ResourcesUtils;
import com.lenovo.browser.window.LeWindow;
import com.lenovo.lsf.lenovoid.LenovoIDApi;

public class LeMenu extends LeFrameViewGroup implements View.OnClickListener {
    /**
     * Receives every click except those on the avatar and login text; onClick creates a
     * LeMenuBridger here if none was set through setListener.
     */
    private LeMenuListener mListener;

    private RelativeLayout mContent;

    private LinearLayout mGallery;
    private ImageView mCloseButton;
    private ImageView mHeadView;
    private ImageView mArrowView;
    private FrameLayout mFlCloseButton;

    private TextView mLoginText;
    /**
     * Set by initUserInfo from the login check: true only when checkLenovoLogin succeeded.
     */
    private boolean isLogin = false;

    private RelativeLayout mBookMarkItem;
    private RelativeLayout mDownloadItem;
    private RelativeLayout mHistoryItem;
    private RelativeLayout mSettingItem;
    private ImageView mSettingUpdateTag;
    /**
     * Boolean preference under "setting_is_show_tag", default false, created in initResources.
     */
    public LeSharedPrefUnit mShowTagPerf;

    private LeMenuItem mRefreshItem;
    private LeMenuItem mNoRecordItem;
    private LeMenuItem mDayNightItem;
    private LeMenuItem mFullScreenItem;
    private LeMenuItem mAddBookMarkItem;
    private LeMenuItem mSaveWebItem;
    private LeMenuItem mFeedbackItem;
    private LeMenuItem mExitItem;
    private RelativeLayout mCloseButtonArea;

    /**
     * The order matters: initViews needs mContent already inflated and added, initListeners needs
     * the fields initViews fills, and onThemeChanged styles those same views.
     */
    public LeMenu(Context context) {
        super(context);
        setTag("menu");
        // With a null root, layout attributes on the XML root are not applied, so addView gives
        // mContent default layout params; onLayout positions it by hand anyway.
        mContent = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.menu, null);
        addView(mContent);
        // init
        initResources();
        initViews();
        initListeners();

        // Being clickable makes super.onTouchEvent consume ACTION_DOWN, so the ACTION_UP that
        // onTouchEvent tests for outside taps is delivered to this view.
        setClickable(true);
        onThemeChanged();
    }

    /**
     * Tints a copy of imageMap for the current theme and shows it in item; a null bitmap leaves
     * item unchanged.
     */
    private void applyDayNightTheme(ImageView item, Bitmap imageMap) {
        if (imageMap == null)
            return;

        // Canvas needs a mutable bitmap, so a mutable ARGB_8888 copy is drawn on and the caller's
        // bitmap is left untouched. In dark theme the copy is drawn over itself with the night
        // color filter.
        Bitmap bitmap = imageMap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        if (LeThemeManager.getInstance().isDarkTheme()) {
            paint.setColorFilter(LeColorUtil.getNightColorFilter());
        }
        canvas.drawBitmap(bitmap, 0, 0, paint);
        item.setImageBitmap(bitmap);
    }

    /**
     * Only ACTION_DOWN is acted on; key-up and other actions return false. Arrow keys are passed
     * to arrowNextFocus, and any other key returns false so it keeps propagating.
     */
    private boolean executeKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            View focusView = findFocus();
            // When the menu container itself holds focus, the first key press only moves focus to
            // the bookmark icon and is consumed, giving D-pad users a starting point.
            if (focusView == this) {
                getMenuItemById(R.id.menu_bookmark).requestFocus();
                return true;
            }

            boolean handled = false;
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    handled = arrowNextFocus(focusView, FOCUS_UP);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    handled = arrowNextFocus(focusView, FOCUS_DOWN);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    handled = arrowNextFocus(focusView, FOCUS_RIGHT);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    handled = arrowNextFocus(focusView, FOCUS_LEFT);
                    break;
            }
            return handled;
        }

        return false;
    }

    /**
     * Searches only inside the inflated content, not in sibling views.
     */
    private View getMenuItemById(int id) {
        return mContent.findViewById(id);
    }

    private void initListeners() {
        mHeadView.setOnClickListener(this);
        mLoginText.setOnClickListener(this);
        mBookMarkItem.setOnClickListener(this);
        mDownloadItem.setOnClickListener(this);
        mHistoryItem.setOnClickListener(this);
        mSettingItem.setOnClickListener(this);

        mRefreshItem.setOnClickListener(this);
        mNoRecordItem.setOnClickListener(this);
        mDayNightItem.setOnClickListener(this);
        mFullScreenItem.setOnClickListener(this);
        mAddBookMarkItem.setOnClickListener(this);
        mSaveWebItem.setOnClickListener(this);
        mFeedbackItem.setOnClickListener(this);
        mExitItem.setOnClickListener(this);
        mCloseButtonArea.setOnClickListener(this);
    }

    private void initResources() {
        mShowTagPerf = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_is_show_tag", false);
    }

    private void initViews() {
        mHeadView = (ImageView) mContent.findViewById(R.id.menu_avatar);
        mLoginText = (TextView) mContent.findViewById(R.id.menu_login_text);
        mArrowView = (ImageView) mContent.findViewById(R.id.menu_arrow);
        mFlCloseButton = (FrameLayout) mContent.findViewById(R.id.fl_menu_close);
        mCloseButton = (ImageView) mContent.findViewById(R.id.menu_close_btn);
        mCloseButtonArea = (RelativeLayout) mContent.findViewById(R.id.rl_close_button_area);

        mBookMarkItem = (RelativeLayout) mContent.findViewById(R.id.menu_bookmark_item);
        mDownloadItem = (RelativeLayout) mContent.findViewById(R.id.menu_download_item);
        mHistoryItem = (RelativeLayout) mContent.findViewById(R.id.menu_history_item);
        mSettingItem = (RelativeLayout) mContent.findViewById(R.id.menu_setting_item);

        mRefreshItem = (LeMenuItem) mContent.findViewById(R.id.menu_refresh_item);
        mNoRecordItem = (LeMenuItem) mContent.findViewById(R.id.menu_no_record_item);
        mDayNightItem = (LeMenuItem) mContent.findViewById(R.id.menu_night_item);
        mFullScreenItem = (LeMenuItem) mContent.findViewById(R.id.menu_fullscreen_item);
        mAddBookMarkItem = (LeMenuItem) mContent.findViewById(R.id.menu_add_bookmark_item);
        mSaveWebItem = (LeMenuItem) mContent.findViewById(R.id.menu_save_web_item);
        mFeedbackItem = (LeMenuItem) mContent.findViewById(R.id.menu_feedback_item);
        mExitItem = (LeMenuItem) mContent.findViewById(R.id.menu_exit_item);

        mGallery = (LinearLayout) mContent.findViewById(R.id.menu_main);

        // The update tag is looked up only when the setting row exists, so setIsShowTag must
        // tolerate a null tag.
        if (mSettingItem != null) {
            mSettingUpdateTag = (ImageView) mSettingItem.findViewById(R.id.menu_setting_updatetag);
        }
    }

    /**
     * On Android N and later, multi-window mode counts as portrait whatever the orientation, so a
     * split-screen menu gets the portrait background.
     */
    private boolean isPhonePortrait() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (LeMainActivity.sInstance != null && LeMainActivity.sInstance.isInMultiWindowMode()) {
                return true;
            }
        }

        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Searches for the next focusable view inside this menu only. When nothing is found, up goes
     * to the title bar and down to the toolbar. Otherwise focus is requested again on leftView so
     * it stays in the menu. Every path returns true, so arrow keys reaching here are always
     * consumed.
     */
    public boolean arrowNextFocus(View leftView, int direction) {
        View focusView = FocusFinder.getInstance().findNextFocus(this, leftView, direction);
        if (focusView != null) {
            focusView.requestFocus(direction);
            return true;
        }
        if (direction == View.FOCUS_UP) {
            View topBar = LeControlCenter.getInstance().getTitlebarView();
            if (topBar != null) {
                topBar.requestFocus();
                return true;
            }
        }
        if (direction == View.FOCUS_DOWN) {
            View bottomBar = LeControlCenter.getInstance().getToolbarView();
            if (bottomBar != null) {
                bottomBar.requestFocus();
                return true;
            }
        }
        leftView.requestFocus();
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Children see the key first; executeKeyEvent runs only for keys that no child handled.
        return super.dispatchKeyEvent(event) ? true : executeKeyEvent(event);
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (!pressed || (!child.isClickable() && !child.isLongClickable())) {
                child.setPressed(pressed);
            }
        }
    }

    /**
     * Logged out: default avatar and login prompt. Logged in: the nickname is shown; without one,
     * the account name passed through sensitiveWord; without that, a fixed placeholder. If the
     * login check passes but the user model is null, the avatar and text keep their previous
     * content.
     */
    public void initUserInfo() {
        boolean ret = LeLoginManager.getInstance().checkLenovoLogin(getContext());
        if (!ret) {
            isLogin = false;
            mHeadView.setBackground(ResourcesUtils.getDrawableByName(getContext(), "default_head"));
            mLoginText.setText(R.string.menu_login_text);
        } else {
            isLogin = true;
            LeUserInfoModel userInfoModel = LeUserCenterManager.getInstance().getUserUkiInfo();
            if (userInfoModel != null) {
                String name = userInfoModel.getNickname();
                Bitmap bitmap = userInfoModel.getAvatarBitmap();

                if (!TextUtils.isEmpty(name)) {
                    mLoginText.setText(name);
                } else {
                    name = LenovoIDApi.getUserName(getContext());
                    if (!TextUtils.isEmpty(name)) {
                        mLoginText.setText(LeTextUtil.sensitiveWord(name));
                    } else {
                        mLoginText.setText("没有昵称");
                    }
                }

                if (bitmap != null) {
                    // The radius is half the avatar dimension; for example, a 96 px avatar size
                    // gives a circle of radius 48 px.
                    bitmap = LeBitmapUtil.createCircleIcon(bitmap, getContext().getResources().getDimensionPixelOffset(R.dimen.menu_avatar_szie) / 2);
                    mHeadView.setBackground(new BitmapDrawable(getResources(), bitmap));
                } else {
                    mHeadView.setBackground(ResourcesUtils.getDrawableByName(getContext(), "default_head"));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_avatar:
            case R.id.menu_login_text:
                // Clears any user-info token left from an earlier session before opening the user
                // center while logged out.
                if (!LeLoginManager.getInstance().checkLenovoLogin(getContext())) {
                    LeUserCenterManager.getInstance().setUserInfoToken(null);
                }

                // The menu is hidden without animation before navigating, so it is gone before the
                // user home opens.
                LeControlCenter.getInstance().hideMenuWithoutAnimation();
                LeUserCenterManager.getInstance().showUserCenterStatistics(getContext());

                LeWindow currentWindow = LeControlCenter.getInstance().getCurrentShowingWindow();
                // Navigates only when a window is showing and it is not already the user home, so
                // tapping the avatar on that page does not open it again.
                if (currentWindow != null && !(currentWindow instanceof LeUserHomeWindow)) {
                    LeControlCenter.getInstance().goUserHome();
                }
                break;
            default:
                if (mListener == null) {
                    mListener = new LeMenuBridger();
                }
                // The listener gets the clicked view and its id; the id tells it which item was
                // chosen.
                mListener.onMenuItemClick(v, v.getId());
                break;
        }

        // Runs after both branches, so any click in the menu ends by hiding it through the control
        // view when one exists.
        if (LeControlCenter.getInstance().getControlView() != null) {
            LeControlCenter.getInstance().getControlView().hideMenu();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Content spans the full width and sits against the bottom: top = b minus the content's
        // measured height. For example, b = 1920 with content 600 px tall gives top 1320.
        mContent.layout(l, b - mContent.getMeasuredHeight(), r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children may use up to the available size, and the menu takes the full width but only
        // the content's height. For example, with 1080x1920 available and content measuring 700 px
        // tall, the menu measures 1080x700.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childSpecW = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        int childSpecH = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        // setVisibility
        setOthersVisibility();
        // The background is set before measuring, so each measure pass picks up any change in
        // orientation or theme since the last one.
        mContent.measure(childSpecW, childSpecH);
        setMeasuredDimension(width, mContent.getMeasuredHeight());
    }

    @Override
    public void onThemeChanged() {
        // A theme change simply reapplies every resource lookup in restoreItems.
        restoreItems();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // An ACTION_UP outside both the gallery bounds and the close-button frame hides the menu
        // and is consumed. Taps inside either area fall through to the default handling.
        if (getVisibility() == View.VISIBLE) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // 判断是否点击在menu区域内
                Rect menuRect = new Rect(mGallery.getLeft(), mGallery.getTop(), mGallery.getRight(), mGallery.getBottom());
                Rect closeRect = new Rect(mFlCloseButton.getLeft(), mFlCloseButton.getTop(), mFlCloseButton.getRight(), mFlCloseButton.getBottom());
                if (!menuRect.contains(x, y) && !closeRect.contains(x, y)) {
                    LeControlCenter.getInstance().getControlView().hideMenu();
                    return true;
                }
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Each step acts only when the current state differs from the default, so calling this when
     * everything is already at defaults changes nothing.
     */
    public void resetMenuItem() {
        // 2.set img model
        if (!LeImageModelManager.getInstance().getShouldLoadImage()) {
            // The image manager flag and the explore-side image mode are changed together so the
            // two stay in step.
            LeImageModelManager.getInstance().setShouldLoadImage(true);
            LeExploreManager.setImageModeSafely(true, true);
        }

        // 3.exit full screen mode
        if (LeExploreWindow.sFullscreenPair.getBoolean()) {
            LeExploreManager exploreWrapper = LeControlCenter.getInstance().getCurrentExploreWrapper();
            if (exploreWrapper != null) {
                exploreWrapper.getExploreWindow().backFullScreen();
            }
            // The stored full-screen flag is cleared even when no explore wrapper is current, so
            // later checks see full screen as off.
            LeExploreWindow.sFullscreenPair.setValue(false);
        }

        // 4.remove private mode
        boolean privateMode = LeExploreManager.getPrivateBrowsingEnableSafely();
        if (privateMode) {
            LeExploreManager.setPrivateBrowsingEnableSafely(!privateMode, true);
            // The title bar and toolbar are redrawn right away after private mode is switched off.
            LeUI.forceChildrenInvalidateRecursively(LeControlCenter.getInstance().getTitlebarView());
            LeUI.forceChildrenInvalidateRecursively(LeControlCenter.getInstance().getToolbarView());
        }

        // 5.day mode
        if (LeThemeManager.getInstance().isDarkTheme()) {
            try {
                LeThemeManager.getInstance().loadDefaultTheme();
            } catch (Exception e) {
                LeLog.e("gyy:" + e);
            }
        }

        // 6.enable smart connect
        if (!LeExploreWindow.sSmartConnectPair.getBoolean()) {
            LeExploreWindow.sSmartConnectPair.setValue(true);
        }
    }

    /**
     * Reloads every themed drawable and color by resource name, then syncs the toggles with
     * private browsing, dark theme and full-screen state. The avatar is reset to the default head,
     * so initUserInfo must run afterwards to show the user's own avatar.
     */
    public void restoreItems() {
        mHeadView.setBackground(ResourcesUtils.getDrawableByName(getContext(), "default_head"));
        mGallery.setBackground(ResourcesUtils.getDrawableByName(getContext(), "shape_menu_bg"));
        mFlCloseButton.setBackgroundColor(ResourcesUtils.getColorByName(getContext(), "close_bg"));
        mCloseButton.setBackground(ResourcesUtils.getDrawableByName(getContext(), "menu_close"));
        mLoginText.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_content"));
        mArrowView.setBackground(ResourcesUtils.getDrawableByName(getContext(), "menu_arrow"));

        TextView bookMarkText = (TextView) mBookMarkItem.findViewById(R.id.menu_bookmark_text);
        bookMarkText.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_content"));

        TextView downloadText = (TextView) mDownloadItem.findViewById(R.id.menu_download_text);
        downloadText.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_content"));

        TextView historyText = (TextView) mHistoryItem.findViewById(R.id.menu_history_text);
        historyText.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_content"));

        TextView settingText = (TextView) mSettingItem.findViewById(R.id.menu_setting_text);
        settingText.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_content"));

        boolean noRecord = LeExploreManager.getPrivateBrowsingEnableSafely();
        mNoRecordItem.setSelected(noRecord);
        mDayNightItem.setSelected(LeThemeManager.getInstance().isDarkTheme());
        boolean fullscreen = LeExploreWindow.sFullscreenPair.getBoolean();
        mFullScreenItem.setSelected(fullscreen);

        ImageView item = (ImageView) mBookMarkItem.findViewById(R.id.menu_bookmark);
        item.setBackground(ResourcesUtils.getDrawableByName(getContext(), "menu_bookmark"));
        item = (ImageView) mDownloadItem.findViewById(R.id.menu_download);
        item.setBackground(ResourcesUtils.getDrawableByName(getContext(), "menu_download"));
        item = (ImageView) mHistoryItem.findViewById(R.id.menu_history);
        item.setBackground(ResourcesUtils.getDrawableByName(getContext(), "menu_history"));
        item = (ImageView) mSettingItem.findViewById(R.id.menu_setting);
        item.setBackground(ResourcesUtils.getDrawableByName(getContext(), "menu_setting"));

        // Children are invalidated recursively so that every view redraws with the resources just
        // applied.
        LeUI.forceChildrenInvalidateRecursively(LeMenu.this);
    }

    public void setIsShowTag(boolean isShow) {
        if (mSettingUpdateTag != null) {
            if (isShow) {
                mSettingUpdateTag.setVisibility(View.VISIBLE);
            } else {
                // The disappear statistic is logged only when the tag goes from visible to hidden,
                // not when it is hidden again.
                if (mSettingUpdateTag.getVisibility() == View.VISIBLE) {
                    LeStatisticsManager.noParamAndLabelStatistics("setting_redPoint_disappear", "update_check", "log");
                }
                mSettingUpdateTag.setVisibility(View.GONE);
            }
        }
    }

    public void setListener(LeMenuListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Chooses one of four background colors from the combination of orientation (portrait or
     * landscape) and theme (day or night).
     */
    public void setOthersVisibility() {
        if (isPhonePortrait()) {
            if (LeThemeManager.getInstance().isDarkTheme()) {
                mContent.setBackgroundResource(R.color.menu_bg_night_portrait);
            } else {
                mContent.setBackgroundResource(R.color.menu_bg_portrait);
            }
        } else {
            if (LeThemeManager.getInstance().isDarkTheme()) {
                mContent.setBackgroundResource(R.color.menu_bg_night_landscape);
            } else {
                mContent.setBackgroundResource(R.color.menu_bg_landscape);
            }
        }
    }

    public void setShowFeedBackTag(boolean isShow) {
        // Shows or hides the red tag on the feedback item, and does nothing when that item is
        // absent from the layout.
        if (mFeedbackItem != null) {
            mFeedbackItem.setRedTag(isShow);
        }
    }

}
