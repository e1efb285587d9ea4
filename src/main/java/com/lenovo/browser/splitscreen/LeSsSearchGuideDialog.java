/*
 * Shows a full-screen guide dialog that points at the split-screen search box. The caller passes
 * the box's width and left offset; the dialog sizes the rl_seach layout to match and places a
 * bottom panel, holding an animated voice image, relative to the box's right edge. Tapping the OK
 * text or anywhere on the root view closes the dialog. The search button runs a fixed hint query
 * in the given web view when the network is up. The voice animation is loaded through Fresco, and
 * once its drawable arrives its backend is wrapped so the animation loops 1000 times.
 */
package com.lenovo.browser.splitscreen;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.backend.AnimationBackendDelegate;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.floatwindow.utils.ScreenUtil;
import com.lenovo.browser.http.LeNetWorkUitls;
import com.lenovo.browser.search.SearchUtils;
import com.lenovo.webkit.LeWebView;

public class LeSsSearchGuideDialog extends Dialog {

    /**
     * Pixel width and left offset of the search box being highlighted; initView reads both once,
     * to size rl_seach and to place ll_bottom.
     */
    private int searchWidth = 0;
    private int marginLeft = 0;
    private Activity context;
    private LeWebView webView;
    private View view;
    private Window window;
    private RelativeLayout rl_seach;
    private LinearLayout ll_bottom;
    private TextView tv_ok;
    private TextView bt_search;
    private SimpleDraweeView sdv_voice;
    private WindowManager.LayoutParams windowParams;

    public LeSsSearchGuideDialog(Activity context, int themeResId, int searchWidth,int marginLeft,
                                 LeWebView webView) {
        super(context, themeResId);
        this.context = context;
        this.searchWidth = searchWidth;
        this.marginLeft = marginLeft;
        this.webView = webView;
        // initView runs inside the constructor, so all views, listeners and window attributes are
        // set before the caller can show the dialog.
        initView();
    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_ss_search_guide, null);
        setContentView(view);
        rl_seach =  view.findViewById(R.id.rl_seach);
        ll_bottom =  view.findViewById(R.id.ll_bottom);
        tv_ok =  view.findViewById(R.id.tv_ok);
        bt_search =  view.findViewById(R.id.bt_search);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        bt_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When offline, a toast is shown and the dialog stays open; only the online path
                // dismisses it.
                if (LeNetWorkUitls.isNoNet(getContext())) {
                    Toast.makeText(context, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                LeControlCenter.getInstance().hideInput();
                SearchUtils.splitScreenNavigate(context, context.getResources().getString(R.string.main_ss_guild_hint), webView);
                dismiss();
            }
        });
        // The cast requires rl_seach to sit in a RelativeLayout in the inflated layout; any other
        // parent throws a ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_seach.getLayoutParams();
        layoutParams.width = searchWidth;
        layoutParams.leftMargin = marginLeft;
        rl_seach.setLayoutParams(layoutParams);
        int vWidth = context.getResources().getDimensionPixelSize(R.dimen.dimen_232);
        int voiceWidth = context.getResources().getDimensionPixelSize(R.dimen.dimen_70);
        int hMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_42);
        int tMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_54);
        // Centres the voice image over the box's right edge and shifts it by hMargin. For example,
        // with searchWidth 800, marginLeft 100 and pixel sizes 232, 70 and 42, left = 900 - 116 -
        // 35 + 42 = 791.
        int left = searchWidth + marginLeft - vWidth / 2 - voiceWidth / 2 + hMargin;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_bottom.getLayoutParams();
        params.leftMargin = left;
        // The negative top margin lifts the panel up by dimen_54.
        params.topMargin = -tMargin;
        ll_bottom.setLayoutParams(params);

        sdv_voice = view.findViewById(R.id.sdv_voice);
        Uri uri = Uri.parse("res://" + context.getApplication().getPackageName() + "/" + R.drawable.main_ss_search_guild_anim);
        PipelineDraweeControllerBuilder draweeControllerBuilder = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true);
        AbstractDraweeController controller = draweeControllerBuilder.setControllerListener(controllerListener).build();
        sdv_voice.setController(controller);

        // The window is widened to match its parent and given the real screen height, so the guide
        // fills the display rather than the default dialog size.
        window = getWindow();
        windowParams = window.getAttributes();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = ScreenUtil.getScreenRealHeight(context);
        window.setAttributes(windowParams);


    }

    /**
     * Java runs field initializers before the constructor body, so this listener is already set
     * when initView builds the controller.
     */
    ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
            // Only an AnimatedDrawable2 is wrapped; a null or other animatable keeps its own loop
            // count.
            if (animatable instanceof AnimatedDrawable2) {
                AnimatedDrawable2 drawable = (AnimatedDrawable2) animatable;
                drawable.setAnimationBackend(new LoopCountModifyingBackend(drawable.getAnimationBackend(), 1000));
            }
        }
    };

    /**
     * Forwards every call to the wrapped backend except getLoopCount, which returns the fixed
     * count.
     */
    public class LoopCountModifyingBackend extends AnimationBackendDelegate {
        private int mLoopCount;

        public LoopCountModifyingBackend(@Nullable AnimationBackend animationBackend, int loopCount) {
            super(animationBackend);
            mLoopCount = loopCount;
        }

        @Override
        public int getLoopCount() {
            return mLoopCount;
        }
    }
}
