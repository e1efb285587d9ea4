/*
 * Shows a report dialog where the user picks one of five reasons and files the current page's host
 * under that reason. The phone layout is a bottom sheet; the pad layout is a centered card.
 * Construction inflates the layout, wires clicks, applies theme colors and fits the panel to the
 * orientation, then registers for event 112, which is undone in dismiss(). A tapped reason becomes
 * the single checked item, mLastView. Confirm takes the host of the current web view's URL and
 * hands it to LeUrlReportManager together with that item's title. show() plays a slide-in on
 * phones and logs a statistics event before the dialog appears.
 */
package com.lenovo.browser.menu;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.urlreport.LeUrlReportManager;
import com.lenovo.browser.utils.ResourcesUtils;
import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.lenovo.webkit.LeWebView;

public class LeReportReasonDialog extends Dialog implements View.OnClickListener,LeEventCenter.LeEventObserver {

    /**
     * Fixed at construction. It picks the layout, the window size and gravity, closing on an
     * outside tap, and whether dealLand does anything at all.
     */
    private boolean mIsPhone;
    /**
     * Only dealLand reads this flag, and it recomputes it from the current configuration each
     * time, so it always reflects the latest orientation.
     */
    private boolean mIsLand;
    private View rootView;
    private UrlReportCheckItem ck1,ck2,ck3,ck4,ck5;
    private TextView tvTitle;
    private TextView tvCancel;
    private TextView tvConfirm;
    private LinearLayout llDialog;

    /**
     * The currently checked reason item. It stays null until the user taps one, and while it is
     * null confirm does nothing.
     */
    private UrlReportCheckItem mLastView;
    private ScrollView mScrollView;

    public LeReportReasonDialog(Context context) {
        this(context, true);
    }

    /**
     * init runs before registering, so every view field is set before a configuration event can
     * call dealLand.
     */
    public LeReportReasonDialog(Context context, boolean isPhone) {
        super(context);
        init(isPhone);
        // 112: configuration change event
        LeEventCenter.getInstance().registerObserver(this, 112);
    }

    /**
     * Phones only: landscape centers a fixed-width panel and caps the scroll area's height so the
     * list scrolls, while portrait pins a full-width panel to the bottom. The casts require
     * llDialog to sit in a RelativeLayout and mScrollView to sit in a LinearLayout.
     */
    private void dealLand() {
        if(!mIsPhone){
            return;
        }
        mIsLand = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llDialog.getLayoutParams();
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
        if(mIsLand){
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.width = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_360);
            layoutParams.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_10);
            llDialog.setLayoutParams(layoutParams);
            llDialog.setBackground(ResourcesUtils.getDrawableByName(getContext(),"shape_menu_land_bg"));
            param.height = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_176);
            mScrollView.setLayoutParams(param);
        }else{
            // The same params object is reused on every rotation, so CENTER_IN_PARENT left over
            // from a landscape pass must be removed, or it would keep the panel centered.
            layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            llDialog.setLayoutParams(layoutParams);
            llDialog.setBackground(ResourcesUtils.getDrawableByName(getContext(),"shape_menu_bg"));
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mScrollView.setLayoutParams(param);
        }
    }

    /**
     * Views are looked up before onThemeChanged and dealLand, because both read them or their
     * layout params.
     */
    private void init(boolean isPhone) {
        mIsPhone = isPhone;
        mIsLand = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int layoutId = R.layout.layout_phone_report_reason;
        // Pads get their own layout, which must contain the same view ids, since every lookup
        // below is shared by both layouts.
        if (!isPhone){
            layoutId = R.layout.layout_pad_report_reason;
        }
        rootView = LayoutInflater.from(getContext()).inflate(layoutId, null, false);
        mScrollView = rootView.findViewById(R.id.scroll_view);
        llDialog = rootView.findViewById(R.id.ll_dialog);
        tvTitle = rootView.findViewById(R.id.tv_title);
        ck1 = rootView.findViewById(R.id.ck1);
        ck2 = rootView.findViewById(R.id.ck2);
        ck3 = rootView.findViewById(R.id.ck3);
        ck4 = rootView.findViewById(R.id.ck4);
        ck5 = rootView.findViewById(R.id.ck5);
        ck1.setOnClickListener(this);
        ck2.setOnClickListener(this);
        ck3.setOnClickListener(this);
        ck4.setOnClickListener(this);
        ck5.setOnClickListener(this);
        tvConfirm = rootView.findViewById(R.id.tv_confirm);
        tvCancel = rootView.findViewById(R.id.tv_cancel);
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        setContentView(rootView);
        onThemeChanged();
        dealLand();
    }

    /**
     * Colors and drawables are resolved by name through ResourcesUtils, so they follow the active
     * theme. Only the pad card gets a background here; on phones dealLand sets the panel
     * background.
     */
    private void onThemeChanged() {
        if(!mIsPhone){
            rootView.setBackgroundResource(ResourcesUtils.getDrawableIdByName(getContext(),"shape_report_bg"));
        }
        tvTitle.setTextColor(ResourcesUtils.getColorByName(getContext(),"text_content"));
        tvConfirm.setBackgroundResource(ResourcesUtils.getDrawableIdByName(getContext(),"selector_report_button"));

    }

    /**
     * Keeps single choice: the previous item is unchecked before the new one is checked. Tapping
     * the checked item again unchecks it and rechecks it, so it stays checked. Once a reason is
     * picked, confirm stays in its selected look with white text.
     */
    private void setItemCheck(UrlReportCheckItem checkItem) {
        if(mLastView != null){
            mLastView.setIconChecked(false);
        }
        checkItem.setIconChecked(true);
        mLastView = checkItem;
        tvConfirm.setSelected(true);
        tvConfirm.setTextColor(getContext().getResources().getColor(R.color.white));
    }

    /**
     * Undoes the constructor's registration so the event center stops calling into a closed
     * dialog. Cancel, confirm and an outside tap all come through here.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        LeEventCenter.getInstance().unregisterObserver(this, 112);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Without a chosen reason, confirm returns early and leaves the dialog open.
                if(mLastView == null){
                    return;
                }
                LeWebView webView = LeHomeManager.getInstance().getCurrentFrgWebView();
                // With no web view or no URL, nothing is recorded and no toast appears, but the
                // dialog still closes below.
                if(webView != null && webView.getCurrUrl() != null){
                    String checkResult = mLastView.getTitle();
                    try {
                        String currentUrl = webView.getCurrUrl();
                        Uri uri = Uri.parse(currentUrl);
                        String host = uri.getHost();
                        // The reason stored is the chosen item's visible title text, keyed with
                        // the page host.
                        LeUrlReportManager.getInstance().addLocalLimitUrl(checkResult,host);
                        Toast.makeText(getContext(), R.string.url_report_success, Toast.LENGTH_SHORT).show();
                    } catch (Exception e){
                    }
                }

                dismiss();
                break;
            case R.id.ck1:
                setItemCheck(ck1);
                break;
            case R.id.ck2:
                setItemCheck(ck2);
                break;
            case R.id.ck3:
                setItemCheck(ck3);
                break;
            case R.id.ck4:
                setItemCheck(ck4);
                break;
            case R.id.ck5:
                setItemCheck(ck5);
                break;
        }
    }

    /**
     * The transparent window background lets the panel's own drawable show. The phone window spans
     * the full width at the bottom, to match the bottom-sheet layout; the pad window wraps its
     * content and sits in the center.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setDimAmount(0.4f);
            if(mIsPhone){
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
            }else {
                window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
            }
        }
    }

    @Override
    public void onEventRecieved(int eventId, Object arg) {
        // Only event 112 is handled; it recomputes the panel's placement for the new orientation.
        switch (eventId){
            case 112:
                dealLand();
                break;
        }
    }

    /**
     * Closes only on ACTION_UP at a point inside rootView's bounds but outside llDialog's bounds,
     * both taken from getLeft/getTop/getRight/getBottom. For example, with the root spanning y
     * 0..800 and the panel starting at y 300, a release at y 100 closes the dialog.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
       // On phones, a tap outside the dialog panel closes the dialog
       if(isShowing() && mIsPhone){
           if(event.getAction() == MotionEvent.ACTION_UP) {
               int x = (int) event.getX();
               int y = (int) event.getY();
               Rect r1 = new Rect(rootView.getLeft(), rootView.getTop(), rootView.getRight(), rootView.getBottom());
               Rect r2 = new Rect(llDialog.getLeft(), llDialog.getTop(), llDialog.getRight(), llDialog.getBottom());
                if(r1.contains(x,y) && !r2.contains(x,y)){
                    dismiss();
                    return true;
                }
           }
       }
        return super.onTouchEvent(event);
    }

    @Override
    public void show() {
        if(mIsPhone){
            // The animation is started on rootView before super.show(), so it runs as the window
            // appears.
            Animation animation = AnimationUtils.loadAnimation(getContext(),R.anim.vertical_translate);
            rootView.startAnimation(animation);
        }
        LeWebView webView = LeHomeManager.getInstance().getCurrentFrgWebView();
        if(webView != null && webView.getCurrUrl() != null){
            try{
                String currentUrl = webView.getCurrUrl();
                Uri uri = Uri.parse(currentUrl);
                // The host is put under index 1 of the parameter map and sent with the
                // "url_report"/"click" event. Any failure while parsing or tracking is caught, so
                // it never stops the dialog from showing.
                ParamMap map = new ParamMap();
                map.put(1,"host",uri.getHost());
                LeStatisticsManager.trackEvent("url_report", "click", "", 0, map);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Called last, so the animation and statistics come first.
        super.show();
    }




}
