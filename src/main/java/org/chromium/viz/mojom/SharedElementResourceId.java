/*
 * Carries a single int identifier across Mojo as a 16-byte struct. decode and encode use the same
 * layout, and the ByteBuffer and Message deserialize overloads both end in decode.
 */
package org.chromium.viz.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;
import org.chromium.mojo.system.Handle;

public final class SharedElementResourceId extends Struct {

    /**
     * The 8-byte header plus the 4-byte id at offset 8; the remaining 4 bytes pad the struct to a
     * multiple of 8.
     */
    private static final int STRUCT_SIZE = 16;
    private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {
        new DataHeader(16, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
    public int id;

    private SharedElementResourceId(int version) {
        super(STRUCT_SIZE, version);
    }

    public SharedElementResourceId() {
        this(0);
    }

    public static SharedElementResourceId deserialize(ByteBuffer data) {
        // The buffer is wrapped in a Message with an empty handle list, because this struct
        // carries no handles.
        return deserialize(new Message(data, new ArrayList<Handle>()));
    }

    public static SharedElementResourceId deserialize(Message message) {
        return decode(new Decoder(message));
    }

    public static SharedElementResourceId decode(Decoder decoder) {
        // A null decoder yields null instead of throwing.
        if (decoder == null) {
            return null;
        }
        SharedElementResourceId result;
        decoder.increaseStackDepth();
        try {
            DataHeader mainHeader = decoder.readAndValidateDataHeader(VERSION_ARRAY);
            // The header's elementsOrVersion becomes the instance version; VERSION_ARRAY lists
            // only version 0.
            result = new SharedElementResourceId(mainHeader.elementsOrVersion);

            result.id = decoder.readInt(8);

        } finally {
            decoder.decreaseStackDepth();
        }
        return result;
    }

    @Override
    protected final void encode(Encoder encoder) { // NOSONAR
        Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
        // Written at offset 8, the slot that decode reads the id from.
        encoder0.encode(this.id, 8);
    }
}
