/*
 * Mojo struct holding one candidate Url as a required pointer at offset 8 of a 16-byte version-0
 * struct; it declares no other metadata field.
 */
package org.chromium.blink.mojom;

import org.chromium.url.mojom.Url;
import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Struct;

/** A candidate URL of a shared storage URL selection. */
public final class SharedStorageUrlWithMetadata extends Struct {
    private static final DataHeader[] VERSION_ARRAY = {new DataHeader(16, 0)};
    public Url url;

    private SharedStorageUrlWithMetadata(int version) {
        super(16, version);
    }

    public SharedStorageUrlWithMetadata() {
        this(0);
    }

    public static SharedStorageUrlWithMetadata decode(Decoder decoder) {
        if (decoder == null) return null;
        decoder.increaseStackDepth();
        try {
            SharedStorageUrlWithMetadata result = new SharedStorageUrlWithMetadata(decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            // Url.decode runs inside the depth bracket, so its own nesting is counted on top of
            // this struct; a null pointer is rejected.
            result.url = Url.decode(decoder.readPointer(8, false));
            return result;
        } finally {
            decoder.decreaseStackDepth();
        }
    }

    @Override
    protected final void encode(Encoder encoder) {
        Encoder e = encoder.getEncoderAtDataOffset(VERSION_ARRAY[0]);
        // Encodes url at the same offset and nullability that decode uses.
        e.encode(url, 8, false);
    }
}
