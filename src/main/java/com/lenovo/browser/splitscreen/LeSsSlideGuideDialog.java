/*
 * Shows a dialog as wide as the screen and as tall as the real screen height, with an animated
 * guide image and a bottom panel, and dismisses it on a tap anywhere. All setup happens in the
 * constructor through initView. It inflates the layout, places the bottom panel from the caller's
 * left margin and the screen height, and attaches a Fresco controller. That controller's listener
 * wraps the finished animation's backend so the animation reports a loop count of 1000. The window
 * attributes are set last.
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
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.floatwindow.utils.ScreenUtil;

public class LeSsSlideGuideDialog extends Dialog {
    private Activity context;
    private View view;
    private SimpleDraweeView sdv_voice;
    private LinearLayout ll_bottom;
    private TextView tv_ok;
    private Window window;
    private WindowManager.LayoutParams windowParams;
    private int searchWidth = 0;
    /**
     * Left offset in pixels given by the caller; initView subtracts dimen_9 from it to get the
     * bottom panel's left margin.
     */
    private int marginLeft = 0;

    /**
     * initView runs inside the constructor, so marginLeft must be assigned before it. The
     * controllerListener field initializer has already run at this point, so initView sees a
     * non-null listener.
     */
    public LeSsSlideGuideDialog(Activity context, int themeResId, int marginLeft) {
        super(context, themeResId);
        this.context = context;
        this.marginLeft = marginLeft;
        initView();
    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_ss_slide_guide, null);
        setContentView(view);
        ll_bottom = view.findViewById(R.id.ll_bottom);
        tv_ok = view.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Dismissing on the root view as well as on tv_ok lets a tap anywhere on the full-screen
        // content close the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The cast requires ll_bottom's parent in dialog_ss_slide_guide to be a RelativeLayout;
        // any other parent type throws ClassCastException here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_bottom.getLayoutParams();
        params.leftMargin = marginLeft - context.getResources().getDimensionPixelSize(R.dimen.dimen_9);
        // For example, with a real height of 2400 px, dimen_50 at 150 px and a status bar of 80
        // px, the top margin is 1200 - 150 - 80 = 970 px.
        params.topMargin = ScreenUtil.getScreenRealHeight(context) / 2 - context.getResources().getDimensionPixelSize(R.dimen.dimen_50) - LeUI.getStatusbarHeight(context);
        ll_bottom.setLayoutParams(params);
        sdv_voice = view.findViewById(R.id.sdv_voice);
        AbstractDraweeController draweeController = Fresco
                .newDraweeControllerBuilder()
                .setUri(Uri.parse("res://" + context.getApplication().getPackageName() + "/2131231839"))
                .setAutoPlayAnimations(true)
                .setControllerListener(controllerListener)
                .build();
        sdv_voice.setController(draweeController);

        window = getWindow();
        windowParams = window.getAttributes();
        //设置对话框宽度
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is the real screen height in pixels rather than MATCH_PARENT, so the dialog
        // is as tall as the screen measured by ScreenUtil.
        windowParams.height = ScreenUtil.getScreenRealHeight(context);
        window.setAttributes(windowParams);
    }

    ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
            // Only an AnimatedDrawable2 is wrapped. A still image gives no animatable, or a
            // different type, and is left unchanged.
            if (animatable instanceof AnimatedDrawable2) {
                final AnimatedDrawable2 animatedDrawable2 = (AnimatedDrawable2) animatable;
                animatedDrawable2.setAnimationBackend(new LoopCountModifyingBackend(animatedDrawable2.getAnimationBackend(), /*counter*/1000));
            }
        }
    };

    /**
     * Passes all frame drawing to the wrapped backend and overrides only getLoopCount, returning
     * the fixed count given at construction.
     */
    public class LoopCountModifyingBackend extends AnimationBackendDelegate {
        private int mLoopCount;

        public LoopCountModifyingBackend(
                @Nullable AnimationBackend animationBackend,
                /*counter*/int loopCount) {
            super(animationBackend);
            mLoopCount = loopCount;
        }

        @Override
        public int getLoopCount() {
            return mLoopCount;
        }
    }
}
