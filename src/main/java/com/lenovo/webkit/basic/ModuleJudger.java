/*
 * Chooses once, at initialisation, which web engine module the package uses and answers useAndroid
 * and useMercury from that static choice. After initModule the choice is never MODULE_UNDECIDED,
 * because detectModule falls back to MODULE_MULTIVIEW. Both queries throw while the module is
 * undecided, so ModuleLifeControl creates and initialises this module before the others. It also
 * keeps a server type set through setServerType, which defaults to SERVER_ONLINE.
 */
package com.lenovo.webkit.basic;

import android.app.Activity;
import android.content.Context;

import com.lenovo.webkit.utils.WVLog;

public class ModuleJudger implements IModuleLife {
    private static ModuleJudger sInstance = null;
    public static final int SERVER_ONLINE = 0;
    public static final int SERVER_SHAHE = 1;
    public static final int SERVER_TEST = 2;
    
    public static final int MODULE_UNDECIDED = 0;
    public static final int MODULE_ANDROID = 1;
    public static final int MODULE_MULTIVIEW = 3;
    public static final int MODULE_MERCURY = 4;
    private static int sWhichModule = MODULE_UNDECIDED;
    private static int sWhichServer = SERVER_ONLINE;
    
    /**
     * Test override, read by detectModule only when the app settings leave the module type
     * undecided.
     */
    public static int sTestSetupModule;
    
    private boolean bIsSupportTopControl = true;
    
    private static boolean inited = false;
    
    public static ModuleJudger createInstance() {
        sInstance = new ModuleJudger();
        return sInstance;
    }
    
    /**
     * Returns null until createInstance has run.
     */
    public static ModuleJudger getInstance() {
        return sInstance;
    }

    @Override
    public IModuleLife initModule() {
        detectModule();

        // The result is discarded; the call only confirms that a module was chosen and would throw
        // otherwise.
        useAndroid();
        inited = true;
        return this;
    }
    @Override
    public void releaseModule() {
        inited = false;
    }
    
    public void onActivityResume() {
    }      
    public void onActivityStop() {
    }
    
    private void detectModule() {
        // For example, a settings value of 1 selects MODULE_ANDROID whatever the override holds.
        // Settings 0 with override 4 gives MODULE_MERCURY, and both 0 gives MODULE_MULTIVIEW.
        // Settings values are not range-checked.
        if (ModuleLifeControl.sAppSettings.mModuleType.getValue() != MODULE_UNDECIDED) {
            sWhichModule = ModuleLifeControl.sAppSettings.mModuleType.getValue();
        }  else if (sTestSetupModule != MODULE_UNDECIDED) {
            sWhichModule = sTestSetupModule;
        } else {
            sWhichModule = MODULE_MULTIVIEW;
        }
        // Every module other than Android, Mercury included, is logged as "multiView".
        WVLog.e("use Module: " + (sWhichModule == MODULE_ANDROID ? "androidwebkit" : "multiView"));
    }
    
    public void afterSettingReady() {
        useAndroid();
    }
    
    public void afterFrameShow(Activity mParent, Context appContext) {
        useAndroid();
    }
    
    public void setServerType(int serverType) {
        sWhichServer = serverType;
    }
    
    public int getServerType() {
        return sWhichServer;
    }
    
    public boolean isSupportTopControl() {
        return bIsSupportTopControl;
    }
    
    /**
     * Throws RuntimeException while undecided; otherwise true only for MODULE_ANDROID.
     */
    public boolean useAndroid() {
        if (sWhichModule == MODULE_UNDECIDED) {
            throw new RuntimeException("MODULE_UNDECIDED");
        }
        return MODULE_ANDROID == sWhichModule;
    }
    
    public boolean useMercury() {
        if (sWhichModule == MODULE_UNDECIDED) {
            throw new RuntimeException("MODULE_UNDECIDED");
        }
        return MODULE_MERCURY == sWhichModule;
    }

    @Override
    public void onActivityPause() {
        
    }

    @Override
    public void onActivityStart() {
        
    }
}
