// Stand-in for Chromium's base library (org.chromium.base), which no registry serves: only the members this project calls.
package org.chromium.base;

/**
 * Unlike Chromium's FeatureMap, this stub keeps only the Natives interface, with no lookup
 * methods.
 */
public abstract class FeatureMap {
    public interface Natives {
        boolean isEnabled(long nativeFeatureMap, String featureName);

        String getFieldTrialParamByFeature(long nativeFeatureMap, String featureName, String paramName);

        int getFieldTrialParamByFeatureAsInt(long nativeFeatureMap, String featureName, String paramName, int defaultValue);

        double getFieldTrialParamByFeatureAsDouble(long nativeFeatureMap, String featureName, String paramName, double defaultValue);

        boolean getFieldTrialParamByFeatureAsBoolean(long nativeFeatureMap, String featureName, String paramName, boolean defaultValue);

        String[] getFlattedFieldTrialParamsForFeature(long nativeFeatureMap, String featureName);
    }
}
