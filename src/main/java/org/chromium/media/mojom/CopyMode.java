package org.chromium.media.mojom;

import org.chromium.mojo.bindings.DeserializationException;

/**
 * Modes for making a copy.
 */
public final class CopyMode {

    /**
     * Copies the underlying data into a new texture.
     */
    public static final int COPY_TO_NEW_TEXTURE = 0;

    /**
     * Copies only the mailboxes that reference the underlying data.
     */
    public static final int COPY_MAILBOXES_ONLY = 1;

    /**
     * Known values are exactly 0 and 1, the cases isKnownValue accepts.
     */
    public static final int MIN_VALUE = 0;
    public static final int MAX_VALUE = 1;
    private static final boolean IS_EXTENSIBLE = false;

    public @interface EnumType {}

    private CopyMode() {}

    /**
     * Throws DeserializationException for any value other than 0 or 1.
     */
    public static void validate(int value) {
        if (!isKnownValue(value)) {
            throw new DeserializationException("Invalid enum value.");
        }
    }

    public static boolean isKnownValue(int value) {
      switch (value) {
        case 0:
        case 1:
          return true;
      }
      return false;
    }

    /**
     * Returns the input unchanged, even when it is not a known value.
     */
    public static int toKnownValue(int value) {
          return value;
    }
}
