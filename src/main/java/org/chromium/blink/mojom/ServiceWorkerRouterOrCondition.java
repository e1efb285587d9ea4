/*
 * Carries an array of router conditions. On the wire this is a pointer to a pointer array, and
 * each entry points to a separately encoded ServiceWorkerRouterCondition. Decoding follows the
 * pointer at offset 8 to the array, sizes the Java array from the array header, and then decodes
 * each element in order. Encoding writes the same layout back. The raised stack depth covers the
 * nested element decodes as well.
 */
package org.chromium.blink.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;

public final class ServiceWorkerRouterOrCondition extends Struct {

    /**
     * Sixteen bytes is the 8-byte header plus one 8-byte pointer slot at offset 8 for the array.
     */
    private static final int STRUCT_SIZE = 16;
    private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(STRUCT_SIZE, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
    public ServiceWorkerRouterCondition[] conditions;

    private ServiceWorkerRouterOrCondition(int version) {
        super(STRUCT_SIZE, version);
    }

    public ServiceWorkerRouterOrCondition() {
        this(0);
    }

    public static ServiceWorkerRouterOrCondition deserialize(ByteBuffer data) {
        return deserialize(new Message(data, new ArrayList()));
    }

    /**
     * @return The deserialized struct if the message is valid.
     */
    public static ServiceWorkerRouterOrCondition deserialize(Message message) {
        return decode(new Decoder(message));
    }

    /**
     * @throws org.chromium.mojo.bindings.DeserializationException on deserialization failure.
     */
    public static ServiceWorkerRouterOrCondition decode(Decoder decoder) {
        if (decoder == null) return null;

        decoder.increaseStackDepth();
        try {
            int __elementsOrVersion = decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion;
            ServiceWorkerRouterOrCondition __result = new ServiceWorkerRouterOrCondition(__elementsOrVersion);
            {
                // Passing false reads the array pointer as non-nullable.
                Decoder __pointerArrayDecoder_0 = decoder.readPointer(8, false);
                // The value -1 sets no expected length, so any element count in the header is
                // accepted. A count of zero yields an empty array.
                DataHeader __arrayHeader_0 = __pointerArrayDecoder_0.readDataHeaderForPointerArray(-1);
                __result.conditions = new ServiceWorkerRouterCondition[__arrayHeader_0.elementsOrVersion];
                for (int __index0 = 0; __index0 < __arrayHeader_0.elementsOrVersion; ++__index0) {
                    {
                        // The pointer for element i sits past the array's 8-byte header at 8 +
                        // 8*i, so for i = 2 it is at offset 24. Each element pointer is read as
                        // non-nullable.
                        Decoder __decoder2 = __pointerArrayDecoder_0.readPointer(__index0 * 8 + 8, false);
                        __result.conditions[__index0] = ServiceWorkerRouterCondition.decode(__decoder2);
                    }
                }
            }
            return __result;
        } finally {
            decoder.decreaseStackDepth();
        }
    }

    @Override
    protected final void encode(Encoder encoder0) {
        Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
        if (conditions != null) {
            // The array is placed at struct offset 8, and each element takes 8 bytes, which
            // matches the offsets decode reads. The -1 again sets no fixed length.
            Encoder encoder2 = encoder1.encodePointerArray(conditions.length, 8, -1);
            for (int i0 = 0; i0 < conditions.length; ++i0) {
                // Elements are written with nullable false, the same flag decode uses when reading
                // them.
                encoder2.encode(conditions[i0], i0 * 8 + 8, false);
            }
        } else {
            // A null array writes a null pointer into the same offset-8 slot in place of an array.
            encoder1.encodeNullPointer(8, false);
        }
    }
}
