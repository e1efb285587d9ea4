/*
 * Creates the delegate in onCreate and passes onBind and onDestroy to it, so the delegate lives
 * exactly as long as this service. The delegate receives the service itself as its context.
 */
package com.lenovo.webcore.process;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lenovo.webcore.LenovoChildProcessService;
import com.lenovo.webcore.core.ChromiumApiBridge;

/**
 * Host of a web core renderer process: hands its lifecycle to the core's child process service
 * (none when the core is not loaded; then it binds nothing).
 */
public class SandboxedProcessService extends Service {
    private LenovoChildProcessService mService;

    @Override
    public void onCreate() {
        super.onCreate();
        mService = ChromiumApiBridge.createChildProcessService();
        if (mService != null) {
            mService.onCreate(this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mService == null ? null : mService.onBind(intent);
    }

    @Override
    public void onDestroy() {
        if (mService != null) {
            mService.onDestroy();
        }
        // The delegate is torn down before the platform service's own onDestroy runs.
        super.onDestroy();
    }
}
