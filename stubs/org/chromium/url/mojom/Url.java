// Stand-in for Chromium's url mojom bindings (not served by any registry): a URL as its spec string.
package org.chromium.url.mojom;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Struct;

public final class Url extends Struct {
    private static final DataHeader[] VERSION_ARRAY = {new DataHeader(16, 0)};
    public String url;

    private Url(int version) {
        super(16, version);
    }

    public Url() {
        this(0);
    }

    /**
     * Only decode is offered here, whereas Chromium's generated structs also have static
     * deserialize methods that take a Message or a ByteBuffer.
     */
    public static Url decode(Decoder decoder) {
        if (decoder == null) return null;
        decoder.increaseStackDepth();
        try {
            Url result = new Url(decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            result.url = decoder.readString(8, false);
            return result;
        } finally {
            decoder.decreaseStackDepth();
        }
    }

    @Override
    protected final void encode(Encoder encoder) {
        Encoder e = encoder.getEncoderAtDataOffset(VERSION_ARRAY[0]);
        e.encode(url, 8, false);
    }
}
