/*
 * Numbers telemetry error kinds 0 to 4 and tolerates codes it does not know instead of rejecting
 * them, as IS_EXTENSIBLE is true. validate accepts every value. toKnownValue keeps values 0 to 4
 * and turns any other into 0, which is both DEFAULT_VALUE and UNKNOWN.
 */
package org.chromium.blink.mojom;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class TelemetryErrorType {
    /**
     * DEFAULT_VALUE and UNKNOWN share 0, so the IntDef below lists six names for five distinct
     * values.
     */
    public static final int DEFAULT_VALUE = 0;
    public static final int UNKNOWN = DEFAULT_VALUE;
    public static final int FILE_READ_ERROR = UNKNOWN + 1;
    public static final int PARSE_ERROR = FILE_READ_ERROR + 1;
    public static final int SYSTEM_UTILITY_ERROR = PARSE_ERROR + 1;
    public static final int SERVICE_UNAVAILABLE = SYSTEM_UTILITY_ERROR + 1;
    public static final int MIN_VALUE = 0;
    public static final int MAX_VALUE = SERVICE_UNAVAILABLE;
    private static final boolean IS_EXTENSIBLE = true;

    private TelemetryErrorType() {}

    public static int toKnownValue(int value) {
        if (isKnownValue(value)) {
            return value;
        }
        // Out-of-range input such as -1 or 5 falls back to 0 here.
        return 0;
    }

    @SuppressWarnings("unused")
    public static boolean isKnownValue(int value) {
        switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                return true;
            default:
                return false;
        }
    }

    public static void validate(int value) {}

    @IntDef({
        TelemetryErrorType.DEFAULT_VALUE,
        TelemetryErrorType.UNKNOWN,
        TelemetryErrorType.FILE_READ_ERROR,
        TelemetryErrorType.PARSE_ERROR,
        TelemetryErrorType.SYSTEM_UTILITY_ERROR,
        TelemetryErrorType.SERVICE_UNAVAILABLE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface EnumType {}
}
