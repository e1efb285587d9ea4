/*
 * Mojo struct that pairs an UnguessableToken with a Rect. Both are nested structs held as
 * non-nullable pointers at offsets 8 and 16 of a 24-byte version-0 block. Each is decoded through
 * its own decode method, and encode writes them back at the same offsets.
 */
package org.chromium.viz.mojom;

import org.chromium.mojo_base.mojom.UnguessableToken;
import org.chromium.gfx.mojom.Rect;
import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Struct;

/** The bounds of one region-capture crop target. */
public final class CropIdBoundsPair extends Struct {
    private static final DataHeader[] VERSION_ARRAY = {new DataHeader(24, 0)};
    public UnguessableToken cropId;
    public Rect bounds;

    private CropIdBoundsPair(int version) {
        super(24, version);
    }

    public CropIdBoundsPair() {
        this(0);
    }

    public static CropIdBoundsPair decode(Decoder decoder) {
        if (decoder == null) return null;
        decoder.increaseStackDepth();
        try {
            // The version read from the header is passed to the constructor, so the instance
            // records what was received.
            CropIdBoundsPair result = new CropIdBoundsPair(decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            result.cropId = UnguessableToken.decode(decoder.readPointer(8, false));
            result.bounds = Rect.decode(decoder.readPointer(16, false));
            return result;
        } finally {
            decoder.decreaseStackDepth();
        }
    }

    @Override
    protected final void encode(Encoder encoder) {
        // This writes the version-0 header and returns the encoder that the field offsets 8 and 16
        // refer to.
        Encoder e = encoder.getEncoderAtDataOffset(VERSION_ARRAY[0]);
        e.encode(cropId, 8, false);
        e.encode(bounds, 16, false);
    }
}
