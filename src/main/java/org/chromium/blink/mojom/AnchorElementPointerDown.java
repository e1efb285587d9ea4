/*
 * Carries an anchor id and a TimeDelta for a pointer-down event as a Mojo struct, converting
 * between this object and its wire bytes. decode reads the header, then the int and the nested
 * TimeDelta at fixed offsets. encode writes the same fields at the same offsets, so the two must
 * change together. Both deserialize overloads wrap their input in a Decoder and defer to decode.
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

public final class AnchorElementPointerDown extends Struct {

    /**
     * 24 bytes: an 8-byte header, the int at offset 8 padded out to 16, and the 8-byte TimeDelta
     * pointer at offset 16.
     */
    private static final int STRUCT_SIZE = 24;
    private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(STRUCT_SIZE, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
    public int anchorId;
    /**
     * navigationStart to the time of pointer down.
     */
    public TimeDelta navigationStartToPointerDown;

    private AnchorElementPointerDown(int version) {
        super(STRUCT_SIZE, version);
    }

    public AnchorElementPointerDown() {
        this(0);
    }

    public static AnchorElementPointerDown decode(Decoder decoder0) {
        if (decoder0 == null) {
            return null;
        }
        AnchorElementPointerDown result;
        // Depth is raised before nested data is read and lowered in finally, so it stays balanced
        // even when header validation throws.
        decoder0.increaseStackDepth();
        try {
            DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
            result = new AnchorElementPointerDown(mainDataHeader.elementsOrVersion);
            result.anchorId = decoder0.readInt(8);
            result.navigationStartToPointerDown = TimeDelta.decode(decoder0.readPointer(16, false));
        } finally {
            decoder0.decreaseStackDepth();
        }
        return result;
    }

    public static AnchorElementPointerDown deserialize(Message message) {
        return decode(new Decoder(message));
    }

    @Override
    protected final void encode(Encoder encoder) {
        Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
        encoder0.encode(anchorId, 8);
        encoder0.encode(navigationStartToPointerDown, 16, false);
    }

    public static AnchorElementPointerDown deserialize(ByteBuffer data) {
        return deserialize(new Message(data, new ArrayList<>()));
    }

}
