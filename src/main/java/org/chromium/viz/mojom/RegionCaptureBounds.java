/*
 * Serializes and deserializes a Mojo struct whose only field, `bounds`, is an array of
 * CropIdBoundsPair. The `deserialize` overloads build a Message and Decoder, then call `decode`.
 * `decode` follows the pointer at offset 8 to a pointer array and decodes each element through
 * `CropIdBoundsPair.decode`. `encode` mirrors this layout, and writes a null pointer when the
 * array is absent.
 */
package org.chromium.viz.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;

public final class RegionCaptureBounds extends Struct {

    /**
     * The 8-byte header plus one 8-byte pointer for the array.
     */
    private static final int STRUCT_SIZE = 16;
    private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(16, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
    public CropIdBoundsPair[] bounds;

    private RegionCaptureBounds(int version) {
        super(STRUCT_SIZE, version);
    }

    public RegionCaptureBounds() {
        this(0);
    }

    public static RegionCaptureBounds deserialize(ByteBuffer data) {
        return deserialize(new Message(data, new ArrayList<>()));
    }

    public static RegionCaptureBounds deserialize(Message message) {
        return decode(new Decoder(message));
    }

    @SuppressWarnings("unchecked")
    public static RegionCaptureBounds decode(Decoder decoder0) {
        if (decoder0 == null) {
            return null;
        }
        decoder0.increaseStackDepth();
        RegionCaptureBounds result;
        try {
            DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
            result = new RegionCaptureBounds(mainDataHeader.elementsOrVersion);

            {
                Decoder decoder1 = decoder0.readPointer(8, false);
                // The -1 means no fixed element count is required; the count read from the array
                // header sizes the Java array.
                DataHeader si1 = decoder1.readDataHeaderForPointerArray(-1);
                result.bounds = new CropIdBoundsPair[si1.elementsOrVersion];
                for (int i1 = 0; i1 < si1.elementsOrVersion; ++i1) {
                    // Each element pointer is 8 bytes wide and follows the array's own 8-byte
                    // header, so element 0 sits at offset 8 and element 2 at 8 + 8 * 2 = 24.
                    Decoder decoder2 = decoder1.readPointer(8 + 8 * i1, false);
                    // Each element is decoded from its own pointed-to block by its struct's own
                    // decode method.
                    result.bounds[i1] = CropIdBoundsPair.decode(decoder2);
                }
            }
        } finally {
            decoder0.decreaseStackDepth();
        }
        return result;
    }

    @Override
    protected final void encode(Encoder encoder) {
        Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

        if (bounds != null) {
            // Writes the array header with the element count; encoder1 then addresses slots inside
            // that array, using the same 8 + 8 * i offsets that decode reads.
            Encoder encoder1 = encoder0.encodePointerArray(bounds.length, 8, -1);
            for (int i0 = 0; i0 < bounds.length; ++i0) {
                encoder1.encode(bounds[i0], 8 + 8 * i0, false);
            }
        } else {
            // A null array is still encoded, as a null pointer in the same slot rather than an
            // omitted field.
            encoder0.encodeNullPointer(8, false);
        }
    }
}
