/*
 * Shows a full-size scrolling page of permission rows. For location, camera, storage, microphone
 * and, below Android Q, phone state, one row reports whether the runtime permission is granted and
 * opens the app's system details screen on click, and a paired row opens a full-screen
 * explanation; a final row opens the account deletion text. The outer view owns the scroll view,
 * the theme and an event observer, while the inner content view builds every row into one shared
 * group and records each LeSettingItem in the caller's list. When event 98 arrives while the view
 * is attached, the content and the list are cleared and rebuilt, which re-reads every permission
 * state.
 */
package com.lenovo.browser.settinglite;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.ui.LeScrollView;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.framework.LeFeatureView;
import com.lenovo.browser.framework.ui.LeFrameViewGroup;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.LeThemeManager;

import java.util.List;

public class LePermissionShowingView extends LeFrameViewGroup {
    /**
     * Row ids passed to LeSettingItem: permission rows use 0 to 4 and the account row 5, and each
     * explanation row adds 10 to its permission row's id, so camera 1 pairs with camera info 11.
     */
    public final static int SETTING_ITEM_LOCATION_ID = 0;
    public final static int SETTING_ITEM_CAMERA_ID = 1;
    public final static int SETTING_ITEM_STORAGE_ID = 2;
    public final static int SETTING_ITEM_MICPHONE_ID=3;
    public final static int SETTING_ITEM_PHONESTATE_ID=4;
    public final static int SETTING_ITEM_ACCOUNT_ID = 5;
    public final static int SETTING_ITEM_LOCATIONINFO_ID = 10;
    public final static int SETTING_ITEM_CAMERAINFO_ID = 11;
    public final static int SETTING_ITEM_STORAGEINFO_ID = 12;
    public final static int SETTING_ITEM_MICPHONEINFO_ID=13;
    public final static int SETTING_ITEM_PHONESTATEINFO_ID=14;
    /**
     * This is the only child of this view, and onMeasure and onLayout size it to fill the whole
     * frame.
     */
    private LeScrollView mScrollView;
    /**
     * Built once in initViews and kept for the view's lifetime; a refresh rebuilds its children
     * rather than replacing it.
     */
    private LePermissionShowingContentView mPermissionShowingContentView;
    /**
     * Holds every row; the content view's initViews assigns it, and a refresh sets it to null
     * until initViews assigns a new group.
     */
    private LeGroupView mPermissionShowingItemGroup;
    /**
     * The caller's list, held by reference: each built row is appended to it and a refresh clears
     * it, so the caller sees the same contents.
     */
    private List<LeSettingItem> mItemList;
    /**
     * Created in initViews but only registered while attached, so events are received only between
     * onAttachedToWindow and onDetachedFromWindow.
     */
    LeEventCenter.LeEventObserver eventObserver;

    /**
     * mItemList is stored before initViews because building the content view appends each row to
     * it.
     */
    public LePermissionShowingView(Context context, List<LeSettingItem> list) {
        super(context);
        // ViewGroups skip their own drawing by default; clearing the flag lets this view draw
        // itself.
        setWillNotDraw(false);
        mItemList = list;
        initViews();
        applyTheme();
    }

    /**
     * Night theme gets a plain black background and any other theme the shared feature wallpaper;
     * runs at construction and on each theme change.
     */
    private void applyTheme() {
        if (LeThemeManager.getInstance().isNightTheme()) {
            setBackgroundResource(R.color.black);
        } else {
            LeTheme.setFeatureWallpaper(this);
        }
    }

    /**
     * Builds outer to inner: the scroll view, then the content view, whose constructor builds all
     * rows, then the refresh observer, which onAttachedToWindow registers later.
     */
    private void initViews() {
        mScrollView = new LeScrollView(getContext());
        mScrollView.setPadding(0, 0, 0, 0);
        addView(mScrollView);
        mPermissionShowingContentView = new LePermissionShowingContentView(getContext());
        mScrollView.addView(mPermissionShowingContentView);
        eventObserver = new LeEventCenter.LeEventObserver() {

            @Override
            public void onEventRecieved(int id, Object o) {
                if (id == 98) { //刷新数据

                    // Order matters here: the content view drops its children, then the old group
                    // is emptied and released, and the list is cleared so that initViews, which
                    // appends every row again, does not leave duplicates in it.
                    if (mPermissionShowingContentView != null) {
                        mPermissionShowingContentView.removeAllViews();
                        mPermissionShowingItemGroup.removeAllViews();
                        mPermissionShowingItemGroup = null;
                        mItemList.clear(); //清除item列表
                        // Rebuilding re-runs every checkSelfPermission, so summaries reflect
                        // grants made since the page was built, for example on the screen that
                        // goSetting opens.
                        mPermissionShowingContentView.initViews();
                    }
                }
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers for the same id 98 that the observer checks; without the matching unregister
        // below, a detached view would keep being rebuilt.
        if (eventObserver != null) {

            LeEventCenter.getInstance().registerObserver(eventObserver, 98);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (eventObserver != null) {

            // Must use the same id as the registration, or the observer stays registered.
            LeEventCenter.getInstance().unregisterObserver(eventObserver, 98);
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Ignores the given bounds and places the scroll view at the top-left corner; its size
        // comes from onMeasure.
        LeUI.layoutViewAtPos(mScrollView, 0, 0);
    }

    @Override
    protected void onMeasure(int wms, int hms) {
        // Takes the spec sizes whatever their mode, so this view claims all offered space, e.g.
        // 1080 by 1920, and the scroll view is measured to exactly that size.
        int w = MeasureSpec.getSize(wms);
        int h = MeasureSpec.getSize(hms);
        setMeasuredDimension(w, h);
        LeUI.measureExactly(mScrollView, w, h);
    }

    @Override
    public void onThemeChanged() {
        applyTheme();
    }

    /**
     * As a non-static inner class it reads and writes the outer mItemList and
     * mPermissionShowingItemGroup, so those fields are state shared by both classes.
     */
    public class LePermissionShowingContentView extends LeSettingScrollContentView implements LeThemable {

        public LePermissionShowingContentView(Context context) {
            super(context);
            setOrientation(LinearLayout.VERTICAL);
            setWillNotDraw(false);
            initViews();
        }

        /**
         * Overloads addView for rows: bumps the row's group size in its model, records the row in
         * mItemList and adds its view to the shared group rather than to this layout, so
         * mPermissionShowingItemGroup must be non-null first.
         */
        private void addView(LeSettingItem item) {
            item.mModel.mGroupSize++;
            mItemList.add(item);
            mPermissionShowingItemGroup.addView(item.constructView(getContext()));
        }



        /**
         * Permission rows read the grant state once, at creation: the summary starts as the
         * go-to-settings text and switches to the open text only if CAMERA is granted.
         */
        private LeSettingItem createCameraItem(LeSettingItem.LeSettingPosition position) {
            String title = getContext().getString(R.string.setting_permission_show_camera_item);
            int permission= ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
            String summary= getContext().getResources().getString(R.string.permission_go_setting);
            if(permission==PackageManager.PERMISSION_GRANTED){
                summary= getContext().getResources().getString(R.string.settings_notify_open);
            }

            LeSettingItem.SETTING_TYPE type = LeSettingItem.SETTING_TYPE.SELF_HANDLE;
            // Only onClick does work in this task; the other callbacks are empty.
            LeSettingItem.LeItemTask task = new LeSettingItem.LeItemTask() {

                @Override
                public void onInit(LeItemValue value) {

                }

                @Override
                public void onConfirm() {

                }

                @Override
                public void onValueChangedImediately(LeItemValue value) {

                }


                @Override
                public void onClick() {
                    goSetting();

                }

                @Override
                public void onExitSettingIfValueChanged(LeItemValue value) {

                }
            };
            // The last argument is a string key, different for each row built in this class.
            LeSettingItem item = new LeSettingItem(SETTING_ITEM_CAMERA_ID, title, null, summary, type, null, position,
                    task, "setting_permission_item_camera");
            return item;
        }

        /**
         * Explanation rows have an empty summary; a click shows a full-screen text made of the
         * camera usage string plus the two common strings.
         */
        private LeSettingItem createCameraInfoItem(LeSettingItem.LeSettingPosition position) {
            String title = getContext().getString(R.string.setting_permission_show_camera_detail);
            LeSettingItem.SETTING_TYPE type = LeSettingItem.SETTING_TYPE.SELF_HANDLE;
            LeSettingItem.LeItemTask task = new LeSettingItem.LeItemTask() {

                @Override
                public void onInit(LeItemValue value) {

                }

                @Override
                public void onConfirm() {

                }

                @Override
                public void onValueChangedImediately(LeItemValue value) {

                }


                @Override
                public void onClick() {


                    goInfomationDialog(R.string.setting_permission_show_camera_detail, R.string.setting_permission_camera_use);
                }

                @Override
                public void onExitSettingIfValueChanged(LeItemValue value) {

                }
            };
            LeSettingItem item = new LeSettingItem(SETTING_ITEM_CAMERAINFO_ID, title, null, "", type, null, position,
                    task, "setting_permission_item_camerainfo");
            return item;
        }

        /**
         * Same pattern as the camera row, but only ACCESS_COARSE_LOCATION is checked; fine
         * location is not consulted.
         */
        private LeSettingItem createLocationItem(LeSettingItem.LeSettingPosition position) {
            String title = getContext().getString(R.string.setting_permission_show_location_item);
            int permission= ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
            String summary= getContext().getResources().getString(R.string.permission_go_setting);
            if(permission==PackageManager.PERMISSION_GRANTED){
                summary= getContext().getResources().getString(R.string.settings_notify_open);
            }
            LeSettingItem.SETTING_TYPE type = LeSettingItem.SETTING_TYPE.SELF_HANDLE;
            LeSettingItem.LeItemTask task = new LeSettingItem.LeItemTask() {

                @Override
                public void onInit(LeItemValue value) {

                }

                @Override
                public void onConfirm() {

                }

                @Override
                public void onValueChangedImediately(LeItemValue value) {

                }

                @Override
                public void onClick() {
                    goSetting();

                }

                @Override
                public void onExitSettingIfValueChanged(LeItemValue value) {

                }
            };
            LeSettingItem item = new LeSettingItem(SETTING_ITEM_LOCATION_ID, title, null, summary, type, null, position,
                    task, "setting_permission_item_location");
            return item;
        }

        private LeSettingItem createLocationInfoItem(LeSettingItem.LeSettingPosition position) {
            String title = getContext().getString(R.string.setting_permission_show_location_detail);
            LeSettingItem.SETTING_TYPE type = LeSettingItem.SETTING_TYPE.SELF_HANDLE;
            LeSettingItem.LeItemTask task = new LeSettingItem.LeItemTask() {

                @Override
                public void onInit(LeItemValue value) {

                }

                @Override
                public void onConfirm() {

                }

                @Override
                public void onValueChangedImediately(LeItemValue value) {

                }


                @Override
                public void onClick() {
                    goInfomationDialog(R.string.setting_permission_show_location_detail, R.string.setting_permission_location_use);

                }

                @Override
                public void onExitSettingIfValueChanged(LeItemValue value) {

                }
            };
            LeSettingItem item = new LeSettingItem(SETTING_ITEM_LOCATIONINFO_ID, title, null, "", type, null, position,
                    task, "setting_permission_item_locationinfo");
            return item;
        }

        private LeSettingItem createMicphoneInfoItem(LeSettingItem.LeSettingPosition position) {
            String title = getContext().getString(R.string.setting_permission_show_micphone_detail);
            LeSettingItem.SETTING_TYPE type = LeSettingItem.SETTING_TYPE.SELF_HANDLE;
            LeSettingItem.LeItemTask task = new LeSettingItem.LeItemTask() {

                @Override
                public void onInit(LeItemValue value) {

                }

                @Override
                public void onConfirm() {

                }

                @Override
                public void onValueChangedImediately(LeItemValue value) {

                }


                @Override
                public void onClick() {
                    goInfomationDialog(R.string.setting_permission_show_micphone_detail, R.string.setting_permission_micphone_use);

                }

                @Override
                public void onExitSettingIfValueChanged(LeItemValue value) {

                }
            };
            LeSettingItem item = new LeSettingItem(SETTING_ITEM_MICPHONEINFO_ID, title, null, "", type, null, position,
                    task, "setting_permission_item_micphoneinfo");
            return item;
        }

        private LeSettingItem createPhonestateInfoItem(LeSettingItem.LeSettingPosition position) {
            String title = getContext().getString(R.string.setting_permission_show_phonestate_detail);
            LeSettingItem.SETTING_TYPE type = LeSettingItem.SETTING_TYPE.SELF_HANDLE;
            LeSettingItem.LeItemTask task = new LeSettingItem.LeItemTask() {

                @Override
                public void onInit(LeItemValue value) {

                }

                @Override
                public void onConfirm() {

                }

                @Override
                public void onValueChangedImediately(LeItemValue value) {

                }


                @Override
                public void onClick() {
                    goInfomationDialog(R.string.setting_permission_show_phonestate_detail, R.string.setting_permission_phonestate_use);

                }

                @Override
                public void onExitSettingIfValueChanged(LeItemValue value) {

                }
            };
            LeSettingItem item = new LeSettingItem(SETTING_ITEM_PHONESTATEINFO_ID, title, null, "", type, null, position,
                    task, "setting_permission_item_phonestateinfo");
            return item;
        }

        private LeSettingItem createStorageInfoItem(LeSettingItem.LeSettingPosition position) {
            String title = getContext().getString(R.string.setting_permission_show_storage_detail);
            LeSettingItem.SETTING_TYPE type = LeSettingItem.SETTING_TYPE.SELF_HANDLE;
            LeSettingItem.LeItemTask task = new LeSettingItem.LeItemTask() {

                @Override
                public void onInit(LeItemValue value) {

                }

                @Override
                public void onConfirm() {

                }

                @Override
                public void onValueChangedImediately(LeItemValue value) {

                }


                @Override
                public void onClick() {
                    goInfomationDialog(R.string.setting_permission_show_storage_detail, R.string.setting_permission_storage_use);

                }

                @Override
                public void onExitSettingIfValueChanged(LeItemValue value) {

                }
            };
            LeSettingItem item = new LeSettingItem(SETTING_ITEM_STORAGEINFO_ID, title, null, "", type, null, position,
                    task, "setting_permission_item_storageinfo");
            return item;
        }

        /**
         * Storage is shown as granted based on READ_EXTERNAL_STORAGE alone.
         */
        private LeSettingItem createStorageItem(LeSettingItem.LeSettingPosition position) {
            String title = getContext().getString(R.string.setting_permission_show_storage_item);
            int permission=ContextCompat.checkSelfPermission(getContext(),Manifest.permission.READ_EXTERNAL_STORAGE);
            String summary= getContext().getResources().getString(R.string.permission_go_setting);
            if(permission==PackageManager.PERMISSION_GRANTED){
                summary= getContext().getResources().getString(R.string.settings_notify_open);
            }
            LeSettingItem.SETTING_TYPE type = LeSettingItem.SETTING_TYPE.SELF_HANDLE;
            LeSettingItem.LeItemTask task = new LeSettingItem.LeItemTask() {

                @Override
                public void onInit(LeItemValue value) {

                }

                @Override
                public void onConfirm() {

                }

                @Override
                public void onValueChangedImediately(LeItemValue value) {

                }

                @Override
                public void onClick() {
                    goSetting();

                }

                @Override
                public void onExitSettingIfValueChanged(LeItemValue value) {

                }
            };
            LeSettingItem item = new LeSettingItem(SETTING_ITEM_STORAGE_ID, title, null, summary, type, null, position,
                    task, "setting_permission_item_storage");
            return item;
        }
        /**
         * Microphone state is judged by RECORD_AUDIO.
         */
        private LeSettingItem createMicphoneItem(LeSettingItem.LeSettingPosition position) {
            String title = getContext().getString(R.string.setting_permission_show_micphone_item);
            LeSettingItem.SETTING_TYPE type = LeSettingItem.SETTING_TYPE.SELF_HANDLE;
            int permission=ContextCompat.checkSelfPermission(getContext(),Manifest.permission.RECORD_AUDIO);
            String summary= getContext().getResources().getString(R.string.permission_go_setting);
            if(permission==PackageManager.PERMISSION_GRANTED){
                summary= getContext().getResources().getString(R.string.settings_notify_open);
            }
            LeSettingItem.LeItemTask task = new LeSettingItem.LeItemTask() {

                @Override
                public void onInit(LeItemValue value) {

                }

                @Override
                public void onConfirm() {

                }

                @Override
                public void onValueChangedImediately(LeItemValue value) {

                }

                @Override
                public void onClick() {
                    goSetting();

                }

                @Override
                public void onExitSettingIfValueChanged(LeItemValue value) {

                }
            };
            LeSettingItem item = new LeSettingItem(SETTING_ITEM_MICPHONE_ID, title, null, summary, type, null, position,
                    task, "setting_permission_item_micphone");
            return item;
        }

        /**
         * Judged by READ_PHONE_STATE; initViews builds this row only below Android Q.
         */
        private LeSettingItem createPhonestateItem(LeSettingItem.LeSettingPosition position) {
            String title = getContext().getString(R.string.setting_permission_show_phonestate_item);
            LeSettingItem.SETTING_TYPE type = LeSettingItem.SETTING_TYPE.SELF_HANDLE;
            int permission=ContextCompat.checkSelfPermission(getContext(),Manifest.permission.READ_PHONE_STATE);
            String summary= getContext().getResources().getString(R.string.permission_go_setting);
            if(permission==PackageManager.PERMISSION_GRANTED){
                summary= getContext().getResources().getString(R.string.settings_notify_open);
            }
            LeSettingItem.LeItemTask task = new LeSettingItem.LeItemTask() {

                @Override
                public void onInit(LeItemValue value) {

                }

                @Override
                public void onConfirm() {

                }

                @Override
                public void onValueChangedImediately(LeItemValue value) {

                }

                @Override
                public void onClick() {
                    goSetting();

                }

                @Override
                public void onExitSettingIfValueChanged(LeItemValue value) {

                }
            };
            LeSettingItem item = new LeSettingItem(SETTING_ITEM_PHONESTATE_ID, title, null, summary, type, null, position,
                    task, "setting_permission_item_phonestate");
            return item;
        }

        /**
         * The account row shows only its own description, with none of the common permission text
         * appended.
         */
        private LeSettingItem createAccountItem(LeSettingItem.LeSettingPosition position) {
            String title = getContext().getString(R.string.setting_delete_account_item);
            LeSettingItem.SETTING_TYPE type = LeSettingItem.SETTING_TYPE.SELF_HANDLE;
            LeSettingItem.LeItemTask task = new LeSettingItem.LeItemTask() {

                @Override
                public void onInit(LeItemValue value) {

                }

                @Override
                public void onConfirm() {

                }

                @Override
                public void onValueChangedImediately(LeItemValue value) {

                }

                @Override
                public void onClick() {

                    goInfomationWithoutExtraMsgDialog(R.string.setting_delete_account_item, R.string.setting_delete_account_desc);
                }

                @Override
                public void onExitSettingIfValueChanged(LeItemValue value) {

                }
            };
            LeSettingItem item = new LeSettingItem(SETTING_ITEM_ACCOUNT_ID, title, null, "", type, null, position,
                    task, "setting_permission_item_account");
            return item;
        }

        /**
         * Joins the detail text and both common strings with no separator, e.g. "A", "B" and "C"
         * become "ABC"; titleId is passed to the detail view as a resource id, not resolved here.
         */
        private void goInfomationDialog(int titleId, int detailId) {
            String msgid=getContext().getString(detailId);
            String msgUseId1=getContext().getString(R.string.setting_permission_use_common1);
            String msgUseId2=getContext().getString(R.string.setting_permission_use_common2);
            LePermissionDetailView view = new LePermissionDetailView(getContext(),titleId);
            view.setDetailString(msgid+msgUseId1+msgUseId2);
            // The callback overrides only useConnectedAnim, returning true for the full-screen
            // transition.
            LeControlCenter.getInstance().showFullScreen(view, new LeFeatureView.LeDefaultCallback() {

                @Override
                public boolean useConnectedAnim() {

                    return true;
                }

            });
        }

        private void goInfomationWithoutExtraMsgDialog(int titleId, int detailId) {
            String msgid=getContext().getString(detailId);
            LePermissionDetailView view = new LePermissionDetailView(getContext(),titleId);
            view.setDetailString(msgid);
            LeControlCenter.getInstance().showFullScreen(view, new LeFeatureView.LeDefaultCallback() {

                @Override
                public boolean useConnectedAnim() {

                    return true;
                }

            });
        }
        /**
         * Opens this app's page in system settings, where the user can change the permissions
         * listed here.
         */
        private void goSetting(){

            // The package: URI picks this app by its own package name.
            Uri packageURI = Uri.parse("package:" + getContext().getPackageName());
            Intent intent = new Intent(
                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    packageURI);
            // NEW_TASK lets the start succeed when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Any failure to start, such as no activity handling the intent, is caught and
            // ignored, so the click then does nothing.
            try{
                getContext().startActivity(intent);
            }catch(Exception e){

            }
        }
        /**
         * Builds rows in display order into a fresh group and only then attaches the group to this
         * layout; it runs once from the constructor and again on every refresh.
         */
        private void initViews() {
            // One position object feeds every row through nextGroup(), starting from (-1, -1).
            LeSettingItem.LeSettingPosition lastPosition = new LeSettingItem.LeSettingPosition(-1, -1);
            mPermissionShowingItemGroup = new LeGroupView(getContext());
            addView(createLocationItem(lastPosition.nextGroup()));
            addView(createLocationInfoItem(lastPosition.nextGroup()));
            addView(createCameraItem(lastPosition.nextGroup()));
            addView(createCameraInfoItem(lastPosition.nextGroup()));
            addView(createStorageItem(lastPosition.nextGroup()));
            addView(createStorageInfoItem(lastPosition.nextGroup()));

            addView(createMicphoneItem(lastPosition.nextGroup()));
            addView(createMicphoneInfoItem(lastPosition.nextGroup()));
            // Phone state rows are added only before Android Q (API 29).
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.Q){
                addView(createPhonestateItem(lastPosition.nextGroup()));
                addView(createPhonestateInfoItem(lastPosition.nextGroup()));
            }
            //增加注销账户
            addView(createAccountItem(lastPosition.nextGroup()));
            // A LeGroupView is not a LeSettingItem, so this resolves to the inherited
            // addView(View).
            addView(mPermissionShowingItemGroup);
            // Focuses the first row once built; the count check guards against an empty group.
            if(mPermissionShowingItemGroup.getChildCount()>0){
                mPermissionShowingItemGroup.getChildAt(0).requestFocus();
            }
        }
    }
}
