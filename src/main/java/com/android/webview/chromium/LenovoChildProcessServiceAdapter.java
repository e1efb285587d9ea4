/*
 * Holds a process-wide flag that callers set once and read later; the service hooks do nothing and
 * onBind hands back no binder, so a bind to this service gets no interface.
 */
package com.android.webview.chromium;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lenovo.webcore.LenovoChildProcessService;

/**
 * Child (renderer) process service of the bundled kernel. Without the kernel there is no renderer
 * to run: it binds nothing. disable() turns the separate renderer processes off.
 */
public class LenovoChildProcessServiceAdapter extends LenovoChildProcessService {
    /**
     * Static for the whole process; nothing here sets it back to false.
     */
    private static boolean sDisabled;

    public static void disable() {
        sDisabled = true;
    }

    public static boolean isDisabled() {
        return sDisabled;
    }

    @Override
    public void onCreate(Service service) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
    }
}
