/*
 * Holds no fields and serves as a typed marker on the wire. Decoding validates the data header
 * against the single known version, and encoding emits that header alone. Both deserialize
 * overloads end in decode.
 */
package org.chromium.blink.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;

public final class ServiceWorkerRouterNetworkSource extends Struct {

    /**
     * The header's 8 bytes are the whole struct because there is no body.
     */
    private static final int STRUCT_SIZE = 8;
    private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(STRUCT_SIZE, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

    private ServiceWorkerRouterNetworkSource(int version) {
        super(STRUCT_SIZE, version);
    }

    public ServiceWorkerRouterNetworkSource() {
        this(0);
    }

    public static ServiceWorkerRouterNetworkSource deserialize(ByteBuffer data) {
        // The buffer is wrapped with an empty handle list, since decode here reads no handles.
        return deserialize(new Message(data, new ArrayList()));
    }

    /**
     * @return The deserialized struct if the message is valid.
     */
    public static ServiceWorkerRouterNetworkSource deserialize(Message message) {
        return decode(new Decoder(message));
    }

    /**
     * @throws org.chromium.mojo.bindings.DeserializationException on deserialization failure.
     */
    public static ServiceWorkerRouterNetworkSource decode(Decoder decoder) {
        // A null decoder yields null rather than a struct or an exception.
        if (decoder == null) return null;

        decoder.increaseStackDepth();
        try {
            int __elementsOrVersion = decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion;
            ServiceWorkerRouterNetworkSource __result = new ServiceWorkerRouterNetworkSource(__elementsOrVersion);
            return __result;
        } finally {
            // This pairs with increaseStackDepth above. Because it is in finally, the count stays
            // correct when readAndValidateDataHeader fails.
            decoder.decreaseStackDepth();
        }
    }

    @Override
    protected final void encode(Encoder encoder0) {
        // The header written here uses the same size and version 0 that decode validates against.
        encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
    }
}
