/*
 * Serializes and deserializes a Mojo struct that holds two associated-interface fields, `receiver`
 * and `client`. The `deserialize` overloads wrap a ByteBuffer in a Message (with an empty list)
 * and a Decoder, then hand off to `decode`. `decode` checks the header against the single
 * version-0 layout and reads the two fields at offsets 8 and 12. `encode` writes them at the same
 * offsets, so the two methods must change together.
 */
package org.chromium.viz.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.mojo.bindings.AssociatedInterfaceNotSupported;
import org.chromium.mojo.bindings.AssociatedInterfaceRequestNotSupported;
import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;

public final class PendingLayerContext extends Struct {

    /**
     * Total encoded size for version 0, header included; it matches the 24 in VERSION_ARRAY.
     */
    private static final int STRUCT_SIZE = 24;
    private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(24, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
    public AssociatedInterfaceRequestNotSupported receiver;
    public AssociatedInterfaceNotSupported client;

    private PendingLayerContext(int version) {
        super(STRUCT_SIZE, version);
    }

    public PendingLayerContext() {
        this(0);
    }

    public static PendingLayerContext deserialize(ByteBuffer data) {
        return deserialize(new Message(data, new ArrayList<>()));
    }

    public static PendingLayerContext deserialize(Message message) {
        return decode(new Decoder(message));
    }

    @SuppressWarnings("unchecked")
    public static PendingLayerContext decode(Decoder decoder0) {
        if (decoder0 == null) {
            return null;
        }
        // Depth is raised before reading and lowered in the finally block, so the count stays
        // balanced even when validation throws.
        decoder0.increaseStackDepth();
        PendingLayerContext result;
        try {
            DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
            // The result keeps the version read from the incoming header rather than always 0.
            result = new PendingLayerContext(mainDataHeader.elementsOrVersion);

            result.receiver = decoder0.readAssociatedInterfaceRequestNotSupported(8, false);
            // The client field starts 4 bytes after the receiver field at offset 8.
            result.client = decoder0.readAssociatedServiceInterfaceNotSupported(12, false);
        } finally {
            decoder0.decreaseStackDepth();
        }
        return result;
    }

    @Override
    protected final void encode(Encoder encoder) {
        Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
        encoder0.encode(receiver, 8, false);
        encoder0.encode(client, 12, false);
    }
}
