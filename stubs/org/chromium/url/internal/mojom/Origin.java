// Stand-in for Chromium's url mojom bindings (not served by any registry): an origin (scheme, host, port; a nonce when opaque).
package org.chromium.url.internal.mojom;

import org.chromium.mojo_base.mojom.UnguessableToken;
import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Struct;

public final class Origin extends Struct {
    private static final DataHeader[] VERSION_ARRAY = {new DataHeader(40, 0)};
    public String scheme;
    public String host;
    public short port;
    public UnguessableToken nonceIfOpaque;

    private Origin(int version) {
        super(40, version);
    }

    public Origin() {
        this(0);
    }

    /**
     * Only decode is offered here, whereas Chromium's generated structs also have static
     * deserialize methods that take a Message or a ByteBuffer.
     */
    public static Origin decode(Decoder decoder) {
        if (decoder == null) return null;
        decoder.increaseStackDepth();
        try {
            Origin result = new Origin(decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            result.scheme = decoder.readString(8, false);
            result.host = decoder.readString(16, false);
            result.port = decoder.readShort(24);
            result.nonceIfOpaque = UnguessableToken.decode(decoder.readPointer(32, true));
            return result;
        } finally {
            decoder.decreaseStackDepth();
        }
    }

    @Override
    protected final void encode(Encoder encoder) {
        Encoder e = encoder.getEncoderAtDataOffset(VERSION_ARRAY[0]);
        e.encode(scheme, 8, false);
        e.encode(host, 16, false);
        e.encode(port, 24);
        e.encode(nonceIfOpaque, 32, true);
    }
}
