/*
 * Mojo struct carrying a status's group, code and message. decode validates a 32-byte version-0
 * header and then reads each field at a fixed offset; encode writes the same fields at the same
 * offsets, so the two methods must change together.
 */
package org.chromium.media.mojom;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Struct;

/** Contents of a media Status: group, code and message. */
public final class StatusData extends Struct {
    /**
     * Only version 0 is known: a 32-byte block whose first 8 bytes are the header, which leaves
     * offsets 8, 16 and 24 for the fields.
     */
    private static final DataHeader[] VERSION_ARRAY = {new DataHeader(32, 0)};
    public String group;
    public int code;
    public String message;

    private StatusData(int version) {
        super(32, version);
    }

    public StatusData() {
        this(0);
    }

    public static StatusData decode(Decoder decoder) {
        if (decoder == null) return null;
        decoder.increaseStackDepth();
        try {
            StatusData result = new StatusData(decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            // Both strings are read as non-nullable (false), matching the false passed when
            // encoding.
            result.group = decoder.readString(8, false);
            result.code = decoder.readInt(16);
            result.message = decoder.readString(24, false);
            return result;
        } finally {
            decoder.decreaseStackDepth();
        }
    }

    @Override
    protected final void encode(Encoder encoder) {
        Encoder e = encoder.getEncoderAtDataOffset(VERSION_ARRAY[0]);
        e.encode(group, 8, false);
        e.encode(code, 16);
        e.encode(message, 24, false);
    }
}
