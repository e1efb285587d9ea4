/*
 * Mojo struct wrapping one shared storage value string as a required pointer at offset 8 of a
 * 16-byte version-0 struct; its layout matches SharedStorageKeyArgument, but the two types are
 * kept apart.
 */
package org.chromium.blink.mojom;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Struct;

/** A shared storage value. */
public final class SharedStorageValueArgument extends Struct {
    private static final DataHeader[] VERSION_ARRAY = {new DataHeader(16, 0)};
    public String data;

    private SharedStorageValueArgument(int version) {
        super(16, version);
    }

    public SharedStorageValueArgument() {
        this(0);
    }

    public static SharedStorageValueArgument decode(Decoder decoder) {
        if (decoder == null) return null;
        decoder.increaseStackDepth();
        try {
            SharedStorageValueArgument result = new SharedStorageValueArgument(decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            // Nullability is false, so a message with a null string pointer fails to decode.
            result.data = decoder.readString(8, false);
            return result;
        } finally {
            decoder.decreaseStackDepth();
        }
    }

    @Override
    protected final void encode(Encoder encoder) {
        // Writes the header and the string at the offset decode reads.
        Encoder e = encoder.getEncoderAtDataOffset(VERSION_ARRAY[0]);
        e.encode(data, 8, false);
    }
}
