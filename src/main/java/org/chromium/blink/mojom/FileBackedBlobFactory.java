/*
 * Contract for registering a blob backed by a file, bound to the given Blob request, uuid and
 * content type. The Sync variant also takes a response callback that carries no values. MANAGER is
 * taken from FileBackedBlobFactory_Internal.
 */
package org.chromium.blink.mojom;

import org.chromium.mojo.bindings.Callbacks;
import org.chromium.mojo.bindings.Interface;
import org.chromium.mojo.bindings.InterfaceRequest;

public interface FileBackedBlobFactory extends Interface {
    public static final Interface.Manager<FileBackedBlobFactory, Proxy> MANAGER = FileBackedBlobFactory_Internal.MANAGER;

    void registerBlob(InterfaceRequest<Blob> interfaceRequest, String uuid, String contentType, DataElementFile dataElementFile);

    void registerBlobSync(InterfaceRequest<Blob> interfaceRequest, String uuid, String contentType, DataElementFile dataElementFile, RegisterBlobSync_Response callback);

    public interface Proxy extends FileBackedBlobFactory, Interface.Proxy {
    }

    public interface RegisterBlobSync_Response extends Callbacks.Callback0 {
    }
}
