/*
 * Carries a SHA-256 digest as a fixed-length 32-byte array in Mojo wire format. decode validates
 * the header against the only known version, then reads the array referenced from offset 8. encode
 * writes it back through the same offset and length. The deserialize overloads wrap raw bytes or a
 * Message in a Decoder and call decode.
 */
package org.chromium.network.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;

public final  class Sha256HashValue extends  Struct {

    /**
     * 8-byte header plus an 8-byte pointer slot at offset 8 that refers to the byte array.
     */
    private static final int STRUCT_SIZE = 16;
    private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {
            new DataHeader(STRUCT_SIZE, 0) };
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];


    /**
     * Left null by the constructors until decode or the caller fills it.
     */
    public byte[] data;


    private Sha256HashValue(int version) {
        super(STRUCT_SIZE, version);
    }

    public Sha256HashValue() {
        this(0);
    }

    public static Sha256HashValue decode(Decoder decoder0) {
        
        if (decoder0 == null) {
            return null;
        }
        decoder0.increaseStackDepth();
        Sha256HashValue result;
        try {
            DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
            result = new Sha256HashValue(mainDataHeader.elementsOrVersion);


            { 
                
                // Reads the array referenced from offset 8 and requires exactly 32 elements, the
                // size of a SHA-256 digest.
                result.data = decoder0.readBytes(8, 0, 32);

            }

        } finally {
            decoder0.decreaseStackDepth();
        }
        return result;

    }

    public static Sha256HashValue deserialize(Message message) {
        return decode(new Decoder(message));
    }


    @Override
    protected final void encode(Encoder encoder0) {
        Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

        // Uses the same offset and length of 32 as decode, so an encoded value decodes back to the
        // same bytes.
        encoder1.encode(this.data, 8, 0, 32);

    }

    public static Sha256HashValue deserialize(ByteBuffer data) {
        return deserialize(new Message(data, new ArrayList<>()));
    }

}
