/*
 * Builds a dialog anchored at the bottom of the screen with a message, up to two buttons and an
 * optional icon, set up through the nested Bulider. The constructor copies the builder's values
 * and substitutes a dismiss-only listener for any missing one. It then inflates and sizes the
 * window in initView, applies night colours, and can start a timer that takes the cancel path. A
 * button tap cancels the timer, passes extraStr to that button's listener and dismisses. Buttons
 * with empty text are hidden and never wired.
 */
package com.lenovo.browser.core.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.theme.LeThemeManager;

import java.util.Timer;
import java.util.TimerTask;

public class LeCommonHorizonDialog extends Dialog {
    //   内容
    private String contentStr;

//   关闭按钮文字
    private String cancleStr;
    private String confirmStr;    //   确认按钮文字
    private String extraStr;    // 回调时传给按钮监听的附加信息
    //弹框自动关闭的秒数
    private int mAutoDissSecond = 0;
    private ButtonListener mCancleListener;
    private ButtonListener mConfirmListener;
    private ImageView iv_icon;

    private boolean bShowIcon = true;
    private Context mContext;
    private View view;
    private TextView tv_content;
    private TextView tv_cancle;
    private TextView tv_confirm;
    private Timer tAutoDiss;
    public LeCommonHorizonDialog(Context context, Bulider builder) {
        super(context);
        mContext = context;
        contentStr = builder.contentStr;
        cancleStr = builder.cancleStr;
        confirmStr = builder.confirmStr;
        extraStr = builder.extraStr;
        mCancleListener = builder.mCancleListener;
        mConfirmListener = builder.mConfirmListener;
        mAutoDissSecond = builder.autoDiss;
        bShowIcon = builder.showIcon;
        // A null listener is replaced, so taps and timeouts always have something to call; the
        // default only dismisses.
        if (mCancleListener == null) {
            mCancleListener = defaultListener;
        }
        if (mConfirmListener == null) {
            mConfirmListener = defaultListener;
        }

        //不显示标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // initView must run before applyTheme, because applyTheme uses the text views that
        // initView looks up.
        initView();
        // 应用主题
        applyTheme();
        // Cancelling through back or an outside touch only logs; neither button listener is
        // called.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Log.i("HorizonDialog"," call listener");
            }
        });

        // autoDiss is in seconds: 5 gives 5000 ms. On timeout the cancel listener gets extraStr as
        // if cancel were tapped, even when the cancel button is hidden. It runs on the main thread,
        // as after a tap, so it may touch views.
        if (mAutoDissSecond > 0) {
            tAutoDiss = new Timer();
            tAutoDiss.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (mCancleListener != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                mCancleListener.onClick(extraStr);
                            }
                        });
                    }
                    // Cancelling the one-shot timer lets its thread end after this run.
                    tAutoDiss.cancel();
                    // activity 已销毁或正在结束时不关闭窗口
                    Activity activity = LeMainActivity.sInstance;
                    // The listener is already queued and runs before the dismiss; only the dismiss
                    // depends on the main activity being alive.
                    if(activity!=null && !activity.isDestroyed() && !LeMainActivity.sInstance.isFinishing()){
                        dismiss();
                    }
                }
            }, mAutoDissSecond * 1000);
        }
    }

    /**
     * 应用主题 夜间主题下设置文字颜色和按钮背景
     *
     */
    private void applyTheme() {
        if (LeThemeManager.getInstance().isNightTheme()) {
            tv_content.setTextColor(getContext().getResources().getColor(R.color.white));
            tv_cancle.setBackgroundResource(R.drawable.selector_close_dialog_confirm_bg_night);
            tv_confirm.setBackgroundResource(R.drawable.selector_close_dialog_confirm_bg_night);
        }
    }

    /**
     * 初始化UI view
     *
     */
    private void initView() {
        // The view is inflated with no parent; the window attributes below set its size instead of
        // layout params.
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_horizon_layout, null);
        setContentView(view);
        Window window = getWindow();
        if (LeThemeManager.getInstance().isNightTheme()) {
            window.setBackgroundDrawableResource(R.drawable.bg_ua_shadow_dark);
        } else {
            window.setBackgroundDrawableResource(R.drawable.bg_ua_shadow);
        }
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置宽高
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // The width is this dimension capped by the available span. Example: with a 900 px
        // dimension, a 1080 px portrait width and getDensityDimen returning 42, parentWidth is
        // 996, which is more than 900, so lp.width becomes 900. On a 720 px screen, 636 is used
        // instead.
        int width = getContext().getResources().getDimensionPixelOffset(R.dimen.horizon_dialog_min_width);
        int parentWidth;
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the span comes from heightPixels instead of widthPixels.
            parentWidth = metrics.heightPixels - LeUI.getDensityDimen(getContext(), 14) * 2;
        } else {
            parentWidth = metrics.widthPixels - LeUI.getDensityDimen(getContext(), 14) * 2;
        }
       if (parentWidth > width ) {
            lp.width = width;
        } else {
            lp.width = parentWidth;
        }
        lp.height = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_78);
        // With bottom gravity, y is measured up from the bottom edge, so the dialog floats one
        // dialog height above the screen bottom.
        lp.y = lp.height;
        window.setAttributes(lp);
        tv_content = view.findViewById(R.id.tv_content);
        // Lets long content scroll inside the fixed-height window.
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_cancle = view.findViewById(R.id.tv_cancle);
        tv_confirm = view.findViewById(R.id.tv_confirm);
        //设置文字内容

        if (!TextUtils.isEmpty(contentStr)) {
        	 tv_content.setText(contentStr);
        }
        if (!TextUtils.isEmpty(cancleStr)) {
            tv_cancle.setText(cancleStr);
            tv_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The timer is null when autoDiss is 0 or less. Cancelling it here stops a
                    // later timeout from also calling the cancel listener.
                    if (tAutoDiss != null) {
                        tAutoDiss.cancel();
                    }
                    if (mCancleListener != null) {
                        mCancleListener.onClick(extraStr);
                    }
                    dismiss();
                }
            });
        } else {
            tv_cancle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(confirmStr)) {
            tv_confirm.setText(confirmStr);
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tAutoDiss != null) {
                        tAutoDiss.cancel();
                    }
                    if (mConfirmListener != null) {
                        mConfirmListener.onClick(extraStr);
                    }
                    dismiss();
                }
            });
        } else {
            tv_confirm.setVisibility(View.GONE);
        }
        iv_icon = findViewById(R.id.tv_icon);
        // Hiding the icon keeps its slot (INVISIBLE, not GONE) but zeroes its margin and gives the
        // content a small left margin instead.
        if (!bShowIcon) {
            if (iv_icon != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_icon.getLayoutParams();
                params.leftMargin = 0;
                iv_icon.setLayoutParams(params);
                iv_icon.setVisibility(View.INVISIBLE);
                RelativeLayout.LayoutParams contentparams = (RelativeLayout.LayoutParams) tv_content.getLayoutParams();
                contentparams.leftMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_6);
                tv_content.setLayoutParams(contentparams);
            }

        }

    }


    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor falls back to it.
     */
    private ButtonListener defaultListener = new ButtonListener() {

        @Override
        public void onClick(String extra) {
            dismiss();
        }
    };

    /**
     * A fluent builder in which each setter returns this. Strings left unset stay null, and a null
     * string hides the matching button.
     */
    public static class Bulider {
        private String contentStr;
        private String cancleStr;
        private String confirmStr;
        private String extraStr;
        private ButtonListener mCancleListener;
        private ButtonListener mConfirmListener;
        //autoDiss 设为0时代表常驻 不消失
        private int autoDiss = 0;
        private boolean showIcon = true;
        /**
         * Counted in seconds; any value of 0 or below starts no timer.
         */
        public Bulider autoDiss(int timeoutSecond) {
            this.autoDiss = timeoutSecond;
            return this;
        }
        public Bulider cancle(String clsStr) {
            // The one-argument form sets the listener to null, so the dialog's dismiss-only
            // default is used.
            cancle(clsStr, null);
            return this;
        }

        public Bulider cancle(String clsStr, ButtonListener l) {
            this.cancleStr = clsStr;
            this.mCancleListener = l;
            return this;
        }

        public Bulider confirm(String campleStr) {
            confirm(campleStr, null);
            return this;
        }

        public Bulider confirm(String campleStr, ButtonListener l) {
            this.confirmStr = campleStr;
            this.mConfirmListener = l;
            return this;
        }

        public Bulider content(String content) {
            contentStr = content;
            return this;
        }

        /**
         * The extra string is passed unchanged to whichever listener fires, including on timeout.
         */
        public Bulider extra(String extra) {
            this.extraStr = extra;
            return this;
        }



        /**
         * Passing false hides the icon and shifts the content margin, as done in initView.
         */
        public Bulider showIcon(boolean show) {
            this.showIcon = show;
            return this;
        }

    }

    /**
     * Receives the builder's extra string when a button is tapped or the timer fires.
     */
    public interface ButtonListener {
        void onClick(String extra);
    }

}
