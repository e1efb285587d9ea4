/*
 * Declares the two one-way calls that hand over an AttributionDataHost request, either plain or
 * tied to a navigation with its token and type. MANAGER, taken from ConversionHost_Internal,
 * builds the proxies and stubs for it.
 */
package org.chromium.blink.mojom;

import org.chromium.mojo.bindings.Interface;
import org.chromium.mojo.bindings.InterfaceRequest;

/**
 * Interface to create AttributionDataHosts.
 */
public interface ConversionHost extends Interface {

    public interface Proxy extends ConversionHost, Interface.Proxy {
    }

    Manager<ConversionHost, ConversionHost.Proxy> MANAGER = ConversionHost_Internal.MANAGER;

    void registerDataHost(InterfaceRequest<AttributionDataHost> dataHost, int registrationType);

    void registerNavigationDataHost(InterfaceRequest<AttributionDataHost> dataHost,
            AttributionSrcToken attributionSrcToken, int attributionNavigationType);
}
