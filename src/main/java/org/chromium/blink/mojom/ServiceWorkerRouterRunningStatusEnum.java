/*
 * Integer constants for a running status, with a range check used when decoding: values outside 0
 * to 1 are unknown.
 */
package org.chromium.blink.mojom;

import org.chromium.mojo.bindings.DeserializationException;

/** Running status a service worker router condition matches. */
public final class ServiceWorkerRouterRunningStatusEnum {
    public static final int RUNNING = 0;
    public static final int NOT_RUNNING = 1;
    public static final int MIN_VALUE = 0;
    public static final int MAX_VALUE = 1;

    private ServiceWorkerRouterRunningStatusEnum() {}

    public static boolean isKnownValue(int value) {
        return value >= MIN_VALUE && value <= MAX_VALUE;
    }

    public static void validate(int value) {
        // For example, 2 fails isKnownValue and throws here.
        if (!isKnownValue(value)) throw new DeserializationException("Invalid enum value.");
    }

    public static int toKnownValue(int value) {
        // Returns the value unchanged, unknown ones included.
        return value;
    }
}
