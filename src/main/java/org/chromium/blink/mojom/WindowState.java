/*
 * Encodes four window states as ints 0 to 3, NORMAL through MINIMIZED, and rejects any other
 * decoded int. validate throws DeserializationException when isKnownValue returns false.
 * toKnownValue returns its input unchanged because IS_EXTENSIBLE is false.
 */
package org.chromium.blink.mojom;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.chromium.mojo.bindings.DeserializationException;

public final class WindowState {
    public static final int NORMAL = 0;
    public static final int FULLSCREEN = NORMAL + 1;
    public static final int MAXIMIZED = FULLSCREEN + 1;
    public static final int MINIMIZED = MAXIMIZED + 1;
    public static final int MIN_VALUE = 0;
    /**
     * MAX_VALUE resolves to 3: NORMAL 0, FULLSCREEN 1, MAXIMIZED 2, MINIMIZED 3.
     */
    public static final int MAX_VALUE = MINIMIZED;
    private static final boolean IS_EXTENSIBLE = false;

    private WindowState() {}

    public static void validate(int value) {
        if (!isKnownValue(value)) {
            throw new DeserializationException("Invalid enum value.");
        }
    }

    @SuppressWarnings("unused")
    public static boolean isKnownValue(int value) {
        // The case labels repeat those four values; a new state needs a case here or validate will
        // throw on it.
        switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
                return true;
            default:
                return false;
        }
    }

    public static int toKnownValue(int value) {
        return value;
    }

    @IntDef({
        WindowState.NORMAL,
        WindowState.FULLSCREEN,
        WindowState.MAXIMIZED,
        WindowState.MINIMIZED
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface EnumType {}
}
