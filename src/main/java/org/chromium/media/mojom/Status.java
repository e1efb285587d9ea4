/*
 * Carries one nullable StatusData pointer in a 16-byte mojom struct: an 8-byte header followed by
 * one 8-byte pointer slot. Both deserialize overloads lead to decode, and the ByteBuffer overload
 * first wraps the buffer in a Message with an empty handle list. Encoding writes that same slot at
 * offset 8.
 */
package org.chromium.media.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;

/**
 * A mojom struct that wraps {@link StatusData}.
 */
public final class Status extends Struct {

    private static final int STRUCT_SIZE = 16;
    /**
     * A 16-byte, version-0 header is the only layout listed, and readAndValidateDataHeader checks
     * the incoming header against it.
     */
    private static final DataHeader[] VERSION_ARRAY = new DataHeader[]{new DataHeader(16, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

    public StatusData internal;

    private Status(int version) {
        super(STRUCT_SIZE, version);
    }

    public Status() {
        this(0);
    }

    public static Status deserialize(ByteBuffer data) {
        return deserialize(new Message(data, new ArrayList<>()));
    }

    /**
     * @param messege {@link Message} to be Deserialized and read.
     * @return Deserialized Status
     */
    public static Status deserialize(Message messege) {
        return decode(new Decoder(messege));
    }

    /**
     * Return {@link Status} decoded from {@link Decoder} .
     */
    public static Status decode(Decoder decoder0) {
        if (decoder0 == null) {
            return null;
        }
        // Depth is raised before reading and lowered in the finally block, so a thrown exception
        // still leaves the decoder balanced.
        decoder0.increaseStackDepth();
        Status result;
        try {
            DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
            result = new Status(mainDataHeader.elementsOrVersion);
            // Offset 8 is the slot just after the header; the true flag accepts a null pointer, so
            // internal may be null.
            result.internal = StatusData.decode(decoder0.readPointer(8, true));
        } finally {
            decoder0.decreaseStackDepth();
        }
        return result;
    }

    @Override
    protected final void encode(Encoder encoder) {
        Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
        encoder0.encode(this.internal, 8, true);
    }
}
