/*
 * Mojo struct holding an identity provider config and an account hint, converted to and from a
 * 24-byte wire layout. decode checks the header, then reads the nested config through the pointer
 * at offset 8 and the string at offset 16. encode writes the same two fields at the same offsets,
 * so the two methods must change together.
 */
package org.chromium.blink.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;

/**
 * Options used for disconnecting from identity provider.
 */
public final class IdentityCredentialDisconnectOptions extends Struct {
    /**
     * An 8-byte header followed by two 8-byte pointer slots, at offsets 8 and 16.
     */
    private static final int STRUCT_SIZE = 24;
    private static final DataHeader DEFAULT_STRUCT_INFO = new DataHeader(STRUCT_SIZE,0);
    /**
     * Only version 0 is listed, so readAndValidateDataHeader checks every incoming header against
     * this one layout.
     */
    private static final DataHeader[] VERSION_ARRAY = new DataHeader[]{DEFAULT_STRUCT_INFO};
    public IdentityProviderConfig config;
    public String accountHint;

    private IdentityCredentialDisconnectOptions(int version) {
        super(STRUCT_SIZE, version);
    }

    public IdentityCredentialDisconnectOptions() {
        this(0);
    }

    public static IdentityCredentialDisconnectOptions deserialize(ByteBuffer data) {
        // Wraps the raw bytes in a Message with an empty handle list, so this path suits payloads
        // that carry no handles.
        return deserialize(new Message(data, new ArrayList<>()));
    }

    /**
     * Similar to the method above, but deserializes from a |message| object that encapsulates both
     * the payload bytes, as well as any handles transferred alongside it.
     */
    public static IdentityCredentialDisconnectOptions deserialize(Message message) {
        return decode(new Decoder(message));
    }

    @SuppressWarnings("unchecked")
    public static IdentityCredentialDisconnectOptions decode(Decoder decoder0) {
        if (decoder0 == null) {
            return null;
        }
        IdentityCredentialDisconnectOptions result;
        // Depth is raised while the nested struct decodes and lowered in finally, even when a read
        // throws.
        decoder0.increaseStackDepth();
        try {
            DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
            result = new IdentityCredentialDisconnectOptions(mainDataHeader.elementsOrVersion);
            {
                // The false argument marks the pointer as non-nullable.
                Decoder decoder1 = decoder0.readPointer(8, false);
                result.config = IdentityProviderConfig.decode(decoder1);
            }
            {
                
                result.accountHint = decoder0.readString(16, false);
            }
        } finally {
            decoder0.decreaseStackDepth();
        }
        return result;
    }

    @Override
    protected final void encode(Encoder encoder) {
        Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
        
        // Offset and nullability here must match those read in decode.
        encoder0.encode(config, 8, false);
        
        encoder0.encode(accountHint, 16, false);
    }
}
