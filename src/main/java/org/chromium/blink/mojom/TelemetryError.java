/*
 * Carries a telemetry error, a TelemetryErrorType code plus a message string, as a 24-byte mojo
 * struct. decode reads the int code at offset 8, passes it through TelemetryErrorType.validate and
 * toKnownValue, then reads the message pointer at offset 16. encode writes the type int and the
 * string back at the same offsets.
 */
package org.chromium.blink.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;

public final class TelemetryError extends Struct {

    /**
     * 24 bytes: an 8-byte header, the 4-byte int at offset 8 with bytes 12 to 15 unused, and the
     * string pointer at 16.
     */
    private static final int STRUCT_SIZE = 24;
    private static final DataHeader[] VERSION_ARRAY =
            new DataHeader[] {new DataHeader(24, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
    public int type;
    public String msg;

    private TelemetryError(int version) {
        super(STRUCT_SIZE, version);
    }

    public TelemetryError() {
        this(0);
    }

    public static TelemetryError decode(Decoder decoder0) {
        if (decoder0 == null) {
            return null;
        }
        decoder0.increaseStackDepth();
        TelemetryError result;
        try {
            DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
            result = new TelemetryError(mainDataHeader.elementsOrVersion);
            {

                result.type = decoder0.readInt(8);
                // TelemetryErrorType.validate throws nothing, and toKnownValue maps an unknown
                // code to 0, so a peer sending 9 yields type 0 rather than a decode failure.
                TelemetryErrorType.validate(result.type);
                result.type = TelemetryErrorType.toKnownValue(result.type);
            }
            {

                result.msg = decoder0.readString(16, false);
            }
        } finally {
            decoder0.decreaseStackDepth();
        }
        return result;
    }

    public static TelemetryError deserialize(Message message) {
        return decode(new Decoder(message));
    }

    public static TelemetryError deserialize(ByteBuffer data) {
        return deserialize(new Message(data, new ArrayList<>()));
    }

    @Override
    protected final void encode(Encoder encoder) {
        Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
        encoder0.encode(type, 8);
        encoder0.encode(msg, 16, false);
    }
}
