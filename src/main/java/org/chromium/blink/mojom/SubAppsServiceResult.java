/*
 * Defines a two-value outcome code, SUCCESS as 0 and FAILURE as 1, with checks for decoded ints.
 * validate throws DeserializationException for anything but 0 or 1. toKnownValue passes its input
 * through unchanged, so it should follow validate.
 */
package org.chromium.blink.mojom;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.chromium.mojo.bindings.DeserializationException;

public final class SubAppsServiceResult {
    public static final int SUCCESS = 0;
    public static final int FAILURE = SUCCESS + 1;
    public static final int MIN_VALUE = 0;
    public static final int MAX_VALUE = FAILURE;
    private static final boolean IS_EXTENSIBLE = false;

    private SubAppsServiceResult() {}

    public static void validate(int value) {
        if (!isKnownValue(value)) {
            throw new DeserializationException("Invalid enum value.");
        }
    }

    @SuppressWarnings("unused")
    public static boolean isKnownValue(int value) {
        switch (value) {
            case 0:
            case 1:
                return true;
            default:
                return false;
        }
    }

    /**
     * Since IS_EXTENSIBLE is false there is no fallback value: an unknown int such as 2 comes back
     * as 2.
     */
    public static int toKnownValue(int value) {
        return value;
    }

    @IntDef({
        SubAppsServiceResult.SUCCESS,
        SubAppsServiceResult.FAILURE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface EnumType {}
}
