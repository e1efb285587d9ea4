/*
 * Holds one entry of a sub-app listing, an unhashed app id and an app name, as a mojo struct of
 * two string pointers. decode validates the header against the single known version and reads the
 * strings at offsets 8 and 16. It restores the decoder's stack depth in finally even if a read
 * throws. encode writes the strings back at the same offsets, and both deserialize overloads reach
 * decode through a new Decoder.
 */
package org.chromium.blink.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;

public final class SubAppsServiceListInfo extends Struct {

    /**
     * 24 bytes covers the 8-byte header and the two 8-byte string pointers.
     */
    private static final int STRUCT_SIZE = 24;
    private static final DataHeader[] VERSION_ARRAY =
            new DataHeader[] {new DataHeader(24, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
    public String unhashedAppId;
    public String appName;

    private SubAppsServiceListInfo(int version) {
        super(STRUCT_SIZE, version);
    }

    public SubAppsServiceListInfo() {
        this(0);
    }

    public static SubAppsServiceListInfo decode(Decoder decoder0) {
        if (decoder0 == null) {
            return null;
        }
        decoder0.increaseStackDepth();
        SubAppsServiceListInfo result;
        try {
            DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
            result = new SubAppsServiceListInfo(mainDataHeader.elementsOrVersion);
            {

                result.unhashedAppId = decoder0.readString(8, false);
            }
            {

                result.appName = decoder0.readString(16, false);
            }
        } finally {
            decoder0.decreaseStackDepth();
        }
        return result;
    }

    public static SubAppsServiceListInfo deserialize(Message message) {
        return decode(new Decoder(message));
    }

    public static SubAppsServiceListInfo deserialize(ByteBuffer data) {
        return deserialize(new Message(data, new ArrayList<>()));
    }

    @Override
    protected final void encode(Encoder encoder) {
        Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
        encoder0.encode(unhashedAppId, 8, false);
        encoder0.encode(appName, 16, false);
    }
}
