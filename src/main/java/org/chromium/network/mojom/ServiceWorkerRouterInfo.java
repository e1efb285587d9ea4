/*
 * Converts a struct holding one matched rule id to and from the Mojo wire format. decode reads an
 * 8-byte header checked against the single known version (0), then the int at byte offset 8.
 * encode writes the value back at that same offset. Both deserialize overloads build a Decoder and
 * hand off to decode, the ByteBuffer one by first wrapping the bytes in a Message.
 */
package org.chromium.network.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;

public final  class ServiceWorkerRouterInfo extends  Struct {

    /**
     * 16 bytes: the 8-byte header plus the 4-byte int at offset 8, padded to 8-byte alignment.
     */
    private static final int STRUCT_SIZE = 16;
    private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {
            new DataHeader(STRUCT_SIZE, 0) };
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];


    public int ruleIdMatched;


    private ServiceWorkerRouterInfo(int version) {
        super(STRUCT_SIZE, version);
        this.ruleIdMatched = 0;
    }

    public ServiceWorkerRouterInfo() {
        this(0);
    }

    public static ServiceWorkerRouterInfo decode(Decoder decoder0) {
        
        if (decoder0 == null) {
            return null;
        }
        // Depth goes up before reading and comes down in finally, so it stays balanced even when
        // header validation throws.
        decoder0.increaseStackDepth();
        ServiceWorkerRouterInfo result;
        try {
            DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
            // Keeps the version from the received header rather than assuming 0.
            result = new ServiceWorkerRouterInfo(mainDataHeader.elementsOrVersion);


            { 
                
                result.ruleIdMatched = decoder0.readInt(8);

            }

        } finally {
            decoder0.decreaseStackDepth();
        }
        return result;

    }

    public static ServiceWorkerRouterInfo deserialize(Message message) {
        return decode(new Decoder(message));
    }


    @Override
    protected final void encode(Encoder encoder0) {
        Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

        // Offset 8 must match readInt(8) in decode, or a round trip reads the wrong bytes.
        encoder1.encode(this.ruleIdMatched, 8);

    }

    public static ServiceWorkerRouterInfo deserialize(ByteBuffer data) {
        // The empty list means no handles travel with raw bytes.
        return deserialize(new Message(data, new ArrayList<>()));
    }

}
