package org.chromium.autofill.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;
import org.chromium.mojo_base.mojom.UnguessableToken;

/** The token used to identify a frame. */
public final class FrameToken extends Struct {

    /**
     * 8-byte header, token pointer at 8, and the boolean in bit 0 of the byte at 16, padded to 24
     * bytes.
     */
    private static final int STRUCT_SIZE = 24;
    private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(24, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

    /**  The token used to identify a frame. */
    public UnguessableToken token;
    /**  True iff a local frame is identified. */
    public boolean isLocal;

    private FrameToken(int version) {
        super(STRUCT_SIZE, version);
    }

    /** Deserializes a new instance from {@code data}. */
    public static FrameToken deserialize(ByteBuffer data) {
        return deserialize(new Message(data, new ArrayList<>()));
    }

    /** Deserializes a new instance of this struct from |message|. */
    public static FrameToken deserialize(Message message) {
        return decode(new Decoder(message));
    }

    /** Deserializes a new instance of this struct from {@link Decoder}. */
    public static FrameToken decode(Decoder decoder) {
        if (decoder == null) {
            return null;
        }
        // Balanced by the finally block; the nested token decode runs one level deeper.
        decoder.increaseStackDepth();
        FrameToken result;
        try {
            DataHeader mainDataHeader = decoder.readAndValidateDataHeader(VERSION_ARRAY);
            result = new FrameToken(mainDataHeader.elementsOrVersion);
            
            // The token is a separate struct reached through a non-nullable pointer.
            result.token = UnguessableToken.decode(decoder.readPointer(8, false));
            
            // Reads bit 0 of the byte at offset 16, the same bit encode writes.
            result.isLocal = decoder.readBoolean(16, 0);
        } finally {
            decoder.decreaseStackDepth();
        }
        return result;
    }

    @Override
    protected final void encode(Encoder encoder) {
        Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
        
        encoder0.encode(this.token, 8, false);
        
        encoder0.encode(this.isLocal, 16, 0);
    }

    /**
     * Version 0; token starts null although encode treats it as non-nullable.
     */
    public FrameToken() {
        this(0);
    }
}
