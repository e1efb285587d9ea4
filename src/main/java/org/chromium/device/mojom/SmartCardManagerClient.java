package org.chromium.device.mojom;

import org.chromium.mojo.bindings.Interface;

/**
 * The mojom interface used by the service to notify the client about reader changes.
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public  interface SmartCardManagerClient extends Interface {
    // Shared with SmartCardManagerClient_Internal. It builds this interface's proxy and stub and
    // carries the name and version 0 used by the bindings.
    public static final Interface.Manager<SmartCardManagerClient, SmartCardManagerClient.Proxy> MANAGER =
            SmartCardManagerClient_Internal.MANAGER;



    /**
     * Notifies the client that a new smart card reader was connected.
     */
    void readerAdded(SmartCardReaderInfo readerInfo);


    /**
     * Notifies the client that an existing smart card reader was changed.
     */
    void readerChanged(SmartCardReaderInfo readerInfo);


    /**
     * Notifies the client that an existing smart card reader was removed.
     */
    void readerRemoved(SmartCardReaderInfo readerInfo);

    // @generated_from: device.mojom.SmartCardManagerClient
    interface Proxy extends SmartCardManagerClient, Interface.Proxy {
    }
}
