// Stand-in for Chromium's mojo_base mojom bindings (not served by any registry): a random 128-bit token.
package org.chromium.mojo_base.mojom;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Struct;

public final class UnguessableToken extends Struct {
    private static final DataHeader[] VERSION_ARRAY = {new DataHeader(24, 0)};
    public long high;
    public long low;

    private UnguessableToken(int version) {
        super(24, version);
    }

    public UnguessableToken() {
        this(0);
    }

    /**
     * Only decode is offered here, whereas Chromium's generated structs also have static
     * deserialize methods that take a Message or a ByteBuffer.
     */
    public static UnguessableToken decode(Decoder decoder) {
        if (decoder == null) return null;
        decoder.increaseStackDepth();
        try {
            UnguessableToken result = new UnguessableToken(decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            result.high = decoder.readLong(8);
            result.low = decoder.readLong(16);
            return result;
        } finally {
            decoder.decreaseStackDepth();
        }
    }

    @Override
    protected final void encode(Encoder encoder) {
        Encoder e = encoder.getEncoderAtDataOffset(VERSION_ARRAY[0]);
        e.encode(high, 8);
        e.encode(low, 16);
    }
}
