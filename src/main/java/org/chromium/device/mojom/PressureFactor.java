/*
 * Defines the PressureFactor enum as int constants THERMAL 0 and POWER_SUPPLY 1, plus decode-time
 * checks. For example, validate(2) or validate(-1) throws DeserializationException with "Invalid
 * enum value.", while toKnownValue passes any value through unchanged.
 */
package org.chromium.device.mojom;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.chromium.mojo.bindings.DeserializationException;

@SuppressWarnings("unused")
public  final class PressureFactor {

    private static final boolean IS_EXTENSIBLE = false;
    public static final int THERMAL = 0;
    public static final int POWER_SUPPLY = 1;
    public static final int MIN_VALUE = 0;
    public static final int MAX_VALUE = 1;

    @IntDef({THERMAL, POWER_SUPPLY, })
    @Retention(RetentionPolicy.SOURCE)
    public @interface EnumType {}

    private PressureFactor() {}

    /**
     * validate depends only on the literal cases in isKnownValue. Adding a constant therefore
     * means updating that switch, MAX_VALUE and the IntDef list together.
     */
    public static void validate(int value) {
        if (!isKnownValue(value)) {
            throw new DeserializationException("Invalid enum value.");
        }
    }

    public static boolean isKnownValue(int value) {
        switch (value) {
            case 0:
            case 1:
                return true;
        }
        return false;
    }

    public static @EnumType int toKnownValue(int value) {
        return value;
    }
}
