/*
 * Mojo enum with two values, 0 for disabled and 1 for enabled, plus a validator for decoded input.
 */
package org.chromium.attribution_reporting.mojom;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.chromium.mojo.bindings.DeserializationException;

public final class OsSupport {


  @IntDef({OsSupport.DISABLED, OsSupport.ENABLED})
  @Retention(RetentionPolicy.SOURCE)
  public @interface EnumType {}

  public static final int DISABLED = 0;
  public static final int ENABLED = DISABLED + 1;
  public static final int MIN_VALUE = 0;
  public static final int MAX_VALUE = 1;

  private OsSupport() {}

  /**
   * Any value outside 0 and 1, such as 2, makes validate throw DeserializationException.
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
        return true;
    }
    return false;
  }

  /**
   * Passes the value through unchanged.
   */
  public static int toKnownValue(int value) {
    return value;
  }

  private static final boolean IS_EXTENSIBLE = false;
}
