/*
 * Defines the two int codes for filling or previewing form data and the checks used when decoding
 * them. Only 0 and 1 pass isKnownValue, and validate throws DeserializationException for any other
 * value, such as 2. toKnownValue returns its input as is.
 */
package org.chromium.autofill.mojom;

import org.chromium.mojo.bindings.DeserializationException;

public final class RendererFormDataAction {

    /**
     * The form contents should be filled into the view.
     */
    public static final int FILL = 0;

    /**
     * The form contents should be previewed in the view.
     */
    public static final int PREVIEW = 1;


    private RendererFormDataAction() {}

    public @interface EnumType {}

    public static final int MIN_VALUE = 0;
    public static final int MAX_VALUE = 1;
    private static final boolean IS_EXTENSIBLE = false;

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
            default:
                return false;
        }
    }

    public static int toKnownValue(int value) {
        return value;
    }
}
