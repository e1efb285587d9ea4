/*
 * A translucent top bar with a back control, which asks the control view to exit, and a one-line
 * title that fills the remaining width.
 */
package com.lenovo.browser.video;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.webkit.utils.MeUI;

/**
 * Top bar of the full-screen player: back (leaves full screen) and the video's title.
 */
public class LeVideoTopView extends LinearLayout {
    private final LeVideoControlView mParent;
    private final TextView mTitle;

    public LeVideoTopView(Context context, LeVideoControlView parent) {
        super(context);
        mParent = parent;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x66000000);
        int pad = MeUI.getDensityDimen(context, 12);
        setPadding(pad, pad, pad, pad);
        TextView back = new TextView(context);
        back.setText("\u2190");
        back.setTextColor(Color.WHITE);
        back.setPadding(0, 0, pad, 0);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mParent.exit();
            }
        });
        addView(back);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setSingleLine(true);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 with weight 1 lets the title take whatever space the back control leaves, and
        // long names are cut with an ellipsis at the end.
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void show(boolean redirect) {
        // The title is re-read from the control view on each show, so a changed name appears the
        // next time the bar opens.
        mTitle.setText(mParent.getVideoName());
        setVisibility(VISIBLE);
    }

    public void hide() {
        // INVISIBLE keeps the bar's height in the layout, unlike GONE.
        setVisibility(INVISIBLE);
    }
}
