/*
 * Enumerates three kinds of quality-enforcement violation as ints 0, 1 and 2 and checks decoded
 * values against them. With IS_EXTENSIBLE false, validate throws DeserializationException for any
 * value outside 0 to 2. toKnownValue returns its input unchanged and relies on validate having run
 * first.
 */
package org.chromium.blink.mojom;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.chromium.mojo.bindings.DeserializationException;

public final class TwaQualityEnforcementViolationType {
    public static final int HTTP_ERROR = 0;
    public static final int UNAVAILABLE_OFFLINE = HTTP_ERROR + 1;
    public static final int DIGITAL_ASSET_LINKS = UNAVAILABLE_OFFLINE + 1;
    public static final int MIN_VALUE = 0;
    public static final int MAX_VALUE = DIGITAL_ASSET_LINKS;
    private static final boolean IS_EXTENSIBLE = false;

    private TwaQualityEnforcementViolationType() {}

    public static void validate(int value) {
        if (!isKnownValue(value)) {
            throw new DeserializationException("Invalid enum value.");
        }
    }

    @SuppressWarnings("unused")
    public static boolean isKnownValue(int value) {
        // These literal cases must match the constants above; a value of 3 falls to default and
        // makes validate throw.
        switch (value) {
            case 0:
            case 1:
            case 2:
                return true;
            default:
                return false;
        }
    }

    public static int toKnownValue(int value) {
        return value;
    }

    @IntDef({
        TwaQualityEnforcementViolationType.HTTP_ERROR,
        TwaQualityEnforcementViolationType.UNAVAILABLE_OFFLINE,
        TwaQualityEnforcementViolationType.DIGITAL_ASSET_LINKS
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface EnumType {}
}
