// Stand-in for Chromium's mojo_base mojom bindings (not served by any registry): a monotonic clock reading in microseconds.
package org.chromium.mojo_base.mojom;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Struct;

public final class TimeTicks extends Struct {
    private static final DataHeader[] VERSION_ARRAY = {new DataHeader(16, 0)};
    public long internalValue;

    private TimeTicks(int version) {
        super(16, version);
    }

    public TimeTicks() {
        this(0);
    }

    /**
     * Only decode is offered here, whereas Chromium's generated structs also have static
     * deserialize methods that take a Message or a ByteBuffer.
     */
    public static TimeTicks decode(Decoder decoder) {
        if (decoder == null) return null;
        decoder.increaseStackDepth();
        try {
            TimeTicks result = new TimeTicks(decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            result.internalValue = decoder.readLong(8);
            return result;
        } finally {
            decoder.decreaseStackDepth();
        }
    }

    @Override
    protected final void encode(Encoder encoder) {
        Encoder e = encoder.getEncoderAtDataOffset(VERSION_ARRAY[0]);
        e.encode(internalValue, 8);
    }
}
