/*
 * Shows a centered dialog with a title, scrollable content text, an optional confirm button, a
 * close icon and an optional image that Fresco loads from a local resource id, starting any
 * animation it contains. Callers fill a Bulider, and the constructor copies its values and puts a
 * dismissing listener in place of any missing button listener. The constructor then runs initView
 * and applyTheme in that order, because applyTheme styles views that initView looks up. The width
 * is a screen edge minus a side margin, capped at a dimension resource.
 */
package com.lenovo.browser.core.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lenovo.browser.R;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.utils.ResourcesUtils;

public class LeCommonImageDialog extends AppCompatDialog {

    private Context mContext;
    private String titleStr;
    private String contentStr;
    private String confirmStr;
    /**
     * The value -1 means no image, because initView loads an image only when the id is above zero.
     */
    private int drawableRes = -1;

    private View view;
    private TextView tv_title;
    private ImageView iv_close;
    private TextView tv_content;
    private TextView tv_confirm;
    private View v_line1,v_line2;
    private SimpleDraweeView sdv_image;
    private View vv_overlay;

    private ButtonListener mCancleListener;
    private ButtonListener mConfirmListener;

    /**
     * Replaces any listener the builder left null, so that button only closes the dialog.
     */
    private ButtonListener defaultListener=new ButtonListener() {
        @Override
        public void onClick() {
            dismiss();
        }
    };

    /**
     * Once the final image is set, this starts any animatable it has, such as a GIF, so animated
     * resources play without a tap.
     */
    private ControllerListener controllerListener=new BaseControllerListener<ImageInfo>(){

        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
            if (animatable!=null){
                animatable.start();
            }
        }
    };

    public LeCommonImageDialog(Context context,Bulider bulider) {
        super(context);
        this.mContext=context;
        titleStr=bulider.titleStr;
        contentStr=bulider.contentStr;
        confirmStr=bulider.confirmStr;
        drawableRes=bulider.drawbaleRes;
        mCancleListener=bulider.mCancleListener;
        mConfirmListener=bulider.mConfirmListener;
        if (mCancleListener==null){
            mCancleListener=defaultListener;
        }
        if (mConfirmListener==null){
            mConfirmListener=defaultListener;
        }
        // This must run before initView calls setContentView, because Android rejects window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
        // This comes after initView because applyTheme reads tv_title, tv_content, iv_close and
        // vv_overlay, which initView assigns.
        applyTheme();
    }

    private void initView(){
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_image_common_layout, null);
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        Configuration configuration = mContext.getResources().getConfiguration();
        int maxWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.common_image_dialog_maxwidth);
        // In landscape the height is the shorter edge, so the width follows the short side. For
        // example, with widthPixels 1080 and getDensityDimen returning 120, the width is 1080 -
        // 240 = 840, then it is reduced to maxWidth if larger.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = displayMetrics.heightPixels - LeUI.getDensityDimen(getContext(),40)*2;
        }else {
            lp.width = displayMetrics.widthPixels - LeUI.getDensityDimen(getContext(),40)*2;
        }
        if (lp.width>maxWidth){
            lp.width=maxWidth;
        }
        window.setAttributes(lp);
        tv_title=view.findViewById(R.id.tv_title);
        tv_content=view.findViewById(R.id.tv_content);
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());

        tv_confirm=view.findViewById(R.id.tv_confirm);

        // A null or empty title or content keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(titleStr)){
            tv_title.setText(titleStr);
        }
        if (!TextUtils.isEmpty(contentStr)){
            tv_content.setText(contentStr);
        }
        // Without confirm text the button is hidden, so the confirm listener can never run.
        if (!TextUtils.isEmpty(confirmStr)){
            tv_confirm.setText(confirmStr);
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The caller's callback runs before the dialog closes.
                    if (mConfirmListener!=null){
                        mConfirmListener.onClick();
                    }
                    dismiss();
                }
            });
        }else {
            tv_confirm.setVisibility(View.GONE);
        }
        iv_close=view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancleListener!=null){
                    mCancleListener.onClick();
                }
                dismiss();
            }
        });

        vv_overlay=view.findViewById(R.id.vv_image_overlay);
        //使用本地资源 id 加载
        if (drawableRes>0){
            sdv_image=findViewById(R.id.sdv_image);
            // 通过DraweeController加载普通或者gif图,设置自动播放
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse("res://"+mContext.getPackageName()+"/"+drawableRes))
                    .setControllerListener(controllerListener)
                    .build();
            sdv_image.setController(controller);
        }
    }

    /**
     * This is public, so it can be called again to re-read the themed resources. The overlay is
     * visible only in night theme.
     */
    public void applyTheme(){
        getWindow().setBackgroundDrawableResource(ResourcesUtils.getDrawableIdByName(getContext(),"shape_dialog_bg"));

        tv_title.setTextColor(ResourcesUtils.getColorByName(getContext(),"dialog_title_text"));
        tv_content.setTextColor(ResourcesUtils.getColorByName(getContext(),"dialog_title_text"));

        iv_close.setImageDrawable(ResourcesUtils.getDrawableByName(getContext(),"icon_close"));
        boolean nightTheme = LeThemeManager.getInstance().isNightTheme();
        vv_overlay.setVisibility(nightTheme?View.VISIBLE:View.GONE);
    }

    public interface ButtonListener{
        void onClick();
    }

    /**
     * The constructor copies these fields, so later changes to a Bulider do not affect a dialog
     * already built from it.
     */
    public static class Bulider {
        private String titleStr;
        private String contentStr;
        private String confirmStr;
        private int drawbaleRes = -1;
        private ButtonListener mCancleListener;
        private ButtonListener mConfirmListener;

        public Bulider cancle (ButtonListener listener){
            this.mCancleListener=listener;
            return this;
        }
        /**
         * This passes a null listener, so the constructor's default dismissing listener handles
         * the click.
         */
        public Bulider confirm(String text){
            confirm(text,null);
            return this;
        }
        public Bulider confirm(String text, ButtonListener listener){
            this.confirmStr=text;
            this.mConfirmListener=listener;
            return this;
        }
        public Bulider content(String str){
            this.contentStr=str;
            return this;
        }
        public Bulider setDrawable(int drawableId){
            this.drawbaleRes=drawableId;
            return this;
        }

        public Bulider title(String str){
            this.titleStr=str;
            return this;
        }
    }

}
