/*
 * Holds the DeviceType enum as int constants 0 and 1, with checks used when decoding. isKnownValue
 * accepts only 0 or 1, validate throws DeserializationException for anything else, and
 * toKnownValue returns its argument unchanged.
 */
package org.chromium.device.mojom;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.chromium.mojo.bindings.DeserializationException;

@SuppressWarnings("unused")
public  final class DeviceType {

    private static final boolean IS_EXTENSIBLE = false;
    public static final int PLATFORM_SERIAL = 0;
    public static final int SPP_DEVICE = 1;
    public static final int MIN_VALUE = 0;
    public static final int MAX_VALUE = 1;

    /**
     * Source-retention IntDef, so it only serves lint checks on annotated ints and adds nothing at
     * run time.
     */
    @IntDef({PLATFORM_SERIAL, SPP_DEVICE, })
    @Retention(RetentionPolicy.SOURCE)
    public @interface EnumType {}

    private DeviceType() {}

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
