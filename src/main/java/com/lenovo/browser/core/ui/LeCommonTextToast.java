/*
 * Shows a small toast-like dialog near the bottom of the screen, with a message and a tappable
 * operation text. The constructor sets the window flag, then initView fills both texts, sizes and
 * places the window, wires the tap and applies theme colors. setAutoDissTime can add a one-shot
 * Timer that closes the dialog later. Tapping the operation cancels that timer, runs the caller's
 * listener and dismisses the dialog.
 */
package com.lenovo.browser.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.utils.ResourcesUtils;

import java.util.Timer;
import java.util.TimerTask;

public class LeCommonTextToast extends Dialog {

    private View view;
    private TextView tv_content;
    private TextView tv_operate;
    private Timer tAutoDiss;
    private String mContent;
    private String mOperation;
    private View.OnClickListener mOperateListener;
    /**
     * Holds the delay in seconds for the current timer. The value 0 means no timer was ever
     * scheduled.
     */
    private int mAutoDissSecond = 0;
    private Context mContext;
    private RelativeLayout rl_dialog;

    public LeCommonTextToast(Context context, String content, String operate) {
        super(context, R.style.thumbnailDialogStyle);
        this.mContext = context;
        this.mContent = content;
        this.mOperation = operate;
        // Touches outside the window pass to the windows behind it, so the page stays usable while
        // this is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        initView();
    }

    private void applyTheme(){
        rl_dialog.setBackground(ResourcesUtils.getDrawableByName(getContext(),"bg_dialog_toast"));
        tv_content.setTextColor(ResourcesUtils.getColorByName(mContext,"toast_content"));
        tv_operate.setTextColor(ResourcesUtils.getColorByName(mContext,"toast_go"));
    }

    private void initView() {
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_toast_message, null);
        setContentView(view);
        rl_dialog=view.findViewById(R.id.rl_dialog);
        tv_content = view.findViewById(R.id.tv_content);
        tv_content.setText(mContent);
        tv_operate = view.findViewById(R.id.tv_operate);
        tv_operate.setText(mOperation);
        tv_operate.getPaint().setAntiAlias(true);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // With bottom gravity, y lifts the window up from the bottom edge.
        lp.y = LeUI.getDensityDimen(mContext,76);
        lp.width = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_352);
        lp.height = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_60);
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        tv_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first stops a pending timer from firing after this tap has already
                // closed the dialog.
                if (tAutoDiss != null) {
                    tAutoDiss.cancel();
                }
                if (mOperateListener != null) {
                    mOperateListener.onClick(v);
                }
                dismiss();
            }
        });
        applyTheme();
    }

    public void setAutoDissTime(int second) {
        // Drops any earlier timer, so only the latest delay applies.
        if (tAutoDiss != null) {
            tAutoDiss.cancel();
            tAutoDiss = null;
        }
        // A zero or negative delay only cancels auto-dismiss.
        if (second <= 0) {
            return;
        }
        mAutoDissSecond = second;
        tAutoDiss = new Timer();
        tAutoDiss.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task runs once on the Timer's own background thread. Cancelling ends that
                // thread after this single run.
                tAutoDiss.cancel();
                // The dismiss happens only while the main activity exists and is neither destroyed
                // nor finishing.
                if (LeMainActivity.sInstance != null &&
                        !LeMainActivity.sInstance.isDestroyed() && !LeMainActivity.sInstance.isFinishing()){
                    dismiss();
                }
            }
        }, mAutoDissSecond * 1000);
    }

    public void setOperateListener(View.OnClickListener listener) {
        this.mOperateListener = listener;
    }

}
