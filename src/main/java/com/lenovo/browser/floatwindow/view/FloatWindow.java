/*
 * A static map from tag to Window holds every floating window made here, and a null tag means
 * "default". build() replaces any window already under its tag by dismissing the old one first, so
 * a tag names at most one live window. A Window adds its view to the window manager on its first
 * show(), toggles visibility on later hide/show calls, and removes the view only on dismiss, which
 * destroy() or a rebuild triggers. updateXY clamps the position into the builder's margins and
 * pushes it to the window manager once the view has been added.
 */
package com.lenovo.browser.floatwindow.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Floating windows by tag: FloatWindow.with(context).view(v)...tag(t).build() makes one (hidden
 * until show()), get(t) finds it, destroy(t) removes it. The window is kept inside the screen
 * margins given.
 */
public class FloatWindow {
    private static final String DEFAULT_TAG = "default";
    /**
     * Guarded by the FloatWindow class lock, which get, destroy and build all take.
     */
    private static final Map<String, Window> sWindows = new HashMap<>();

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static synchronized IFloatWindow get(String tag) {
        // A null tag is looked up as DEFAULT_TAG, where windows from builders that never call
        // tag() live. Returns null when no window exists for the tag.
        return sWindows.get(tag == null ? DEFAULT_TAG : tag);
    }

    public static synchronized void destroy(String tag) {
        Window w = sWindows.remove(tag == null ? DEFAULT_TAG : tag);
        if (w != null) {
            // dismiss removes the view from the window manager, then tells the listeners onDismiss
            // before dropping them.
            w.dismiss();
        }
    }

    public static class Builder {
        private final Context mContext;
        private View mView;
        /**
         * WRAP_CONTENT lets the view's own measured size decide unless width() or height() is
         * called.
         */
        private int mWidth = WindowManager.LayoutParams.WRAP_CONTENT;
        private int mHeight = WindowManager.LayoutParams.WRAP_CONTENT;
        private int mX;
        private int mY;
        private String mTag = DEFAULT_TAG;
        private int mMoveType = MoveType.DEFAULT;
        private long mDuration;
        private FloatViewClickListener mClickListener;
        private int mLeft, mRight, mTop, mBottom;

        Builder(Context context) {
            // Only the application context is kept, and it lives as long as the process.
            mContext = context.getApplicationContext();
        }

        public Builder view(View view) { mView = view; return this; }
        public Builder width(int width) { mWidth = width; return this; }
        public Builder height(int height) { mHeight = height; return this; }
        public Builder x(int x) { mX = x; return this; }
        public Builder y(int y) { mY = y; return this; }
        public Builder tag(String tag) { mTag = tag; return this; }
        public Builder moveType(int moveType) { mMoveType = moveType; return this; }
        /** Duration of the window's show/hide animation, in ms. */
        public Builder duration(long duration) { mDuration = duration; return this; }
        public Builder viewClickListener(FloatViewClickListener listener) { mClickListener = listener; return this; }
        /**
         * updateXY keeps x at least left and y at least top, and keeps the view right and bottom
         * away from the far screen edges.
         */
        public Builder margin(int left, int top, int right, int bottom) {
            mLeft = left; mTop = top; mRight = right; mBottom = bottom;
            return this;
        }

        public IFloatWindow build() {
            synchronized (FloatWindow.class) {
                // Dismissing the old window first means a rebuilt tag never leaves two overlays on
                // screen, and the old window's listeners get onDismiss.
                Window old = sWindows.remove(mTag);
                if (old != null) {
                    old.dismiss();
                }
                // The Window copies the builder's values in its constructor; only its click
                // handler keeps a reference to the builder.
                Window w = new Window(this);
                sWindows.put(mTag, w);
                return w;
            }
        }
    }

    private static class Window implements IFloatWindow {
        private final WindowManager mWindowManager;
        private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        private final View mView;
        private final long mDuration;
        private final int mMinX, mMinY, mRight, mBottom;
        private final CopyOnWriteArrayList<ViewStateListener> mListeners = new CopyOnWriteArrayList<>();
        /**
         * True from addView in show() until removeViewImmediate in dismiss(). It guards both, so
         * the view is never added twice or removed when absent.
         */
        private boolean mAdded;

        Window(final Builder b) {
            mWindowManager = (WindowManager) b.mContext.getSystemService(Context.WINDOW_SERVICE);
            mView = b.mView;
            mDuration = b.mDuration;
            mMinX = b.mLeft;
            mMinY = b.mTop;
            mRight = b.mRight;
            mBottom = b.mBottom;
            // TYPE_APPLICATION_OVERLAY draws above other apps, requires API 26, and needs the
            // overlay permission that FloatWindowPermissionUtil checks.
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            mParams.format = PixelFormat.RGBA_8888;
            // LEFT|TOP gravity makes x and y offsets from the screen's top-left corner, which the
            // clamping in updateXY assumes.
            mParams.gravity = Gravity.LEFT | Gravity.TOP;
            // NOT_FOCUSABLE leaves keyboard input with the window beneath, and NOT_TOUCH_MODAL
            // lets touches outside the view reach other windows.
            mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            mParams.width = b.mWidth;
            mParams.height = b.mHeight;
            mParams.x = b.mX;
            mParams.y = b.mY;
            // A tap handler is attached only for MoveType.DEFAULT, so an INACTIVE window gets no
            // click handling, and mClickListener is read at click time.
            if (b.mClickListener != null && b.mMoveType == MoveType.DEFAULT) {
                mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        b.mClickListener.onSingleTapFloatWindow();
                    }
                });
            }
        }

        @Override
        public void show() {
            if (!mAdded) {
                // The view is added only on the first show, so build() alone never puts anything
                // on screen.
                mWindowManager.addView(mView, mParams);
                mAdded = true;
            }
            mView.setVisibility(View.VISIBLE);
            // With a duration, each show fades in from transparent; a zero duration shows the view
            // at once with its current alpha.
            if (mDuration > 0) {
                mView.setAlpha(0f);
                mView.animate().alpha(1f).setDuration(mDuration).start();
            }
            // Listeners hear onShow on every call, even when the window was already showing.
            for (ViewStateListener l : mListeners) l.onShow();
        }

        @Override
        public void hide() {
            // Only sets GONE: the view stays added to the window manager, and no fade-out is
            // played.
            mView.setVisibility(View.GONE);
            for (ViewStateListener l : mListeners) l.onHide();
        }

        @Override
        public boolean isShowing() {
            // A window that has never been shown reads false, even though its view may be VISIBLE.
            return mAdded && mView.getVisibility() == View.VISIBLE;
        }

        @Override
        public void updateXY(int x, int y) {
            // The upper bound is the screen size minus the view's current size minus the margin.
            // For example, width 1080, view 300 and right margin 20 give maxX 760.
            int maxX = mView.getContext().getResources().getDisplayMetrics().widthPixels - mView.getWidth() - mRight;
            int maxY = mView.getContext().getResources().getDisplayMetrics().heightPixels - mView.getHeight() - mBottom;
            // The inner max lets the near margin win when the view is too big to fit. For example,
            // with mMinX 20 and maxX 760, x = -50 becomes 20 and x = 900 becomes 760.
            mParams.x = Math.max(mMinX, Math.min(x, Math.max(mMinX, maxX)));
            mParams.y = Math.max(mMinY, Math.min(y, Math.max(mMinY, maxY)));
            // Before the first show, the position is only stored, and it takes effect when show()
            // adds the view.
            if (mAdded) {
                mWindowManager.updateViewLayout(mView, mParams);
            }
        }

        @Override
        public void addViewStateListener(ViewStateListener listener) {
            // A listener added twice is kept once, so it is notified once per event.
            if (!mListeners.contains(listener)) mListeners.add(listener);
        }

        @Override
        public void removeViewStateListener(ViewStateListener listener) {
            mListeners.remove(listener);
        }

        void dismiss() {
            if (mAdded) {
                // removeViewImmediate detaches the view before returning, unlike removeView.
                mWindowManager.removeViewImmediate(mView);
                mAdded = false;
            }
            // onDismiss fires even for a window that was never shown. Clearing afterwards means a
            // dismissed window notifies nobody again.
            for (ViewStateListener l : mListeners) l.onDismiss();
            mListeners.clear();
        }
    }
}
