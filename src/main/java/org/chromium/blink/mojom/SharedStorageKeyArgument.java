/*
 * Mojo struct wrapping one shared storage key string, held as a required pointer at offset 8 of a
 * 16-byte version-0 struct.
 */
package org.chromium.blink.mojom;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Struct;

/** A shared storage key. */
public final class SharedStorageKeyArgument extends Struct {
    private static final DataHeader[] VERSION_ARRAY = {new DataHeader(16, 0)};
    public String data;

    private SharedStorageKeyArgument(int version) {
        super(16, version);
    }

    public SharedStorageKeyArgument() {
        this(0);
    }

    public static SharedStorageKeyArgument decode(Decoder decoder) {
        if (decoder == null) return null;
        decoder.increaseStackDepth();
        try {
            SharedStorageKeyArgument result = new SharedStorageKeyArgument(decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            // Nullability is false, so a null string pointer in the message makes decoding fail
            // instead of leaving data null.
            result.data = decoder.readString(8, false);
            return result;
        } finally {
            decoder.decreaseStackDepth();
        }
    }

    @Override
    protected final void encode(Encoder encoder) {
        // Writes the header and the string at the offset decode reads, so the two stay in step.
        Encoder e = encoder.getEncoderAtDataOffset(VERSION_ARRAY[0]);
        e.encode(data, 8, false);
    }
}
