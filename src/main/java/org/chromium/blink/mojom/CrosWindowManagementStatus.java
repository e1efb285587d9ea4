/*
 * Integer enum of four statuses, 0 to 3: isKnownValue checks that range, validate throws
 * DeserializationException outside it (for 4, say), and toKnownValue returns its argument
 * unchanged.
 */
package org.chromium.blink.mojom;

import org.chromium.mojo.bindings.DeserializationException;

/** Result of a CrosWindowManagement window operation. */
public final class CrosWindowManagementStatus {
    /**
     * The values are plain ints, not a Java enum, so callers compare against these constants.
     */
    public static final int SUCCEEDED = 0;
    public static final int WINDOW_NOT_FOUND = 1;
    public static final int WINDOW_NO_WIDGET = 2;
    public static final int WINDOW_NO_WINDOW_STATE = 3;
    public static final int MIN_VALUE = 0;
    public static final int MAX_VALUE = 3;

    private CrosWindowManagementStatus() {}

    public static boolean isKnownValue(int value) {
        return value >= MIN_VALUE && value <= MAX_VALUE;
    }

    public static void validate(int value) {
        if (!isKnownValue(value)) throw new DeserializationException("Invalid enum value.");
    }

    public static int toKnownValue(int value) {
        return value;
    }
}
