/*
 * Registers the webkit modules and passes lifecycle events on to them. Under the class lock,
 * initlizationModule stores the settings and application context and fills mModuleList in a fixed
 * order: ModuleJudger first, then CookieMananagerFactory, the WebSettingManager singleton and
 * MercuryWebViewFactory. ModuleJudger goes first because the cookie and webview calls depend on
 * its choice. Activity resume, pause, start and stop reach every module in registration order, and
 * releaseModule walks the list backwards. Each walk holds the class lock and does nothing unless
 * initialisation finished. Release also drops the singleton, so a later init starts with an empty
 * list.
 */
package com.lenovo.webkit.basic;

import android.content.Context;

import com.lenovo.webkit.LeWebkitR;
import com.lenovo.webkit.utils.WVLog;

import java.util.ArrayList;

public class ModuleLifeControl {

    /**
     * Assigned during initialisation, before any module is created, because
     * ModuleJudger.detectModule reads the module type from it.
     */
    public static AppSettings sAppSettings;
    
    private static boolean sInited = false;
    
    private static ModuleLifeControl sInstance = null;
    
    /**
     * Registration order matters: it is the order for activity events and the reverse order for
     * release.
     */
    private ArrayList<IModuleLife> mModuleList = new ArrayList<IModuleLife>();
    
    /**
     * Shared, stateless hooks that map a traversal onto one IModuleLife method.
     */
    private static IHook<IModuleLife> init = new IHook<IModuleLife>() {

        @Override
        public void done(IModuleLife obj) {
            obj.initModule();
        }
        
    };
    
    private static IHook<IModuleLife> release = new IHook<IModuleLife>() {

        @Override
        public void done(IModuleLife obj) {
            obj.releaseModule();
        }
        
    };
    
    private static IHook<IModuleLife> onActivityResume = new IHook<IModuleLife>() {

        @Override
        public void done(IModuleLife obj) {
            obj.onActivityResume();
        }
        
    };
    
    private static IHook<IModuleLife> onActivityPause = new IHook<IModuleLife>() {

        @Override
        public void done(IModuleLife obj) {
            obj.onActivityPause();
        }
        
    };
    
    private static IHook<IModuleLife> onActivityStop = new IHook<IModuleLife>() {

        @Override
        public void done(IModuleLife obj) {
            obj.onActivityStop();
        }
        
    };
    
    private static IHook<IModuleLife> onActivityStart = new IHook<IModuleLife>() {

        @Override
        public void done(IModuleLife obj) {
            obj.onActivityStart();
        }
        
    };
    
    private static final boolean inited() {
        return sInited;
    }
    
    private ModuleLifeControl() {}
    
    private void addModule(String action, IModuleLife module) {
        mModuleList.add(module);
    }
    
    /**
     * Double-checked creation: the second check inside the lock keeps two threads from both
     * building an instance.
     */
    public static ModuleLifeControl getInstance() {
        if (null == sInstance) {
            synchronized (ModuleLifeControl.class) {
                if (null == sInstance) {
                    sInstance = new ModuleLifeControl();
                }
            }
        }
        return sInstance;
    }
    
    public static void initlizationModule(Context appContext, AppSettings settings) {
        WVLog.d(4, "ModuleLifeControl initlization: size: ");
        synchronized (ModuleLifeControl.class) {
            // Repeat calls return at once; the new context and settings are ignored until
            // releaseModule resets the flag.
            if (sInited) {
                return;
            } else {
                sAppSettings = settings;
                BasicModule.sContext = appContext.getApplicationContext();
            }
            
            ModuleLifeControl.getInstance().addModule(null, ModuleJudger.createInstance().initModule());
            ModuleLifeControl.getInstance().addModule(null, CookieMananagerFactory.createInstance().initModule());
            // WebSettingManager is registered through its own getInstance, without an initModule
            // call here.
            ModuleLifeControl.getInstance().addModule(null, WebSettingManager.getInstance());
            ModuleLifeControl.getInstance().addModule(null, MercuryWebViewFactory.createInstance().initModule());
            
            // afterSettingReady only calls useAndroid, so it throws if no module was decided.
            ModuleJudger.getInstance().afterSettingReady();
            LeWebkitR.init(appContext, settings.mAppPackage);
            
            // Set last, so the lifecycle traversals ignore events until every module is registered
            // and resources are initialised.
            sInited = true;
        }
    }
    
    public static void releaseModule() {
        WVLog.d(4, "ModuleLifeControl releaseModule");
        // Reverse order releases MercuryWebViewFactory first and ModuleJudger last.
        ModuleLifeControl.traversalActionListLockedRevert(release);
        
        sInited = false;
        // Dropping the instance discards the module list; the next getInstance starts with an
        // empty one.
        sInstance = null;
    }
    
    public static void onActivityResume() {
        ModuleLifeControl.traversalActionListLocked(onActivityResume);
    }
    
    public static void onActivityPause() {
        ModuleLifeControl.traversalActionListLocked(onActivityPause);
    }
    
    public static void onActivityStart() {
        ModuleLifeControl.traversalActionListLocked(onActivityStart);
    }
    
    public static void onActivityStop() {
        ModuleLifeControl.traversalActionListLocked(onActivityStop);
    }
    
    /**
     * Walks the modules in registration order, and only after initialisation. It runs through the
     * locked wrapper below.
     */
    private static void traversalActionList(IHook<IModuleLife> hook) {
        if (inited()) {
            for (IModuleLife obj : ModuleLifeControl.getInstance().mModuleList) {
                hook.done(obj);
            }
        }
    }
    
    private static void traversalActionListLocked(IHook<IModuleLife> hook) {
        synchronized (ModuleLifeControl.class) {
            traversalActionList(hook);
        }
    }
    
    private static void traversalActionListLockedRevert(IHook<IModuleLife> hook) {
        synchronized (ModuleLifeControl.class) {
            if (inited()) {
                // With [ModuleJudger, CookieMananagerFactory, WebSettingManager,
                // MercuryWebViewFactory], indices 3 down to 0 visit Mercury, WebSetting, Cookie
                // and then Judger.
                for (int i = ModuleLifeControl.getInstance().mModuleList.size() - 1; i >= 0; i--) {
                    IModuleLife obj = ModuleLifeControl.getInstance().mModuleList.get(i);
                    hook.done(obj);
                }
            }
        }
    }
    
}
