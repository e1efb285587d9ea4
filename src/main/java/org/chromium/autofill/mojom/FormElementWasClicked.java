/*
 * Wraps a single boolean, whether a form element was clicked, as a 16-byte mojo struct whose body
 * starts at offset 8. Decoding checks the header against the one known version-0 layout and reads
 * bit 0 of the byte at offset 8. Encoding writes that same bit, so both offsets must stay in step.
 */
package org.chromium.autofill.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;
import org.chromium.mojo.system.Handle;

public final class FormElementWasClicked extends Struct {

    private static final int STRUCT_SIZE = 16;
    private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(16, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
    public boolean formElementWasClicked;

    private FormElementWasClicked(int version) {
        super(STRUCT_SIZE, version);
    }

    public FormElementWasClicked() {
        this(0);
    }

    public static FormElementWasClicked deserialize(ByteBuffer data) {
        return deserialize(new Message(data, new ArrayList<Handle>()));
    }

    public static FormElementWasClicked deserialize(Message message) {
        return decode(new Decoder(message));
    }

    public static FormElementWasClicked decode(Decoder decoder0) {
        if (decoder0 == null) {
            return null;
        }
        decoder0.increaseStackDepth();
        FormElementWasClicked result;
        try {
            // A header that does not match the 16-byte, version-0 layout makes this call throw,
            // and the finally block below still lowers the stack depth.
            DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
            result = new FormElementWasClicked(mainDataHeader.elementsOrVersion);
            result.formElementWasClicked = decoder0.readBoolean(8, 0);        } finally {
            decoder0.decreaseStackDepth();
        }
        return result;
    }

    @Override
    protected final void encode(Encoder encoder) {
        Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
        // Offset 8 and bit 0 mirror the readBoolean call in decode.
        encoder0.encode(formElementWasClicked, 8, 0);
    }
}
