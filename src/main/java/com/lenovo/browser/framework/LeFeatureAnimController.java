/*
 * Drives the slide animations of LeFeatureView's layers. Connected animations move views with
 * ViewPropertyAnimator: on show the top layer starts one width to the right and slides to 0, while
 * the layer below slides to -30% of that width; on hide the steps run in reverse. Normal
 * animations play a view Animation, either built by getShowAnimationSet/getExitAnimationSet or
 * supplied by the caller. mAnimating is set when an animation starts and cleared only by
 * afterAnimation, so the caller has to call afterAnimation once the animation has finished.
 */
package com.lenovo.browser.framework;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeRunnable;

/**
 * Animations of the feature (full screen) layers. "Connected" animations slide the new layer in
 * from the right while the layer below moves a little to the left (and back on exit); "normal"
 * ones play the callback's own Animation on the layer.
 */
public class LeFeatureAnimController {

    /**
     * Shared by the ViewPropertyAnimator slides and the TranslateAnimations, so both kinds take
     * equally long.
     */
    private static final int DURATION = 250;
    /** share of its width the layer below moves while the top layer slides */
    private static final float PARALLAX = 0.3f;

    /** Views that move together as "the layer below". */
    public static class AnimViewSet {
        /**
         * Entries may be null, and every method skips them.
         */
        private final View[] mViews;

        public AnimViewSet(View... views) {
            mViews = views;
        }

        public void setVisibility(int visibility, String reason) {
            // Logs each change with its reason, so it is visible which caller toggled the layer
            // below.
            LeLog.i("CW", "AnimViewSet visibility " + visibility + " by " + reason);
            for (View v : mViews) {
                if (v != null) {
                    v.setVisibility(visibility);
                }
            }
        }

        void setTranslationX(float x) {
            for (View v : mViews) {
                if (v != null) {
                    v.setTranslationX(x);
                }
            }
        }

        /**
         * Returns the width of the first view that has been laid out, or 0 when none has, in which
         * case animateWhileScrolling moves nothing.
         */
        int getWidth() {
            for (View v : mViews) {
                if (v != null && v.getWidth() > 0) {
                    return v.getWidth();
                }
            }
            return 0;
        }

        void animateTranslationX(float to) {
            for (View v : mViews) {
                if (v != null) {
                    // Each view gets its own animator with no end action, so completion is tracked
                    // only through the top view's animation.
                    v.animate().translationX(to).setDuration(DURATION)
                            .setInterpolator(new DecelerateInterpolator()).start();
                }
            }
        }
    }

    private final LeFeatureView mFeatureView;
    /**
     * Package-visible flag that every animate method sets and only afterAnimation clears.
     * normalAnimate with a null Animation leaves it untouched.
     */
    boolean mAnimating;
    /** the layer below follows the finger while a top layer is swiped away */
    boolean mEnableScrollRatio = true;

    public LeFeatureAnimController(LeFeatureView featureView) {
        mFeatureView = featureView;
    }

    /**
     * Connected only when the callback asks for it and does not disable it right now; a null
     * callback always gets false.
     */
    public boolean canAnimateConnected(LeFeatureView.LeFeatureCallback callback) {
        return callback != null && callback.useConnectedAnim()
                && !callback.disableConnectedAnimTemporarily(false);
    }

    private int width(View v) {
        int w = v.getWidth();
        // Before layout a view has width 0, so the feature view's width is used as the slide
        // distance instead.
        return w > 0 ? w : mFeatureView.getWidth();
    }

    public void connectedAnimateShow(final View top, AnimViewSet below, final LeSafeRunnable end) {
        mAnimating = true;
        int w = width(top);
        // The view is moved off to the right before it becomes visible, so it never draws at its
        // final place before sliding.
        top.setTranslationX(w);
        top.setVisibility(View.VISIBLE);
        top.animate().translationX(0).setDuration(DURATION).setInterpolator(new DecelerateInterpolator())
                .withEndAction(end).start();
        if (below != null) {
            // For example, w = 1000 slides the layer below to -300 px.
            below.animateTranslationX(-w * PARALLAX);
        }
    }

    public void connectedAnimateHide(final View top, AnimViewSet below, final LeSafeRunnable end) {
        mAnimating = true;
        int w = width(top);
        if (below != null) {
            // The layer below is made visible and placed at -0.3 of the width first, so it slides
            // back from the shifted spot whatever its translation was before.
            below.setVisibility(View.VISIBLE, "connectedAnimateHide");
            below.setTranslationX(-w * PARALLAX);
            below.animateTranslationX(0);
        }
        // Slides the top view from its current translation to one width right; its visibility is
        // not changed here.
        top.animate().translationX(w).setDuration(DURATION).setInterpolator(new DecelerateInterpolator())
                .withEndAction(end).start();
    }

    public void normalAnimate(View view, Animation animation, final LeSafeRunnable end) {
        // Without an Animation, end runs at once and synchronously, and mAnimating is not set.
        if (animation == null) {
            if (end != null) {
                end.run();
            }
            return;
        }
        mAnimating = true;
        // Replaces any listener already set on this Animation instance.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                if (end != null) {
                    end.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        // A view Animation moves only the drawing, not the view's layout position or translation.
        view.startAnimation(animation);
    }

    /** called when a show (show = true) or hide has finished */
    public void afterAnimation(boolean connected, boolean show) {
        mAnimating = false;
        if (connected) {
            // After a connected animation every child of the feature view is reset to translation
            // 0, which undoes the parallax shift of the layer below and the hidden top's offset.
            for (int i = 0; i < mFeatureView.getChildCount(); i++) {
                mFeatureView.getChildAt(i).setTranslationX(0);
            }
        }
    }

    /** ratio: how far (0..1) the top layer has been swiped away */
    public void animateWhileScrolling(AnimViewSet below, float ratio) {
        if (below != null && mEnableScrollRatio) {
            // Ratio 0 keeps the layer below at -0.3 of its width, and ratio 1 brings it to 0. For
            // example, width 1000 and ratio 0.5 give -150.
            below.setTranslationX(-below.getWidth() * PARALLAX * (1f - ratio));
        }
    }

    public Animation getShowAnimationSet() {
        // Moves from one own width to the right into place, along x only.
        TranslateAnimation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        a.setDuration(DURATION);
        a.setInterpolator(new DecelerateInterpolator());
        return a;
    }

    public Animation getExitAnimationSet() {
        // Moves from its place to one own width to the right, along x only.
        TranslateAnimation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        a.setDuration(DURATION);
        a.setInterpolator(new DecelerateInterpolator());
        return a;
    }
}
