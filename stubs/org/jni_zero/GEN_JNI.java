// Stand-in for Chromium's JNI generator runtime (org.jni_zero), which no registry serves: only what this project uses. There is no native library here.
package org.jni_zero;

/** Native entry points; there is no native engine, so each one fails as an unlinked native would. */
public class GEN_JNI {
    /**
     * Final and always false here, so code that checks these flags never turns to mocks, whereas
     * the GEN_JNI that jni_zero generates lets tests set them.
     */
    public static final boolean TESTING_ENABLED = false;
    public static final boolean REQUIRE_MOCK = false;

    private static UnsatisfiedLinkError unlinked() {
        return new UnsatisfiedLinkError("native library not loaded");
    }

    public static boolean org_chromium_base_FeatureMap_isEnabled(long p, String f) {
        throw unlinked();
    }

    public static String org_chromium_base_FeatureMap_getFieldTrialParamByFeature(long p, String f, String n) {
        throw unlinked();
    }

    public static int org_chromium_base_FeatureMap_getFieldTrialParamByFeatureAsInt(long p, String f, String n, int d) {
        throw unlinked();
    }

    public static double org_chromium_base_FeatureMap_getFieldTrialParamByFeatureAsDouble(long p, String f, String n, double d) {
        throw unlinked();
    }

    public static boolean org_chromium_base_FeatureMap_getFieldTrialParamByFeatureAsBoolean(long p, String f, String n, boolean d) {
        throw unlinked();
    }

    public static String[] org_chromium_base_FeatureMap_getFlattedFieldTrialParamsForFeature(long p, String f) {
        throw unlinked();
    }
}
