/*
 * Sets up the application differently in each process. The main and sandbox processes start the
 * web engine. The main process also sets up the helper, Fresco, the location services, activity
 * tracking, broadcast receivers and a crash handler. Every process except the sandbox logs in to
 * the mini-game SDK, and every process sets up the update downloader and the HTTP client. The
 * crash handler first offers each throwable to the registered ThrowableHandlers. If none claims
 * it, the handler saves the running state on the main looper, logs the crash and exits with status
 * 255.
 */
package com.lenovo.browser;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.dalsanor.openssl.OpenCipher;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.lenovo.browser.global.LeManifestHelper;
import com.lenovo.browser.http.LeHttp;
import com.lenovo.browser.location.AMapLocationService;
import com.lenovo.browser.location.BaiduLocationService;
import com.lenovo.browser.restorecentre.LeRunningStateManager;
import com.lenovo.browser.version.LeVersion;
import com.lenovo.browser.version.download.Downer;
import com.lenovo.webcore.LenovoEnvironment;
import com.tencent.qqminisdk.lenovolib.MiniGameApi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LeApplication extends MultiDexApplication {
	/**
	 * Assigned only in the main process, so it stays null elsewhere. The crash handler reads it
	 * when logging.
	 */
	public static LeApplication sInstance = null;
    public static final String LOG_TAG = "LeApplication";
    private LeBrowserReceiver mReceiver;
    /** Location services of the main process, shared by LeLocationProcessor. */
    public AMapLocationService aMapService;
    public BaiduLocationService locationService;
    /**
     * Created on the first registration. The crash handler asks these handlers in the order they
     * were registered.
     */
    private List<ThrowableHandler> mThrowableHandlers;
	/**
	 * Static, and filled only in the main process, where the callback is registered. Index 0 is
	 * the most recently resumed tracked activity.
	 */
	private static final ArrayList<Activity> activities = new ArrayList<Activity>();
	private Application.ActivityLifecycleCallbacks mainProcessLife = new Application.ActivityLifecycleCallbacks() {
		public void onActivityStopped(Activity activity) {}
		public void onActivityStarted(Activity activity) {}
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
		public void onActivityResumed(Activity activity) {
			String activityName = activity.getComponentName().getClassName();
			// BrowserActivity is never tracked, so getCurrentTopActivity returns the latest other
			// activity that was resumed.
			if (!TextUtils.isEmpty(activityName) && !activityName.equals("com.lenovo.browser.BrowserActivity")) {
				// keep a single entry per activity, most recently resumed first
				activities.remove(activity);
				activities.add(0, activity);
			}
		}
		public void onActivityPaused(Activity activity) {}
		// Destroyed activities are dropped so the list does not keep them alive. Any exception
		// from the removal is swallowed.
		public void onActivityDestroyed(Activity activity) {
			try {
				if (!activities.isEmpty())
					activities.remove(activity);
			} catch (Exception e) {

			}
		}
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
	};
	
	/**
	 * Returns null when no activity other than BrowserActivity is currently tracked.
	 */
	public static Activity getCurrentTopActivity(){
		if(!activities.isEmpty())
			return activities.get(0);
		return null;
	}
	
	private static void assignInstance(LeApplication instance) {
		sInstance = instance;
    }

	private void initUpdate(){
        // Runs in every process, because onCreate calls it unconditionally. The downloader is set
        // to use two thread pools, no range requests, automatic install and cleanup, no
        // overriding, and notifications.
        Downer.init()
              .setMultithreadEnabled(true)
              .setMultithreadPools(2)
              .setSupportRange(false)
              .setAutoInstallEnabled(true)
              .setOverride(false)
              .setAutocleanEnabled(true)
              .needNotify(true);
    }
	
	private void registerMainProcessActivityLife() {
		registerActivityLifecycleCallbacks(mainProcessLife);
	}

	@Override
    protected final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i("CW", " Application onConfigurationChanged:" + newConfig.orientation);
        // Matches onCreate: the web engine is only started, and so only notified, in the main and
        // sandbox processes.
        if (ProcessUtils.isMainProcess(this) || ProcessUtils.isSandboxProcess(this)) {
            LenovoEnvironment.onConfigurationChanged(this);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (ProcessUtils.isMainProcess(this) || ProcessUtils.isSandboxProcess(this)) {
            // The result is only logged; startup continues the same way when init returns false.
            if (LenovoEnvironment.init(getApplicationContext())) {
                Log.i("KERNEL", "97 kernel init ok! " + getApplicationContext() + " " + ProcessUtils.getCurrentProcessName());
            }
        }

        if (ProcessUtils.isMainProcess(this)) {
            LeApplicationHelper.init(this);
            // Fresco's Java-only mode (Java heap buffers, Java transcoder, platform decoder): the
            // pipeline's native libraries don't load where the app runs on a plain JVM (Robolectric).
            Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                    .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                    .experiment().setNativeCodeDisabled(true)
                    .build());
            // Assigned before the crash handler is installed, because uncaughtException
            // dereferences sInstance when it logs.
            assignInstance(this);
            Thread.setDefaultUncaughtExceptionHandler(new CrashPrintHandler());

            LeBasicContainer.notifyAppStart(this);
            aMapService = new AMapLocationService(getApplicationContext());
            locationService = new BaiduLocationService(getApplicationContext());

            // Installs an empty VM policy, so no VM-level StrictMode checks stay active in the
            // main process.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            registerMainProcessActivityLife();

            if (mReceiver != null) {
                try {
                    unregisterReceiver(mReceiver);
                } catch (Exception e) {
                }
                mReceiver = null;
            }
            // One receiver is registered under three filters: network and download actions,
            // package events, and account status actions.
            if (mReceiver == null) {
                mReceiver = new LeBrowserReceiver();
                IntentFilter connection = new IntentFilter();
                connection.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                connection.addAction("android.net.wifi.STATE_CHANGE");
                connection.addAction("android.intent.action.DOWNLOAD_COMPLETE");
                connection.addAction("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED");
                connection.addAction("android.intent.action.DOWNLOAD_START_OR_COMPLETE");
                connection.addAction("android.intent.action.BROWSER_GET_OAID");
                connection.addAction("com.syteza.browser.DOWNLOAD_CONNECTION_RESET");
                registerReceiver(mReceiver, connection);

                IntentFilter filter = new IntentFilter();
                // Package broadcasts carry a package: data URI, and a filter without this scheme
                // would not match them.
                filter.addDataScheme("package");
                filter.addAction("android.intent.action.PACKAGE_ADDED");
                filter.addAction("android.intent.action.PACKAGE_REPLACED");
                filter.addAction("android.intent.action.PACKAGE_REMOVED");
                registerReceiver(mReceiver, filter);


                IntentFilter userStatusIntent = new IntentFilter();
                userStatusIntent.addAction("android.intent.action.LENOVOUSER_STATUS");
                userStatusIntent.addAction("com.lenovo.lsf.sdk.LENOVOUSER_STATUS");
                registerReceiver(mReceiver,userStatusIntent);

                
            }
        }

        // In the sandbox process the mini-game SDK is left uninitialised.
        if (!ProcessUtils.isSandboxProcess(this)) {
            boolean initHttpClient = false;

            // The SDK is asked to set up its own HTTP client only outside the main process and the
            // process that isQQGameMainProcess reports.
            if (!ProcessUtils.isMainProcess(this) && !ProcessUtils.isQQGameMainProcess()) {
                initHttpClient = true;
            }

            String appId = LeApplicationHelper.getWxId();
            // The login token is derived from the app id, and login needs both values.
            String token = OpenCipher.getInstance().getGameToken(appId);
            MiniGameApi.miniGameSdkLoginInit(this, initHttpClient, appId, token);

            String cId = LeApplicationHelper.getChannelID();
            String cName = LeApplicationHelper.getChannelName();
            String cAmsid = LeApplicationHelper.getChannelAms();
            MiniGameApi.miniGameSdkChannelInit(cId, cName, cAmsid);
        }

        //update
		initUpdate();

        // Like initUpdate, this runs in every process, including the sandbox.
        LeHttp.init(this).setReadTimeout(30).setReadTimeout(30);
    }
	
	@Override
    public void onTerminate() {
		super.onTerminate();
        if (mReceiver != null) {
            try {
                unregisterReceiver(mReceiver);
            } catch (Exception e) {
                // Do nothing
            }
            mReceiver = null;
        }
        if (ProcessUtils.isMainProcess(this)) {
        	 unregisterActivityLifecycleCallbacks(mainProcessLife);
        	 if (activities != null)
        		 activities.clear();
        }
    }

    /**
     * Returns false without adding if an equal handler is already registered. Example: registering
     * the same handler twice gives true, then false.
     */
    public boolean registerThrowableHandler(ThrowableHandler handler) {
        if (mThrowableHandlers == null) {
            mThrowableHandlers = new ArrayList<ThrowableHandler>();
        }
        if ( ! mThrowableHandlers.contains(handler)) {
            mThrowableHandlers.add(handler);
            return true;
        }
        return false;
    }
    
    public interface ThrowableHandler {
        boolean handleThrowable(Throwable t);
    }
    
	/**
	 * Installed as the default uncaught-exception handler, in the main process only.
	 */
	class CrashPrintHandler implements Thread.UncaughtExceptionHandler {
		/**
		 * Stops at the first handler that returns true. Later handlers are not asked.
		 */
		private boolean tryResume(Thread t, Throwable e){
            if (mThrowableHandlers != null) {
                int couter = mThrowableHandlers.size();
                for (int i = 0; i != couter; ++i) {
                    if (mThrowableHandlers.get(i).handleThrowable(e)) {
                        return true;
                    }
                }
            }
            return false;
        }
		
		public void uncaughtException(Thread t, Throwable e) {

            // A claimed throwable skips the state save, the logging and System.exit, so the
            // process keeps running.
            if (tryResume(t, e)) {
                return;
            }

			Log.e(LOG_TAG, "=== === === === LeBrowser Crash! tid=" + t.getId() + " === === === === " + sInstance.getPackageName());
			
			try {
				// saveState always runs on the main looper: directly when crashing there,
				// otherwise posted to it and awaited for up to 2 seconds.
				if( Looper.getMainLooper() != Looper.myLooper() ){
					final CountDownLatch saved = new CountDownLatch(1);
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable(){
						public void run(){
							try {
								LeRunningStateManager.saveState();
							} finally {
								// The count-down sits in a finally block so the waiting thread is
								// released even when saveState throws.
								saved.countDown();
							}
						}
					});
					saved.await(2, TimeUnit.SECONDS);
				}
				else{
					LeRunningStateManager.saveState();
				}
				Log.e(LOG_TAG, "debuggable:" + LeManifestHelper.isDebuggable());
				LeVersion.getInstance();
				Log.e(LOG_TAG, "Inner Version:" + "2.0.0.0");
				Log.e(LOG_TAG, "Outer Version:" + LeVersion.getInstance().getOuterVersion());				
			} catch (Exception ex) {
				Log.e(LOG_TAG, Log.getStackTraceString(ex));
			} 

			// The original throwable's stack trace is logged last, just before the process exits
			// with status 255.
			Log.e(LOG_TAG, Log.getStackTraceString(e));
			System.exit(255);
		}
	}
}
