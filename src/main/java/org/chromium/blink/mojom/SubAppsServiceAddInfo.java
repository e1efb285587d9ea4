/*
 * Carries one sub-app add request, an unhashed app id string and an install Url, as a mojo struct.
 * decode checks the header against the one known version, then reads the string pointer at offset
 * 8 and the nested Url at offset 16. encode writes the same two fields back at the same offsets,
 * so the offsets in the two methods must stay in step. Both deserialize overloads wrap their input
 * in a Decoder and defer to decode.
 */
package org.chromium.blink.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;
import org.chromium.url.mojom.Url;

public final class SubAppsServiceAddInfo extends Struct {

    /**
     * 24 bytes is the 8-byte header plus two 8-byte pointer slots, at offsets 8 and 16.
     */
    private static final int STRUCT_SIZE = 24;
    private static final DataHeader[] VERSION_ARRAY =
            new DataHeader[] {new DataHeader(24, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
    public String unhashedAppId;
    public Url installUrl;

    private SubAppsServiceAddInfo(int version) {
        super(STRUCT_SIZE, version);
    }

    public SubAppsServiceAddInfo() {
        this(0);
    }

    public static SubAppsServiceAddInfo decode(Decoder decoder0) {
        if (decoder0 == null) {
            return null;
        }
        // Depth is raised before reading and lowered in finally, so a nested Url decode that
        // throws still leaves the decoder's depth count balanced.
        decoder0.increaseStackDepth();
        SubAppsServiceAddInfo result;
        try {
            DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
            result = new SubAppsServiceAddInfo(mainDataHeader.elementsOrVersion);
            {

                result.unhashedAppId = decoder0.readString(8, false);
            }
            {

                result.installUrl = Url.decode(decoder0.readPointer(16, false));
            }
        } finally {
            decoder0.decreaseStackDepth();
        }
        return result;
    }

    public static SubAppsServiceAddInfo deserialize(Message message) {
        return decode(new Decoder(message));
    }

    public static SubAppsServiceAddInfo deserialize(ByteBuffer data) {
        return deserialize(new Message(data, new ArrayList<>()));
    }

    @Override
    protected final void encode(Encoder encoder) {
        Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
        encoder0.encode(unhashedAppId, 8, false);
        encoder0.encode(installUrl, 16, false);
    }
}
