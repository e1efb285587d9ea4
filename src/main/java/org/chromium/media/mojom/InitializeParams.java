/*
 * Describes the settings for creating one player as a Mojo struct, and converts them to and from a
 * fixed 64-byte wire block. Decoding validates the header against the single known version 0, then
 * reads each field at its offset, while encoding writes the same fields at the same offsets. Any
 * change to one side's offsets must be made on the other side too, or values land in the wrong
 * fields.
 */
package org.chromium.media.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.gfx.mojom.Rect;
import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;
import org.chromium.network.mojom.SiteForCookies;
import org.chromium.url.internal.mojom.Origin;
import org.chromium.url.mojom.Url;

public final class InitializeParams extends Struct {
    /**
     * Total size includes the 8-byte data header, so field offsets start at 8.
     */
    private static final int STRUCT_SIZE = 64;
    private static final DataHeader[] VERSION_ARRAY = new DataHeader[]{new DataHeader(64, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
    public boolean autoplay;
    public Rect bounds;
    public int coordinateType;
    public Url frameUrl;
    public boolean loop;
    public int playerId;
    public SiteForCookies siteForCookies;
    public Origin topFrameOrigin;
    public Url url;

    /**
     * The version comes from the decoded header, or 0 for a new instance.
     */
    private InitializeParams(int version) {
        super(64, version);
    }

    public InitializeParams() {
        this(0);
    }

    public static InitializeParams deserialize(ByteBuffer byteBuffer) {
        return deserialize(new Message(byteBuffer, new ArrayList()));
    }

    public static InitializeParams deserialize(Message message) {
        return decode(new Decoder(message));
    }

    /**
     * A null decoder yields null rather than an exception; nested struct pointers are decoded
     * recursively through their own decode methods.
     */
    public static InitializeParams decode(Decoder decoder) {
        if (decoder == null) {
            return null;
        }
        decoder.increaseStackDepth();
        try {
            // The header is checked against VERSION_ARRAY before any field is read, and its
            // version is kept on the instance.
            InitializeParams initializeParams = new InitializeParams(decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            initializeParams.playerId = decoder.readInt(8);
            initializeParams.coordinateType = decoder.readInt(12);
            // Passing false marks the pointer as non-nullable, so a null url is rejected during
            // decoding rather than stored as null.
            initializeParams.url = Url.decode(decoder.readPointer(16, false));
            initializeParams.frameUrl = Url.decode(decoder.readPointer(24, false));
            initializeParams.bounds = Rect.decode(decoder.readPointer(32, false));
            // autoplay and loop share the byte at offset 40, as bits 0 and 1.
            initializeParams.autoplay = decoder.readBoolean(40, 0);
            initializeParams.loop = decoder.readBoolean(40, 1);
            initializeParams.siteForCookies = SiteForCookies.decode(decoder.readPointer(48, false));
            initializeParams.topFrameOrigin = Origin.decode(decoder.readPointer(56, false));
            return initializeParams;
        } finally {
            // Runs even when a read throws, so the decoder's depth count stays balanced.
            decoder.decreaseStackDepth();
        }
    }

    @Override
    protected final void encode(Encoder encoder) {
        // Writes begin past the header, so the offsets below match the ones decode reads.
        Encoder encoderAtDataOffset = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
        encoderAtDataOffset.encode(this.playerId, 8);
        encoderAtDataOffset.encode(this.coordinateType, 12);
        encoderAtDataOffset.encode(this.url, 16, false);
        encoderAtDataOffset.encode(this.frameUrl, 24, false);
        encoderAtDataOffset.encode(this.bounds, 32, false);
        encoderAtDataOffset.encode(this.autoplay, 40, 0);
        encoderAtDataOffset.encode(this.loop, 40, 1);
        encoderAtDataOffset.encode(this.siteForCookies, 48, false);
        encoderAtDataOffset.encode(this.topFrameOrigin, 56, false);
    }
}
