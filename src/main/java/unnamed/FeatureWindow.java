/*
 * Bridges a window-style callback API onto LeFeatureView's callback events for full-screen
 * features. Callback adds an onClosed hook that fires after the view is removed. WindowCallback
 * declares the window-style methods. WindowCallbackAdapter gives them inert defaults and maps the
 * LeFeatureCallback events (add, remove, key back, exit, padding) onto them, so subclasses
 * override only the window-style methods. Leaving the window always goes through
 * LeControlCenter.exitFullScreen.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.framework.LeFeatureView;

/**
 * A full-screen feature window shown through LeControlCenter.showFullScreen. Its callbacks speak
 * the window's language (enter/exit, back handling, going back) and are bridged here onto the
 * feature view's LeFeatureCallback events.
 */
public class FeatureWindow {

    /** Plain full-screen callback with a close notification. */
    public static class Callback extends LeFeatureView.LeDefaultCallback {
        public void onClosed() {
        }

        /**
         * onClosed runs after the base removal, so the view is already gone when a subclass hears
         * of it.
         */
        @Override
        public void onRemoveView() {
            super.onRemoveView();
            onClosed();
        }
    }

    public interface WindowCallback extends LeFeatureView.LeFeatureCallback {
        boolean isModal();

        void onWindowShow(View home);

        Animation onWindowChanged(FeatureWindow newWindow);

        boolean shouldHandleBack();

        boolean onBackPressed(boolean longPress);

        boolean canGoBack();

        void goBack();

        void onGoBack();

        void onBeforeBack(View view);

        void onEnter();

        void onExit();

        void onAttach();

        void onDetach();

        void onClosed();

        int getBottomOffset(boolean inAnim, int offset);

        int resolveBackStatus(boolean status, int bundleValue);
    }

    /**
     * Defaults for WindowCallback: a back press first goes to onBackPressed, then steps back inside
     * the window while canGoBack(), and otherwise leaves the window (onGoBack, then exit).
     */
    public static class WindowCallbackAdapter extends Callback implements WindowCallback {
        @Override
        public boolean isModal() {
            // The window is modal by default. That alone makes shouldConsumeKeyBack return true,
            // so back keys reach onKeyBack even while shouldHandleBack is false.
            return true;
        }

        @Override
        public void onWindowShow(View home) {
        }

        @Override
        public Animation onWindowChanged(FeatureWindow newWindow) {
            return null;
        }

        @Override
        public boolean shouldHandleBack() {
            return false;
        }

        @Override
        public boolean onBackPressed(boolean longPress) {
            return false;
        }

        @Override
        public boolean canGoBack() {
            return false;
        }

        @Override
        public void goBack() {
            // Unless overridden, going back leaves the window: onGoBack runs, then exitFullScreen.
            // This is the same as the fallback path in onKeyBack.
            onGoBack();
            LeControlCenter.getInstance().exitFullScreen();
        }

        @Override
        public void onGoBack() {
        }

        @Override
        public void onBeforeBack(View view) {
        }

        @Override
        public void onEnter() {
        }

        @Override
        public void onExit() {
        }

        @Override
        public void onAttach() {
        }

        @Override
        public void onDetach() {
        }

        @Override
        public int getBottomOffset(boolean inAnim, int offset) {
            return offset;
        }

        @Override
        public int resolveBackStatus(boolean status, int bundleValue) {
            // The default keeps the bundle value and ignores status.
            return bundleValue;
        }

        @Override
        public boolean shouldConsumeKeyBack() {
            return shouldHandleBack() || isModal();
        }

        @Override
        public void onKeyBack() {
            // Back handling follows a fixed order. An onBackPressed that returns true consumes the
            // key; otherwise canGoBack chooses between goBack and leaving. With every default
            // (false, false), a back press runs onGoBack and then exits full screen.
            if (onBackPressed(false)) {
                return;
            }
            if (canGoBack()) {
                goBack();
            } else {
                onGoBack();
                LeControlCenter.getInstance().exitFullScreen();
            }
        }

        @Override
        public void beforeViewExit(View exitView) {
            onBeforeBack(exitView);
        }

        @Override
        public int getContentPaddingBottom(boolean inputMethodShowing, int keyboardHeight) {
            // The base padding passes through getBottomOffset with inAnim false. The default
            // returns it unchanged, so 120 stays 120.
            return getBottomOffset(false, super.getContentPaddingBottom(inputMethodShowing, keyboardHeight));
        }

        @Override
        public void onAddView() {
            // The base runs first, then onAttach, onEnter and onWindowShow. No home view is
            // available here, so onWindowShow always receives null.
            super.onAddView();
            onAttach();
            onEnter();
            onWindowShow(null);
        }

        @Override
        public void onRemoveView() {
            // Steps run in the reverse of onAddView: onExit and onDetach come before the base
            // removal, and Callback.onRemoveView then fires onClosed last.
            onExit();
            onDetach();
            super.onRemoveView();
        }
    }
}
