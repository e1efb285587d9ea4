/*
 * Mojo struct of 32 bytes: a header, non-null pointers to the work area and bounds Rects at 8 and
 * 16, and isPrimary as bit 0 of byte 24; encode writes the same layout that decode reads.
 */
package org.chromium.blink.mojom;

import org.chromium.gfx.mojom.Rect;
import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Struct;

/** A screen as reported by CrosWindowManagement.getAllScreens. */
public final class CrosScreenInfo extends Struct {
    private static final DataHeader[] VERSION_ARRAY = {new DataHeader(32, 0)};
    public Rect workArea;
    public Rect bounds;
    public boolean isPrimary;

    private CrosScreenInfo(int version) {
        super(32, version);
    }

    public CrosScreenInfo() {
        this(0);
    }

    public static CrosScreenInfo decode(Decoder decoder) {
        if (decoder == null) return null;
        decoder.increaseStackDepth();
        try {
            CrosScreenInfo result = new CrosScreenInfo(decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            // Each Rect is decoded from its own pointed-to block, and a null pointer fails
            // decoding because nullable is false.
            result.workArea = Rect.decode(decoder.readPointer(8, false));
            result.bounds = Rect.decode(decoder.readPointer(16, false));
            result.isPrimary = decoder.readBoolean(24, 0);
            return result;
        } finally {
            decoder.decreaseStackDepth();
        }
    }

    @Override
    protected final void encode(Encoder encoder) {
        Encoder e = encoder.getEncoderAtDataOffset(VERSION_ARRAY[0]);
        e.encode(workArea, 8, false);
        e.encode(bounds, 16, false);
        // The boolean uses one bit, but byte 24 starts an 8-byte aligned slot, which is why the
        // size is 32.
        e.encode(isPrimary, 24, 0);
    }
}
