// Stand-in for Chromium's mojo_base mojom bindings (not served by any registry): a time span in microseconds.
package org.chromium.mojo_base.mojom;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Struct;

public final class TimeDelta extends Struct {
    private static final DataHeader[] VERSION_ARRAY = {new DataHeader(16, 0)};
    public long microseconds;

    private TimeDelta(int version) {
        super(16, version);
    }

    public TimeDelta() {
        this(0);
    }

    /**
     * Only decode is offered here, whereas Chromium's generated structs also have static
     * deserialize methods that take a Message or a ByteBuffer.
     */
    public static TimeDelta decode(Decoder decoder) {
        if (decoder == null) return null;
        decoder.increaseStackDepth();
        try {
            TimeDelta result = new TimeDelta(decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            result.microseconds = decoder.readLong(8);
            return result;
        } finally {
            decoder.decreaseStackDepth();
        }
    }

    @Override
    protected final void encode(Encoder encoder) {
        Encoder e = encoder.getEncoderAtDataOffset(VERSION_ARRAY[0]);
        e.encode(microseconds, 8);
    }
}
