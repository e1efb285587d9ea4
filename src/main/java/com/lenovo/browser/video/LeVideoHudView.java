/*
 * A centred overlay box stacks an icon, a text and a 0..100 level bar on translucent black, and it
 * starts hidden. Subclasses fill in the protected icon, text and bar. setProgress keeps the bar
 * and the percent text in step with one stored fraction. show and hide share one delayed-hide
 * task, and each call first cancels any pending one, so only the latest request decides
 * visibility.
 */
package com.lenovo.browser.video;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lenovo.webkit.utils.MeUI;

/**
 * Base of the small overlays of the full-screen player (volume, brightness, seek target): a dark
 * rounded box with an icon, a text and a level bar. show/hide with autoHide hide it after 1.5 s.
 */
public class LeVideoHudView extends LinearLayout {
    private static final long AUTO_HIDE_DELAY = 1500;

    protected final ImageView mIcon;
    protected final TextView mText;
    protected final ProgressBar mBar;
    /**
     * The last clamped fraction, always 0..1, which getProgress reads back.
     */
    private double mProgress;
    /**
     * Both show and hide post this one hide task; because it is the same instance, removeCallbacks
     * can cancel it.
     */
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public LeVideoHudView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = MeUI.getDensityDimen(context, 12);
        setPadding(pad, pad, pad, pad);
        setBackgroundColor(0x99000000);
        mIcon = new ImageView(context);
        addView(mIcon, new LayoutParams(MeUI.getDensityDimen(context, 36), MeUI.getDensityDimen(context, 36)));
        mText = new TextView(context);
        mText.setTextColor(Color.WHITE);
        mText.setGravity(Gravity.CENTER);
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mBar.setMax(100);
        addView(mBar, new LayoutParams(MeUI.getDensityDimen(context, 120), LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public double getProgress() {
        return mProgress;
    }

    /** progress: 0..1. */
    public void setProgress(double progress) {
        // Out-of-range input is clamped before use: 1.3 becomes 1 and shows 100%, and 0.456 rounds
        // to 46 on the bar and shows "46%" as text.
        mProgress = Math.max(0, Math.min(1, progress));
        mBar.setProgress((int) Math.round(mProgress * 100));
        mText.setText((int) Math.round(mProgress * 100) + "%");
    }

    public void show(boolean autoHide) {
        // Cancels an earlier auto-hide, so a repeated show is not hidden by an older timer.
        removeCallbacks(mHide);
        setVisibility(VISIBLE);
        if (autoHide) {
            postDelayed(mHide, AUTO_HIDE_DELAY);
        }
    }

    public void show() {
        show(false);
    }

    public void hide(boolean delayed) {
        // A delayed hide restarts the 1.5 s countdown from now instead of adding a second one.
        removeCallbacks(mHide);
        if (delayed) {
            postDelayed(mHide, AUTO_HIDE_DELAY);
        } else {
            setVisibility(GONE);
        }
    }

    public void hide() {
        hide(false);
    }
}
