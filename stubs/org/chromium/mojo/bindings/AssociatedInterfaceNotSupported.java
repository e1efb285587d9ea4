// Stand-in for Chromium's mojo bindings library: placeholder for an associated interface, which
// Java bindings cannot use; only its endpoint id travels (8 bytes: id, version).
package org.chromium.mojo.bindings;

public class AssociatedInterfaceNotSupported {
    final int interfaceId;

    AssociatedInterfaceNotSupported(int interfaceId) {
        this.interfaceId = interfaceId;
    }
}
