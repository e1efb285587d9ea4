/*
 * Shows a centred confirmation dialog for deleting downloads. It has a title, a checkbox option
 * and cancel and confirm buttons. The setters only store values, and show() copies them into the
 * views, so callers must use the setters before show(). The views are looked up in onCreate, which
 * Dialog runs during the first show(). Each button reports to OnClickBottomListener and then
 * dismisses the dialog. Theme changes recolour the checkbox text, and each show() reapplies the
 * named colours, backgrounds and text.
 */
package com.lenovo.browser.framework.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.utils.ResourcesUtils;

public class LeDownloadDeleteDialogContent extends Dialog implements LeThemable{
    private TextView mTvTitle;
    private CheckBox mCheckBox;
    private TextView mTvSub;
    private TextView mTvCancel;
    private TextView mTvOk;
    private RelativeLayout mRoot;
    private String title;
    private String positiveTxt;
    private String checkTxt;
    private boolean isCheckedSel;
    private CompoundButton.OnCheckedChangeListener checkBoxListener;
    /**
     * themeResId is handed to Dialog and selects the window style used for this dialog.
     */
    public LeDownloadDeleteDialogContent(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download_delete);
        // Views exist only after setContentView, so initView must follow it or every findViewById
        // would return null.
        initView();
        Window dialogWindow = getWindow();
        // Only gravity is changed and the attributes are written back as read, which centres the
        // window on screen.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        // Runs after initView so mCheckBox is already found and receives the theme colour.
        applyTheme();
    }

    private void initView() {
        mRoot = findViewById(R.id.rl_root_bg);
        mTvTitle = findViewById(com.lenovo.lsf.lenovoid.R.id.tv_title);
        mCheckBox = findViewById(R.id.ck_check);
        mTvSub = findViewById(R.id.tv_describe);
        mTvCancel = findViewById(R.id.bt_cancel);
        mTvOk = findViewById(R.id.bt_ok);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional: the dialog dismisses whether or not one is set, and
                // the callback always runs before dismiss().
                if(onClickBottomListener!=null){
                    onClickBottomListener.onCancelClick();
                }
                dismiss();
            }
        });
        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickBottomListener!=null){
                    onClickBottomListener.onPositiveClick();
                }
                dismiss();
            }
        });
    }

    /**
     * Reads the view fields, so it can only run after onCreate. The checkbox text colour set here
     * replaces the one from applyTheme on every show.
     */
    private void refreshView(){
        mTvTitle.setTextColor(ResourcesUtils.getColorByName(getContext(),"ai_web_summ"));
        mCheckBox.setTextColor(ResourcesUtils.getColorByName(getContext(),"game_search_hint_txt"));
        mTvCancel.setTextColor(ResourcesUtils.getColorByName(getContext(),"text_content"));
        mTvCancel.setBackground(ResourcesUtils.getDrawableByName(getContext(),"shape_alert_dialog_cancel"));
        mTvOk.setBackground(ResourcesUtils.getDrawableByName(getContext(),"shape_alert_dialog_confirm"));
        mRoot.setBackground(ResourcesUtils.getDrawableByName(getContext(),"bg_round_dialog"));
        mTvTitle.setText(title);
        mTvOk.setText(positiveTxt);
        mCheckBox.setText(checkTxt);
        mCheckBox.setChecked(isCheckedSel);
        // The listener is attached after setChecked, so restoring isCheckedSel does not fire it.
        mCheckBox.setOnCheckedChangeListener(checkBoxListener);

    }

    /**
     * 监听确定和取消按钮各自的事件
     */
    public OnClickBottomListener onClickBottomListener;

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onCancelClick();
    }

    /**
     * 设置取消和确定按钮各自的监听器
     */
    public void setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
    }

    /**
     * 设置dialog标题
     *
     * @param message 提示内容
     */
    public void setMessage(String message) {
        // Only stored; the text reaches the title view at the next show().
        this.title = message;

    }

    /**
     * 设置确定按钮的文本
     *
     */
    public void setPositiveButtonText(int text) {
        // Resolved at once, so text must be a valid string resource id or Resources throws
        // NotFoundException.
        this.positiveTxt = getContext().getResources().getString(text);

    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first display, so refreshView must come after it to
        // find the views.
        super.show();
        refreshView();
    }

    /**
     * The values are kept until show(). A null listener leaves the checkbox with no change
     * callback.
     */
    public void setSingleChoice(String checkTxt, boolean isCheckedSel, CompoundButton.OnCheckedChangeListener listener){
        this.checkTxt = checkTxt;
        this.isCheckedSel = isCheckedSel;
        this.checkBoxListener = listener;
    }

    private void applyTheme() {
        // Before onCreate the checkbox has not been looked up yet, so a theme change at that point
        // does nothing.
        if (mCheckBox != null) {
            mCheckBox.setTextColor(LeTheme.getColor("DownloadDeleteDialogContent_CheckBox_TextColor"));
        }
    }

    @Override
    public void onThemeChanged() {
        applyTheme();
    }
}
