/*
 * Mojo struct pairing an identity provider's config URL with a client id; decode and encode use
 * required pointers at offsets 8 and 16 of a 24-byte version-0 struct.
 */
package org.chromium.blink.mojom;

import org.chromium.url.mojom.Url;
import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Struct;

/** An identity provider of a FedCM request. */
public final class IdentityProviderConfig extends Struct {
    private static final DataHeader[] VERSION_ARRAY = {new DataHeader(24, 0)};
    public Url configUrl;
    public String clientId;

    private IdentityProviderConfig(int version) {
        super(24, version);
    }

    public IdentityProviderConfig() {
        this(0);
    }

    public static IdentityProviderConfig decode(Decoder decoder) {
        // A null decoder gives a null result instead of an exception.
        if (decoder == null) return null;
        decoder.increaseStackDepth();
        try {
            // The version read from the header is kept in the new object; VERSION_ARRAY lists only
            // version 0, of size 24.
            IdentityProviderConfig result = new IdentityProviderConfig(decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            result.configUrl = Url.decode(decoder.readPointer(8, false));
            result.clientId = decoder.readString(16, false);
            return result;
        } finally {
            decoder.decreaseStackDepth();
        }
    }

    @Override
    protected final void encode(Encoder encoder) {
        Encoder e = encoder.getEncoderAtDataOffset(VERSION_ARRAY[0]);
        e.encode(configUrl, 8, false);
        e.encode(clientId, 16, false);
    }
}
