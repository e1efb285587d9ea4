// Stand-in for Chromium's mojo bindings library: placeholder for an associated interface request,
// which Java bindings cannot use; only its endpoint id travels (4 bytes).
package org.chromium.mojo.bindings;

public class AssociatedInterfaceRequestNotSupported {
    final int interfaceId;

    AssociatedInterfaceRequestNotSupported(int interfaceId) {
        this.interfaceId = interfaceId;
    }
}
