/*
 * Carries an anchor id and a hover dwell TimeDelta as a Mojo struct, with the same 24-byte layout
 * as the pointer-down struct: the int at offset 8 and the TimeDelta pointer at 16. decode
 * validates the header against the single known version and reads the fields. encode writes them
 * at matching offsets.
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

public final class AnchorElementPointerOut extends Struct {

    private static final int STRUCT_SIZE = 24;
    private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(STRUCT_SIZE, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
    public int anchorId;
    public TimeDelta hoverDwellTime;

    private AnchorElementPointerOut(int version) {
        super(STRUCT_SIZE, version);
    }

    public AnchorElementPointerOut() {
        this(0);
    }

    public static AnchorElementPointerOut decode(Decoder decoder0) {
        if (decoder0 == null) {
            return null;
        }
        AnchorElementPointerOut result;
        decoder0.increaseStackDepth();
        try {
            DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
            result = new AnchorElementPointerOut(mainDataHeader.elementsOrVersion);
            result.anchorId = decoder0.readInt(8);
            // The false argument marks the pointer as not nullable, so a missing TimeDelta is
            // rejected during decoding rather than left null.
            result.hoverDwellTime = TimeDelta.decode(decoder0.readPointer(16, false));
        } finally {
            decoder0.decreaseStackDepth();
        }
        return result;
    }

    public static AnchorElementPointerOut deserialize(Message message) {
        return decode(new Decoder(message));
    }

    @Override
    protected final void encode(Encoder encoder) {
        Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
        encoder0.encode(anchorId, 8);
        encoder0.encode(hoverDwellTime, 16, false);
    }

    /**
     * Builds a Message with an empty handle list, since the struct holds no handles, then decodes
     * it.
     */
    public static AnchorElementPointerOut deserialize(ByteBuffer data) {
        return deserialize(new Message(data, new ArrayList<>()));
    }

}
