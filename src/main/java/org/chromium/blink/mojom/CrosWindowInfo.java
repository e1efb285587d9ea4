/*
 * Mojo struct of 56 bytes, laid out as a header, the id pointer at 8, the appId and title strings
 * at 16 and 24, the windowState int at 32, the isFocused bit at 36, the visibilityState int at 40
 * and the bounds pointer at 48. decode and encode share these offsets.
 */
package org.chromium.blink.mojom;

import org.chromium.gfx.mojom.Rect;
import org.chromium.mojo_base.mojom.UnguessableToken;
import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Struct;

/** A window as reported by CrosWindowManagement.getAllWindows. */
public final class CrosWindowInfo extends Struct {
    private static final DataHeader[] VERSION_ARRAY = {new DataHeader(56, 0)};
    public UnguessableToken id;
    public String appId;
    public String title;
    public int windowState;
    public boolean isFocused;
    public int visibilityState;
    public Rect bounds;

    private CrosWindowInfo(int version) {
        super(56, version);
    }

    public CrosWindowInfo() {
        this(0);
    }

    public static CrosWindowInfo decode(Decoder decoder) {
        if (decoder == null) return null;
        decoder.increaseStackDepth();
        try {
            CrosWindowInfo result = new CrosWindowInfo(decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            result.id = UnguessableToken.decode(decoder.readPointer(8, false));
            result.appId = decoder.readString(16, false);
            result.title = decoder.readString(24, false);
            result.windowState = decoder.readInt(32);
            // Each enum is validated right after it is read, before any of the fields that follow
            // it.
            WindowState.validate(result.windowState);
            // The boolean sits in the four bytes left after the int at 32, so it needs no slot of
            // its own.
            result.isFocused = decoder.readBoolean(36, 0);
            result.visibilityState = decoder.readInt(40);
            VisibilityState.validate(result.visibilityState);
            result.bounds = Rect.decode(decoder.readPointer(48, false));
            return result;
        } finally {
            decoder.decreaseStackDepth();
        }
    }

    @Override
    protected final void encode(Encoder encoder) {
        Encoder e = encoder.getEncoderAtDataOffset(VERSION_ARRAY[0]);
        e.encode(id, 8, false);
        e.encode(appId, 16, false);
        e.encode(title, 24, false);
        // encode writes the enum ints without validating them.
        e.encode(windowState, 32);
        e.encode(isFocused, 36, 0);
        e.encode(visibilityState, 40);
        e.encode(bounds, 48, false);
    }
}
