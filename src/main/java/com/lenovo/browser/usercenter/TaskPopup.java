/*
 * Builds the sheet once in the constructor, with one button per task and all buttons sharing the
 * caller's click listener. showAtLocation and dismiss only forward to the wrapped PopupWindow.
 */
package com.lenovo.browser.usercenter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lenovo.browser.R;

/**
 * Bottom sheet of the point-earning tasks (sign in, read, like, share); each button goes to the click listener.
 * Wraps a PopupWindow so showAtLocation takes only a View (the caller passes a generic findViewById result).
 */
public class TaskPopup {
    /**
     * Parallel arrays: index i pairs a button id with its label, so both arrays must keep the same
     * length and order.
     */
    private static final int[] TASK_IDS = {R.id.dt_task1_btn, R.id.dt_task2_btn, R.id.dt_task3_btn, R.id.dt_task4_btn};
    private static final int[] TASK_TEXTS = {R.string.user_center_task_sign, R.string.user_center_task_read,
            R.string.user_center_task_like, R.string.user_center_task_share};
    private final PopupWindow mPopup;

    public TaskPopup(Activity activity, View.OnClickListener taskClickListener) {
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        for (int i = 0; i < TASK_IDS.length; i++) {
            Button task = new Button(activity);
            // The fixed ids let the one shared listener tell the tasks apart by the clicked view's
            // id.
            task.setId(TASK_IDS[i]);
            task.setText(TASK_TEXTS[i]);
            task.setOnClickListener(taskClickListener);
            content.addView(task);
        }
        // Full width, as tall as its content, and focusable, so it takes key and touch input while
        // shown.
        mPopup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Together with the background set above, this lets a touch outside the sheet close it.
        mPopup.setOutsideTouchable(true);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        mPopup.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        mPopup.dismiss();
    }
}
