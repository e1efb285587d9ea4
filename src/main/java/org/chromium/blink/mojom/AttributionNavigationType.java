package org.chromium.blink.mojom;

import org.chromium.mojo.bindings.DeserializationException;

/**
 * Wire enum as int constants; only 0..2 survive validate.
 */
public final class AttributionNavigationType {

    /**
     * Attribution of anchor elements (i.e. <a> elements).
     */
    public static final int ANCHOR = 0;

    /**
     * Attribution passed directly into a window.open call.
     */
    public static final int WINDOW_OPEN = 1;

    /**
     * Attribution of an anchor opened via the context menu.
     */
    public static final int CONTEXT_MENU = 2;


    private AttributionNavigationType() {}

    public @interface EnumType {}

    public static final int MIN_VALUE = 0;
    public static final int MAX_VALUE = 2;
    private static final boolean IS_EXTENSIBLE = false;

    /**
     * Throws for any other value. The enum is not extensible, so unknown types are never mapped to
     * a default.
     */
    public static void validate(int value) {
        if (!isKnownValue(value)) {
            throw new DeserializationException("Invalid enum value.");
        }
    }

    public static boolean isKnownValue(int value) {
        switch (value) {
            case 0:
                return true;
            case 1:
                return true;
            case 2:
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns the input unchanged; range checking is left to validate.
     */
    public static int toKnownValue(int value) {
        return value;
    }
}
