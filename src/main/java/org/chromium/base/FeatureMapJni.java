/*
 * Routes FeatureMap.Natives calls to static GEN_JNI bridge methods, passing arguments through
 * unchanged and returning their results. get() picks the implementation: when
 * GEN_JNI.TESTING_ENABLED is set, a mock registered through TEST_HOOKS wins, and a missing mock
 * throws if REQUIRE_MOCK is set. Otherwise get() checks that the native library is loaded and
 * returns a new bridge instance. testInstance is static, so one mock serves every caller until it
 * is replaced.
 */
package org.chromium.base;

import org.jni_zero.CheckDiscard;
import org.jni_zero.GEN_JNI;
import org.jni_zero.JniStaticTestMocker;
import org.jni_zero.NativeLibraryLoadedStatus;

@CheckDiscard("crbug.com/993421")
class FeatureMapJni implements FeatureMap.Natives {
    /**
     * Null means no mock is registered, so get() falls through to the native bridge.
     */
    private static FeatureMap.Natives testInstance;

    public static final JniStaticTestMocker<FeatureMap.Natives> TEST_HOOKS =
            new JniStaticTestMocker<FeatureMap.Natives>() {
                @Override
                public void setInstanceForTesting(FeatureMap.Natives instance) {
                    // Throws rather than store a mock that get() would ignore, because get() reads
                    // testInstance only when TESTING_ENABLED is set.
                    if (!GEN_JNI.TESTING_ENABLED) {
                        throw new RuntimeException("Tried to set a JNI mock when mocks aren't enabled!");
                    }
                    FeatureMapJni.setTestInstance(instance);
                }
            };

    @Override
    public String getFieldTrialParamByFeature(long nativeFeatureMap, String featureName, String paramName) {
        // Each override forwards its arguments as given; the defaultValue of the typed variants
        // below is handed to the native side, not applied here.
        return GEN_JNI.org_chromium_base_FeatureMap_getFieldTrialParamByFeature(nativeFeatureMap, featureName, paramName);
    }

    @Override
    public boolean getFieldTrialParamByFeatureAsBoolean(long nativeFeatureMap, String featureName, String paramName, boolean defaultValue) {
        return GEN_JNI.org_chromium_base_FeatureMap_getFieldTrialParamByFeatureAsBoolean(nativeFeatureMap, featureName, paramName, defaultValue);
    }

    @Override
    public double getFieldTrialParamByFeatureAsDouble(long nativeFeatureMap, String featureName, String paramName, double defaultValue) {
        return GEN_JNI.org_chromium_base_FeatureMap_getFieldTrialParamByFeatureAsDouble(nativeFeatureMap, featureName, paramName, defaultValue);
    }

    @Override
    public int getFieldTrialParamByFeatureAsInt(long nativeFeatureMap, String featureName, String paramName, int defaultValue) {
        return GEN_JNI.org_chromium_base_FeatureMap_getFieldTrialParamByFeatureAsInt(nativeFeatureMap, featureName, paramName, defaultValue);
    }

    @Override
    public String[] getFlattedFieldTrialParamsForFeature(long nativeFeatureMap, String featureName) {
        return GEN_JNI.org_chromium_base_FeatureMap_getFlattedFieldTrialParamsForFeature(nativeFeatureMap, featureName);
    }

    @Override
    public boolean isEnabled(long nativeFeatureMap, String featureName) {
        return GEN_JNI.org_chromium_base_FeatureMap_isEnabled(nativeFeatureMap, featureName);
    }

    public static FeatureMap.Natives get() {
        if (GEN_JNI.TESTING_ENABLED) {
            if (testInstance != null) {
                return testInstance;
            }
            // A test configuration with no mock registered and REQUIRE_MOCK set throws here
            // instead of reaching native code.
            if (GEN_JNI.REQUIRE_MOCK) {
                throw new UnsupportedOperationException("No mock found for the native implementation of FeatureMap.Natives. The current configuration requires implementations be mocked.");
            }
        }
        // Runs on every non-mock call, and each call returns a fresh instance.
        NativeLibraryLoadedStatus.checkLoaded();
        return new FeatureMapJni();
    }

    /**
     * Passing null clears the mock, so get() goes back to the native path.
     */
    static void setTestInstance(FeatureMap.Natives instance) {
        testInstance = instance;
    }
}
