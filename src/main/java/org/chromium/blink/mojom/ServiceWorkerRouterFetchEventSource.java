/*
 * Defines a struct with no fields. Decoding only reads the data header and checks it against the
 * one known version, and encoding only writes that header. Both deserialize overloads lead to
 * decode, which raises and lowers the decoder's stack depth around the read.
 */
package org.chromium.blink.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;

public final class ServiceWorkerRouterFetchEventSource extends Struct {

    /**
     * Eight bytes holds only the data header, so nothing is stored after it.
     */
    private static final int STRUCT_SIZE = 8;
    private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(STRUCT_SIZE, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

    private ServiceWorkerRouterFetchEventSource(int version) {
        super(STRUCT_SIZE, version);
    }

    public ServiceWorkerRouterFetchEventSource() {
        this(0);
    }

    public static ServiceWorkerRouterFetchEventSource deserialize(ByteBuffer data) {
        return deserialize(new Message(data, new ArrayList()));
    }

    /**
     * @return The deserialized struct if the message is valid.
     */
    public static ServiceWorkerRouterFetchEventSource deserialize(Message message) {
        return decode(new Decoder(message));
    }

    /**
     * @throws org.chromium.mojo.bindings.DeserializationException on deserialization failure.
     */
    public static ServiceWorkerRouterFetchEventSource decode(Decoder decoder) {
        if (decoder == null) return null;

        decoder.increaseStackDepth();
        try {
            // The result stores the version read from the header rather than 0, so a decoded
            // struct reports the version the sender wrote.
            int __elementsOrVersion = decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion;
            ServiceWorkerRouterFetchEventSource __result = new ServiceWorkerRouterFetchEventSource(__elementsOrVersion);
            return __result;
        } finally {
            // This sits in finally so the depth counter stays balanced even when header validation
            // throws.
            decoder.decreaseStackDepth();
        }
    }

    @Override
    protected final void encode(Encoder encoder0) {
        // Only the header is written. The returned encoder is not kept because no fields follow.
        encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
    }
}
