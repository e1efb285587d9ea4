/*
 * Lists eight outcome codes of a sub-app add as int constants from 0 to 7, each one more than the
 * last, and lets decoders check incoming values against them. validate throws
 * DeserializationException for any value isKnownValue rejects. toKnownValue returns its input
 * unchanged, so only a validate call keeps out unlisted values.
 */
package org.chromium.blink.mojom;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.chromium.mojo.bindings.DeserializationException;

public final class SubAppsServiceAddResultCode {
    public static final int SUCCESS_NEW_INSTALL = 0;
    public static final int SUCCESS_ALREADY_INSTALLED = SUCCESS_NEW_INSTALL + 1;
    public static final int USER_INSTALL_DECLINED = SUCCESS_ALREADY_INSTALLED + 1;
    public static final int EXPECTED_APP_ID_CHECK_FAILED = USER_INSTALL_DECLINED + 1;
    public static final int PARENT_APP_UNINSTALLED = EXPECTED_APP_ID_CHECK_FAILED + 1;
    public static final int INSTALL_URL_INVALID = PARENT_APP_UNINSTALLED + 1;
    public static final int NOT_VALID_MANIFEST_FOR_WEB_APP = INSTALL_URL_INVALID + 1;
    public static final int FAILURE = NOT_VALID_MANIFEST_FOR_WEB_APP + 1;
    public static final int MIN_VALUE = 0;
    /**
     * MAX_VALUE works out to 7: SUCCESS_NEW_INSTALL is 0 and each of the seven later codes adds
     * one, ending at FAILURE.
     */
    public static final int MAX_VALUE = FAILURE;
    private static final boolean IS_EXTENSIBLE = false;

    private SubAppsServiceAddResultCode() {}

    public static void validate(int value) {
        if (!isKnownValue(value)) {
            throw new DeserializationException("Invalid enum value.");
        }
    }

    @SuppressWarnings("unused")
    public static boolean isKnownValue(int value) {
        // The case labels 0 to 7 are the literal values of the constants above; a new code needs
        // both a constant and a case here, or validate will reject it.
        switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return true;
            default:
                return false;
        }
    }

    /**
     * Nothing is narrowed here, so an unknown int such as 9 comes back as 9 unless validate ran
     * first.
     */
    public static int toKnownValue(int value) {
        return value;
    }

    /**
     * A source-only annotation that lets lint check int parameters against these eight constants;
     * it has no effect at run time.
     */
    @IntDef({
        SubAppsServiceAddResultCode.SUCCESS_NEW_INSTALL,
        SubAppsServiceAddResultCode.SUCCESS_ALREADY_INSTALLED,
        SubAppsServiceAddResultCode.USER_INSTALL_DECLINED,
        SubAppsServiceAddResultCode.EXPECTED_APP_ID_CHECK_FAILED,
        SubAppsServiceAddResultCode.PARENT_APP_UNINSTALLED,
        SubAppsServiceAddResultCode.INSTALL_URL_INVALID,
        SubAppsServiceAddResultCode.NOT_VALID_MANIFEST_FOR_WEB_APP,
        SubAppsServiceAddResultCode.FAILURE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface EnumType {}
}
