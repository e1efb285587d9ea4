/*
 * Converts a pair of time spans, a duration and a delay, to and from the Mojo wire format as a
 * 24-byte struct: an 8-byte header followed by one pointer to each nested TimeDelta. Both
 * deserialize overloads end in decode, which validates the header and then reads the two pointers
 * in offset order. encode writes the same offsets, so a change to the layout must be made in both
 * methods.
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
import org.chromium.mojo_base.mojom.TimeDelta;

public final class CompositorFrameTransitionDirectiveConfig extends Struct {

    /**
     * Eight header bytes plus two 8-byte pointer slots, at offsets 8 and 16.
     */
    private static final int STRUCT_SIZE = 24;
    private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {
        new DataHeader(24, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
    public TimeDelta duration;
    public TimeDelta delay;

    private CompositorFrameTransitionDirectiveConfig(int version) {
        super(STRUCT_SIZE, version);
    }

    public CompositorFrameTransitionDirectiveConfig() {
        this(0);
    }

    public static CompositorFrameTransitionDirectiveConfig deserialize(ByteBuffer data) {
        return deserialize(new Message(data, new ArrayList<Handle>()));
    }

    public static CompositorFrameTransitionDirectiveConfig deserialize(Message message) {
        return decode(new Decoder(message));
    }

    public static CompositorFrameTransitionDirectiveConfig decode(Decoder decoder) {
        if (decoder == null) {
            return null;
        }
        CompositorFrameTransitionDirectiveConfig result;
        // Depth is raised before nested structs are read and lowered in the finally block, so a
        // read that throws still leaves the decoder's depth count balanced.
        decoder.increaseStackDepth();
        try {
            DataHeader mainHeader = decoder.readAndValidateDataHeader(VERSION_ARRAY);
            result = new CompositorFrameTransitionDirectiveConfig(mainHeader.elementsOrVersion);

            // Passing false marks the field as non-nullable, so a null pointer here is rejected
            // rather than stored.
            result.duration = TimeDelta.decode(decoder.readPointer(8, false));

            result.delay = TimeDelta.decode(decoder.readPointer(16, false));

        } finally {
            decoder.decreaseStackDepth();
        }
        return result;
    }

    @Override
    protected final void encode(Encoder encoder) { // NOSONAR
        Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
        // Each field goes to the same offset that decode reads it from.
        encoder0.encode(this.duration, 8, false);

        encoder0.encode(this.delay, 16, false);
    }
}
