/*
 * Mojo struct of 32 bytes: an 8-byte header, isMouse as bit 0 of byte 8, then the two doubles at
 * 16 and 24. decode and encode must use the same offsets.
 */
package org.chromium.blink.mojom;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Struct;

/** Pointer movement data reported with anchor element hover events. */
public final class AnchorElementPointerData extends Struct {
    private static final DataHeader[] VERSION_ARRAY = {new DataHeader(32, 0)};
    public boolean isMouse;
    public double mouseVelocity;
    public double mouseAcceleration;

    private AnchorElementPointerData(int version) {
        super(32, version);
    }

    public AnchorElementPointerData() {
        this(0);
    }

    public static AnchorElementPointerData decode(Decoder decoder) {
        if (decoder == null) return null;
        // The depth is raised before reading and lowered in finally, so it is restored even when
        // header validation throws.
        decoder.increaseStackDepth();
        try {
            // The header is checked against VERSION_ARRAY, and its version is passed to the new
            // struct.
            AnchorElementPointerData result = new AnchorElementPointerData(decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            result.isMouse = decoder.readBoolean(8, 0);
            result.mouseVelocity = decoder.readDouble(16);
            result.mouseAcceleration = decoder.readDouble(24);
            return result;
        } finally {
            decoder.decreaseStackDepth();
        }
    }

    @Override
    protected final void encode(Encoder encoder) {
        Encoder e = encoder.getEncoderAtDataOffset(VERSION_ARRAY[0]);
        e.encode(isMouse, 8, 0);
        e.encode(mouseVelocity, 16);
        e.encode(mouseAcceleration, 24);
    }
}
