/*
 * Serializes and deserializes a Mojo struct holding a single request UUID. Decoding validates the
 * header and then follows the pointer at offset 8 into a nested Uuid. Encoding writes the same
 * field at the same offset, so the two paths must stay in step.
 */
package org.chromium.blink.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;
import org.chromium.mojo_base.mojom.Uuid;

public final  class AuctionAdServerResponseConfig extends Struct {

    /**
     * Eight header bytes plus one eight-byte pointer slot for requestId give 16.
     */
    private static final int STRUCT_SIZE = 16;
    /**
     * Only version 0 is listed, with a 16-byte size; decode validates incoming headers against
     * this table.
     */
    private static final DataHeader[] VERSION_ARRAY = new DataHeader[]{new DataHeader(16, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
    public Uuid requestId;

    private AuctionAdServerResponseConfig(int version) {
        super(STRUCT_SIZE, version);
    }

    public AuctionAdServerResponseConfig() {
        this(0);
    }

    public static AuctionAdServerResponseConfig deserialize(ByteBuffer data) {
        return deserialize(new Message(data, new ArrayList<>()));
    }

    public static AuctionAdServerResponseConfig deserialize(Message message) {
        return decode(new Decoder(message));
    }

    public static  AuctionAdServerResponseConfig decode(Decoder decoder0) {
        if (decoder0 == null) {
            return null;
        }
        // The decoder's stack depth is restored in the finally block even when header validation
        // throws.
        decoder0.increaseStackDepth();
        AuctionAdServerResponseConfig result;
        try {
            DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
            result = new AuctionAdServerResponseConfig(mainDataHeader.elementsOrVersion);

            // Offset 8 skips the header, and false marks the pointer as required.
            Decoder decoder1 = decoder0.readPointer(8, false);
            result.requestId = Uuid.decode(decoder1);
        } finally {
            decoder0.decreaseStackDepth();
        }
        return result;
    }

    @Override
    protected final void encode(Encoder encoder) {
        Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
        // This must match the offset and nullability that decode reads.
        encoder0.encode(this.requestId, 8, false);
    }
}
