/*
 * Builds the clear-data page: six check items for input history, history, cache, recently visited
 * sites, saved passwords and cookies, each backed by a boolean shared-pref unit so its checked
 * state persists between visits. Every check change asks the setting view to refresh its delete
 * button from hasItemChecked, which ORs all six units. When delete is pressed, onClickDelete
 * copies the checked keys into mItemIsCheckMap and posts a runnable that clears each matching kind
 * of data. The pref-unit fields are only assigned while the constructor builds the items, so
 * hasItemChecked and onClickDelete are valid only after construction.
 */
package com.lenovo.browser.settinglite;

import android.content.Context;
import android.os.Handler;
import android.widget.FrameLayout;

import com.lenovo.browser.R;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.ui.LeScrollView;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.explornic.LeExploreManager;
import com.lenovo.browser.favorite.LeHistoryManager;
import com.lenovo.browser.framework.ui.LeFrameViewGroup;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.titlebar.LeSuggestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeClearDataView extends LeFrameViewGroup {

    /**
     * Replaced in the constructor by the caller's list; every created item is appended to that
     * caller-owned list.
     */
    private List<LeSettingItem> mItemList = new ArrayList<LeSettingItem>();

    private LeClearDataContentView mClearDataContentView;

    private LeGroupView mClearItemGroup;
    private LeScrollView mScrollView;

    /**
     * Item ids are separate from display order: input history (id 4) is shown first, and history
     * (id 0) comes second.
     */
    private static final int SETTING_CLEAR_HISTORY_ID = 0;
    private static final int SETTING_CLEAR_COOKIE_ID = 1;
    private static final int SETTING_CLEAR_PASSWORD_ID = 2;
    public static final int ID_CLEAR_CACHE = 3;
    private static final int SETTING_CLEAR_INPUT_HISTORY_ID = 4;
    public static final int SETTING_CLEAR_RECENT_VISITED = 5;
    /**
     * The six units below stay null until loadClearDataItems runs the matching create method; each
     * create method overwrites its field.
     */
    private LeSharedPrefUnit mCacheSharedPrefUnit;
    private LeSharedPrefUnit mPasswordSharedPrefUnit;
    private LeSharedPrefUnit mCookieSharedPrefUnit;
    private LeSharedPrefUnit mHistorySharedPrefUnit;
    private LeSharedPrefUnit mInputHistorySharedPrefUnit;
    private LeSharedPrefUnit mRecentVisitedSharedPrefUnit;

    private static final String SETTING_CACHE_ISCHECK = "cache_ischeck";
    private static final String SETTING_COOKIE_ISCHECK = "cookie_ischeck";
    private static final String SETTING_PASSWORD_ISCHECK = "password_ischeck";
    private static final String SETTING_HISTORY_ISCHECK = "history_ischeck";
    private static final String SETTING_INPUT_HISTORY_ISCHECK = "input_history_ischeck";
    private static final String SETTING_RECENT_VISITED_ISCHECK = "recent_visited_ischeck";
    /**
     * Holds only the keys of items that were checked when delete was pressed; it is rebuilt on
     * every press and read later by the posted runnable.
     */
    private Map<String, Boolean> mItemIsCheckMap = new HashMap<String, Boolean>();

    public LeClearDataView(Context context, List<LeSettingItem> itemList) {
        super(context);
        setWillNotDraw(false);
        // Must come before initViews, since building the items appends them to this list.
        mItemList = itemList;
        initViews();
        applyTheme();
    }

    /**
     * Must run after initViews, because it sets layout params and a background on mClearItemGroup,
     * which initViews creates.
     */
    private void applyTheme() {
        // view
        if (LeThemeManager.getInstance().isNightTheme()) {
            setBackgroundResource(R.color.black);
        } else {
            LeTheme.setFeatureWallpaper(this);
        }

        // A negative top margin equal to the divider drawable's intrinsic height shifts the group
        // up by that many pixels, for example 2 px of divider gives a margin of -2.
        int dividerHeight = LeTheme.getDrawable("divide_line")
                .getIntrinsicHeight();
        // clear data
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(0, -dividerHeight, 0, 0);
        mClearItemGroup.setLayoutParams(params);
        mClearItemGroup.setBackgroundDrawable(LeTheme.getDrawable("unit_bg"));
    }

    private void initViews() {
        mScrollView = new LeScrollView(getContext());
        // Bottom padding equal to the toolbar height is kept free at the end of the scroll view's
        // content.
        mScrollView.setPadding(0, 0, 0, LeDimen.getToolbarHeight());
        addView(mScrollView);

        mClearDataContentView = new LeClearDataContentView(getContext());
        mScrollView.addView(mClearDataContentView);
    }

    public boolean hasItemChecked() {
        // True if at least one of the six units is checked; false only when all six are unchecked.
        // Each unit must be non-null, so this cannot run before the items are built.
        return mPasswordSharedPrefUnit.getBoolean()
                || mCacheSharedPrefUnit.getBoolean()
                || mCookieSharedPrefUnit.getBoolean()
                || mHistorySharedPrefUnit.getBoolean()
                || mInputHistorySharedPrefUnit.getBoolean()
                || mRecentVisitedSharedPrefUnit.getBoolean();
    }

    public void onClickDelete() {
        // Clears entries left over from an earlier press so that an item unchecked since then is
        // not cleared again.
        if (mItemIsCheckMap.size() != 0) {
            mItemIsCheckMap.clear();
        }
        // Each put stores only keys whose unit is true, so every value in the map is true and only
        // the key set matters.
        if (mPasswordSharedPrefUnit.getBoolean()) {
            mItemIsCheckMap.put(SETTING_PASSWORD_ISCHECK, mPasswordSharedPrefUnit.getBoolean());
        }
        if (mHistorySharedPrefUnit.getBoolean()) {
            mItemIsCheckMap.put(SETTING_HISTORY_ISCHECK, mHistorySharedPrefUnit.getBoolean());
        }
        if (mCacheSharedPrefUnit.getBoolean()) {
            mItemIsCheckMap.put(SETTING_CACHE_ISCHECK, mCacheSharedPrefUnit.getBoolean());
        }
        if (mCookieSharedPrefUnit.getBoolean()) {
            mItemIsCheckMap.put(SETTING_COOKIE_ISCHECK, mCookieSharedPrefUnit.getBoolean());
        }
        if (mInputHistorySharedPrefUnit.getBoolean()) {
            mItemIsCheckMap.put(SETTING_INPUT_HISTORY_ISCHECK, mInputHistorySharedPrefUnit.getBoolean());
        }
        if (mRecentVisitedSharedPrefUnit.getBoolean()) {
            mItemIsCheckMap.put(SETTING_RECENT_VISITED_ISCHECK, mRecentVisitedSharedPrefUnit.getBoolean());
        }
        // Handler() binds to the calling thread's Looper, so the clearing runs later on that same
        // thread, after the current event finishes; a second press before then rebuilds the map
        // the runnable reads.
        new Handler().post(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                for (String key : mItemIsCheckMap.keySet()) {
                    if (key.equals(SETTING_PASSWORD_ISCHECK)) {
                        LeExploreManager.clearPasswordsSafely();
                    } else if (key.equals(SETTING_HISTORY_ISCHECK)) {
                        LeHistoryManager.getInstance().clearHistory();
                    } else if (key.equals(SETTING_CACHE_ISCHECK)) {
                        LeExploreManager.clearCacheSafely();
                        // Clearing the cache also overwrites the stored shield_ad_list string pref
                        // with an empty value.
                        LeSharedPrefUnit mUnshieldAdSharedPrefUnit = new LeSharedPrefUnit(LePrimitiveType.STRING, "shield_ad_list", "");
                        mUnshieldAdSharedPrefUnit.setValue("");
                    } else if (key.equals(SETTING_COOKIE_ISCHECK)) {
                        LeExploreManager.clearCookie(getContext());
                    } else if (key.equals(SETTING_INPUT_HISTORY_ISCHECK)) {
                    	LeSuggestManager.getInstance().clearInputHistory();
                    } else if (key.equals(SETTING_RECENT_VISITED_ISCHECK)) {
                    }
                }
            }
        });
    }

    /**
     * Plain FrameLayout whose only child is the item group; items are built and added to the group
     * during construction.
     */
    public class LeClearDataContentView extends FrameLayout {

        public LeClearDataContentView(Context context) {
            super(context);
            setWillNotDraw(false);
            initViews();
        }

        /**
         * Unlike the advanced page, this overload does not touch the model's group size; the loop
         * in loadClearDataItems sets index and size for all items after they are added.
         */
        private void addView(LeSettingItem item) {
            mItemList.add(item);
            mClearItemGroup.addView(item.constructView(getContext()));
        }

        private void initViews() {
            // item group
            mClearItemGroup = new LeGroupView(getContext());

            // load clear data items
            loadClearDataItems();
            // Resolves to FrameLayout's addView(View), placing the filled group in this container.
            addView(mClearItemGroup);
        }

        private void loadClearDataItems() {
            // The first item takes nextGroup() and the other five take nextIndex(), so all six
            // share one group; their final index and size are then overwritten from the child
            // order.
            LeSettingItem.LeSettingPosition position = new LeSettingItem.LeSettingPosition(-1, -1);

            // clear input history
            addView(createClearInputHistoryItem(position.nextGroup()));
            // clear history
            addView(createClearHistoryItem(position.nextIndex()));
            // clear cache
            addView(createClearCacheItem(position.nextIndex()));
            // clear recent visited website.
            addView(createRecentVisitedItem(position.nextIndex()));
            // clear passwords
            addView(createClearPasswordItem(position.nextIndex()));
            // clear cookie
            addView(createClearCookieItem(position.nextIndex()));

            // Runs once after all six units exist, so hasItemChecked is safe here. It also
            // dereferences mSettingView, which therefore must already be set when this page is
            // built. With nothing stored yet, the defaults make history, cache and input history
            // true, so the button starts in its checked-items state.
            LeSettingManager.getInstance().mSettingView.resetDelButtonState(hasItemChecked());

            // update model
            int size = mClearItemGroup.getChildCount();
            // Every child must be a LeItemView for this cast to succeed. Each gets its position in
            // the group, from 0 to 5, and a group size of 6, and onThemeChanged is called after
            // its model is updated.
            for (int i = 0; i < size; i++) {
                LeItemView itemView = (LeItemView) mClearItemGroup.getChildAt(i);
                itemView.mModel.mIndex = i;
                itemView.mModel.mGroupSize = size;
                itemView.onThemeChanged();
            }

            // request focus to first item
            if (mClearItemGroup.getChildCount() > 0) {
                mClearItemGroup.getChildAt(0).requestFocus();
            }
        }

        /**
         * History defaults to checked; like the other items, any toggle immediately recomputes the
         * delete button state over all six units.
         */
        private LeSettingItem createClearHistoryItem(LeSettingItem.LeSettingPosition position) {
            String labelText = getContext().getString(R.string.settings_clear_history);
            LeSettingItem.SETTING_TYPE type = LeSettingItem.SETTING_TYPE.CHECK;

            mHistorySharedPrefUnit = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN,
                    "setting_clear_history", true);
            LeItemValue.LeCheckValue value = new LeItemValue.LeCheckValue(mHistorySharedPrefUnit);
            LeSettingItem.LeItemTask task = new LeSettingItem.LeItemTask() {

                @Override
                public void onInit(LeItemValue value) {

                }

                @Override
                public void onExitSettingIfValueChanged(LeItemValue value) {

                }

                @Override
                public void onConfirm() {

                }

                @Override
                public void onClick() {
                }

                @Override
                public void onValueChangedImediately(LeItemValue value) {
                    LeSettingManager.getInstance().mSettingView.resetDelButtonState(hasItemChecked());
                }
            };

            return new LeSettingItem(SETTING_CLEAR_HISTORY_ID, labelText, null, null, type, value,
                    position, task, "setting_cleardata_history");
        }

        /**
         * Recently visited defaults to unchecked.
         */
        private LeSettingItem createRecentVisitedItem(LeSettingItem.LeSettingPosition position) {
            String labelText = getContext().getString(R.string.settings_clear_recent_visited);
            LeSettingItem.SETTING_TYPE type = LeSettingItem.SETTING_TYPE.CHECK;

            mRecentVisitedSharedPrefUnit = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN,
                    "setting_clear_recent_visited", false);
            LeItemValue.LeCheckValue value = new LeItemValue.LeCheckValue(mRecentVisitedSharedPrefUnit);
            LeSettingItem.LeItemTask task = new LeSettingItem.LeItemTask() {

                @Override
                public void onInit(LeItemValue value) {

                }

                @Override
                public void onExitSettingIfValueChanged(LeItemValue value) {

                }

                @Override
                public void onConfirm() {

                }

                @Override
                public void onClick() {

                }

                @Override
                public void onValueChangedImediately(LeItemValue value) {
                    LeSettingManager.getInstance().mSettingView.resetDelButtonState(hasItemChecked());
                }
            };

            return new LeSettingItem(SETTING_CLEAR_RECENT_VISITED, labelText, null, null, type, value,
                    position, task, "setting_cleardata_recent_visited");
        }

        /**
         * Cache defaults to checked; its id is the public ID_CLEAR_CACHE.
         */
        private LeSettingItem createClearCacheItem(LeSettingItem.LeSettingPosition position) {
            String labelText = getContext().getString(R.string.settings_clear_cache);
            LeSettingItem.SETTING_TYPE type = LeSettingItem.SETTING_TYPE.CHECK;

            mCacheSharedPrefUnit = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN,
                    "setting_clear_cache", true);
            LeItemValue.LeCheckValue value = new LeItemValue.LeCheckValue(mCacheSharedPrefUnit);
            LeSettingItem.LeItemTask task = new LeSettingItem.LeItemTask() {

                @Override
                public void onInit(LeItemValue value) {

                }

                @Override
                public void onExitSettingIfValueChanged(LeItemValue value) {

                }

                @Override
                public void onConfirm() {

                }

                @Override
                public void onClick() {
                }

                @Override
                public void onValueChangedImediately(LeItemValue value) {
                    LeSettingManager.getInstance().mSettingView.resetDelButtonState(hasItemChecked());
                }
            };

            return new LeSettingItem(ID_CLEAR_CACHE, labelText, null, null, type, value, position,
                    task, "setting_cleardata_cache");
        }

        /**
         * This is the only item given a detail line below its label; it defaults to unchecked.
         */
        private LeSettingItem createClearPasswordItem(LeSettingItem.LeSettingPosition position) {
            String labelText = getContext().getString(R.string.settings_clear_form_password);
            String detailText = getContext().getString(R.string.settings_clear_form_password_detail);
            LeSettingItem.SETTING_TYPE type = LeSettingItem.SETTING_TYPE.CHECK;

            mPasswordSharedPrefUnit = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN,
                    "setting_clear_password", false);
            LeItemValue.LeCheckValue value = new LeItemValue.LeCheckValue(mPasswordSharedPrefUnit);
            LeSettingItem.LeItemTask task = new LeSettingItem.LeItemTask() {

                @Override
                public void onInit(LeItemValue value) {

                }

                @Override
                public void onExitSettingIfValueChanged(LeItemValue value) {

                }

                @Override
                public void onConfirm() {

                }

                @Override
                public void onClick() {

                }

                @Override
                public void onValueChangedImediately(LeItemValue value) {
                    LeSettingManager.getInstance().mSettingView.resetDelButtonState(hasItemChecked());
                }
            };

            return new LeSettingItem(SETTING_CLEAR_PASSWORD_ID, labelText, detailText, null, type,
                    value, position, task, "setting_cleardata_form");
        }

        /**
         * Cookie defaults to unchecked; the clear step passes getContext() to
         * LeExploreManager.clearCookie.
         */
        private LeSettingItem createClearCookieItem(LeSettingItem.LeSettingPosition position) {
            String labelText = getContext().getString(R.string.settings_clear_cookie);
            LeSettingItem.SETTING_TYPE type = LeSettingItem.SETTING_TYPE.CHECK;

            mCookieSharedPrefUnit = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN,
                    "setting_clear_cookie", false);
            LeItemValue.LeCheckValue value = new LeItemValue.LeCheckValue(mCookieSharedPrefUnit);
            LeSettingItem.LeItemTask task = new LeSettingItem.LeItemTask() {

                @Override
                public void onInit(LeItemValue value) {

                }

                @Override
                public void onExitSettingIfValueChanged(LeItemValue value) {

                }

                @Override
                public void onConfirm() {

                }

                @Override
                public void onClick() {

                }

                @Override
                public void onValueChangedImediately(LeItemValue value) {
                    LeSettingManager.getInstance().mSettingView.resetDelButtonState(hasItemChecked());
                }
            };

            return new LeSettingItem(SETTING_CLEAR_COOKIE_ID, labelText, null, null, type, value,
                    position, task, "setting_cleardata_cookie");
        }

        /**
         * Built first and so shown at the top of the group; defaults to checked.
         */
        private LeSettingItem createClearInputHistoryItem(LeSettingItem.LeSettingPosition position) {
            String labelText = getContext().getString(R.string.settings_clear_input_history);
            LeSettingItem.SETTING_TYPE type = LeSettingItem.SETTING_TYPE.CHECK;
            mInputHistorySharedPrefUnit = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN,
                    "setting_clear_input_history", true);
            LeItemValue.LeCheckValue value = new LeItemValue.LeCheckValue(mInputHistorySharedPrefUnit);
            LeSettingItem.LeItemTask task = new LeSettingItem.LeItemTask() {

                @Override
                public void onInit(LeItemValue value) {

                }

                @Override
                public void onExitSettingIfValueChanged(LeItemValue value) {

                }

                @Override
                public void onConfirm() {

                }

                @Override
                public void onClick() {
                }

                @Override
                public void onValueChangedImediately(LeItemValue value) {
                    LeSettingManager.getInstance().mSettingView.resetDelButtonState(hasItemChecked());
                }
            };
            return new LeSettingItem(SETTING_CLEAR_INPUT_HISTORY_ID, labelText, null, null,
                    type, value, position, task, "setting_cleardata_inputhistory");
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        LeUI.layoutViewAtPos(mScrollView, 0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        mScrollView.measure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    @Override
    public void onThemeChanged() {
        applyTheme();
    }
}
