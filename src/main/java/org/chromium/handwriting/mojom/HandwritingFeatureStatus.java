/*
 * Defines the three int codes for handwriting support status and checks incoming ints against
 * them; validate relies on isKnownValue and throws DeserializationException for any value it
 * rejects.
 */
package org.chromium.handwriting.mojom;

import org.chromium.mojo.bindings.DeserializationException;

/**
 * Support status for handwriting feature.
 */
public final class HandwritingFeatureStatus {

    /**
     * Not query yet, default status.
     */
    public static final int NOT_QUERIED = 0;

    /**
     * Support handwriting feature.
     */
    public static final int SUPPORTED = 1;

    /**
     * Not support handwriting feature.
     */
    public static final int NOT_SUPPORTED = 2;

    public static final int MIN_VALUE = 0;
    public static final int MAX_VALUE = 2;
    private static final boolean IS_EXTENSIBLE = false;

    public @interface EnumType {}

    private HandwritingFeatureStatus() {}

    public static void validate(int value) {
        if (!isKnownValue(value)) {
            throw new DeserializationException("Invalid enum value.");
        }
    }

    /**
     * Only 0, 1 and 2 match a case; every other int, negatives included, falls through to return
     * false.
     */
    public static boolean isKnownValue(int value) {
      switch (value) {
        case 0:
        case 1:
        case 2:
          return true;
      }
      return false;
    }

    /**
     * Returns its input unchanged, even a value that isKnownValue would reject.
     */
    public static int toKnownValue(int value) {
          return value;
    }
}
