/*
 * Holds one full-size child together with the LeSuperiorCallback that came with it. addView(View,
 * callback) sets both, and removeAllViews() drops both.
 */
package com.lenovo.browser.framework;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Layer that replaces the whole content view (e.g. a full-screen video). Its callback gets the key
 * events first and hears when the layer is left.
 */
public class LeSuperiorView extends FrameLayout {

    public interface LeSuperiorCallback {
        /** true when the key was consumed */
        boolean handleKey(KeyEvent event);

        void onExit();
    }

    public LeSuperiorCallback mCallback;

    public LeSuperiorView(Context context) {
        super(context);
    }

    public void addView(View view, LeSuperiorCallback callback) {
        // The callback is stored before the child is added and replaces any earlier one. The child
        // always fills this layout.
        mCallback = callback;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // Clearing mCallback here keeps a callback from outliving the views it was registered
        // with.
        mCallback = null;
    }
}
