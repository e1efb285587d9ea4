/*
 * Mojo struct holding an anchor id and a TimeDelta, laid out in 24 bytes: an 8-byte header, the
 * int at offset 8 and a pointer to the nested TimeDelta at offset 16. Both deserialize overloads
 * end in decode, which reads from the same offsets that encode writes, so the two must change
 * together.
 */
package org.chromium.blink.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;
import org.chromium.mojo_base.mojom.TimeDelta;

public final class AnchorElementLeftViewport extends Struct {

    private static final int STRUCT_SIZE = 24;
    /**
     * Only version 0 is listed, and readAndValidateDataHeader checks each incoming header against
     * this list.
     */
    private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(24, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

    public int anchorId;

    public TimeDelta timeInViewport;

    private AnchorElementLeftViewport(int version) {
        super(STRUCT_SIZE, version);
    }

    /** Returns an instance of AnchorElementLeftViewport decoded from the given decoder. */
    public static AnchorElementLeftViewport decode(Decoder decoder) {
        if (decoder == null) {
            return null;
        }
        // The matching decrease in finally keeps the nesting count balanced even when the nested
        // TimeDelta decode throws.
        decoder.increaseStackDepth();
        try {
            AnchorElementLeftViewport result =
                    new AnchorElementLeftViewport(decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            result.anchorId = decoder.readInt(8);
            // The false flag marks the field non-nullable, the same flag encode passes at offset
            // 16.
            result.timeInViewport = TimeDelta.decode(decoder.readPointer(16, false));
            return result;
        } finally {
            decoder.decreaseStackDepth();
        }
    }

    /** Returns an instance of AnchorElementLeftViewport decoded from the given message. */
    public static AnchorElementLeftViewport deserialize(Message message) {
        return decode(new Decoder(message));
    }

    @Override
    protected final void encode(Encoder encoder0) {
        Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
        encoder1.encode(this.anchorId, 8);
        encoder1.encode(this.timeInViewport, 16, false);
    }

    public AnchorElementLeftViewport() {
        this(0);
    }

    /** Deserializes an AnchorElementLeftViewport from a byte buffer. */
    public static AnchorElementLeftViewport deserialize(ByteBuffer data) {
        // The handle list is empty because the struct holds no handles.
        return deserialize(new Message(data, new ArrayList<>()));
    }
}
