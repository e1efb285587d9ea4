/*
 * Shows a centered dialog with either a single button or a cancel/OK pair, configured through
 * chained setters that only store values. The first show() runs onCreate inside super.show(),
 * which inflates the layout, binds the views and wires the buttons. Only after that does
 * refreshView copy the stored texts and resource-named colors and drawables into the views.
 * onCreate registers an observer for event type 200 that reruns refreshView, and dismiss
 * unregisters it. Each button calls its listener if one is set and then always dismisses.
 */
package com.lenovo.browser.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.utils.ResourcesUtils;

public class LeNewNormalDialog extends Dialog {

    private String title;
    private SpannableStringBuilder ssb;
    private String describe;
    /**
     * Count passed to the highlighting helper when greater than 1; the default 0 means describe is
     * shown as plain text.
     */
    private int describeNum = 0;
    private String positiveTxt;
    private String cancelTxt;
    private String singleTxt;
    private TextView tv_title, tv_describe, bt_cancel, bt_ok, bt_single;
    private Context mContext;
    /**
     * Chooses which button row refreshView shows; the single button reports to
     * onClickSingleBtnListener and the pair to onClickBottomListener.
     */
    private boolean isSingleBtn = false;
    private RelativeLayout rl_root_bg;
    private LinearLayout ll_double_btn;

    public LeNewNormalDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /**
     * The same instance is passed to registerObserver and unregisterObserver, and it ignores every
     * event type other than 200.
     */
    LeEventCenter.LeEventObserver eventObserver = new LeEventCenter.LeEventObserver() {
        @Override
        public void onEventRecieved(int eventType, Object data) {
            if (eventType != 200) {
                return;
            }
            applyTheme();
        }
    };

    private void applyTheme() {
        refreshView();
    }

    /**
     * Must run after setContentView, because the lookups need the inflated layout. The click
     * handlers read the listener fields at click time, so a listener set after show still takes
     * effect.
     */
    private void initView() {
        rl_root_bg = findViewById(R.id.rl_root_bg);
        tv_title = findViewById(com.lenovo.lsf.lenovoid.R.id.tv_title);
        tv_describe = findViewById(R.id.tv_describe);
        ll_double_btn = findViewById(R.id.ll_double_btn);
        bt_cancel = findViewById(R.id.bt_cancel);
        bt_ok = findViewById(R.id.bt_ok);
        bt_single = findViewById(R.id.bt_single);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onCancelClick();
                }
                dismiss();
            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
                dismiss();
            }
        });
        bt_single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickSingleBtnListener != null) {
                    onClickSingleBtnListener.onSingleClick();
                }
                dismiss();
            }
        });
    }

    /**
     * Needs the views bound by initView, so it only works once onCreate has run; show and the
     * event observer both call it. Empty title or describe leaves the text the view already has,
     * while empty button texts fall back to the common strings.
     */
    private void refreshView() {
        tv_title.setTextColor(ResourcesUtils.getColorByName(getContext(), "ai_web_summ"));
        tv_describe.setTextColor(ResourcesUtils.getColorByName(getContext(), "game_search_hint_txt"));
        bt_cancel.setTextColor(ResourcesUtils.getColorByName(getContext(), "dialog_desc_color"));
        bt_cancel.setBackground(ResourcesUtils.getDrawableByName(getContext(), "bg_btn_left"));
        rl_root_bg.setBackground(ResourcesUtils.getDrawableByName(getContext(), "bg_round_dialog"));
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        if (!TextUtils.isEmpty(describe)) {
            // Only counts above 1 are highlighted: with describeNum 3 the string "3" is passed
            // with a color picked by whether the default theme is active. A count of 1 or less
            // sets describe as plain text.
            if (describeNum > 1) {
                //局部数字高亮文本
                ssb = LeUI.getStyleColor(mContext, describe, describeNum + "", LeThemeManager.getInstance().isDefaultTheme() ? R.color.dialog_bt_txt : R.color.dialog_bt_txt_dark, false);
                tv_describe.setText(ssb);
            } else {
                tv_describe.setText(describe);
            }
        }
        if (!TextUtils.isEmpty(positiveTxt)) {
            bt_ok.setText(positiveTxt);
        } else {
            bt_ok.setText(mContext.getString(R.string.common_ok));
        }
        if (!TextUtils.isEmpty(cancelTxt)) {
            bt_cancel.setText(cancelTxt);
        } else {
            bt_cancel.setText(mContext.getString(R.string.common_cancel));
        }
        if (!TextUtils.isEmpty(singleTxt)) {
            bt_single.setText(singleTxt);
        } else {
            bt_single.setText(mContext.getString(R.string.common_i_know));
        }
        // Exactly one of the single button and the two-button row is visible at a time.
        bt_single.setVisibility(isSingleBtn ? View.VISIBLE : View.GONE);
        ll_double_btn.setVisibility(isSingleBtn ? View.GONE : View.VISIBLE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Undoes the registration done in onCreate so the observer no longer touches this dialog.
        LeEventCenter.getInstance().unregisterObserver(eventObserver, 200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_normal);
        initView();
        initData();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置居中
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        LeEventCenter.getInstance().registerObserver(eventObserver, 200);
    }

    private void initData() {
    }

    //设置title
    public LeNewNormalDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public OnClickBottomListener onClickBottomListener;

    /**
     * The pair is stored together; refreshView decides at display time whether describeNum
     * triggers highlighting.
     */
    public LeNewNormalDialog setDescribe(String describe, int describeNum) {
        this.describe = describe;
        this.describeNum = describeNum;
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onCancelClick();
    }

    public interface OnClickSingleBtnListener {
        void onSingleClick();
    }

    public LeNewNormalDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public LeNewNormalDialog setPositiveTxt(String positiveTxt) {
        this.positiveTxt = positiveTxt;
        return this;
    }

    public LeNewNormalDialog setCancelTxt(String cancelTxt) {
        this.cancelTxt = cancelTxt;
        return this;
    }

    public LeNewNormalDialog setSingleTxt(String singleTxt) {
        this.singleTxt = singleTxt;
        return this;
    }

    public LeNewNormalDialog setIsSingleBtn(boolean isSingleBtn) {
        this.isSingleBtn = isSingleBtn;
        return this;
    }

    public OnClickSingleBtnListener onClickSingleBtnListener;

    public LeNewNormalDialog setonClickSingleBtnListener(OnClickSingleBtnListener onClickSingleBtnListener) {
        this.onClickSingleBtnListener = onClickSingleBtnListener;
        return this;
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show() because the first show is what creates and binds the views;
        // calling refreshView earlier would reach null views.
        refreshView();
    }
}
