/*
 * A singleton that records the installed package's version name and code when it is built, and
 * checks whether the stored internal version differs from the built-in 2.0.0.0. The internal
 * version lives in multi-process shared preferences and is rewritten to the current value during
 * that check. So only the first instance built after a change reports an upgrade or downgrade, and
 * a later one, for instance after onRelease, sees none. SERVER_URL starts at the built-in address
 * and is replaced only by a non-empty stored override.
 */
package com.lenovo.browser.version;

import android.app.Application;
import android.content.pm.PackageManager;

import com.lenovo.browser.LeApplication;
import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeMPSharedPrefUnit;
import com.lenovo.browser.core.utils.LeUtils;

public final class LeVersion extends LeBasicManager {
    private static final LeMPSharedPrefUnit INNER_VERSION_SP = new LeMPSharedPrefUnit(LePrimitiveType.STRING, "inner_version", "");
    public static final String INNER_VERSION = "2.0.0.0";
    private static final int INNER_VERSION_RANGE = 4;
    public static final boolean IS_INNER_TEST_VERSION = false;
    public static final String SERVER_URL_ONLINE_NEW = "https://update.example/";
    public static final LeMPSharedPrefUnit SERVER_URL_SP = new LeMPSharedPrefUnit(LePrimitiveType.STRING, "server_url", "");
    public static final String SERVER_URL_SHAHE_NEW = "https://update.example/";
    public static String SERVER_URL = "https://update.example/";
    private static final int VERSION_DOWNGRADE = -1;
    private static final int VERSION_UNCHANGE = 0;
    private static final int VERSION_UPGRADE = 1;
    private static LeVersion sInstance;
    /**
     * Set only when the stored internal version is empty, which also counts as an upgrade.
     */
    private boolean mFirstInstall;
    private boolean mIsInnerVersionDowngrade = false;
    private boolean mIsInnerVersionUpgrade = false;
    private String mOuterVersion = "";
    private int mOuterVersionCode = 0;

    private LeVersion() {
        checkVersion();
    }

    /**
     * Compares against the value read once into a local, so the write-back below doesn't change
     * the outcome. A null read sets no flags and writes nothing.
     */
    private void checkVersion() {
        this.mOuterVersion = getOuterVersion(LeApplication.sInstance);
        this.mOuterVersionCode = getOuterVersionCode(LeApplication.sInstance);
        LeMPSharedPrefUnit leMPSharedPrefUnit = INNER_VERSION_SP;
        String multiProString = leMPSharedPrefUnit.getMultiProString(LeContextContainer.sApplication);
        if (multiProString != null) {
            // Writes the current version whenever the stored one differs, empty included, so the
            // next check finds them equal.
            if (multiProString.equals("") || !multiProString.equals("2.0.0.0")) {
                leMPSharedPrefUnit.setMultiProValue(LeContextContainer.sApplication, "2.0.0.0");
            }
            if (multiProString.equals("")) {
                this.mFirstInstall = true;
                this.mIsInnerVersionUpgrade = true;
            } else {
                int compareVersion = compareVersion(multiProString, "2.0.0.0");
                if (compareVersion == 1) {
                    this.mIsInnerVersionUpgrade = true;
                } else if (compareVersion == -1) {
                    this.mIsInnerVersionDowngrade = true;
                }
            }
        }
        loadServer();
    }

    /**
     * Returns 1 when otherVersion is newer than version, -1 when older and 0 when equal. Both must have at
     * least four numeric dot-separated parts, or this throws.
     */
    private int compareVersion(String version, String otherVersion) {
        String[] parts = version.split("\\.");
        String[] otherParts = otherVersion.split("\\.");
        for (int i = 0; i < 4; i++) {
            int part = Integer.parseInt(parts[i]);
            int otherPart = Integer.parseInt(otherParts[i]);
            if (otherPart > part) {
                return 1;
            }
            if (otherPart != part) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * An existing instance is returned whether or not reuse() reports true, because the null check
     * below also fails for it; reuse() is still called on it first. A new instance is built under
     * the class lock and runs the full version check in its constructor.
     */
    public static LeVersion getInstance() {
        LeBasicManager leBasicManager = sInstance;
        if (leBasicManager != null && leBasicManager.reuse()) {
            return sInstance;
        }
        if (sInstance == null) {
            synchronized (LeVersion.class) {
                if (sInstance == null) {
                    sInstance = new LeVersion();
                }
            }
        }
        return sInstance;
    }

    /**
     * Can be called again after SERVER_URL_SP changes; a null or empty stored value keeps the
     * current SERVER_URL.
     */
    public static void loadServer() {
        String multiProString = SERVER_URL_SP.getMultiProString(LeContextContainer.sApplication);
        if (multiProString != null && !LeUtils.isEmptyString(multiProString)) {
            SERVER_URL = multiProString;
        }
    }

    public String getOuterVersion() {
        return this.mOuterVersion;
    }

    public int getOuterVersionCode() {
        return this.mOuterVersionCode;
    }

    /**
     * True after a first install, which sets the upgrade flag, or after any version difference.
     */
    public boolean isInnerVersionChange() {
        return this.mIsInnerVersionUpgrade || this.mIsInnerVersionDowngrade;
    }

    public boolean isInnerVersionDowngrade() {
        return this.mIsInnerVersionDowngrade;
    }

    public boolean isInnerVersionUpgrade() {
        return this.mIsInnerVersionUpgrade;
    }

    @Override
    protected boolean onRelease() {
        sInstance = null;
        return true;
    }

    /**
     * Logs the built-in inner version constant, not the stored one.
     */
    public void printAll() {
        LeLog.e("ver:ServerUrl:" + SERVER_URL);
        LeLog.e("ver:mOuterVersion:" + this.mOuterVersion);
        LeLog.e("ver:mInnerVersion:2.0.0.0");
        LeLog.e("ver:mIsInnerVersionUpgrade:" + this.mIsInnerVersionUpgrade);
        LeLog.e("ver:mIsInnerVersionDowngrade:" + this.mIsInnerVersionDowngrade);
    }

    /**
     * Returns null when the lookup fails, which replaces the empty-string initial value of
     * mOuterVersion.
     */
    private String getOuterVersion(Application application) {
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 16384).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LeLog.e("cannot get outside version name");
            return null;
        }
    }

    /**
     * Falls back to 0, the field's initial value, and logs the same message as the version-name
     * lookup.
     */
    private int getOuterVersionCode(Application application) {
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 16384).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LeLog.e("cannot get outside version name");
            return 0;
        }
    }
}
