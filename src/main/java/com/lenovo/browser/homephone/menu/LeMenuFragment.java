/*
 * Builds one page of the phone menu grid. The factory stores a first-page flag in the arguments,
 * onCreate reads it back, and initView shows the first two rows on the first page and only the
 * third row on the other. onCreateView binds every item, routes all their clicks to this fragment
 * and applies the current state. onClick then forwards the item id, context and large-mode flag to
 * a LeMenuBridger created on first use. applyTheme shows private browsing, dark theme and
 * full-screen settings as selected states on the matching items.
 */
package com.lenovo.browser.homephone.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lenovo.browser.R;
import com.lenovo.browser.explornic.LeFrgExploreManager;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.home.ai.LeAiManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.videohome.fragment.base.LeBaseFragment;

public class LeMenuFragment extends LeBaseFragment implements View.OnClickListener {

    /**
     * Argument key for the first-page flag.
     */
    private static final String PAGE_TAG = "page_tag";

    private LinearLayout llOne;
    private LinearLayout llTwo;
    private LinearLayout llThree;
    private LeMenuItem mBookMarkItem;
    private LeMenuItem mDownloadItem;
    private LeMenuItem mScreenShotItem;
    private LeMenuItem mHistoryItem;
    private LeMenuPageSearchItem mPageSearchItem;
    private LeMenuUrlReportItem mUrlReportItem;
    private LeMenuItem mRefreshItem;
    private LeMenuItem mNoRecordItem;
    private LeMenuItem mSaveWebItem;
    private LeMenuItem mDayNightItem;
    private LeMenuItem mFeedbackItem;
    private LeMenuItem mExitItem;
    private LeMenuItem mFullScreenItem;
    private LeMenuItem mAddBookMarkItem;
    private boolean mIsFirstPage;
    private LeMenuListener mListener;
    /**
     * Set through setMode and read on every click, so a change takes effect on the next tap.
     */
    private boolean isLarge = false;
    /**
     * Remembered red-dot state for the feedback item, applied when the view is created.
     */
    private boolean mShowFeedBackTag;

    /**
     * Stores the flag in the arguments rather than a field, so it survives the system recreating
     * the fragment.
     */
    public static LeMenuFragment newInstance(boolean isFirstPage) {
        LeMenuFragment fragment = new LeMenuFragment();

        Bundle args = new Bundle();
        args.putBoolean(PAGE_TAG,isFirstPage);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout parameters are not applied and the
        // container argument goes unused.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_menu, null);
        llOne = view.findViewById(R.id.ll_one);
        llTwo = view.findViewById(R.id.ll_two);
        llThree = view.findViewById(R.id.ll_three);

        mBookMarkItem = view.findViewById(R.id.menu_bookmark_item);
        mHistoryItem = view.findViewById(R.id.menu_history_item);
        mDownloadItem = view.findViewById(R.id.menu_download_item);
        mAddBookMarkItem = view.findViewById(R.id.menu_add_bookmark_item);
        mRefreshItem = view.findViewById(R.id.menu_refresh_item);
        mNoRecordItem = view.findViewById(R.id.menu_no_record_item);
        mDayNightItem = view.findViewById(R.id.menu_night_item);
        mUrlReportItem = view.findViewById(R.id.menu_url_report_item);
        mFeedbackItem = view.findViewById(R.id.menu_feedback_item);
        // Applies a red-dot request that arrived before the view existed.
        mFeedbackItem.setRedTag(mShowFeedBackTag);
        mExitItem = view.findViewById(R.id.menu_exit_item);
        mFullScreenItem = view.findViewById(R.id.menu_full_screen_item);
        mPageSearchItem = view.findViewById(R.id.menu_page_search_item);
        mSaveWebItem = view.findViewById(R.id.menu_save_web_item);
        mScreenShotItem = view.findViewById(R.id.menu_screen_shot_item);

        mBookMarkItem.setOnClickListener(this);
        mHistoryItem.setOnClickListener(this);
        mDownloadItem.setOnClickListener(this);
        mAddBookMarkItem.setOnClickListener(this);
        mRefreshItem.setOnClickListener(this);
        mNoRecordItem.setOnClickListener(this);
        mDayNightItem.setOnClickListener(this);
        mUrlReportItem.setOnClickListener(this);
        mFeedbackItem.setOnClickListener(this);
        mExitItem.setOnClickListener(this);
        mFullScreenItem.setOnClickListener(this);
        mPageSearchItem.setOnClickListener(this);
        mSaveWebItem.setOnClickListener(this);
        mScreenShotItem.setOnClickListener(this);
        // Must follow the lookups above, since applyTheme reads the bound items.
        applyTheme();
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null){
            // Missing arguments or a missing key leave the flag false, so the page shows only the
            // third row.
            mIsFirstPage = args.getBoolean(PAGE_TAG,false);
        }

    }

    @Override
    public void initView() {
        // Example: newInstance(true) shows ll_one and ll_two and hides ll_three;
        // newInstance(false) does the reverse.
        llOne.setVisibility(mIsFirstPage ? View.VISIBLE : View.GONE);
        llTwo.setVisibility(mIsFirstPage ? View.VISIBLE : View.GONE);
        llThree.setVisibility(mIsFirstPage ? View.GONE : View.VISIBLE);
    }

    @Override
    public void applyTheme() {
        boolean isNoRecord = LeFrgExploreManager.getPrivateBrowsingEnableSafely();
        mNoRecordItem.setSelected(isNoRecord);
        mDayNightItem.setSelected(LeThemeManager.getInstance().isDarkTheme());
        // While the AI view is showing, the full-screen item is disabled. Otherwise setSelected
        // both re-enables it and marks it with the stored full-screen setting.
        if (LeAiManager.getInstance().getAiShowing()) {
            mFullScreenItem.setDisable();
        } else {
            mFullScreenItem.setSelected(LeGlobalSettings.SP_PHONE_FULL_SCREEN_MODE.getBoolean());
        }

    }

    @Override
    public void onRemove() {

    }

    @Override
    public void onClick(View v) {
        if(mListener == null){
            // Created on the first click and reused; the bridger keeps no state, so one instance
            // serves every item.
            mListener = new LeMenuBridger();
        }
        mListener.onMenuItemClick(v,v.getId(),getContext(),isLarge);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public void setMode(boolean large) {
        isLarge = large;
    }

    /**
     * Returns the bookmark item, which is null until onCreateView has run.
     */
    public View getFirstView(){
        return mBookMarkItem;
    }

    public void setShowFeedBackTag(boolean show) {
        // Kept for the view, which the pager creates after the menu has asked (onCreateView).
        mShowFeedBackTag = show;
        if (mFeedbackItem != null) {
            mFeedbackItem.setRedTag(show);
        }
    }
}
