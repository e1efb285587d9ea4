/*
 * Builds a pad share panel from an inflated layout and routes taps on its rows to sharing actions
 * for the URL and title given by setShareData. The owner calls setShareData to fill the shared URL
 * and QR image, addToParent to attach the panel and start listening for event 200, and onRemove to
 * detach, stop listening and recycle the QR bitmap. Copy and system share need a non-empty URL.
 * The two WeChat rows go through LeShareManager and are hidden when the package checked at setup
 * is absent. applyTheme repaints colors and icons at setup and again whenever event 200 arrives.
 */
package com.lenovo.browser.padcontent;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.king.zxing.util.CodeUtils;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.framework.ui.LeFrameViewGroup;
import com.lenovo.browser.homephone.menu.SlideStrategy;
import com.lenovo.browser.share.LeShareManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.utils.ResourcesUtils;
import com.lenovo.lps.reaper.sdk.api.ParamMap;

public class LePadShareView extends LeFrameViewGroup implements View.OnClickListener, SlideStrategy {
    /**
     * Scene codes passed as the last argument of shareWebpageToWeChat: the ll_wechat_friend row
     * sends 1 and the ll_wechat_talk row sends 0.
     */
    private static final int WECHAT_SCENE_FRIENDS = 0;
    private static final int WECHAT_SCENE_MOMENTS = 1;

    private LinearLayout ll_share_root;
    private LinearLayout ll_qrcode;
    private LinearLayout ll_more;
    private ImageView image_more;
    private ImageView image_wechat_friend;
    private ImageView image_wechat_talk;
    private ImageView image_copy;
    private ImageView image_back;
    private LinearLayout ll_wechat_talk;
    private TextView text_wechat_talk;
    private LinearLayout ll_wechar_friend;
    private LinearLayout ll_copy;
    private View rootView;
    private Context mContext;
    private ImageView image_qrcode;
    /**
     * Set by setShareData and recycled in onRemove; it is null when CodeUtils could not make a QR
     * image.
     */
    private Bitmap bitmap_qrcode;
    /**
     * Empty until setShareData runs, so the copy and more rows do nothing before then.
     */
    private String shareUrl = "";
    private String shareTitle = "";
    private TextView text_title;
    private TextView text_more;
    private TextView text_copy;
    private TextView text_wechat_friend;
    private TextView text_qrcomment;

    public LePadShareView(Context context) {
        super(context);
        // The context is kept for inflating, clipboard lookup and starting the chooser. initView
        // runs here so that every view field is set before any other method uses it.
        mContext = context;
        initView();
    }

    /**
     * Returns true only when the package manager finds the package; any exception, including the
     * not-found case, yields false.
     */
    private boolean checkInstallation(String packageName) {
        PackageManager pm = getContext().getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            return packageInfo != null;
        } catch (Exception e) {
            return false;
        }
    }

    private void initView() {
        // Inflated with no parent; the root joins a hierarchy only in addToParent.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.frg_pad_share, null);
        ll_share_root = rootView.findViewById(R.id.ll_share_root);
        ll_qrcode = rootView.findViewById(R.id.ll_qrcode);
        ll_more = rootView.findViewById(R.id.ll_more);
        ll_more.setOnClickListener(this);
        ll_copy = rootView.findViewById(R.id.ll_copy);
        ll_copy.setOnClickListener(this);
        ll_wechat_talk = rootView.findViewById(R.id.ll_wechat_talk);
        ll_wechat_talk.setOnClickListener(this);
        ll_wechar_friend = rootView.findViewById(R.id.ll_wechat_friend);
        ll_wechar_friend.setOnClickListener(this);
        // When the package lookup fails, both WeChat rows are hidden, so no tap can reach the
        // WeChat share cases in onClick.
        if (!checkInstallation("com.tencent.mm")) {
            ll_wechar_friend.setVisibility(GONE);
            ll_wechat_talk.setVisibility(GONE);

        }
        // The back button and title ids come from another module's R class, so the inflated layout
        // must contain views with those ids for applyTheme and onClick to work.
        image_back =  rootView.findViewById(com.lenovo.lsf.lenovoid.R.id.iv_back);
        image_back.setOnClickListener(this);
        image_qrcode =  rootView.findViewById(R.id.iv_qrcode);
        image_wechat_friend = rootView.findViewById(R.id.iv_wechat_friend);
        image_wechat_talk = rootView.findViewById(R.id.iv_wechat_talk);
        image_copy = rootView.findViewById(R.id.iv_copy);
        image_more = rootView.findViewById(R.id.iv_more);

        text_title = rootView.findViewById(com.lenovo.lsf.lenovoid.R.id.tv_title);
        text_wechat_friend = rootView.findViewById(R.id.tv_wechat_friend);
        text_wechat_talk = rootView.findViewById(R.id.tv_wechat_talk);
        text_copy = rootView.findViewById(R.id.tv_copy);
        text_more = rootView.findViewById(R.id.tv_more);
        text_qrcomment = rootView.findViewById(R.id.tv_qrcode);
        // Called last because it writes to the views found above.
        applyTheme();
    }

    @Override
    public void addToParent(ViewGroup parent) {
        // Removing first means a repeat call with the same parent re-attaches the root once,
        // instead of failing because the view already has that parent.
        if (parent != null && rootView != null) {
            parent.removeView(rootView);
            parent.addView(rootView);
        }
        // Paired with the unregister call in onRemove. Event 200 reaches eventObserver, which
        // reapplies the theme.
        LeEventCenter.getInstance().registerObserver(eventObserver, 200);
    }

    public void applyTheme() {
        // The default theme uses the light drawer background and muted label colors. Any other
        // theme uses the night drawer, white text and the dark back icon.
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            ll_share_root.setBackgroundResource(R.drawable.bg_drawer);
            image_back.setImageResource(R.drawable.pad_back);
            text_title.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_lable_text));

            text_wechat_friend.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_setting_desc));
            text_wechat_talk.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_setting_desc));
            text_copy.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_setting_desc));
            text_more.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_setting_desc));
            text_qrcomment.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_setting_desc));

        } else {
            ll_share_root.setBackgroundResource(R.drawable.bg_drawer_night);
            text_title.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            text_wechat_friend.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            text_wechat_talk.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            text_copy.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            text_more.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            text_qrcomment.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            image_back.setImageResource(R.drawable.pad_back_dark);
        }

        // Share icons are looked up by resource name and set the same way whichever theme branch
        // ran.
        image_wechat_friend.setImageDrawable(ResourcesUtils.getDrawableByName(getContext(), "share_item_moments"));
        image_wechat_talk.setImageDrawable(ResourcesUtils.getDrawableByName(getContext(), "share_item_wechat"));
        image_copy.setImageDrawable(ResourcesUtils.getDrawableByName(getContext(), "share_item_copyurl"));
        image_more.setImageDrawable(ResourcesUtils.getDrawableByName(getContext(), "share_item_more"));
    }

    @Override
    public Boolean consumeKeyBack() {
        // Returns false, so this panel does not consume the back key.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Copy and more check for an empty URL and close the menu after acting; the WeChat rows
        // and back do neither. Each share row logs a category_share event whose source value names
        // the row.
        switch (v.getId()) {
            case R.id.ll_more:
                if (!TextUtils.isEmpty(shareUrl)) {
                    shareToSystem(shareUrl);
                    removeMenuView();
                    ParamMap sender = new ParamMap();
                    sender.put(1, "source", "more");
                    LeStatisticsManager.trackEvent("select", "category_share", null, 0, sender);
                }
                break;
            case R.id.ll_copy:
                if (!TextUtils.isEmpty(shareUrl)) {
                    // Uses the android.text ClipboardManager, whose setText stores the URL as
                    // plain text, then shows a short toast.
                    ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(shareUrl);
                    Toast.makeText(getContext(), R.string.copy_to_clipboard, Toast.LENGTH_SHORT).show();
                    removeMenuView();
                    ParamMap sender = new ParamMap();
                    sender.put(1, "source", "copy");
                    LeStatisticsManager.trackEvent("select", "category_share", null, 0, sender);
                }
                break;
            case R.id.ll_wechat_friend:
                // Registers with the share manager on every tap, then sends the title and URL with
                // the third argument null and scene 1.
                LeShareManager.getInstance().registerToWeChat();
                LeShareManager.getInstance().shareWebpageToWeChat(shareTitle, shareUrl, null, WECHAT_SCENE_MOMENTS);
                ParamMap sender1 = new ParamMap();
                sender1.put(1, "source", "wechat_friend");
                LeStatisticsManager.trackEvent("select", "category_share", null, 0, sender1);
                break;
            case R.id.ll_wechat_talk:
                LeShareManager.getInstance().registerToWeChat();
                LeShareManager.getInstance().shareWebpageToWeChat(shareTitle, shareUrl, null, WECHAT_SCENE_FRIENDS);
                ParamMap sender2 = new ParamMap();
                sender2.put(1, "source", "wechat_talk");
                LeStatisticsManager.trackEvent("select", "category_share", null, 0, sender2);
                break;
            case com.lenovo.lsf.lenovoid.R.id.iv_back:
                // Back leaves the share state untouched and only asks the control center to step
                // back a drawer layer.
                LeControlCenter.getInstance().backDrawerLayerAndHideInput();
                break;
        }
    }

    @Override
    public void onRemove(ViewGroup parent) {
        // Once recycled, the bitmap can no longer be drawn, so setShareData must run again before
        // the panel is reused.
        if (bitmap_qrcode != null) {
            bitmap_qrcode.recycle();
        }
        if (parent != null && rootView != null) {
            parent.removeView(rootView);
        }
        LeEventCenter.getInstance().unregisterObserver(eventObserver, 200);
    }

    public void removeMenuView() {
        // Asks the pad menu manager to remove its current view; the copy and more actions use this
        // to close the open menu.
        LePadMenuManager.getInstance().removeCurView(getContext(), null);
    }

    /**
     * 设置分享网址
     */
    public void setShareData(String title, String url) {
        // Stores the title and URL for later taps, then asks CodeUtils for a QR bitmap of the URL.
        // When that returns null, the image is cleared and the QR section is hidden.
        shareUrl = url;
        shareTitle = title;
        bitmap_qrcode = CodeUtils.createQRCode(url, 600, null);
        StringBuilder sb = new StringBuilder();
        sb.append("bmp:").append(bitmap_qrcode);
        if (bitmap_qrcode != null) {
            ll_qrcode.setVisibility(VISIBLE);
            image_qrcode.setImageBitmap(bitmap_qrcode);
        } else {
            image_qrcode.setImageBitmap(null);
            ll_qrcode.setVisibility(GONE);
        }
    }

    /**
     * 分享到系统
     */
    public void shareToSystem(String text) {
        // Builds a plain-text send intent and opens it through a chooser titled by share_chose.
        // FLAG_ACTIVITY_NEW_TASK lets mContext start it even when mContext is not an activity. If
        // no activity can handle it, the exception is swallowed and nothing appears.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            mContext.startActivity(Intent.createChooser(intent, getContext().getText(R.string.share_chose)));
        } catch (ActivityNotFoundException ex) {
        }
    }

    /**
     * Created as a field initializer, so addToParent registers and onRemove unregisters the same
     * instance. It ignores every event code except 200.
     */
    LeEventCenter.LeEventObserver eventObserver = new LeEventCenter.LeEventObserver() {

        @Override
        public void onEventRecieved(int what, Object msg) {
            switch (what) {
                case 200:
                    applyTheme();
                    break;
            }
        }
    };
}
