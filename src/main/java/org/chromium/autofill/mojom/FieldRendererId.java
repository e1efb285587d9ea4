/*
 * Mojo struct wrapping one 64-bit id. Decoding validates a versioned header, then reads the long
 * right after it, and encoding writes it back at that same offset. The deserialize overloads wrap
 * a ByteBuffer in a Message with an empty handle list, then hand a Decoder to decode.
 */
package org.chromium.autofill.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;

public final class FieldRendererId extends Struct {

    private static final int STRUCT_SIZE = 16;
    /**
     * Only version 0 is accepted: 16 bytes, an 8-byte header plus the 8-byte id.
     */
    private static final DataHeader[] VERSION_ARRAY = new DataHeader[]{new DataHeader(16, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
    public long id;

    public static FieldRendererId decode(Decoder decoder) {
        // A null decoder yields null rather than throwing.
        if (decoder == null) {
            return null;
        }
        // The depth increase is paired with the decrease in finally, so the count stays balanced
        // even when header validation throws.
        decoder.increaseStackDepth();
        try {
            FieldRendererId result = new FieldRendererId(decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            // Offset 8 skips the 8-byte header.
            result.id = decoder.readLong(8);
            return result;
        } finally {
            decoder.decreaseStackDepth();
        }
    }

    public static FieldRendererId deserialize(ByteBuffer data) {
        return deserialize(new Message(data, new ArrayList<>()));
    }

    public static FieldRendererId deserialize(Message message) {
        return decode(new Decoder(message));
    }

    private FieldRendererId(int version) {
        super(16, version);
    }

    public FieldRendererId() {
        this(0);
    }

    @Override
    protected final void encode(Encoder encoder) {
        encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO).encode(this.id, 8);
    }
}
