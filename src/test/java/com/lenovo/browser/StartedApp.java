package com.lenovo.browser;

import android.content.Intent;

/** StartApp's start for tests outside this package: the app started behind BrowserActivity. */
public final class StartedApp {
    private StartedApp() {
    }

    /** As the launcher starts it. */
    public static LeMainActivity launch() {
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /**
     * With the intent the OS or another app sends. Statics outlive a Robolectric test: the managers an
     * earlier test's activity left are released first, as its destruction would (LeMainActivity.onDestroy).
     */
    public static LeMainActivity start(Intent intent) {
        LeBasicManager.lazyRecycle();
        return StartApp.startMain(intent).get();
    }
}
