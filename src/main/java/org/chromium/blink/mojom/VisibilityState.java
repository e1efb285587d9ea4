/*
 * Encodes a hidden or shown state as 0 or 1 and rejects any other decoded int. validate throws
 * DeserializationException when isKnownValue fails. toKnownValue returns its argument unchanged,
 * as the enum is not extensible.
 */
package org.chromium.blink.mojom;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.chromium.mojo.bindings.DeserializationException;

public final class VisibilityState {
    public static final int HIDDEN = 0;
    public static final int SHOWN = HIDDEN + 1;
    public static final int MIN_VALUE = 0;
    public static final int MAX_VALUE = SHOWN;
    private static final boolean IS_EXTENSIBLE = false;

    private VisibilityState() {}

    public static void validate(int value) {
        if (!isKnownValue(value)) {
            throw new DeserializationException("Invalid enum value.");
        }
    }

    @SuppressWarnings("unused")
    public static boolean isKnownValue(int value) {
        // Only 0 and 1 pass; a value such as 2 or -1 makes validate throw.
        switch (value) {
            case 0:
            case 1:
                return true;
            default:
                return false;
        }
    }

    public static int toKnownValue(int value) {
        return value;
    }

    @IntDef({VisibilityState.HIDDEN, VisibilityState.SHOWN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface EnumType {}
}
