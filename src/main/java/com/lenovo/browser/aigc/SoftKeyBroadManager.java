/*
 * Works out whether the soft keyboard is showing by measuring, on each global layout of the
 * activity's decor view, how much of the root view's height lies outside the visible window frame.
 * That difference, minus a baseline inset held in mNormalHeight, is the keyboard height passed to
 * registered listeners. The open/closed flag is static, so every instance reads and writes the
 * same state, and each constructor overwrites it. The layout callback is registered only when the
 * constructor gets an Activity; with any other Context nothing is measured.
 */
package com.lenovo.browser.aigc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.padcontent.utils.ScreenUtils;

import java.util.LinkedList;
import java.util.List;

public class SoftKeyBroadManager implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = "SoftKeyBroadManager";
    private Context mContext;
    /**
     * Baseline height outside the visible frame while the keyboard is closed; seeded once from
     * status bar plus navigation bar, then replaced by closed-state measurements below 500.
     */
    private int mNormalHeight = 0;
    private final List<SoftKeyboardStateListener> listeners = new LinkedList<>();
    private View activityRootView = null;
    /**
     * Acts only as a one-time flag that mNormalHeight has been seeded; set true on the first
     * layout and never reset.
     */
    private boolean isPortrait = false;
    public static boolean isSoftKeyboardOpened = false;
    /**
     * Records the last height sent to onSoftKeyboardOpened.
     */
    private int lastSoftKeyboardHeightInPx = 0;
    public static String KEYBROAD_HIGHT_IN_PCMODE = "KeyBroad_Hight_PcMode";

    /**
     * Opened may fire repeatedly while the keyboard stays open, whenever the measured height
     * changes above 500.
     */
    public interface SoftKeyboardStateListener {
        void onSoftKeyboardClosed();

        void onSoftKeyboardOpened(int keyboardHeightInPx);
    }

    /**
     * Passes false, so creating an instance this way also marks the shared flag as closed.
     */
    public SoftKeyBroadManager(Context context) {
        this(context, false);
    }

    /**
     * The switch on hashCode is confirmed by equals, and 65535 means no match; the result is 300
     * for the first name checked, 400 for the second and 500 otherwise.
     */
    private int getLandHeight() {
        String device = Build.DEVICE;
        char deviceIndex = 65535;
        switch (device.hashCode()) {
            case 3202404:
                if (device.equals("guam")) {
                    deviceIndex = 0;
                    break;
                }
                break;
            case 95710678:
                if (device.equals("smith")) {
                    deviceIndex = 1;
                    break;
                }
                break;
        }
        if (deviceIndex == 0) {
            return 300;
        }
        return deviceIndex != 1 ? 500 : 400;
    }

    /**
     * Returns 42 for the first name when its navigation bar is under 50, 54 for the second when
     * under 100, and 0 in every other case.
     */
    private int getDiffHeight() {
        String device = Build.DEVICE;
        char deviceIndex = 65535;
        switch (device.hashCode()) {
            case 3202404:
                if (device.equals("guam")) {
                    deviceIndex = 0;
                    break;
                }
                break;
            case 95710678:
                if (device.equals("smith")) {
                    deviceIndex = 1;
                    break;
                }
                break;
        }
        if (deviceIndex != 0) {
            if (deviceIndex != 1 || ScreenUtils.getNavigationBarHeight(this.mContext) >= 100) {
                return 0;
            }
            return 54;
        } else if (ScreenUtils.getNavigationBarHeight(this.mContext) >= 50) {
            return 0;
        } else {
            return 42;
        }
    }

    @Override
    public void onGlobalLayout() {
        // A null context in the constructor leaves mContext null, so layouts are ignored.
        if (this.mContext == null) {
            return;
        }
        if (this.activityRootView != null) {
            Rect rect = new Rect();
            this.activityRootView.getWindowVisibleDisplayFrame(rect);
            int height = this.activityRootView.getRootView().getHeight();
            int bottom = rect.bottom;
            if (bottom == 0) {
                String device = Build.DEVICE;
                // fallback bottom edge when the frame reports none on this device
                if ("smith".equals(device)) {
                    bottom = 554;
                }
            }
            // Example: root height 2000, frame top 60 and bottom 1200 give 2000 - 1140 = 860,
            // which counts as open.
            int heightDiff = height - (bottom - rect.top);
            StringBuilder sb = new StringBuilder();
            sb.append("heightDiff: ");
            sb.append(heightDiff);
            sb.append(" = ");
            sb.append(isSoftKeyboardOpened);
            sb.append(" ");
            sb.append(this.mNormalHeight);
            String device = Build.DEVICE;
            boolean equals = "smith".equals(device);
            // Runs on the first layout only, before any branch below reads mNormalHeight.
            if (!this.isPortrait) {
                this.mNormalHeight = LeUI.getStatusbarHeight(this.mContext) + ScreenUtils.getNavigationBarHeight(this.mContext);
                this.isPortrait = true;
            }
            // Example: baseline 150 and heightDiff 860 report 710, or 770 on the device that adds
            // 60.
            if (!isSoftKeyboardOpened && heightDiff > 500) {
                isSoftKeyboardOpened = true;
                notifyOnSoftKeyboardOpened((heightDiff - this.mNormalHeight) + (equals ? 60 : 0));
            } else if (isSoftKeyboardOpened && heightDiff < 500) {
                isSoftKeyboardOpened = false;
                notifyOnSoftKeyboardClosed();
            } else if (!isSoftKeyboardOpened && heightDiff < 500) {
                // On this device with a short navigation bar, mid-range diffs are skipped so they
                // don't replace the baseline.
                if ("guam".equals(device) && ScreenUtils.getNavigationBarHeight(this.mContext) < 50 && heightDiff > 100) {
                    return;
                }
                this.mNormalHeight = heightDiff;
            } else if (isSoftKeyboardOpened && heightDiff > 500) {
                isSoftKeyboardOpened = true;
                notifyOnSoftKeyboardOpened(heightDiff - this.mNormalHeight);
            }
        }
    }

    /**
     * Null entries are skipped, so a null added through addSoftKeyboardStateListener is harmless
     * here.
     */
    private void notifyOnSoftKeyboardOpened(int keyboardHeightInPx) {
        this.lastSoftKeyboardHeightInPx = keyboardHeightInPx;
        for (SoftKeyboardStateListener softKeyboardStateListener : this.listeners) {
            if (softKeyboardStateListener != null) {
                softKeyboardStateListener.onSoftKeyboardOpened(keyboardHeightInPx);
            }
        }
    }

    private void notifyOnSoftKeyboardClosed() {
        for (SoftKeyboardStateListener softKeyboardStateListener : this.listeners) {
            if (softKeyboardStateListener != null) {
                softKeyboardStateListener.onSoftKeyboardClosed();
            }
        }
    }

    /**
     * Duplicates are rejected; the first add skips the check, which gives the same result on an
     * empty list.
     */
    public void addSoftKeyboardStateListener(SoftKeyboardStateListener softKeyboardStateListener) {
        if (this.listeners.size() > 0) {
            if (!this.listeners.contains(softKeyboardStateListener)) {
                this.listeners.add(softKeyboardStateListener);
            }
            return;
        }
        this.listeners.add(softKeyboardStateListener);
    }

    public void removeSoftKeyboardStateListener(SoftKeyboardStateListener softKeyboardStateListener) {
        this.listeners.remove(softKeyboardStateListener);
    }

    /**
     * With a null context the shared flag is left untouched and no layout listener is registered.
     */
    public SoftKeyBroadManager(Context context, boolean softKeyboardOpened) {
        this.lastSoftKeyboardHeightInPx = 0;
        if (context == null) {
            return;
        }
        this.mContext = context;
        isSoftKeyboardOpened = softKeyboardOpened;
        if (context instanceof Activity) {
            this.activityRootView = ((Activity) context).getWindow().getDecorView();
            this.activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }
}
