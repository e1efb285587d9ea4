/*
 * Shows a small bottom-anchored notice that leaves touches outside it to the windows behind.
 * Tapping anywhere on it closes it and opens PhoneFeedBackActivity with the feedback id, entrance
 * code 2 and the current URL as extras.
 */
package com.lenovo.browser.feedback;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeUI;

public class PhoneNewMessageDialog extends Dialog {

    /**
     * Intent extra keys used when the dialog launches the feedback activity.
     */
    public static final String FEEDBACKID = "feedback_id";
    public static final String CURRENT_URL = "current_url";
    public static final String FEEDBACKENTRANCE ="feedback_entrance";
    private Context context;
    private View view;
    private TextView tv_check;
    private String dataId;
    private String currentUrl;

    /**
     * FLAG_NOT_TOUCH_MODAL is set before the content is built, so touches outside the dialog reach
     * the windows behind it instead of being blocked.
     */
    public PhoneNewMessageDialog(Context context,int themeResId,String dataId, String currentUrl) {
        super(context,themeResId);
        this.context = context;
        this.dataId = dataId;
        this.currentUrl = currentUrl;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        initView();

    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_new_message, null);
        setContentView(view);
        tv_check = (TextView)view.findViewById(R.id.tv_check);
        // Underline and anti-aliasing are set on the text's own Paint rather than through markup.
        tv_check.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_check.getPaint().setAntiAlias(true);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        //与屏幕底部的距离
        lp.y = LeUI.getDensityDimen(context, 100);
        window.setAttributes(lp);
        // Bottom gravity makes lp.y an offset measured up from the screen bottom.
        window.setGravity(Gravity.BOTTOM);
        // The listener sits on the root view, so a tap anywhere on the dialog acts, not only on
        // the underlined text.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneNewMessageDialog.this.dismiss();
                Intent intent = new Intent(context, PhoneFeedBackActivity.class);
                intent.putExtra(FEEDBACKID,dataId);
                intent.putExtra(FEEDBACKENTRANCE,2);
                intent.putExtra(CURRENT_URL,currentUrl);
                context.startActivity(intent);
                // The transition animation is applied through LeMainActivity.sInstance, whatever
                // context started the activity.
                LeMainActivity.sInstance.overridePendingTransition(R.anim.activity_enter, R.anim.activity_out);
            }
        });
    }
}
