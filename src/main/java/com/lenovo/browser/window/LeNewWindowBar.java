/*
 * Holds the data for one card in the window grid: the window, its position and title, whether it
 * is current, and whether it has been shown. laodBitmap asks LeUI.getViewBp for a snapshot sized
 * to the card minus its title strip and posts the result to the main thread. The two static
 * helpers play 300 ms scale animations.
 */
package com.lenovo.browser.window;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.webkit.ValueCallback;

import com.lenovo.browser.core.ui.LeUI;

public class LeNewWindowBar {
    public int index;
    public LeWindow mWindow;
    public String mUpperText;
    public boolean isCurrent;
    /**
     * Starts false and is set by the grid's bind step, letting the first display of the current
     * card zoom in.
     */
    public boolean isShow;
    public boolean singleOne;
    public Bitmap mBitmap;

    public LeNewWindowBar(int index, LeWindow window, boolean isCurr, boolean isOne) {
        this.index = index;
        this.mWindow = window;
        this.isCurrent = isCurr;
        this.singleOne = isOne;
    }

    public static void animaBig(View currView, View itemView, AnimatorListenerAdapter adapterListener) {
        // Pivots at the item's centre, measured in its parent's coordinates, so currView appears
        // to grow out of that card.
        currView.setPivotX(itemView.getX()+itemView.getWidth()/2);
        currView.setPivotY(itemView.getY()+itemView.getHeight()/2);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(currView, "scaleX", 0.4f, 1.0f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(currView, "scaleY", 0.4f, 1.0f);
        ObjectAnimator alphaAnim=ObjectAnimator.ofFloat(currView,"alpha",0.5f,1.0f);
        AnimatorSet animSet = new AnimatorSet();
        //动画一起
        animSet.playTogether(scaleXAnim, scaleYAnim, alphaAnim);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.setDuration(300);
        animSet.addListener(adapterListener);
        animSet.start();
    }

    public static void animaSmall(View itemView, boolean isShow, AnimatorListenerAdapter adapterListener) {
        float startScale = 1.0f;
        // A card not yet shown starts at 2.1× and shrinks to normal size; otherwise start and end
        // are both 1.0.
        if (!isShow) {
            startScale = 2.1f;
        }
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(itemView, "scaleX", startScale, 1.0f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(itemView, "scaleY", startScale, 1.0f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(scaleXAnim).with(scaleYAnim);
        animSet.setDuration(300);
        animSet.addListener(adapterListener);
        animSet.start();
    }

    public void laodBitmap(int width, int height, int windowTitleHeight, WindowCallBack callBack) {
        LeUI.getViewBp(mWindow, new ValueCallback<Bitmap>() {
            @Override
            public void onReceiveValue(Bitmap bitmap) {
                mBitmap = bitmap;
                // Delivery is moved to the main looper, since the callback updates the
                // RecyclerView.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onReceiveValue(mBitmap, index);
                    }
                });
            }
        }, width, height - windowTitleHeight);
    }

    /**
     * Returns the text unchanged; the index is not used.
     */
    public String formTitle(int index, String text) {
        return  text;
    }

    public interface WindowCallBack {
        void onReceiveValue(Bitmap bitmap, int index);
    }
}
