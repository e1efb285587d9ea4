/*
 * Declares the lifecycle hooks that a child-process service implementation must provide: creation
 * with its host Service, binding to an intent, and destruction.
 */
package com.lenovo.webcore;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 子服务进程Service的抽象接口，由子类实现其生命周期方法.
 */
public abstract class LenovoChildProcessService {
    public abstract void onCreate(Service service);

    public abstract IBinder onBind(Intent intent);

    public abstract void onDestroy();
}
