/*
 * A vertical menu column holds one 40 dp button, which asks the control view to leave full screen
 * and continue in a floating window.
 */
package com.lenovo.browser.video;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lenovo.browser.R;
import com.lenovo.webkit.utils.MeUI;

/**
 * Right-side menu of the full-screen player: continue the video in a floating window.
 */
public class LeVideoRightMenuView extends LinearLayout {
    private final LeVideoControlView mParent;

    public LeVideoRightMenuView(Context context, LeVideoControlView parent) {
        super(context);
        mParent = parent;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        ImageView toFloat = new ImageView(context);
        toFloat.setImageResource(R.drawable.up_to_screen);
        int size = MeUI.getDensityDimen(context, 40);
        toFloat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mParent.exitAndFloat();
            }
        });
        addView(toFloat, new LayoutParams(size, size));
    }

    public void show(boolean redirect) {
        setVisibility(VISIBLE);
    }

    public void hide() {
        // INVISIBLE rather than GONE keeps the column's space in the layout, so neighbouring views
        // do not shift when it toggles.
        setVisibility(INVISIBLE);
    }
}
