/*
 * Declares the calls a document makes on shared storage. Each call reports its outcome through its
 * own response interface: a two-argument callback of Boolean and String, or three arguments with a
 * Url for URL selection. MANAGER comes from SharedStorageDocumentService_Internal, which builds
 * the proxies and stubs for this interface.
 */
package org.chromium.blink.mojom;

import org.chromium.mojo.bindings.Callbacks;
import org.chromium.mojo.bindings.Interface;
import org.chromium.url.mojom.Url;

/**
 * Shared storage calls of a document: worklet modules and operations, and writes to the storage.
 * Each reply says whether the call succeeded, with an error message when it did not.
 */
public interface SharedStorageDocumentService extends Interface {
    /**
     * Callers bind through this manager; the interface itself holds no state.
     */
    Interface.Manager<SharedStorageDocumentService, SharedStorageDocumentService.Proxy> MANAGER =
            SharedStorageDocumentService_Internal.MANAGER;

    interface Proxy extends SharedStorageDocumentService, Interface.Proxy {
    }

    void addModuleOnWorklet(Url scriptSourceUrl, AddModuleOnWorklet_Response callback);

    interface AddModuleOnWorklet_Response extends Callbacks.Callback2<Boolean, String> {
    }

    void runOperationOnWorklet(String name, byte[] serializedData, RunOperationOnWorklet_Response callback);

    interface RunOperationOnWorklet_Response extends Callbacks.Callback2<Boolean, String> {
    }

    /**
     * Unlike the other calls, this one's reply adds a Url as a third argument.
     */
    void runUrlSelectionOperationOnWorklet(String name, SharedStorageUrlWithMetadata[] urlsWithMetadata,
            byte[] serializedData, RunUrlSelectionOperationOnWorklet_Response callback);

    interface RunUrlSelectionOperationOnWorklet_Response extends Callbacks.Callback3<Boolean, String, Url> {
    }

    /**
     * The key and value are wrapper structs that each carry one required string, and
     * ignoreIfPresent travels as given.
     */
    void sharedStorageSet(SharedStorageKeyArgument key, SharedStorageValueArgument value,
            boolean ignoreIfPresent, SharedStorageSet_Response callback);

    interface SharedStorageSet_Response extends Callbacks.Callback2<Boolean, String> {
    }

    void sharedStorageAppend(SharedStorageKeyArgument key, SharedStorageValueArgument value,
            SharedStorageAppend_Response callback);

    interface SharedStorageAppend_Response extends Callbacks.Callback2<Boolean, String> {
    }

    void sharedStorageDelete(SharedStorageKeyArgument key, SharedStorageDelete_Response callback);

    interface SharedStorageDelete_Response extends Callbacks.Callback2<Boolean, String> {
    }

    /**
     * Takes no key or value, only the callback.
     */
    void sharedStorageClear(SharedStorageClear_Response callback);

    interface SharedStorageClear_Response extends Callbacks.Callback2<Boolean, String> {
    }
}
