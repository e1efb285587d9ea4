/*
 * Builds the browser's pop-up menu panel: an avatar and login row, settings and share buttons, and
 * a two-page ViewPager of LeMenuFragment pages inside a gallery panel. The constructor inflates
 * the layout, wires listeners, applies themed resources, sets the red-dot tags and loads user
 * info, in that order, because each later step reads views or fragments the earlier ones create.
 * Clicks lead to the user center, settings or sharing, handing off to LePhoneMenuManager to close
 * or switch the menu. Orientation and theme changes re-run the layout and resource steps. D-pad
 * keys that children leave unhandled move focus with FocusFinder, and a tap released outside the
 * gallery hides the menu.
 */
package com.lenovo.browser.homephone.menu;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeBitmapUtil;
import com.lenovo.browser.feedback.PhoneFbMessageManager;
import com.lenovo.browser.home.LeExploreFrg;
import com.lenovo.browser.home.view.FragmentAdapter;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.home.manager.LePhoneHomeViewManager;
import com.lenovo.browser.login.LeLoginManager;
import com.lenovo.browser.login.LeUserUkInfoListener;
import com.lenovo.browser.padcontent.utils.TextCharactersUtils;
import com.lenovo.browser.settinglite.LeSettingManager;
import com.lenovo.browser.share.LeShareManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.usercenter.LeUserCenterManager;
import com.lenovo.browser.utils.ResourcesUtils;
import com.lenovo.lsf.lenovoid.LenovoIDApi;

import java.util.ArrayList;
import java.util.List;

public class LeMenu extends RelativeLayout implements View.OnClickListener, SlideStrategy, LeThemable {

    private RelativeLayout mContent;
    private RelativeLayout mRlMain;
    private LinearLayout mGallery;
    private View mIvTab;

    private ImageView mHeadView;
    private TextView mLoginText;

    private ImageView mIvSetting;
    private RelativeLayout mSettingItem;
    private ImageView mSettingUpdateTag;
    private ImageView mIvShare;
    private RelativeLayout mShareItem;
    private View mViewLine;

    /**
     * Boolean preference under key "setting_is_show_tag", defaulting to false; it is only created
     * here, never read in this class.
     */
    public LeSharedPrefUnit mShowTagPerf;
    /**
     * Page the ViewPager starts on; the page listener does not update it, so it stays 0.
     */
    private int mCurrPosition = 0;
    /**
     * Set through setMode. It is read by addToParent to re-anchor the gallery and is passed along
     * when settings is opened.
     */
    private boolean isLarge = false;
    /**
     * Orientation captured once in initResources; restoreItems uses it to pick the gallery
     * background.
     */
    private boolean mIsLand;

    /**
     * Guards getUkiInfo so only one account lookup runs at a time; it is cleared only when the
     * callback's onResult runs.
     */
    private boolean isGetAccountUkiRunning = false;

    private ViewPager mViewPage;
    private FragmentAdapter mFragmentAdapter;
    public List<Fragment> mFragmentList;

    /**
     * Each step depends on the one before: initViews needs mIsLand from initResources, and the tag
     * setters reach into mFragmentList, which initViews fills.
     */
    public LeMenu(Context context) {
        super(context);
        setTag("menu");
        initResources();
        initViews(context);
        initListeners();
        setClickable(true);
        restoreItems();
        // The settings dot shows if either an update reminder is pending or the widget red-dot
        // preference is set.
        setIsShowTag(LePhoneHomeViewManager.getInstance().getCheckUpdateRemind() || LeSettingManager.showWidgetRedDotSP.getBoolean());
        setShowFeedBackTag(!TextUtils.isEmpty(PhoneFbMessageManager.getInstance().getFeedbackNewDataTime()));
        initUserInfo();
    }

    /**
     * Landscape centers the gallery at the fixed dimen_360 width with the landscape background;
     * portrait drops the center rule, pins it to the bottom at full width.
     */
    private void dealLand(boolean isLand) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mGallery.getLayoutParams();
        if (isLand) {
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            params.width = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_360);
            mGallery.setLayoutParams(params);
            mGallery.setBackground(ResourcesUtils.getDrawableByName(getContext(), "shape_menu_land_bg"));
        } else {
            params.removeRule(RelativeLayout.CENTER_IN_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.width = LayoutParams.MATCH_PARENT;
            mGallery.setLayoutParams(params);
            mGallery.setBackground(ResourcesUtils.getDrawableByName(getContext(), "shape_menu_bg"));
        }
    }

    /**
     * Fallback for keys no child consumed; only ACTION_DOWN is acted on, so the matching ACTION_UP
     * returns false.
     */
    private boolean executeKeyEvent(KeyEvent e) {
        int eventCode = e.getAction();
        if (eventCode != KeyEvent.ACTION_DOWN) return false;
        View curFocus = findFocus();
        boolean handled = false;
        // When the menu container itself holds focus, the first view of the first page takes it,
        // so D-pad navigation has a starting point inside the pages.
        if (curFocus == this) {
            LeMenuFragment curFrg = (LeMenuFragment) mFragmentList.get(0);
            View firstChild = curFrg.getFirstView();
            if (firstChild != null) {
                firstChild.requestFocus();
            }
            return true;
        }
        switch (e.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                handled = arrowNextFocus(curFocus, View.FOCUS_LEFT);
                break;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                handled = arrowNextFocus(curFocus, View.FOCUS_RIGHT);
                break;
            }
            case KeyEvent.KEYCODE_DPAD_UP: {
                handled = arrowNextFocus(curFocus, View.FOCUS_UP);
                break;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                handled = arrowNextFocus(curFocus, View.FOCUS_DOWN);
                break;
            }
            default: {
                break;
            }
        }
        return handled;
    }

    /**
     * Fills the avatar and name from the account. The name falls back from nickname, to the masked
     * account user name, to a fixed placeholder text.
     */
    private void getUkiInfo() {
        if (isGetAccountUkiRunning) {
            return;
        }
        isGetAccountUkiRunning = true;
        LeLoginManager.getInstance().getUkiInfo(getContext(), new LeUserUkInfoListener() {
            @Override
            public void onResult(Bitmap bitmap, String nickName) {
                if (bitmap != null) {
                    // The radius is half the avatar height dimension, so the circle spans the full
                    // avatar size.
                    Bitmap mBitmap = LeBitmapUtil.createCircleIcon(bitmap, getResources().getDimensionPixelSize(R.dimen.user_center_avatar_height) / 2);
                    mHeadView.setImageBitmap(mBitmap);
                }

                if (!TextUtils.isEmpty(nickName)) {
                    mLoginText.setText(nickName);
                } else {
                    String username = LenovoIDApi.getUserName(getContext());
                    if (!TextUtils.isEmpty(username)) {
                        mLoginText.setText(TextCharactersUtils.sensitiveWord(username));
                    } else {
                        mLoginText.setText("没有昵称");
                    }
                }
                isGetAccountUkiRunning = false;
            }
        });
    }

    private void initListeners() {
        mHeadView.setOnClickListener(this);
        mLoginText.setOnClickListener(this);
    }

    /**
     * Must run before initViews, which calls dealLand(mIsLand).
     */
    private void initResources() {
        mShowTagPerf = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_is_show_tag", Boolean.FALSE);
        mIsLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout to this view; all later lookups run
        // against it.
        mContent = (RelativeLayout) inflater.inflate(R.layout.menu, this);
        mRlMain = mContent.findViewById(R.id.rl_main);
        mHeadView = mContent.findViewById(R.id.menu_avatar);
        mLoginText = mContent.findViewById(R.id.menu_login_text);
        mGallery = mContent.findViewById(R.id.menu_main);

        mSettingItem = mContent.findViewById(R.id.rl_setting);
        mIvSetting = mContent.findViewById(R.id.iv_setting);
        mSettingUpdateTag = mContent.findViewById(R.id.menu_setting_update_tag);
        mShareItem = mContent.findViewById(R.id.rl_share);
        mIvShare = mContent.findViewById(R.id.iv_share);

        mIvTab = mContent.findViewById(R.id.iv_tab);
        mViewLine = mContent.findViewById(R.id.view_line);

        mShareItem.setOnClickListener(this);
        mSettingItem.setOnClickListener(this);

        mViewPage = (ViewPager) mContent.findViewById(R.id.view_pager);
        mFragmentList = new ArrayList<>();
        // Two pages: the first built with true, the second with false. Code elsewhere in the class
        // treats index 0 as the main page for focus, theme and the feedback tag.
        mFragmentList.add(LeMenuFragment.newInstance(true));
        mFragmentList.add(LeMenuFragment.newInstance(false));
        // Needs LeMainActivity.sInstance to be set when the menu is constructed.
        mFragmentAdapter = new FragmentAdapter(LeMainActivity.sInstance.getSupportFragmentManager(), mFragmentList);
        mViewPage.setAdapter(mFragmentAdapter);
        mViewPage.setCurrentItem(mCurrPosition);

        mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page indicator has two images: index 0 shows page one, any other index shows
                // page two.
                if (position == 0) {
                    mIvTab.setBackground(ResourcesUtils.getDrawableByName(getContext(), "menu_page_one"));
                } else {
                    mIvTab.setBackground(ResourcesUtils.getDrawableByName(getContext(), "menu_page_two"));
                }
            }
        });
        dealLand(mIsLand);
    }

    /**
     * Multi-window mode counts as portrait whatever the device orientation.
     */
    private boolean isPhonePortrait() {
        if (LeMainActivity.sInstance != null && LeMainActivity.sInstance.isInMultiWindowMode()) {
            return true;
        }

        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Re-themes only the first page; the second page is not touched here.
     */
    private void restoreItemSelectState() {
        if (mFragmentList != null && mFragmentList.size() > 0) {
            LeMenuFragment fragment = (LeMenuFragment) mFragmentList.get(0);
            if (fragment != null) {
                fragment.applyTheme();
            }
        }
    }

    /**
     * Re-applies every themed drawable and color, so it runs both at construction and on theme
     * change.
     */
    private void restoreItems() {
        boolean showHomeShortCutPage = false;
        LeExploreFrg explorer = LeHomeManager.getInstance().getCurrentExplore();
        if (explorer != null) {
            showHomeShortCutPage = explorer.nativeHomeIsShowing();
        }
        // While the native home page is showing, the share icon is drawn disabled.
        if (showHomeShortCutPage) {
            mIvShare.setBackground(ResourcesUtils.getDrawableByName(getContext(), "menu_share_disable"));
        } else {
            mIvShare.setBackground(ResourcesUtils.getDrawableByName(getContext(), "menu_share"));
        }

        mIvTab.setBackground(ResourcesUtils.getDrawableByName(getContext(), "menu_page_one"));
        mGallery.setBackground(ResourcesUtils.getDrawableByName(getContext(), mIsLand ? "shape_menu_land_bg" : "shape_menu_bg"));
        mHeadView.setBackground(ResourcesUtils.getDrawableByName(getContext(), "default_head"));
        mLoginText.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_content"));

        mIvSetting.setBackground(ResourcesUtils.getDrawableByName(getContext(), "menu_setting"));
        mSettingItem.setBackground(ResourcesUtils.getDrawableByName(getContext(), "shape_menu_right"));
        mShareItem.setBackground(ResourcesUtils.getDrawableByName(getContext(), "shape_menu_left"));
        mViewLine.setBackgroundColor(ResourcesUtils.getColorByName(getContext(), "menu_line"));
        // Forces a redraw of all children so the swapped resources appear at once.
        LeUI.forceChildrenInvalidateRecursively(this);
    }

    private void share() {
        String Title = LeHomeManager.getInstance().getCurrentWebViewTitle();
        String Url = LeHomeManager.getInstance().getCurrentWebViewUrl();
        // Nothing is shared for an empty URL or about:blank; otherwise the menu is removed without
        // animation before the share UI opens, and the click is tracked.
        if (!TextUtils.isEmpty(Url) && !TextUtils.equals(Url, "about:blank")) {
            LePhoneMenuManager.getInstance().removeCurViewWithoutAnim();
            LeShareManager.getInstance().share(Title, Url, null);
            LeStatisticsManager.trackEvent("menu_function", "menu_share_click", null, 0);
        }
    }

    @Override
    public void addToParent(ViewGroup viewGroup) {
        if (viewGroup != null) {
            viewGroup.removeView(this);
            viewGroup.addView(this);
            if (isLarge) {
                ViewGroup.LayoutParams params = mGallery.getLayoutParams();
                // Builds fresh RelativeLayout params from the gallery's current params, then
                // anchors it to the parent top in large mode.
                RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(params);
                rlParams.removeRule(RelativeLayout.ABOVE);
                rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
                mGallery.setLayoutParams(rlParams);
            }
        }
    }

    /**
     * Returns true in both branches: with no next view in that direction, focus is re-requested on
     * the current view, so the key is still consumed at the edge of the menu.
     */
    public boolean arrowNextFocus(View curFocusView, int direction) {
        View next = FocusFinder.getInstance().findNextFocus(this, curFocusView, direction);
        if (next != null) {
            next.requestFocus(direction);
            return true;
        }
        curFocusView.requestFocus();
        return true;
    }

    @Override
    public Boolean consumeKeyBack() {
        // Returns FALSE, so the menu does not consume the back key itself.
        return Boolean.FALSE;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Children get the key first; executeKeyEvent runs only when they return false.
        return super.dispatchKeyEvent(event) || executeKeyEvent(event);
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (!pressed || (!child.isClickable() && !child.isLongClickable())) {
                child.setPressed(pressed);
            }
        }
    }

    public void hideMenu() {
        LePhoneMenuManager.getInstance().removeCurView(getContext(), null);
    }

    /**
     * When not logged in, shows the default head and the login prompt; otherwise it starts the
     * asynchronous account lookup.
     */
    public void initUserInfo() {
        if (!LeLoginManager.getInstance().checkLenovoLogin(getContext())) {
            mHeadView.setBackground(ResourcesUtils.getDrawableByName(getContext(), "default_head"));
            mLoginText.setText(R.string.menu_login_text);
        } else {
            getUkiInfo();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_avatar:
            case R.id.menu_login_text: {
                // A logged-out user has the stored token cleared before the user center opens.
                if (!LeLoginManager.getInstance().checkLenovoLogin(getContext())) {
                    LeUserCenterManager.getInstance().setUserInfoToken(null);
                }
                LePhoneMenuManager.getInstance().removeCurViewWithoutAnim();
                LeUserCenterManager.getInstance().showUserCenterStatistics(getContext());
                LePhoneHomeViewManager.getInstance().goUserHome();
                break;
            }
            case R.id.rl_setting: {
                LeControlCenter.getInstance().showStatusBar();
                // Passes mode code 5 and the current large-mode flag to the menu manager, which
                // replaces the menu with the settings view.
                LePhoneMenuManager.getInstance().slectViewDisplayMode(getContext(), 5, isLarge);
                LeStatisticsManager.trackEvent("menu_setting", "click", null, 0);
                break;
            }
            case R.id.rl_share: {
                share();
                break;
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the gallery layout follows the new orientation here.
        dealLand(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onRemove(ViewGroup viewGroup) {
        if (viewGroup != null) {
            viewGroup.removeView(this);
        }
    }

    @Override
    public void onThemeChanged() {
        restoreItems();
        restoreItemSelectState();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap released outside the menu panel closes the menu
        if (getVisibility() == View.VISIBLE && event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Example: with the gallery spanning top 600 to bottom 1200, an ACTION_UP at y = 50
            // falls outside, so the menu hides and the event is consumed; a release inside goes to
            // the normal handling.
            if (!new Rect(mGallery.getLeft(), mGallery.getTop(), mGallery.getRight(), mGallery.getBottom()).contains(x, y)) {
                hideMenu();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * The disappear event is logged only on a visible-to-gone change, not on every hide call.
     */
    public void setIsShowTag(boolean isShow) {
        if (mSettingUpdateTag != null) {
            if (isShow) {
                mSettingUpdateTag.setVisibility(View.VISIBLE);
            } else {
                if (mSettingUpdateTag.getVisibility() == View.VISIBLE) {
                    LeStatisticsManager.noParamAndLabelStatistics("setting_redPoint_disappear", "update_check", "log");
                }
                mSettingUpdateTag.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Stores the flag and pushes it to both pages; both must exist, which initViews guarantees.
     */
    public void setMode(boolean large) {
        isLarge = large;
        ((LeMenuFragment) mFragmentList.get(0)).setMode(isLarge);
        ((LeMenuFragment) mFragmentList.get(1)).setMode(isLarge);
    }

    /**
     * Picks one of four backdrop colors from two tests: portrait (multi-window included) or
     * landscape, and dark theme or not.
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

    /**
     * The feedback tag is shown only on the first page.
     */
    public void setShowFeedBackTag(boolean isShow) {
        ((LeMenuFragment) mFragmentList.get(0)).setShowFeedBackTag(isShow);
    }
}
