/*
 * A pad home-screen panel that works in one of two modes, chosen when it is added. Settings mode
 * shows the common-web and weather switches; background mode shows a list of wallpaper thumbnails.
 * addToParent(int) records the mode in isSet, and initView uses it to pick the title and the
 * visible section, while changeTheme sets the colours. Wallpaper entries come from LePadHomeBiz
 * and fill a RecyclerView through the inner adapter. A tapped thumbnail downloads the full image
 * for the current orientation, then applies and saves it unless it is already the saved
 * background. The settings panel closes itself on configuration changes.
 */
package com.lenovo.browser.padcontent;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.R;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.ui.LeSwichButton;
import com.lenovo.browser.core.ui.LeToggleButton;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.home.manager.LePadHomeViewManager;
import com.lenovo.browser.home.view.LeBaseView;
import com.lenovo.browser.homephone.menu.SlideStrategy;
import com.lenovo.browser.http.LeNetWorkUitls;
import com.lenovo.browser.padcontent.adapter.LeBaseRecyclerAdapter;
import com.lenovo.browser.padcontent.httpnet.LePadHomeBiz;
import com.lenovo.browser.padcontent.listener.LeWallpaperBitmapListener;
import com.lenovo.browser.padcontent.listener.LeWallpaperListener;
import com.lenovo.browser.padcontent.model.LeHomeBgBean;
import com.lenovo.browser.padcontent.utils.GlideImageManager;
import com.lenovo.browser.theme.LeThemeManager;

import java.util.List;

public class LeHomeSetAndBgView extends LeBaseView implements SlideStrategy {

    /**
     * Mode values for addToParent(int). VIEW_SET opens the settings section; any other value,
     * including VIEW_BG, opens the background list.
     */
    public static final int VIEW_SET = 1;
    public static final int VIEW_BG = 2;
    private RecyclerView rv_home_bg;
    private LeSwichButton swich_common_web;
    private LeSwichButton swich_weather;
    private ImageView iv_home_setbg_back;

    private TextView tv_home_setbg_reset;
    private TextView tv_home_setbg_common;
    private TextView tv_home_setbg_weather;
    private TextView tv_home_setbg_title;
    private List<LeHomeBgBean> homeBgBeans;
    private LinearLayoutManager layoutManager;
    /**
     * True in settings mode. initView reads it for visibility and title; onConfigurationChanged
     * and removeSettView act only when it is true.
     */
    private boolean isSet;
    private HomeBgDecoration homeBgDecoration;
    private LeHomeAdapter homeAdapter;
    private LinearLayout ll_home_set;
    private LinearLayout fl_setbg_weather;

    public LeHomeSetAndBgView(Context context, ViewGroup parentView) {
        super(context, parentView, R.layout.layout_native_home_set_bg);
    }

    /**
     * Loads the background list asynchronously. A null result is ignored and errors are dropped,
     * so the adapter keeps whatever it held. A non-null list reaches the adapter through the main
     * looper after 300 ms, so the adapter update runs on the main thread whatever thread the
     * listener is called on.
     */
    private void initData() {
        LePadHomeBiz.INIT.getHomeBgs(mContext, new LeWallpaperListener() {
            @Override
            public void onSuccess(List<LeHomeBgBean> localHomeBgBeans) {
                homeBgBeans = localHomeBgBeans;
                if (homeBgBeans != null) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            homeAdapter.notifyDatas(homeBgBeans);
                        }
                    }, 300);
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void addToParent(int where) {
        LeLog.i("wall", "addToParent Old");
        // isSet is recorded before the base class adds the view, so the mode is already known when
        // the content is set up; the slide-in animation then starts on the content view.
        isSet = where == VIEW_SET;
        super.addToParent();
        Animation animLoad = AnimationUtils.loadAnimation(mContext, R.anim.activity_translate);
        contentView.startAnimation(animLoad);
    }

    @Override
    public void addToParent(ViewGroup rootView) {
        LeLog.i("wall", "addToParent");
        if (rootView == null) {
            return;
        }
        // Removing first keeps addView from throwing when contentView is already a child of
        // rootView, so a repeated call just moves it to the top.
        rootView.removeView(contentView);
        rootView.addView(contentView);
    }

    @Override
    public void onRemove(ViewGroup rootView) {
        LeLog.i("wall", "onRemove");
        if (rootView == null || contentView == null) {
            return;
        }
        rootView.removeView(contentView);
    }

    public void changeTheme() {
        // Skipped until the content exists and is attached; initView calls it again once the views
        // have been found.
        if (contentView != null && mContext != null && hasParent()) {
            if (LeThemeManager.getInstance().isDefaultTheme()) {
                contentView.setBackgroundResource(R.drawable.bg_ua_shadow);
                tv_home_setbg_title.setTextColor(mContext.getColor(R.color.pad_lable_text));
                tv_home_setbg_common.setTextColor(mContext.getColor(R.color.pad_lable_text));
                tv_home_setbg_weather.setTextColor(mContext.getColor(R.color.pad_lable_text));
                tv_home_setbg_reset.setTextColor(mContext.getColor(R.color.pad_lable_text));
            } else {
                contentView.setBackgroundResource(R.drawable.bg_ua_shadow_dark);
                tv_home_setbg_title.setTextColor(mContext.getColor(R.color.white));
                tv_home_setbg_common.setTextColor(mContext.getColor(R.color.white));
                tv_home_setbg_weather.setTextColor(mContext.getColor(R.color.white));
                // In the dark theme the reset label uses pad_setting_txt, while the other texts
                // use white.
                tv_home_setbg_reset.setTextColor(mContext.getColor(R.color.pad_setting_txt));
            }
            swich_common_web.onThemeChanged();
            swich_weather.onThemeChanged();
        }
    }

    @Override
    public Boolean consumeKeyBack() {
        return false;
    }

    public void doShowCommonWeb(boolean isShow) {
        if (swich_common_web != null) {
            swich_common_web.setChecked(isShow);
        }
    }

    public void doShowWeather(boolean isShow) {
        if (swich_weather != null) {
            swich_weather.setChecked(isShow);
        }
    }

    @Override
    public void initView() {

        // An empty click listener makes the panel clickable, so taps on it are consumed instead of
        // reaching the views underneath.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        fl_setbg_weather = findView(R.id.ll_setbg_weather);
        swich_common_web = findView(R.id.swich_common_web);
        swich_weather = findView(R.id.swich_weather);
        rv_home_bg = findView(R.id.rv_home_bg);
        // This first visibility setting is overridden further down, where the list's final state
        // is decided.
        rv_home_bg.setVisibility(isSet ? View.VISIBLE : View.GONE);
        iv_home_setbg_back = findView(R.id.iv_home_setbg_back);
        iv_home_setbg_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LePadMenuManager.getInstance().removeCurView(mContext, null);
            }
        });
        tv_home_setbg_reset = findView(R.id.tv_home_setbg_reset);
        tv_home_setbg_common = findView(R.id.tv_home_setbg_common);
        tv_home_setbg_weather = findView(R.id.tv_home_setbg_weather);
        tv_home_setbg_title = findView(R.id.tv_home_setbg_title);
        tv_home_setbg_title.setText(isSet ? R.string.home_set_text : R.string.home_bg_text);
        ll_home_set = findView(R.id.ll_home_set);
        ll_home_set.setVisibility(isSet ? View.VISIBLE : View.GONE);
        tv_home_setbg_reset.setVisibility(isSet ? View.GONE : View.VISIBLE);
        // The layout manager, decoration and adapter are each created only once, so a repeated
        // initView reuses them.
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
            rv_home_bg.setLayoutManager(layoutManager);
        }
        if (homeBgDecoration == null) {
            homeBgDecoration = new HomeBgDecoration();
        }
        // Removing before adding keeps a single copy of the decoration when initView runs more
        // than once; two copies would double the item spacing.
        rv_home_bg.removeItemDecoration(homeBgDecoration);
        rv_home_bg.addItemDecoration(homeBgDecoration);
        // Final list visibility: shown in background mode and hidden in settings mode.
        rv_home_bg.setVisibility(isSet ? View.GONE : View.VISIBLE);
        if (homeAdapter == null) {
            homeAdapter = new LeHomeAdapter();
            rv_home_bg.setAdapter(homeAdapter);
            // homeBgBeans may still be null on the first run; initData fills the adapter later.
            homeAdapter.notifyDatas(homeBgBeans);
        }
        swich_common_web.setChecked(LePadHomeBiz.INIT.isShowCommonWeb(mContext));
        swich_common_web.setToggleButtonListener(new LeToggleButton.LeToggleButtonListener() {
            @Override
            public void onToggleButtonClick(boolean isChecked) {

            }
        });
        swich_weather.setChecked(LePadHomeBiz.INIT.isShowWeather(mContext));
        swich_weather.setToggleButtonListener(new LeToggleButton.LeToggleButtonListener() {
            @Override
            public void onToggleButtonClick(boolean isChecked) {
            }
        });

        // Reset deletes the stored background and then asks the home view manager to reset the
        // home background.
        tv_home_setbg_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LePadHomeBiz.INIT.deleteHomeBg(mContext);
                LePadHomeViewManager.getInstance().reSetHomeBg();
            }
        });
        changeTheme();
        initData();
        // The weather row is shown only when LePadHomeBiz.isGetWeather is set at the moment
        // initView runs.
        fl_setbg_weather.setVisibility(LePadHomeBiz.isGetWeather ? View.VISIBLE : View.GONE);
    }

    public void removeRightView() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only the settings panel closes on a configuration change such as rotation; the
        // background list stays open.
        if (isSet && hasParent()) {
            remove();
        }
    }

    public void removeSettView() {
        if (isSet && hasParent()) {
            // Plays the slide-out animation on the content view and then removes it. Nothing
            // happens in background mode or when the panel is not attached.
            Animation animLoad = AnimationUtils.loadAnimation(mContext, R.anim.activity_translate_out);
            contentView.startAnimation(animLoad);
            remove();
        }
    }

    public void requestLayout() {
        if (contentView != null) {
            contentView.requestLayout();
            contentView.invalidate();
        }
    }

    private class LeHomeAdapter extends LeBaseRecyclerAdapter<LeHomeBgBean> {

        @Override
        public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_home_bg_item, parent, false);
            return new HomeBgHolder(contentView);
        }

        @Override
        public void onBind(RecyclerView.ViewHolder holder, int position, LeHomeBgBean data) {

            HomeBgHolder homeBgHolder = (HomeBgHolder) holder;
            // The progress bar is hidden on every bind because a recycled holder may still show it
            // from an earlier download.
            homeBgHolder.pb_home_bg.setVisibility(View.GONE);
            // The thumbnail is loaded with a density-scaled corner radius of 6, and
            // R.drawable.picture is passed as the default image.
            GlideImageManager.getInstance().displayPictureCorner(mContext, homeBgHolder.iv_home_bg, data.thumbnail, R.drawable.picture, LeUI.getDensityDimen(mContext, 6));
            homeBgHolder.iv_home_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a network the tap only shows a toast, and no download starts.
                    if (LeNetWorkUitls.isNoNet(getContext())) {
                        Toast.makeText(mContext, mContext.getString(R.string.net_connect_error), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The orientation at tap time is passed to the download along with the tapped
                    // entry.
                    boolean isPortrait = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                    homeBgHolder.pb_home_bg.setVisibility(View.VISIBLE);
                    LePadHomeBiz.INIT.getWallpaparBitmapByNet(mContext, data, isPortrait, new LeWallpaperBitmapListener() {
                        @Override
                        public void onSuccess(Drawable drawable) {
                            homeBgHolder.pb_home_bg.setVisibility(View.GONE);
                            LeHomeBgBean oldHomeBgBean = LePadHomeBiz.INIT.getHomeBg(mContext);
                            // Tapping the background that is already saved changes nothing.
                            // Otherwise the new background is applied to the home view first and
                            // then persisted.
                            if (oldHomeBgBean != null && oldHomeBgBean.equals(data)) {
                                return;
                            } else {
                                LePadHomeViewManager.getInstance().setHomeBg(data, false);
                                LePadHomeBiz.INIT.saveHomeBg(mContext, data);
                            }
                        }

                        @Override
                        public void onError() {
                            homeBgHolder.pb_home_bg.setVisibility(View.GONE);
                        }
                    });

                }
            });
        }

        @Override
        public int getItemType(int position) {
            // Every row uses the same single view type.
            return 0;
        }

        private class HomeBgHolder extends RecyclerView.ViewHolder {
            View itemView;
            private ImageView iv_home_bg;
            private ProgressBar pb_home_bg;

            public HomeBgHolder(@NonNull View itemView) {
                super(itemView);
                this.itemView = itemView;
                iv_home_bg = itemView.findViewById(R.id.iv_home_bg);
                pb_home_bg = itemView.findViewById(R.id.pb_home_bg);
            }
        }
    }

    private class HomeBgDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Each item gets the same density-scaled gap of 15 above it and on both sides, and
            // none below. Between two rows the gap is therefore one offset, the next row's top,
            // rather than two.
            int index = LeUI.getDensityDimen(mContext, 15);
            outRect.top = index;
            outRect.left = index;
            outRect.right = index;
        }
    }

}
