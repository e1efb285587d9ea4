// Stand-in for Chromium's mojo system library (not served by any registry): a handle that a
// message carries beside its bytes; on the wire it is an int index into the message's handle list.
package org.chromium.mojo.system;

import java.io.Closeable;

/**
 * Only close and isValid are declared, whereas Chromium's Handle also has pass and getCore.
 */
public interface Handle extends Closeable {
    @Override
    void close();

    boolean isValid();
}
