/*
 * Integer enum for a Mojo field: values 0 to 2 are known, validate throws DeserializationException
 * for any other value such as 3 or -1, and toKnownValue returns its argument unchanged.
 */
package org.chromium.attribution_reporting.mojom;

import org.chromium.mojo.bindings.DeserializationException;

/** What an attribution registration may register. */
public final class RegistrationType {
    public static final int SOURCE = 0;
    public static final int TRIGGER = 1;
    public static final int SOURCE_OR_TRIGGER = 2;
    public static final int MIN_VALUE = 0;
    public static final int MAX_VALUE = 2;

    private RegistrationType() {}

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
