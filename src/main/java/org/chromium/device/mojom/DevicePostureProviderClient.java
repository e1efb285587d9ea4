/*
 * Mojo interface with a single callback that carries the posture as a plain int rather than a
 * typed enum.
 */
package org.chromium.device.mojom;

import org.chromium.mojo.bindings.Interface;

/** Told of every change of the device posture (a DevicePostureType value). */
public interface DevicePostureProviderClient extends Interface {
    Interface.Manager<DevicePostureProviderClient, DevicePostureProviderClient.Proxy> MANAGER =
            DevicePostureProviderClient_Internal.MANAGER;

    interface Proxy extends DevicePostureProviderClient, Interface.Proxy {
    }

    /**
     * No range check happens here; DevicePostureType.validate is what rejects values outside 0..1.
     */
    void onPostureChanged(int posture);
}
