/*
 * Integer constants 0 to 2 for a Mojo enum, with checks that reject any other value during
 * deserialization.
 */
package org.chromium.attribution_reporting.mojom;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.chromium.mojo.bindings.DeserializationException;

public final class EligibilityError {


  @IntDef({EligibilityError.INVALID_STRUCTURED_HEADER, EligibilityError.CONTAINS_NAVIGATION_SOURCE, EligibilityError.INELIGIBLE})
  @Retention(RetentionPolicy.SOURCE)
  public @interface EnumType {}
  public static final int INVALID_STRUCTURED_HEADER = 0;
  public static final int CONTAINS_NAVIGATION_SOURCE = INVALID_STRUCTURED_HEADER + 1;
  public static final int INELIGIBLE = CONTAINS_NAVIGATION_SOURCE + 1;
  public static final int MIN_VALUE = 0;
  public static final int MAX_VALUE = 2;

  private EligibilityError() {}

  /**
   * Throws DeserializationException for any value other than 0, 1 or 2; for example, 3 or -1
   * fails.
   */
  public static void validate(int value) {
    if (!isKnownValue(value)) {
      throw new DeserializationException("Invalid enum value.");
    }
  }

  @SuppressWarnings("unused")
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
   * Returns the value unchanged; an unknown value is not remapped to a default.
   */
  public static int toKnownValue(int value) {
    return value;
  }

  private static final boolean IS_EXTENSIBLE = false;
}
