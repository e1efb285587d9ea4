/*
 * Int constants for the two postures, plus range helpers: isKnownValue tests MIN_VALUE..MAX_VALUE
 * inclusive, and validate throws DeserializationException outside that range.
 */
package org.chromium.device.mojom;

import org.chromium.mojo.bindings.DeserializationException;

/** Posture of a foldable device. */
public final class DevicePostureType {
    public static final int CONTINUOUS = 0;
    public static final int FOLDED = 1;
    public static final int MIN_VALUE = 0;
    public static final int MAX_VALUE = 1;

    private DevicePostureType() {}

    public static boolean isKnownValue(int value) {
        return value >= MIN_VALUE && value <= MAX_VALUE;
    }

    /**
     * For example, 2 fails isKnownValue and makes validate throw, while 0 and 1 pass.
     */
    public static void validate(int value) {
        if (!isKnownValue(value)) throw new DeserializationException("Invalid enum value.");
    }

    /**
     * Returns its input unchanged, so a value such as 5 comes back as 5.
     */
    public static int toKnownValue(int value) {
        return value;
    }
}
