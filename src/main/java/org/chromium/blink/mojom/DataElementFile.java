/*
 * Mojo struct of 32 bytes: a header, a non-null path string pointer at 8, and the two 64-bit longs
 * offset and length at 16 and 24.
 */
package org.chromium.blink.mojom;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Struct;

/** A byte range of a file that backs a blob. */
public final class DataElementFile extends Struct {
    private static final DataHeader[] VERSION_ARRAY = {new DataHeader(32, 0)};
    public String path;
    public long offset;
    public long length;

    private DataElementFile(int version) {
        super(32, version);
    }

    public DataElementFile() {
        this(0);
    }

    public static DataElementFile decode(Decoder decoder) {
        if (decoder == null) return null;
        // Stack depth is raised before reading and lowered in finally, also when decoding throws.
        decoder.increaseStackDepth();
        try {
            DataElementFile result = new DataElementFile(decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            // The path is read as a non-nullable string, so a null path fails decoding.
            result.path = decoder.readString(8, false);
            result.offset = decoder.readLong(16);
            result.length = decoder.readLong(24);
            return result;
        } finally {
            decoder.decreaseStackDepth();
        }
    }

    @Override
    protected final void encode(Encoder encoder) {
        Encoder e = encoder.getEncoderAtDataOffset(VERSION_ARRAY[0]);
        e.encode(path, 8, false);
        // encode writes the longs as given, and nothing here checks that offset or length is
        // non-negative.
        e.encode(offset, 16);
        e.encode(length, 24);
    }
}
