/*
 * Wraps a single int status whose values come from ServiceWorkerRouterRunningStatusEnum. Decoding
 * reads the int after the header, passes it to the enum's validate, and then replaces it with the
 * result of toKnownValue. Encoding writes the field back at the same offset without any change.
 */
package org.chromium.blink.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;

public final class ServiceWorkerRouterRunningStatusCondition extends Struct {

    /**
     * Sixteen bytes is the 8-byte header, the 4-byte status at offset 8, and 4 bytes of padding
     * that keep the size a multiple of 8.
     */
    private static final int STRUCT_SIZE = 16;
    private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(STRUCT_SIZE, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
    /**
     * Holds a ServiceWorkerRouterRunningStatusEnum value. It is 0 on a newly constructed instance.
     */
    public int status;

    private ServiceWorkerRouterRunningStatusCondition(int version) {
        super(STRUCT_SIZE, version);
    }

    public ServiceWorkerRouterRunningStatusCondition() {
        this(0);
    }

    public static ServiceWorkerRouterRunningStatusCondition deserialize(ByteBuffer data) {
        return deserialize(new Message(data, new ArrayList()));
    }

    /**
     * @return The deserialized struct if the message is valid.
     */
    public static ServiceWorkerRouterRunningStatusCondition deserialize(Message message) {
        return decode(new Decoder(message));
    }

    /**
     * @throws org.chromium.mojo.bindings.DeserializationException on deserialization failure.
     */
    public static ServiceWorkerRouterRunningStatusCondition decode(Decoder decoder) {
        if (decoder == null) return null;

        decoder.increaseStackDepth();
        try {
            int __elementsOrVersion = decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion;
            ServiceWorkerRouterRunningStatusCondition __result = new ServiceWorkerRouterRunningStatusCondition(__elementsOrVersion);
            // Reads the 4-byte int stored directly after the header.
            __result.status = decoder.readInt(8);
            // validate sees the raw wire value, before any mapping is applied.
            org.chromium.blink.mojom.ServiceWorkerRouterRunningStatusEnum.validate(__result.status);
            // The stored field becomes whatever toKnownValue returns for the raw int.
            __result.status = ServiceWorkerRouterRunningStatusEnum.toKnownValue(__result.status);
            return __result;
        } finally {
            decoder.decreaseStackDepth();
        }
    }

    @Override
    protected final void encode(Encoder encoder0) {
        Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
        // Writes status as it is, so no enum check runs on the encode side.
        encoder1.encode(status, 8);
    }
}
