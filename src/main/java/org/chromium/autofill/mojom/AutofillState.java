/*
 * Defines the three int codes for which suggestions a field has, 0 to 2, and the checks used when
 * decoding them. isKnownValue accepts exactly 0, 1 and 2. For anything else, such as 3 or -1,
 * validate throws DeserializationException. toKnownValue hands the value back unchanged, so
 * callers pass it straight to validate.
 */
package org.chromium.autofill.mojom;

import org.chromium.mojo.bindings.DeserializationException;

public final class AutofillState {

    /**
     * There are no suggestions available.
     */
    public static final int NO_SUGGESTIONS = 0;

    /**
     * There are Autofill suggestions available.
     */
    public static final int AUTOFILL_AVAILABLE = 1;

    /**
     * Only Autocomplete suggestions are available for this field.
     */
    public static final int AUTOCOMPLETE_AVAILABLE = 2;


    private AutofillState() {}

    public @interface EnumType {}

    public static final int MIN_VALUE = 0;
    public static final int MAX_VALUE = 2;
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
            case 2:
                return true;
            default:
                return false;
        }
    }

    public static int toKnownValue(int value) {
        return value;
    }
}
