/*
 * Wraps a single UnguessableToken as a Mojo struct so it can be sent and received. decode reads
 * and validates the header and records the version it carries. It then decodes the nested token
 * from the pointer at offset 8. encode writes that pointer at the same offset.
 */
package org.chromium.blink.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;
import org.chromium.mojo_base.mojom.UnguessableToken;

public final class AnimationWorkletToken extends Struct {

    /**
     * 16 bytes: an 8-byte header followed by one 8-byte pointer to the token at offset 8.
     */
    private static final int STRUCT_SIZE = 16;
    private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(STRUCT_SIZE, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
    public UnguessableToken value;

    private AnimationWorkletToken(int version) {
        super(STRUCT_SIZE, version);
    }

    public AnimationWorkletToken() {
        this(0);
    }

    public static AnimationWorkletToken decode(Decoder decoder0) {
        // A null decoder yields a null struct instead of an exception.
        if (decoder0 == null) {
            return null;
        }
        AnimationWorkletToken result;
        decoder0.increaseStackDepth();
        try {
            DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
            result = new AnimationWorkletToken(mainDataHeader.elementsOrVersion);
            result.value = UnguessableToken.decode(decoder0.readPointer(8, false));
        } finally {
            decoder0.decreaseStackDepth();
        }
        return result;
    }

    public static AnimationWorkletToken deserialize(Message message) {
        return decode(new Decoder(message));
    }

    @Override
    protected final void encode(Encoder encoder) {
        // Always encodes with the version-0 header, the only entry in VERSION_ARRAY.
        Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
        encoder0.encode(value, 8, false);
    }

    public static AnimationWorkletToken deserialize(ByteBuffer data) {
        return deserialize(new Message(data, new ArrayList<>()));
    }

}
