/*
 * Serializes and deserializes a Mojo struct carrying a single int `value`. The `deserialize`
 * overloads build a Message and Decoder and call `decode`, which validates the version-0 header
 * and reads the int at offset 8. `encode` writes it back at that offset.
 */
package org.chromium.viz.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;

public final class ResourceId extends Struct {

    /**
     * The 8-byte header plus the 4-byte int gives 12, rounded up to 16 to keep 8-byte alignment.
     */
    private static final int STRUCT_SIZE = 16;
    private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(16, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
    public int value;

    private ResourceId(int version) {
        super(STRUCT_SIZE, version);
    }

    public ResourceId() {
        this(0);
    }

    public static ResourceId deserialize(ByteBuffer data) {
        return deserialize(new Message(data, new ArrayList<>()));
    }

    public static ResourceId deserialize(Message message) {
        return decode(new Decoder(message));
    }

    @SuppressWarnings("unchecked")
    public static ResourceId decode(Decoder decoder0) {
        if (decoder0 == null) {
            return null;
        }
        // The depth is restored in the finally block, so it stays balanced even if reading the
        // header fails.
        decoder0.increaseStackDepth();
        ResourceId result;
        try {
            DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
            result = new ResourceId(mainDataHeader.elementsOrVersion);

            // The offset must stay equal to the one used in encode, or a round trip reads the
            // wrong bytes.
            result.value = decoder0.readInt(8);
        } finally {
            decoder0.decreaseStackDepth();
        }
        return result;
    }

    @Override
    protected final void encode(Encoder encoder) {
        Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
        encoder0.encode(value, 8);
    }
}
