/*
 * Holds int constants for an enum whose only known value is 0, and checks raw ints against it when
 * a message is deserialized.
 */
package org.chromium.aggregation_service.mojom;

import org.chromium.mojo.bindings.DeserializationException;

public final class AggregationCoordinator {
    public static final int DEFAULT = 0;
    public static final int AWS_CLOUD = 0;
    public static final int MIN_VALUE = 0;
    public static final int MAX_VALUE = 0;
    private static final boolean IS_EXTENSIBLE = false;

    public @interface EnumType {}

    private AggregationCoordinator() {}

    public static void validate(int value) {
        // IS_EXTENSIBLE is false, so any value but 0, such as 1, throws.
        if (IS_EXTENSIBLE || isKnownValue(value)) return;
        throw new DeserializationException("Invalid enum value.");
    }

    public static boolean isKnownValue(int value) {
        switch (value) {
            case 0:
                return true;
        }
        return false;
    }

    public static int toKnownValue(int value) {
        // Returns the input unchanged, even when it is not a known value.
        return value;
    }
}
