/*
 * Builds a centered dialog with no window title, holding a title, scrollable content and up to two
 * buttons, all taken from a Bulider. The constructor copies the builder's strings and listeners
 * and puts a dismissing listener in place of any that are missing. It then runs initView before
 * applyTheme, because applyTheme colors the TextViews that initView looks up. A button whose text
 * is null or empty is hidden; otherwise a click runs its listener and then dismisses the dialog.
 * Colors and backgrounds are looked up by resource name through ResourcesUtils.
 */
package com.lenovo.browser.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lenovo.browser.R;
import com.lenovo.browser.utils.ResourcesUtils;

public class LeCommonDialog extends Dialog {

    private Context mContext;
    private TextView tv_title;
    private TextView tv_content;
    private View view;
    private TextView tv_cancle;
    private TextView tv_confirm;
    private String titleStr;
    private String contentStr;
    private String cancleStr;
    private String confirmStr;

    /**
     * Fallback for a button given no listener; it only dismisses, and the click handler then calls
     * dismiss again.
     */
    private ButtonListener defaultListener = new ButtonListener() {
        @Override
        public void onClick() {
            dismiss();
        }
    };

    private ButtonListener mCancleListener;
    private ButtonListener mConfirmListener;


    /**
     * The builder's fields are copied here, so changing the builder afterwards does not affect
     * this dialog.
     */
    public LeCommonDialog(Context context, Bulider bulider) {
        super(context);
        mContext = context;

        titleStr = bulider.titleStr;
        contentStr = bulider.contentStr;
        cancleStr = bulider.cancleStr;
        confirmStr = bulider.confirmStr;

        mCancleListener = bulider.mCancleListener;
        mConfirmListener = bulider.mConfirmListener;

        if (mCancleListener == null) {
            mCancleListener = defaultListener;
        }

        if (mConfirmListener == null) {
            mConfirmListener = defaultListener;
        }

        // Must run before initView calls setContentView, because Dialog rejects window feature
        // requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // initView has to come first, since applyTheme dereferences tv_title, tv_content,
        // tv_cancle and tv_confirm.
        initView();
        applyTheme();
    }


    private void applyTheme() {
        getWindow().setBackgroundDrawableResource(ResourcesUtils.getDrawableIdByName(getContext(), "shape_dialog_bg"));

        tv_title.setTextColor(ResourcesUtils.getColorByName(getContext(), "dialog_title_text"));
        tv_content.setTextColor(ResourcesUtils.getColorByName(getContext(), "dialog_title_text"));

        tv_confirm.setBackgroundResource(ResourcesUtils.getDrawableIdByName(getContext(), "shape_dialog_confirm"));
        tv_cancle.setBackgroundResource(ResourcesUtils.getDrawableIdByName(getContext(), "shape_dialog_cancel"));

        tv_confirm.setTextColor(ResourcesUtils.getColorByName(getContext(), "common_dialog_button_confirm_text_color"));
        tv_cancle.setTextColor(ResourcesUtils.getColorByName(getContext(), "common_dialog_button_cancel_text_color"));
    }


    private void initView() {
        // Inflated without a parent, so the root's own size attributes are not applied; the window
        // width computed below sets the width.
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_common_layout,null,false);
        setContentView(view);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置window宽度，两侧各留40dp
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        Configuration cf = mContext.getResources().getConfiguration();
        // In landscape the shorter side is heightPixels, so the dialog keeps its portrait width.
        // Example: a 1080x2340 screen reports 2340 by 1080 when turned; if 40 converts to 120px,
        // both cases give 1080 - 240 = 840.
        if (cf.orientation == Configuration.ORIENTATION_LANDSCAPE){
            lp.width = dm.heightPixels - LeUI.getDensityDimen(getContext(), 40)*2;
        }else{
            lp.width = dm.widthPixels - LeUI.getDensityDimen(getContext(), 40)*2;
        }
        //限制最大宽度
        int maxWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.common_dialog_maxwidth);
        // On wide screens the dimension cap replaces the margin rule.
        if (lp.width > maxWidth) {
            lp.width = maxWidth;
        }
        window.setAttributes(lp);

        // The title id comes from the com.lenovo.lsf.lenovoid R class, not the app's R;
        // dialog_common_layout must contain that id, or tv_title is null and the later setText and
        // setTextColor calls throw.
        tv_title = view.findViewById(com.lenovo.lsf.lenovoid.R.id.tv_title);
        tv_content = view.findViewById(R.id.tv_content);
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_cancle = view.findViewById(R.id.tv_cancle);
        tv_confirm = view.findViewById(R.id.tv_confirm);

        // An empty title or content keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(titleStr)) {
            tv_title.setText(titleStr);
        }
        if (!TextUtils.isEmpty(contentStr)) {
            tv_content.setText(contentStr);
        }
        // The line count is only known after layout, so the check runs in a global layout
        // listener. Single-line content is centered horizontally and pinned to the top, while
        // longer text keeps the layout's gravity. The listener is never removed, so the check
        // repeats on every layout pass.
        tv_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (tv_content != null) {
                    if (tv_content.getLineCount() == 1) {
                        tv_content.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    }
                }
            }
        });

        // A null or empty label hides the button, so a listener given without text is never
        // called.
        if (!TextUtils.isEmpty(cancleStr)) {
            tv_cancle.setText(cancleStr);
            tv_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss, so the dialog is still showing while it
                    // runs.
                    mCancleListener.onClick();
                    dismiss();
                }
            });
        }else {
            tv_cancle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(confirmStr)) {
            tv_confirm.setText(confirmStr);
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mConfirmListener.onClick();
                    dismiss();
                }
            });
        }else {
            tv_confirm.setVisibility(View.GONE);
        }
    }


    public interface ButtonListener {
        void onClick();
    }

    //使用建造者模式
    public static class Bulider {
        private String titleStr;
        private String contentStr;
        private String cancleStr;
        private String confirmStr;
        private ButtonListener mCancleListener;
        private ButtonListener mConfirmListener;

        public Bulider(){

        }


        public Bulider title(String title) {
            this.titleStr = title;
            return this;
        }

        public Bulider content(String content) {
            this.contentStr = content;
            return this;
        }


        /**
         * Calling this again replaces both the text and the listener; the constructor swaps a null
         * listener for the dismissing default.
         */
        public Bulider cancle(String cancle,ButtonListener cancleListener) {
            this.cancleStr = cancle;
            this.mCancleListener = cancleListener;
            return this;
        }
        /**
         * Passes a null listener, so the click only dismisses the dialog.
         */
        public Bulider cancle(String cancle) {
            this.cancle(cancle,null);
            return this;
        }

        public Bulider confirm(String confirm,ButtonListener confirmListener) {
            this.confirmStr = confirm;
            this.mConfirmListener = confirmListener;
            return this;
        }
        public Bulider confirm(String confirm) {
            this.confirm(confirm,null);
            return this;
        }



    }

}
