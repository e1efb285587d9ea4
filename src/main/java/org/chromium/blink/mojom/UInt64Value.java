/*
 * Wraps a single 64-bit value as a 16-byte mojo struct, an 8-byte header followed by the long at
 * offset 8. decode validates the header, reads the long, and lowers the decoder's stack depth in
 * finally. encode writes the field at the same offset, and the deserialize overloads reach decode
 * through a new Decoder.
 */
package org.chromium.blink.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;

public final class UInt64Value extends Struct {

    /**
     * 16 bytes is the 8-byte header plus the 8-byte long at offset 8, leaving no unused bytes.
     */
    private static final int STRUCT_SIZE = 16;
    private static final DataHeader[] VERSION_ARRAY =
            new DataHeader[] {new DataHeader(16, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
    /**
     * Held in a signed long, so the bit pattern 0xFFFFFFFFFFFFFFFF reads back as -1;
     * Long.toUnsignedString gives the unsigned reading.
     */
    public long value;

    private UInt64Value(int version) {
        super(STRUCT_SIZE, version);
    }

    public UInt64Value() {
        this(0);
    }

    public static UInt64Value decode(Decoder decoder0) {
        if (decoder0 == null) {
            return null;
        }
        decoder0.increaseStackDepth();
        UInt64Value result;
        try {
            DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
            result = new UInt64Value(mainDataHeader.elementsOrVersion);
            {

                result.value = decoder0.readLong(8);
            }
        } finally {
            decoder0.decreaseStackDepth();
        }
        return result;
    }

    public static UInt64Value deserialize(Message message) {
        return decode(new Decoder(message));
    }

    public static UInt64Value deserialize(ByteBuffer data) {
        return deserialize(new Message(data, new ArrayList<>()));
    }

    @Override
    protected final void encode(Encoder encoder) {
        Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
        encoder0.encode(value, 8);
    }
}
