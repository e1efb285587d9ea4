package org.chromium.media.mojom;

import org.chromium.mojo.bindings.DeserializationException;

/**
 * Decode status codes. No value is known here, so every value fails validation.
 */
public final class DecodeStatus {


    private static final boolean IS_EXTENSIBLE = false;

    public @interface EnumType {}

    private DecodeStatus() {}

    /**
     * Always throws, since isKnownValue accepts no value.
     */
    public static void validate(int value) {
        if (!isKnownValue(value)) {
            throw new DeserializationException("Invalid enum value.");
        }
    }

    public static boolean isKnownValue(int value) {
      switch (value) {
      }
      return false;
    }

    /**
     * Returns the input unchanged; no mapping to a known value happens.
     */
    public static int toKnownValue(int value) {
          return value;
    }
}
