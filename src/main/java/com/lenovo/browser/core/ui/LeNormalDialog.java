/*
 * A themed two-button dialog whose texts and colors are set through chained setters and applied to
 * the views each time it is shown. onCreate inflates dialog_normal, wires the buttons, sets the
 * color flags through initData and registers for event 200. show then calls refreshView, which
 * needs the views from onCreate, and dismiss unregisters. While the dialog is registered, event
 * 200 reruns refreshView, so the dialog is recolored in place. A button click calls the matching
 * OnClickBottomListener method, if one is set, and then dismisses.
 */
package com.lenovo.browser.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.theme.LeThemeManager;

public class LeNormalDialog extends Dialog {
    private Context mContext;
    private TextView tv_title;
    private TextView tv_describe;
    private SpannableStringBuilder ssb;
    private TextView bt_cancel;
    private TextView bt_ok;
    //使用此参数来表明需要分段对describe文字内容进行不同颜色显示
    private int describeNum = 0;
    private String title;
    private String describe;
    private String positiveTxt;
    private String cancelTxt;
    public OnClickBottomListener onClickBottomListener;

    /**
     * refreshView only tests these four against 0: a nonzero value recolors the matching button
     * with a theme color, and the stored number is never used as a color itself.
     */
    private int btOkBg;
    private int btOkTextColor;
    private int btCancelBg;
    private int btCancelTextColor;
    private RelativeLayout rl_root_bg;

    /**
     * All four flags start at 0, so no button is recolored until a setter or initData makes the
     * flag nonzero.
     */
    public LeNormalDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        btOkBg = 0;
        btOkTextColor = 0;
        btCancelBg = 0;
        btCancelTextColor = 0;
    }
    //设置标题
    public LeNormalDialog setTitle(String title) {
        // Stored only; the text reaches the view on the next show or event 200, and an empty title
        // keeps the layout's text.
        this.title = title;

        return this;
    }

    @Override
    public void show() {
        // super.show must come first, because on the first show it triggers onCreate, which looks
        // up the views that refreshView uses.
        super.show();
        refreshView();
    }

    //设置描述 includeNumNum参数，是为了表明需要对内容进行不同字体颜色显示
    public LeNormalDialog setDescribe(String describe,int includeNumNum) {
        // A value above 1 makes refreshView pass describe and the number as text, for example 3 as
        // "3", to LeUI.getStyleColor; 0 or 1 shows the text plain.
        this.describe = describe;
        describeNum = includeNumNum;

        return this;
    }

    //设置确定按钮文字
    public LeNormalDialog setPositiveTxt(String msg) {
        this.positiveTxt = msg;

        return this;
    }

    //设置确定按钮背景颜色
    public LeNormalDialog setBtOkBg(int bgColor) {
        // Only zero versus nonzero matters here; the theme decides the actual color in
        // refreshView.
        this.btOkBg = bgColor;

        return this;
    }

    //设置确认按钮文字颜色
    public LeNormalDialog setBtOkTextColor(int msgColor) {
        // As with setBtOkBg, the value only counts as zero or nonzero.
        this.btOkTextColor = msgColor;

        return this;
    }

    //设置取消按钮文字
    public LeNormalDialog setCancelTxt(String msg) {
        this.cancelTxt = msg;

        return this;
    }
    //设置取消按钮背景颜色
    public LeNormalDialog setBtCancelBg(int bgColor) {
        this.btCancelBg = bgColor;

        return this;
    }

    //设置取消按钮文字颜色
    public LeNormalDialog setBtCancelTextColor(int msgColor) {
        this.btCancelTextColor = msgColor;

        return this;
    }

    /**
     * Runs in onCreate and sets all four flags to resource ids, which are nonzero. Any value set
     * earlier through the setters is replaced, and every button gets recolored.
     */
    private void initData() {
        //是否是默认亮色
        boolean theme = LeThemeManager.getInstance().isDefaultTheme();
        this.btOkBg = theme ? R.color.dialog_bg : R.color.dialog_bg_dark;
        this.btOkTextColor = theme ? R.color.dialog_bt_txt : R.color.dialog_bt_txt_dark;

        this.btCancelBg = theme ? R.color.dialog_bg : R.color.dialog_bg_dark;
        this.btCancelTextColor = theme ? R.color.dialog_bt_txt : R.color.dialog_bt_txt_dark;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_normal);

        initView();
        initData();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // The attributes are written back unchanged; only the gravity set just above differs.
        window.setAttributes(lp);

        // Registration here is paired with unRegisterListener in dismiss.
        registerListener();
    }

    private void initView(){
        rl_root_bg = findViewById(R.id.rl_root_bg);
        tv_title = findViewById(com.lenovo.lsf.lenovoid.R.id.tv_title);
        tv_describe = findViewById(R.id.tv_describe);
        bt_cancel = findViewById(R.id.bt_cancel);
        bt_ok = findViewById(R.id.bt_ok);


        // Both handlers call the listener first and then dismiss, which also unregisters the event
        // observer.
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickBottomListener!= null) {
                    onClickBottomListener.onCancelClick();
                }
                dismiss();
            }
        });

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickBottomListener!= null) {
                    onClickBottomListener.onPositiveClick();
                }
                dismiss();
            }
        });

    }
    /**
     * Called from show and on event 200. It dereferences the views found in initView, so it can
     * only run after onCreate.
     */
    private void refreshView() {

        //亮色
        if(LeThemeManager.getInstance().isDefaultTheme()) {
            rl_root_bg.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_round_dialog));

            tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.dialog_title));
            tv_describe.setTextColor(ContextCompat.getColor(mContext, R.color.dialog_desc));

            // A button is recolored only when its flag is nonzero, and the color always comes from
            // the current theme.
            if(btOkBg != 0)
                bt_ok.setBackgroundColor(ContextCompat.getColor(mContext, R.color.dialog_bg));
            if(btOkTextColor != 0)
                bt_ok.setTextColor(ContextCompat.getColor(mContext,R.color.dialog_bt_txt));

            if(btCancelBg != 0)
                bt_cancel.setBackgroundColor(ContextCompat.getColor(mContext,R.color.dialog_bg));
            if(btCancelTextColor != 0)
                bt_cancel.setTextColor(ContextCompat.getColor(mContext,R.color.dialog_bt_txt));

        }else { //暗色
            rl_root_bg.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_round_dialog_dark));

            tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.dialog_title_dark));
            tv_describe.setTextColor(ContextCompat.getColor(mContext, R.color.dialog_desc_dark));

            if(btOkBg != 0)
                bt_ok.setBackgroundColor(ContextCompat.getColor(mContext, R.color.dialog_bg_dark));
            if(btOkTextColor != 0)
                bt_ok.setTextColor(ContextCompat.getColor(mContext,R.color.dialog_bt_txt_dark));

            if(btCancelBg != 0)
                bt_cancel.setBackgroundColor(ContextCompat.getColor(mContext,R.color.dialog_bg_dark));
            if(btCancelTextColor != 0)
                bt_cancel.setTextColor(ContextCompat.getColor(mContext,R.color.dialog_bt_txt_dark));
        }

        if(!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        if(!TextUtils.isEmpty(describe)){
            if(describeNum > 1) {
                // The styled parts of describe use the current theme's button text color.
                int btOkText = LeThemeManager.getInstance().isDefaultTheme() ? R.color.dialog_bt_txt : R.color.dialog_bt_txt_dark;
                ssb = LeUI.getStyleColor(mContext, describe, "" + describeNum, btOkText, false);
                tv_describe.setText(ssb);
            }else {
                tv_describe.setText(describe);
            }
        }

        // Null or empty texts fall back to the common_ok and common_cancel strings, so the
        // layout's own button text is always replaced.
        if(!TextUtils.isEmpty(positiveTxt)) {
            bt_ok.setText(positiveTxt);
        }else {
           bt_ok.setText(mContext.getString(R.string.common_ok));
        }

        if(!TextUtils.isEmpty(cancelTxt))
            bt_cancel.setText(cancelTxt);
        else
            bt_cancel.setText(mContext.getString(R.string.common_cancel));
    }

    //注册监听
    private void registerListener(){
        // The observer is registered for code 200 only, and the same code must be passed when
        // unregistering.
        LeEventCenter.getInstance().registerObserver(eventObserver, 200);
    }
    //解绑监听
    private void unRegisterListener(){
        LeEventCenter.getInstance().unregisterObserver(eventObserver, 200);
    }
    @Override
    public void dismiss() {
        // Unregistering happens in dismiss, so both button clicks also release the observer.
        super.dismiss();
        unRegisterListener();
    }


    /**
     * Kept in a field so that the same instance is passed to both register and unregister.
     */
    LeEventCenter.LeEventObserver eventObserver = new LeEventCenter.LeEventObserver() {
        @Override
        public void onEventRecieved(int eventType, Object data) {
            // 200: theme changed
            if (eventType == 200) {
                applyTheme();
            }
        }
    };

    private void applyTheme(){
        refreshView();
    }


    //对话框按钮点击回调
    public interface OnClickBottomListener{
        //积极按钮点击
        void onPositiveClick();
        //消极按钮点击
        void onCancelClick();
    }
    public LeNormalDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener){
        // Replaces any earlier listener; with null, the buttons only dismiss.
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }
}
