/*
 * Converts a form's renderer-side id, a single 64-bit value, to and from the Mojo wire layout of
 * one 16-byte version-0 struct. The deserialize overloads wrap raw bytes into a Message and then a
 * Decoder and end in decode, while encode writes the same field at the same offset, so the two
 * must change together.
 */
package org.chromium.autofill.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;

/** Renderer-side id of a form. */
public final class FormRendererId extends Struct {

    /**
     * Eight bytes of header plus the eight-byte long at offset 8 give 16.
     */
    private static final int STRUCT_SIZE = 16;
    private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(16, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

    public long id;

    private FormRendererId(int version) {
        super(STRUCT_SIZE, version);
    }

    /** Deserializes a new instance from {@code data}. */
    public static FormRendererId deserialize(ByteBuffer data) {
        return deserialize(new Message(data, new ArrayList<>()));
    }

    /** Deserializes a new instance of this struct from |message|. */
    public static FormRendererId deserialize(Message message) {
        return decode(new Decoder(message));
    }

    /** Deserializes a new instance of this struct from {@link Decoder}. */
    public static FormRendererId decode(Decoder decoder) {
        if (decoder == null) {
            return null;
        }
        // Paired with the decrease in the finally block so the decoder's depth count stays
        // balanced even when header validation or a read throws.
        decoder.increaseStackDepth();
        FormRendererId result;
        try {
            DataHeader mainDataHeader = decoder.readAndValidateDataHeader(VERSION_ARRAY);
            result = new FormRendererId(mainDataHeader.elementsOrVersion);
            
            result.id = decoder.readLong(8);
        } finally {
            decoder.decreaseStackDepth();
        }
        return result;
    }

    @Override
    protected final void encode(Encoder encoder) {
        Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
        
        encoder0.encode(this.id, 8);
    }

    public FormRendererId() {
        this(0);
    }
}
