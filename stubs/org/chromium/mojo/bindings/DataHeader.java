// Stand-in for Chromium's mojo bindings library: the 8-byte header in front of every struct
// (byte size, version) and array (byte size, element count).
package org.chromium.mojo.bindings;

public final class DataHeader {
    public static final int HEADER_SIZE = 8;
    public final int size;
    public final int elementsOrVersion;

    public DataHeader(int size, int elementsOrVersion) {
        this.size = size;
        this.elementsOrVersion = elementsOrVersion;
    }
}
