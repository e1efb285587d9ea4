/*
 * Shows the website permission page for one type: 1, 2 or 3 selects the settings_camers_*,
 * settings_video_* or settings_location_* strings and the matching switch preference key. The
 * switch state comes from LeSettingWebPmManager, which stores 2 for off and 1 for on, and is
 * mirrored into a boolean preference. The list of sites for the type also comes from the manager
 * and is shown in a RecyclerView inside a sticky-header layout. Turning the switch off asks for
 * confirmation in a dialog, and deleting a row removes it through the manager. Each of these
 * actions reloads the list and reports statistics. The constructor runs initViews before initData
 * because initData uses the views.
 */
package com.lenovo.browser.settinglite.childview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.R;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.ui.dialog.LeNewNormalDialog;
import com.lenovo.browser.history.widget.StickyHeaderLayout;
import com.lenovo.browser.settinglite.LeSettingWebPmManager;
import com.lenovo.browser.settinglite.item.SettingSwitchItem;
import com.lenovo.browser.settinglite.model.LeWebPermissionItemModel;
import com.lenovo.browser.settinglite.model.LeWebPermissionModel;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.utils.ResourcesUtils;

import java.util.List;

/*
 * 相机/视频/定位 权限 界面
 * 
 * */

public class LeWebPermissionDetailView extends ChildBaseView {
    private TextView mTvNotPm;
    private StickyHeaderLayout mStickyLayout;
    private RecyclerView mRvPermission;
    private SettingSwitchItem mSwView;
    private WebPermissionAdapter mAdapter;
    private LeSharedPrefUnit swSP = null;

    private LinearLayout ll_web_permission_root;
    private LinearLayout ll_open_web_permission;
    /**
     * Permission type chosen by the caller. Every if-chain in this class handles only the values
     * 1, 2 and 3.
     */
    private int mType ;
    private Context mContext;

    public LeWebPermissionDetailView(Context context,int type) {
        // Passes a null AttributeSet to the base class. The title is set from the type before any
        // view is inflated.
        super(context, null);
        mContext = context;
        mType = type;
        if (mType == 1){
            setTitle(getResources().getString(R.string.settings_camers_permission));
        } else if (mType == 2){
            setTitle(getResources().getString(R.string.settings_video_permission));
        } else if (mType == 3){
            setTitle(getResources().getString(R.string.settings_location_permission));
        }
        initViews();
        initData();
    }

    private void initData() {
        boolean swState = true ;
        if (mType == 1){
            // The manager's state 2 maps to false, and any other value maps to true. That value
            // becomes the default of the per-type preference; the subtitle follows the preference,
            // while setToggleStatus later uses swState itself.
            swState = LeSettingWebPmManager.getInstance().getWebSwState(mContext,1) == 2 ? false : true;
            swSP = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_web_premission_camers_sw", swState);
            mSwView.setToggleTitle(getResources().getString(R.string.settings_camers_permission_sw));
            if (!swSP.getBoolean()){
                mSwView.setSubName(mContext.getString(R.string.settings_camers_permission_off));
            } else {
                mSwView.setSubName(mContext.getString(R.string.settings_camers_permission_on));
            }
        } else if (mType == 2){
            swState = LeSettingWebPmManager.getInstance().getWebSwState(mContext,2) == 2 ? false : true;
            swSP = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_web_premission_video_sw", swState);
            mSwView.setToggleTitle(getResources().getString(R.string.settings_video_permission_sw));
            if (!swSP.getBoolean()){
                mSwView.setSubName(mContext.getString(R.string.settings_video_permission_off));
            } else {
                mSwView.setSubName(mContext.getString(R.string.settings_video_permission_on));
            }
        } else if (mType == 3){
            swState = LeSettingWebPmManager.getInstance().getWebSwState(mContext,3) == 2 ? false : true;
            swSP = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_web_premission_location_sw", swState);
            mSwView.setToggleTitle(getResources().getString(R.string.settings_location_permission_sw));
            if (!swSP.getBoolean()){
                mSwView.setSubName(mContext.getString(R.string.settings_location_permission_off));
            } else {
                mSwView.setSubName(mContext.getString(R.string.settings_location_permission_on));
            }
        }

        mSwView.setToggleStatus(swState , swSP);
        List<LeWebPermissionModel> listData = LeSettingWebPmManager.getInstance().getWebPermissUIList(mContext,mType);
        mStickyLayout.setVisibility(View.VISIBLE);
        mRvPermission.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts with the preference's enabled flag. Later switch changes and deletes
        // reset that flag through notifyData.
        mAdapter = new WebPermissionAdapter(mContext,listData,swSP.getBoolean());
        mRvPermission.setAdapter(mAdapter);
        mStickyLayout.setSticky(true);

        mAdapter.setOnDeleteItemClickListener(new WebPermissionAdapter.OnDeleteItemClickListener() {
            @Override
            public void onDeleteClick(LeWebPermissionItemModel itemModel,int groupPos ,int pos ,int state) {
                // Deletes through the manager, then re-fetches the whole list from it instead of
                // editing the adapter's data. setRvVisib then shows the empty text if nothing
                // remains.
                LeSettingWebPmManager.getInstance().deleteWebPermissionData(mContext,itemModel,mType);
                mAdapter.notifyData(LeSettingWebPmManager.getInstance().getWebPermissUIList(mContext,mType),swSP.getBoolean());
                setRvVisib();

                LeStatisticsManager.oneParamStatistics("setting_permission_manage_application_mark","delete","type", "" + mType);
            }
        });
        // Runs once after setup, so an empty list starts with the no-permission text instead of an
        // empty sticky layout.
        setRvVisib();
    }

    private void initViews() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_web_permission_detail_view, this);
        mSwView = root.findViewById(R.id.sw_web_permission);
        mSwView.setOnToggleClickListener(new SettingSwitchItem.ToggleClickListener() {
            @Override
            public void onToggleClick(boolean check) {
                // Switching off redraws the list with enabled false and shows the off subtitle at
                // once. The manager state is written only when a dialog button is pressed.
                if (!check) {
                    mAdapter.notifyData(LeSettingWebPmManager.getInstance().getWebPermissUIList(mContext,mType),false);
                    String desc = "";
                    String title = "";
                    if (mType == 1){
                        desc = mContext.getString(R.string.dialog_web_pm_camers_desc);
                        title = mContext.getString(R.string.settings_camers_permission_off);
                    } else if (mType == 2){
                        desc = mContext.getString(R.string.dialog_web_pm_video_desc);
                        title = mContext.getString(R.string.settings_video_permission_off);
                    } else if (mType == 3){
                        desc = mContext.getString(R.string.dialog_web_pm_location_desc);
                        title = mContext.getString(R.string.settings_location_permission_off);
                    }
                    mSwView.setSubName(title);

                    LeNewNormalDialog dialog = new LeNewNormalDialog(mContext, R.style.ChooseDialog);
                    dialog.setTitle(mContext.getString(R.string.dialog_web_pm_title))
                            .setDescribe(desc,1)
                            .setCancelTxt(mContext.getString(R.string.common_cancel))
                            .setPositiveTxt(mContext.getString(R.string.dialog_turn_off)).setOnClickBottomListener(new LeNewNormalDialog.OnClickBottomListener() {
                        @Override
                        public void onCancelClick() {
                            // Cancel undoes the switch-off: state 1 is saved, and the subtitle,
                            // switch, preference and list all return to on. The event records
                            // button_type 0.
                            LeSettingWebPmManager.getInstance().saveWebSwState(mContext,1,mType);
                            setSwOn();
                            mSwView.setToggleStatus(true);
                            swSP.setValue(true);
                            mAdapter.notifyData(LeSettingWebPmManager.getInstance().getWebPermissUIList(mContext,mType),true);

                            LeStatisticsManager.twoParamStatistics("setting_permission_manage_application_confirm", "close","type", "" + mType,"button_type","0");
                        }

                        @Override
                        public void onPositiveClick() {
                            // Confirming saves state 2, so the next initData reads the switch as
                            // off. The visible state was already set to off when the switch was
                            // clicked.
                            LeSettingWebPmManager.getInstance().saveWebSwState(mContext,2,mType);
                            LeStatisticsManager.twoParamStatistics("setting_permission_manage_application_confirm", "close","type", "" + mType,"button_type","1");
                        }
                    });
                    dialog.show();
                    // Taps outside the dialog do not dismiss it.
                    dialog.setCanceledOnTouchOutside(false);
                    // Logged with result 0 when the switch is clicked, before the dialog is
                    // answered.
                    LeStatisticsManager.twoParamStatistics("setting_permission_manage_application_switch", "click","type", "" + mType,"result","0");
                } else {
                    // Switching on needs no confirmation: state 1 is saved, and the subtitle and
                    // list go back to enabled.
                    LeSettingWebPmManager.getInstance().saveWebSwState(mContext,1,mType);
                    setSwOn();
                    mAdapter.notifyData(LeSettingWebPmManager.getInstance().getWebPermissUIList(mContext,mType),true);

                    LeStatisticsManager.twoParamStatistics("setting_permission_manage_application_switch", "click","type", "" + mType,"result","1");
                }
            }
        });

        mRvPermission = (RecyclerView) root.findViewById(R.id.rv_web_permission);
        mStickyLayout = (StickyHeaderLayout) root.findViewById(R.id.sticky_layout);
        ll_web_permission_root = (LinearLayout) root.findViewById(R.id.ll_web_permission_root);
        ll_open_web_permission = (LinearLayout) root.findViewById(R.id.ll_open_web_permission);
        mTvNotPm = root.findViewById(R.id.tv_not_pm);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_web_permission_detail_view;
    }

    @Override
    public int getTitle() {
        return R.string.settings_web_permission;
    }

    private void setRvVisib(){
        // Re-queries the manager on each call, so visibility follows the stored data rather than
        // the adapter's copy. A null or empty list hides the sticky layout and shows mTvNotPm.
        List<LeWebPermissionModel> listData = LeSettingWebPmManager.getInstance().getWebPermissUIList(mContext,mType);
        if (null != listData && listData.size() > 0 ){
            mStickyLayout.setVisibility(View.VISIBLE);
            mTvNotPm.setVisibility(View.GONE);
        } else {
            mStickyLayout.setVisibility(View.GONE);
            mTvNotPm.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A type outside 1 to 3 leaves the subtitle as an empty string.
     */
    private void setSwOn(){
        String subName = "";
        if (mType == 1){
            subName = mContext.getString(R.string.settings_camers_permission_on);
        } else if (mType == 2){
            subName = mContext.getString(R.string.settings_video_permission_on);
        } else if (mType == 3){
            subName = mContext.getString(R.string.settings_location_permission_on);
        }
        mSwView.setSubName(subName);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        ll_web_permission_root.setBackgroundColor(ResourcesUtils.getColorByName(getContext(), "setting_bg"));
        ll_open_web_permission.setBackground(ResourcesUtils.getDrawableByName(getContext(), "shape_setting_item_bg"));
        mTvNotPm.setTextColor(ResourcesUtils.getColorByName(mContext,"text_title"));
    }
}
