/*
 * Builds and shows the video player's speed menu. with() makes a builder, buildSpeed fills it with
 * one row per speed from MeVideoManager, and layoutTop shows it as a PopupWindow above an anchor.
 * The window is held in a static field, so showing a new menu or picking a speed first closes
 * whatever menu is open.
 */
package com.lenovo.webkit.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lenovo.webkit.utils.MeUI;
import com.lenovo.webkit.video.model.WebVideoFunModel;

import java.util.List;
import java.util.Locale;

/**
 * The playback speed menu of the full-screen player, popped up above the speed button.
 * Only one shows at a time.
 */
public class LeWebVideoPopup {
    public interface SpeedSelectCallBack {
        void onBackSpeed(float speed, String ratio);
    }

    /**
     * Shared by all instances; null when no menu is open.
     */
    private static PopupWindow sWindow;
    private LinearLayout mContent;

    public static LeWebVideoPopup with() {
        return new LeWebVideoPopup();
    }

    public static void dismis() {
        if (sWindow != null) {
            sWindow.dismiss();
            sWindow = null;
        }
    }

    /** "1.5x" for 1.5. */
    public static String getSpeedString(float rate) {
        // Locale.ROOT keeps a dot as the decimal mark whatever the device language; with one
        // decimal, 2 gives 2.0x.
        return String.format(Locale.ROOT, "%.1fx", rate);
    }

    public LeWebVideoPopup buildSpeed(Context context, String currentSpeed, final SpeedSelectCallBack callBack) {
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mContent.setBackgroundColor(0xCC000000);
        int pad = MeUI.getDensityDimen(context, 12);
        // A null current speed is sent as an empty string.
        List<WebVideoFunModel> speeds = MeVideoManager.getInstance().getWebViewFunData(0, currentSpeed == null ? "" : currentSpeed);
        for (final WebVideoFunModel model : speeds) {
            TextView item = new TextView(context);
            item.setText(model.getValue());
            // The row of the current speed gets a highlight colour.
            item.setTextColor(model.isSelect() ? 0xFF3C8CE7 : Color.WHITE);
            item.setPadding(pad * 2, pad, pad * 2, pad);
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu closes before the callback runs, so a menu the callback opens is
                    // not closed by this click.
                    dismis();
                    if (callBack != null) {
                        // The callback gets the numeric speed from MeVideoManager and the label as
                        // shown.
                        callBack.onBackSpeed(MeVideoManager.getInstance().getSpeedFloat(model.getValue()), model.getValue());
                    }
                }
            });
            mContent.addView(item);
        }
        return this;
    }

    /** Shows the menu just above the anchor, centred on it. */
    public void layoutTop(View anchor) {
        // Nothing is shown until buildSpeed has run.
        if (mContent == null || anchor == null) {
            return;
        }
        dismis();
        // Measured first, so its size is known for the offsets below.
        mContent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        sWindow = new PopupWindow(mContent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable lets the window close on outside touches.
        sWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sWindow.setOutsideTouchable(true);
        // showAsDropDown places the window below the anchor at its left edge; these offsets centre
        // it on the anchor and lift it so its bottom meets the anchor's top. Example: an anchor
        // 120 by 60 and a menu 200 by 300 give x -40 and y -360.
        int x = (anchor.getWidth() - mContent.getMeasuredWidth()) / 2;
        int y = -anchor.getHeight() - mContent.getMeasuredHeight();
        sWindow.showAsDropDown(anchor, x, y);
    }
}
