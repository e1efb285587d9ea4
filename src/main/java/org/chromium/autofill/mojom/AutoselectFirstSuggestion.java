/*
 * Carries one boolean flag across a mojo message as a 16-byte struct: an 8-byte header followed by
 * a body whose first bit holds the flag. decode reads the header, checks it against the single
 * version-0 layout, then reads the bit. encode writes the same bit at the same place, so the two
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
import org.chromium.mojo.system.Handle;

public final class AutoselectFirstSuggestion extends Struct {

    private static final int STRUCT_SIZE = 16;
    private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(16, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
    public boolean autoselectFirstSuggestion;

    private AutoselectFirstSuggestion(int version) {
        super(STRUCT_SIZE, version);
    }

    public AutoselectFirstSuggestion() {
        this(0);
    }

    public static AutoselectFirstSuggestion deserialize(ByteBuffer data) {
        return deserialize(new Message(data, new ArrayList<Handle>()));
    }

    public static AutoselectFirstSuggestion deserialize(Message message) {
        return decode(new Decoder(message));
    }

    public static AutoselectFirstSuggestion decode(Decoder decoder0) {
        if (decoder0 == null) {
            // A null decoder yields null rather than an exception.
            return null;
        }
        // The depth counter is raised before reading and lowered in finally, so it stays balanced
        // even when header validation throws.
        decoder0.increaseStackDepth();
        AutoselectFirstSuggestion result;
        try {
            DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
            result = new AutoselectFirstSuggestion(mainDataHeader.elementsOrVersion);
            result.autoselectFirstSuggestion = decoder0.readBoolean(8, 0);        } finally {
            decoder0.decreaseStackDepth();
        }
        return result;
    }

    @Override
    protected final void encode(Encoder encoder) {
        Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
        encoder0.encode(autoselectFirstSuggestion, 8, 0);
    }
}
