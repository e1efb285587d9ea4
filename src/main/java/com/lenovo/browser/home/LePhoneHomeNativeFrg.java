package com.lenovo.browser.home;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.home.manager.LePhoneHomeViewManager;
import com.lenovo.browser.home.model.LeWebsiteBean;
import com.lenovo.browser.home.view.LeHomeNativeFrg;
import com.lenovo.browser.home.view.LePhoneNativeHomeView;
import com.lenovo.browser.homephone.menu.LePhoneMenuManager;
import com.lenovo.browser.padcontent.utils.GlideImageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the phone home site grid (LePhoneNativeHomeView pages these in a ViewPager): the grid of
 * home.view.LeHomeNativeFrg, answering to its own LePhoneNativeHomeView, with the edit state kept in
 * LePhoneHomeViewManager and the home bubble shown on the tiles.
 */
public class LePhoneHomeNativeFrg extends LeHomeNativeFrg {
    private LePhoneNativeHomeView mSimpleHomeView;

    /**
     * The list is copied into a raw ArrayList so it fits the char-sequence list slot; onCreate reads
     * it back the same way.
     */
    public static LePhoneHomeNativeFrg newInstance(Context context, List<LeWebsiteBean> list) {
        LePhoneHomeNativeFrg fragment = new LePhoneHomeNativeFrg();
        Bundle bundle = new Bundle();
        ArrayList charSequenceList = new ArrayList<>();
        charSequenceList.addAll(list);
        bundle.putCharSequenceArrayList(FRG_WEBSITE_TAG, charSequenceList);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setPhoneHomeView(LePhoneNativeHomeView homeView) {
        mSimpleHomeView = homeView;
    }

    /** setLayoutManager(int) once the page has its view. */
    public void setLayoutManager(int sapCount, int parentWidth) {
        if (getView() == null) {
            return;
        }
        setLayoutManager(sapCount);
    }

    @Override
    protected boolean isEditMode() {
        return LePhoneHomeViewManager.getInstance().getPhoneHomeEditState();
    }

    @Override
    protected void startEditMode() {
        LePhoneHomeViewManager.getInstance().setPhoneHomeEditState(true);
    }

    @Override
    protected void onSwapSaved(LeWebsiteBean from, LeWebsiteBean to) {
        mSimpleHomeView.swapItemSaved(from, to);
    }

    @Override
    protected void onDragEnd() {
        mSimpleHomeView.notifyAllFrgData();
    }

    @Override
    protected void onAddSiteClick(Context context, LeHomeAdapter adapter) {
        if (!isEditMode()) {
            LePhoneMenuManager.getInstance().slectViewDisplayMode(context, LePhoneMenuManager.TYPE_PHONE_HOME_ADD_WEBSITE, false);
        }
    }

    @Override
    protected void onDeleteSiteClick(LeWebsiteBean websiteBean) {
        mSimpleHomeView.deleteClick(websiteBean, false);
    }

    @Override
    protected void onSiteClick(Context context, LeWebsiteBean websiteBean) {
        mSimpleHomeView.clickHomeSite(websiteBean);
        if (LeHomeManager.getInstance().isGameMain(websiteBean)) {
            mSimpleHomeView.clickGameMain(websiteBean);
        } else if (LeHomeManager.getInstance().isHistoryOrBookmark(websiteBean)) {
            mSimpleHomeView.clickNative(websiteBean);
        } else {
            mSimpleHomeView.clickSiteIntentWeb(websiteBean.name, websiteBean.link);
        }
    }

    @Override
    protected void loadSiteIcon(Context context, ImageView view, String icon) {
        GlideImageManager.getInstance().displayPictureCorner(context, view,
                icon, R.drawable.home_icon_default, LeUI.getDensityDimen(context, 12));
    }

    /** Corner bubble set by the home bubble sync (LeBaseHomeDataBiz.syncOnlineData). */
    @Override
    protected void onBindSite(Context context, View itemView, LeWebsiteBean websiteBean) {
        ImageView bubble = itemView.findViewById(R.id.iv_home_bubble);
        if (bubble != null) {
            if (websiteBean.isShowBubble() && !TextUtils.isEmpty(websiteBean.getBubbleIcon())) {
                bubble.setVisibility(View.VISIBLE);
                GlideImageManager.getInstance().displayPictureDontAnimate(context, bubble, websiteBean.getBubbleIcon());
            } else {
                bubble.setVisibility(View.GONE);
            }
        }
    }
}
