/*
 * Holds one window's display state for the overview list, plus two static zoom helpers. fit
 * measures two views on screen and returns the scale and centre offset that make one cover the
 * other. zoom animates scale and translation from those values back to identity over 250 ms with
 * deceleration. animBig runs this on a full-screen view starting from a tile's rectangle;
 * animSmall runs it on a tile starting from the root view's rectangle. Both are posted so the
 * views have sizes when they are measured.
 */
package com.lenovo.browser.window;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * One page of the phone's multi-window list: its title ("upper text"), whether it shows a web page
 * (else the home page), its URL and its last snapshot. Also the zoom animations between a window
 * tile of the overview and the full screen.
 */
public class LeWindowBean {

    /**
     * Milliseconds for both zooms; animSmall uses 0 instead when skipping.
     */
    private static final int ANIM_DURATION = 250;

    private String mUpperText;
    private boolean mIsWeb;
    private String mWebUrl;
    private Bitmap mBitmap;
    private int mIndex;
    private boolean mIsCurrent;
    private boolean mIsSingleOne;
    private boolean mIsShow;

    public LeWindowBean(String upperText, boolean isWeb) {
        mUpperText = upperText;
        mIsWeb = isWeb;
    }

    public String getUpperText() {
        return mUpperText;
    }

    public void setUpperText(String upperText) {
        mUpperText = upperText;
    }

    public boolean isWeb() {
        return mIsWeb;
    }

    public void setWeb(boolean isWeb) {
        mIsWeb = isWeb;
    }

    public String getWebUrl() {
        return mWebUrl;
    }

    public void setWebUrl(String webUrl) {
        mWebUrl = webUrl;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public boolean isCurrent() {
        return mIsCurrent;
    }

    public void setCurrent(boolean current) {
        mIsCurrent = current;
    }

    public boolean isSingleOne() {
        return mIsSingleOne;
    }

    public void setSingleOne(boolean singleOne) {
        mIsSingleOne = singleOne;
    }

    /** true once the bean has been shown in the overview */
    public boolean isShow() {
        return mIsShow;
    }

    public void setShow(boolean show) {
        mIsShow = show;
    }

    /** scale and offset that make a view of size w x h at (x, y) on screen cover the other rect */
    private static AnimatorSet zoom(View v, float fromScaleX, float fromScaleY, float fromTx, float fromTy,
                                    float toScaleX, float toScaleY, float toTx, float toTy, int duration) {
        // All four properties share one duration and interpolator, so scale and position stay in
        // step. Scaling is about the view's pivot, which is its centre by default, and that is why
        // fit works with centres.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(v, View.SCALE_X, fromScaleX, toScaleX),
                ObjectAnimator.ofFloat(v, View.SCALE_Y, fromScaleY, toScaleY),
                ObjectAnimator.ofFloat(v, View.TRANSLATION_X, fromTx, toTx),
                ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, fromTy, toTy));
        set.setDuration(duration);
        set.setInterpolator(new DecelerateInterpolator());
        return set;
    }

    /**
     * Returns {scaleX, scaleY, dx, dy} that make moving cover target: the size ratios, and the
     * distance between the two centres in screen pixels. A zero width or height gives scale 1
     * instead of a division by zero. Example: a 1080x1920 view at (0,0) fitted to a 270x480 tile
     * at (100,300) gives 0.25, 0.25, dx = 235 - 540 = -305 and dy = 540 - 960 = -420.
     */
    private static float[] fit(View moving, View target) {
        int[] m = new int[2], t = new int[2];
        moving.getLocationOnScreen(m);
        target.getLocationOnScreen(t);
        float sx = moving.getWidth() == 0 ? 1 : (float) target.getWidth() / moving.getWidth();
        float sy = moving.getHeight() == 0 ? 1 : (float) target.getHeight() / moving.getHeight();
        float tx = (t[0] + target.getWidth() / 2f) - (m[0] + moving.getWidth() / 2f);
        float ty = (t[1] + target.getHeight() / 2f) - (m[1] + moving.getHeight() / 2f);
        return new float[]{sx, sy, tx, ty};
    }

    /** grows fullView (a full-screen snapshot) from the window tile to the full screen */
    public static void animBig(final View fullView, final View tile, final AnimatorListenerAdapter listener) {
        // Deferred with post so that a view just added or made visible has usually been laid out
        // before fit reads its size and position.
        fullView.post(new Runnable() {
            @Override
            public void run() {
                float[] f = fit(fullView, tile);
                AnimatorSet set = zoom(fullView, f[0], f[1], f[2], f[3], 1, 1, 0, 0, ANIM_DURATION);
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Resets to identity even though the animation ends there anyway, so a
                        // cancelled animation, which also reaches onAnimationEnd, does not leave
                        // the view shrunk or shifted.
                        fullView.setScaleX(1);
                        fullView.setScaleY(1);
                        fullView.setTranslationX(0);
                        fullView.setTranslationY(0);
                    }
                });
                // The caller's listener is added after the reset listener, so on end it sees the
                // view already restored.
                if (listener != null) {
                    set.addListener(listener);
                }
                set.start();
            }
        });
    }

    /**
     * Shrinks a window tile from the full screen down to its place in the overview; with skip
     * (the tile was shown before) it stays in place and the listener still hears start and end.
     */
    public static void animSmall(final View tile, final boolean skip, final AnimatorListenerAdapter listener) {
        tile.post(new Runnable() {
            @Override
            public void run() {
                View root = tile.getRootView();
                // Without skip, the tile starts scaled to cover the whole root view and settles
                // into its own rectangle.
                float[] f = skip ? new float[]{1, 1, 0, 0} : fit(tile, root);
                AnimatorSet set = zoom(tile, f[0], f[1], f[2], f[3], 1, 1, 0, 0, skip ? 0 : ANIM_DURATION);
                if (listener != null) {
                    set.addListener(listener);
                }
                set.start();
            }
        });
    }
}
