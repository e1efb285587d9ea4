/*
 * Wraps a single 32-bit value as a 16-byte mojo struct, an 8-byte header followed by the int at
 * offset 8. decode validates the header, reads the int, and lowers the decoder's stack depth in
 * finally. encode writes the field at the same offset. The deserialize overloads build a Decoder
 * and defer to decode.
 */
package org.chromium.blink.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;

public final class UInt32Value extends Struct {

    private static final int STRUCT_SIZE = 16;
    private static final DataHeader[] VERSION_ARRAY =
            new DataHeader[] {new DataHeader(16, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
    /**
     * Stored in a signed Java int, so a bit pattern with the top bit set, such as 0xFFFFFFFF,
     * reads as -1 and is written back as the same bits; Integer.toUnsignedLong gives the unsigned
     * reading.
     */
    public int value;

    private UInt32Value(int version) {
        super(STRUCT_SIZE, version);
    }

    public UInt32Value() {
        this(0);
    }

    public static UInt32Value decode(Decoder decoder0) {
        if (decoder0 == null) {
            return null;
        }
        decoder0.increaseStackDepth();
        UInt32Value result;
        try {
            DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
            result = new UInt32Value(mainDataHeader.elementsOrVersion);
            {

                result.value = decoder0.readInt(8);
            }
        } finally {
            decoder0.decreaseStackDepth();
        }
        return result;
    }

    public static UInt32Value deserialize(Message message) {
        return decode(new Decoder(message));
    }

    public static UInt32Value deserialize(ByteBuffer data) {
        return deserialize(new Message(data, new ArrayList<>()));
    }

    @Override
    protected final void encode(Encoder encoder) {
        Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
        encoder0.encode(value, 8);
    }
}
