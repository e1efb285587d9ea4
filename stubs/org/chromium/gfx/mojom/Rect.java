// Stand-in for Chromium's gfx mojom bindings (not served by any registry): an integer rectangle.
package org.chromium.gfx.mojom;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Struct;

/**
 * Unlike the generated Chromium struct, this stub has no static deserialize methods, so decoding
 * goes only through decode(Decoder).
 */
public final class Rect extends Struct {
    private static final DataHeader[] VERSION_ARRAY = {new DataHeader(24, 0)};
    public int x;
    public int y;
    public int width;
    public int height;

    private Rect(int version) {
        super(24, version);
    }

    public Rect() {
        this(0);
    }

    public static Rect decode(Decoder decoder) {
        if (decoder == null) return null;
        decoder.increaseStackDepth();
        try {
            Rect result = new Rect(decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            result.x = decoder.readInt(8);
            result.y = decoder.readInt(12);
            result.width = decoder.readInt(16);
            result.height = decoder.readInt(20);
            return result;
        } finally {
            decoder.decreaseStackDepth();
        }
    }

    @Override
    protected final void encode(Encoder encoder) {
        Encoder e = encoder.getEncoderAtDataOffset(VERSION_ARRAY[0]);
        e.encode(x, 8);
        e.encode(y, 12);
        e.encode(width, 16);
        e.encode(height, 20);
    }
}
