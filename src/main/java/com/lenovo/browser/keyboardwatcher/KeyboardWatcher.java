/*
 * Measures the soft keyboard's height with a zero-width, full-height popup window laid over the
 * activity's content view. Adjust-resize mode makes the popup's layout shrink when the keyboard
 * opens, and a layout-change listener turns the change in its bottom edge into a height. It
 * filters out layouts that do not look like keyboard changes, caches the height per orientation
 * and passes height and orientation to the observer. start() must run after the content view is
 * attached, and close() drops the observer, activity and parent view before dismissing.
 */
package com.lenovo.browser.keyboardwatcher;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.core.ui.LeUI;

/**
 * Watches the soft keyboard height through an invisible, full-height popup window.
 */
public class KeyboardWatcher extends PopupWindow {
    private static final String TAG = "KeyboardWatcher";

    private Activity activity;

    private KeyboardHeightObserver observer;

    private int keyboardLandscapeHeight;

    private int keyboardPortraitHeight;

    private View popupView;

    private View parentView;

    /**
     * Last orientation seen by the listener; a mismatch is treated as a rotation rather than as a
     * keyboard change.
     */
    private int mOrigination = Configuration.ORIENTATION_UNDEFINED;
    
    public KeyboardWatcher(Activity activity) {
        super(activity);
        this.activity = activity;
        FrameLayout mainLayout = new FrameLayout(activity.getApplicationContext());
        this.popupView = mainLayout;
        setContentView(popupView);

        // Make the popup resize with the keyboard so its layout reflects the keyboard height.
        setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | 
                         LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.parentView = activity.findViewById(android.R.id.content);
        // Zero width keeps the popup from covering content, and full height lets its bottom edge
        // follow the top of the keyboard.
        setWidth(0);
        setHeight(LayoutParams.MATCH_PARENT);
        
        // Each layout pass compares old and new bounds, and every early return below discards that
        // pass without notifying the observer.
        this.popupView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                    int bottom, int oldLeft, int oldTop, int oldRight,
                    int oldBottom) {
                int orientation = getScreenOrientation();
                Rect rect = new Rect();
                popupView.getWindowVisibleDisplayFrame(rect);
                // On rotation the old and new bounds come from different screen shapes, so the
                // height is reported as 0 and the pass is not measured.
                if (orientation != mOrigination) {
                    mOrigination = orientation;
                    notifyKeyboardHeightChanged(0, orientation);
                    return;
                }
                
                // On devices that are not pads, landscape layouts are ignored entirely, so no
                // landscape height is ever reported there.
                if (!LeApplicationHelper.isDevicePad()) {
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        return;
                    }
                }
                
                // If the previous layout began at x=0 but the visible frame is shifted
                // horizontally, the pass is skipped.
                if (oldLeft == 0) {
                    if (rect.left > 0) {
                        return;
                    }
                    
                    if (rect.left < 0) {
                        return;
                    }
                }
                
                // Positive when the popup shrank, for example oldBottom 2000 and bottom 1200 give
                // 800. A growing popup gives a negative value, which passes the checks below and
                // is stored and reported unchanged.
                int keyboardHeight = oldBottom - bottom;
                if (keyboardHeight > 0 && oldBottom > 0) {
                    if (oldBottom > bottom) {
                        // The popup shrank, but the visible frame still ends at the old bottom, so
                        // the frame has not moved and the pass is skipped.
                        if (oldBottom == rect.bottom) {
                            return;
                        }
                    }
                }
                
                int statusBarHeight = LeUI.getStatusbarHeight(v.getContext());
                if (keyboardHeight > 0 && bottom > 0) {
                    if (rect.bottom > bottom) {
                        // A gap equal to the status bar height is not treated as a keyboard. For
                        // example, with a frame bottom of 1280, a bottom of 1200 and a status bar
                        // of 80, the pass is skipped.
                        if (rect.bottom - bottom == statusBarHeight) {
                            return;
                        }
                    }
                }
                
                // No change in the bottom edge is reported as a hidden keyboard.
                if (keyboardHeight == 0) {
                    notifyKeyboardHeightChanged(0, orientation);
                    return;
                }
                
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    keyboardPortraitHeight = keyboardHeight;
                    notifyKeyboardHeightChanged(keyboardPortraitHeight, orientation);
                } else {
                    keyboardLandscapeHeight = keyboardHeight;
                    notifyKeyboardHeightChanged(keyboardLandscapeHeight, orientation);
                }
            }
        });

        // Recorded after the listener is attached so that the first layout in the same orientation
        // is not mistaken for a rotation.
        mOrigination = getScreenOrientation();
    }

    private int getScreenOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    /**
     * Computes the height from the display instead of layout bounds: screen height minus the
     * visible frame's bottom. For example, 2000 − 1200 gives 800, and it is cached and reported
     * like the listener's result.
     */
    private void handleOnGlobalLayout() {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        
        Rect rect = new Rect();
        popupView.getWindowVisibleDisplayFrame(rect);
        
        int orientation = getScreenOrientation();
        int keyboardHeight = screenSize.y - rect.bottom;
        if (keyboardHeight == 0) {
            notifyKeyboardHeightChanged(0, orientation);
        } else {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                keyboardPortraitHeight = keyboardHeight;
                notifyKeyboardHeightChanged(keyboardPortraitHeight, orientation);
            } else {
                keyboardLandscapeHeight = keyboardHeight;
                notifyKeyboardHeightChanged(keyboardLandscapeHeight, orientation);
            }
        }
        
    }

    /**
     * Silently does nothing when no observer is set, including after close().
     */
    private void notifyKeyboardHeightChanged(int height, int orientation) {
        if (observer != null) {
            observer.onKeyboardHeightChanged(height, orientation);
        }
    }

    /**
     * Once parentView is null, a later start() fails its check and never shows the popup again.
     */
    public void close() {
        this.observer = null;
        this.activity = null;
        this.parentView = null;
        dismiss();
    }

    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }


    /**
     * Shows the popup only if it is not already showing and the content view has a window token.
     * It is made non-touchable so touches reach the activity, and given a transparent background.
     * A failure to show is only logged.
     */
    public void start() {
        if(!isShowing() && null != parentView && parentView.getWindowToken() != null) {
            setTouchable(false);
            setBackgroundDrawable(new ColorDrawable(0));
            try {
                showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
            }catch (Exception e) {
                Log.i(TAG, "showAtLocation e="+e.toString());
            }
        }
    }
}
