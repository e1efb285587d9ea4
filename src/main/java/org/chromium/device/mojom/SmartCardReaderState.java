/*
 * Lists the seven reader states as ints 0 through 6 and checks decoded values against them.
 * isKnownValue returns true only for 0 to 6, and validate throws DeserializationException for
 * anything else, for example 7 or -1. toKnownValue returns its argument unchanged.
 */
package org.chromium.device.mojom;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.chromium.mojo.bindings.DeserializationException;

/**
 * States a smart card reader can report.
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public  final class SmartCardReaderState {

    private static final boolean IS_EXTENSIBLE = false;
    public static final int UNAVAILABLE = 0;
    public static final int EMPTY = 1;
    public static final int PRESENT = 2;
    public static final int EXCLUSIVE = 3;
    public static final int INUSE = 4;
    public static final int MUTE = 5;
    public static final int UNPOWERED = 6;
    public static final int MIN_VALUE = 0;
    public static final int MAX_VALUE = 6;

    @IntDef({UNAVAILABLE, EMPTY, PRESENT, EXCLUSIVE, INUSE, MUTE, UNPOWERED, })
    @Retention(RetentionPolicy.SOURCE)
    public @interface EnumType {}

    private SmartCardReaderState() {}

    public static void validate(int value) {
        if (!isKnownValue(value)) {
            throw new DeserializationException("Invalid enum value.");
        }
    }

    public static boolean isKnownValue(int value) {
        // The cases are literals, not the constants above, so adding a state means updating this
        // switch, MAX_VALUE and the IntDef list together.
        switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return true;
        }
        return false;
    }

    public static @EnumType int toKnownValue(int value) {
        return value;
    }
}
