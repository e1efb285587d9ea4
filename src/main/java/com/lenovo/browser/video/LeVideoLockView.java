/*
 * A lock overlay for the full-screen player: a toggle button at the left edge plus a mini status
 * bar laid across the top. The lock state itself lives in the control view; this view only reads
 * it through isLocked and asks for onLock or onUnlock. updateButton refreshes the button text and
 * the status bar's visibility from that state, and show and the click handler call it after
 * changing anything.
 */
package com.lenovo.browser.video;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lenovo.webkit.utils.MeUI;

/**
 * Screen lock of the full-screen player: a lock button at the left edge; while locked the other
 * controls stay hidden and only the mini status bar (time, battery, signal) shows.
 */
public class LeVideoLockView extends FrameLayout {
    private static final long AUTO_HIDE_DELAY = 3000;

    private final LeVideoControlView mParent;
    private final TextView mButton;
    private final LeVideoMiniTopView mMiniTop;
    /**
     * Only the button is hidden on timeout; the container and the status bar stay as they are.
     */
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            mButton.setVisibility(GONE);
        }
    };

    public LeVideoLockView(Context context, LeVideoControlView parent) {
        super(context);
        mParent = parent;
        mMiniTop = new LeVideoMiniTopView(context, this);
        mMiniTop.setVisibility(GONE);
        addView(mMiniTop, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mButton = new TextView(context);
        int pad = MeUI.getDensityDimen(context, 12);
        mButton.setPadding(pad, pad, pad, pad);
        mButton.setTextColor(Color.WHITE);
        mButton.setBackgroundColor(0x66000000);
        mButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mParent.isLocked()) {
                    mParent.onUnlock();
                } else {
                    mParent.onLock();
                }
                // Runs after the toggle, so it reads the new lock state.
                updateButton();
            }
        });
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
        lp.leftMargin = pad;
        addView(mButton, lp);
        updateButton();
    }

    private void updateButton() {
        mButton.setText(mParent.isLocked() ? "\uD83D\uDD12" : "\uD83D\uDD13");
        // The status bar is visible only while locked.
        mMiniTop.setVisibility(mParent.isLocked() ? VISIBLE : GONE);
    }

    /** Shows the lock button (and, while locked, the mini status bar); autoHide hides the button after 3 s. */
    public void show(boolean redirect, boolean autoHide) {
        removeCallbacks(mHide);
        setVisibility(VISIBLE);
        mButton.setVisibility(VISIBLE);
        updateButton();
        if (autoHide) {
            postDelayed(mHide, AUTO_HIDE_DELAY);
        }
    }

    public void hide() {
        removeCallbacks(mHide);
        mButton.setVisibility(GONE);
        // While locked, the container stays visible, so the status bar remains on screen after the
        // button goes away.
        if (!mParent.isLocked()) {
            setVisibility(GONE);
        }
    }

    public boolean isButtonShown() {
        // True only when both the container and the button are visible; a locked screen whose
        // button has timed out counts as not shown.
        return getVisibility() == VISIBLE && mButton.getVisibility() == VISIBLE;
    }

    /**
     * Passes through to the control view, so the status bar view, which is given this view, can
     * reach the player.
     */
    public String getUrl() {
        return mParent.getUrl();
    }

    public boolean isPlaying() {
        return mParent.isPlaying();
    }

    public void pause() {
        mParent.pause();
    }
}
