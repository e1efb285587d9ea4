/*
 * Routes device-id requests to LeMachineHelper.getDid, whose IMEI, Android id and build-hash
 * fallbacks decide the value.
 */
package com.lenovo.browser.core.utils;

/** Device identity for the recommendation modules. */
public final class LeDeviceUtils {
    private LeDeviceUtils() {
    }

    /** The device id the browser reports (see LeMachineHelper.getDid). */
    public static String getDeviceId() {
        return LeMachineHelper.getDid();
    }
}
