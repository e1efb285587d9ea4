// Stand-in for Chromium's mojo bindings library: a Closeable whose close does nothing.
package org.chromium.mojo.bindings;

import java.io.Closeable;

public abstract class SideEffectFreeCloseable implements Closeable {
    @Override
    public void close() {
    }
}
