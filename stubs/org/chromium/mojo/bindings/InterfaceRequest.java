// Stand-in for Chromium's mojo bindings library: the receiving end of an interface pipe, sent to
// the side that will implement the interface.
package org.chromium.mojo.bindings;

import org.chromium.mojo.system.Handle;

public class InterfaceRequest<I extends Interface> {
    private final Handle mHandle;

    public InterfaceRequest(Handle handle) {
        mHandle = handle;
    }

    /**
     * The same handle is returned and stays held, whereas Chromium's passHandle gives up
     * ownership.
     */
    public Handle passHandle() {
        return mHandle;
    }
}
