package org.chromium.media.mojom;

import org.chromium.mojo.bindings.DeserializationException;

/**
 * A mojom wrapper for the code used in media::Status. No value is known here, so every value
 * fails validation.
 */
public final class StatusCode {


    private static final boolean IS_EXTENSIBLE = false;

    public @interface EnumType {}

    private StatusCode() {}

    /**
     * Always throws DeserializationException, because isKnownValue accepts no value.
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
     * Returns the input unchanged; values are never mapped to a known one.
     */
    public static int toKnownValue(int value) {
          return value;
    }
}
