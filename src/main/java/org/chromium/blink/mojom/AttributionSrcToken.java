/*
 * Mojo struct of 16 bytes: an 8-byte header and one pointer to an UnguessableToken at offset 8.
 */
package org.chromium.blink.mojom;

import org.chromium.mojo_base.mojom.UnguessableToken;
import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Struct;

/** Token that ties an attribution source to its navigation. */
public final class AttributionSrcToken extends Struct {
    private static final DataHeader[] VERSION_ARRAY = {new DataHeader(16, 0)};
    public UnguessableToken value;

    private AttributionSrcToken(int version) {
        super(16, version);
    }

    public AttributionSrcToken() {
        this(0);
    }

    public static AttributionSrcToken decode(Decoder decoder) {
        if (decoder == null) return null;
        // Depth tracking wraps the read, so it is undone in finally when decoding throws.
        decoder.increaseStackDepth();
        try {
            AttributionSrcToken result = new AttributionSrcToken(decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            // The false flag makes the pointer non-nullable, so a null pointer fails decoding
            // instead of leaving value null.
            result.value = UnguessableToken.decode(decoder.readPointer(8, false));
            return result;
        } finally {
            decoder.decreaseStackDepth();
        }
    }

    @Override
    protected final void encode(Encoder encoder) {
        Encoder e = encoder.getEncoderAtDataOffset(VERSION_ARRAY[0]);
        // Encoding uses the same offset and non-null rule as decode.
        e.encode(value, 8, false);
    }
}
