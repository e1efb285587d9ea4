/*
 * A dialog used as a toast that shows one line of text from the toast_ai layout, positioned when
 * it is built. In portrait it sits centred at the bottom. In landscape it is anchored to the
 * bottom-right, with an x offset that centres it in a right-hand region.
 */
package com.lenovo.browser.aigc.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeUI;

public class LeAIToast extends Dialog {
    private Context context;
    private View view;
    private String mText;
    private TextView tv_txt;

    public LeAIToast(Context context, int style, String text) {
        super(context, style);
        this.context = context;
        this.mText = text;
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.toast_ai, null);
        setContentView(view);
        tv_txt = view.findViewById(R.id.tv_txt);
        tv_txt.setText(mText);

        // Measured early because the landscape branch needs the content's width.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        int mConfiguration = context.getResources().getConfiguration().orientation; //获取屏幕方向
        boolean verticalScreen = false;
        if (mConfiguration == Configuration.ORIENTATION_PORTRAIT) {
            verticalScreen = true;
        }
        Window dialogWindow = LeAIToast.this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // FLAG_ALT_FOCUSABLE_IM inverts how this window interacts with the soft keyboard.
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        if (verticalScreen) {
            lp.y = LeUI.getDensityDimen(context, 100);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setAttributes(lp);
        } else {
            int measuredWidth = view.getMeasuredWidth();
            lp.y = LeUI.getDensityDimen(context, 100);
            if (LeApplicationHelper.isDevicePad()) {
                int  d_360 = context.getResources().getDimensionPixelOffset(R.dimen.dimen_360);
                // With BOTTOM|RIGHT gravity, lp.x is the gap from the right edge, so this centres
                // the toast within a dimen_360-wide strip at the right.
                lp.x = (d_360 - measuredWidth) / 2;
            } else {
                // Centres the toast in the right half of the screen. For a screen width of 1600
                // and a toast width of 200: (800-200)/2=300 from the right edge.
                lp.x = ((LeUI.getScreenWidth(context) / 2 - measuredWidth) / 2);
            }

            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            dialogWindow.setAttributes(lp);
        }
    }
}
