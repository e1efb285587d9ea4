/*
 * Mojo struct pairing an origin with a boolean. decode validates a 24-byte version-0 header,
 * decodes the nested Origin through its pointer at offset 8, and reads the flag from bit 0 of the
 * byte at offset 16. encode writes the same offsets.
 */
package org.chromium.network.mojom;

import org.chromium.url.internal.mojom.Origin;
import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Struct;

/** The site used to decide whether cookies are first-party. */
public final class SiteForCookies extends Struct {
    private static final DataHeader[] VERSION_ARRAY = {new DataHeader(24, 0)};
    public Origin site;
    public boolean schemefullySame;

    private SiteForCookies(int version) {
        super(24, version);
    }

    public SiteForCookies() {
        this(0);
    }

    public static SiteForCookies decode(Decoder decoder) {
        if (decoder == null) return null;
        // Depth is raised around the nested decoding and lowered in finally, so a failure part-way
        // still restores it.
        decoder.increaseStackDepth();
        try {
            SiteForCookies result = new SiteForCookies(decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            result.site = Origin.decode(decoder.readPointer(8, false));
            // Bit index 0 within the byte at offset 16, the same position the encode call writes.
            result.schemefullySame = decoder.readBoolean(16, 0);
            return result;
        } finally {
            decoder.decreaseStackDepth();
        }
    }

    @Override
    protected final void encode(Encoder encoder) {
        Encoder e = encoder.getEncoderAtDataOffset(VERSION_ARRAY[0]);
        e.encode(site, 8, false);
        e.encode(schemefullySame, 16, 0);
    }
}
