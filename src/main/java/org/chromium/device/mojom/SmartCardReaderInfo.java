/*
 * Describes one smart card reader as a Mojo struct with a name, a SmartCardReaderState value and
 * the ATR bytes, and converts it to and from its wire form. decode validates the data header,
 * reads the three fields from fixed offsets and checks the state value; encode writes the fields
 * back to the same offsets. The SmartCardManagerClient params structs reach it through their
 * readerInfo pointer.
 */
package org.chromium.device.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;
import org.chromium.mojo.system.Handle;

/**
 * Represents a Smart Card reader.
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public final  class SmartCardReaderInfo extends Struct {

    // 32 bytes: the 8-byte data header, the name pointer at 8, the state int at 16 padded to 8
    // bytes, and the atr pointer at 24.
    private static final int STRUCT_SIZE = 32;
    private static final DataHeader[] VERSION_ARRAY =
            new DataHeader[] {new DataHeader(STRUCT_SIZE, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

    public String name;
    public @SmartCardReaderState.EnumType int state;
    public byte[] atr;

    private SmartCardReaderInfo(int version) {
        super(STRUCT_SIZE, version);
    }

    public SmartCardReaderInfo() {
        this(0);
    }

    public static SmartCardReaderInfo deserialize(ByteBuffer data) {
        return deserialize(new Message(data, new ArrayList<Handle>()));
    }

    public static SmartCardReaderInfo deserialize(Message message) {
        return decode(new Decoder(message));
    }

    @SuppressWarnings("unchecked")
    public static SmartCardReaderInfo decode(Decoder decoder0) {
        if (decoder0 == null) {
            return null;
        }
        decoder0.increaseStackDepth();
        SmartCardReaderInfo result;
        try {
            DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
            result = new SmartCardReaderInfo(mainDataHeader.elementsOrVersion);
            
                        // name is a required string, so the false argument rejects a null pointer.
                        result.name = decoder0.readString(8, false);
            @SmartCardReaderState.EnumType int _result_state = decoder0.readInt(16);
            // An out-of-range state such as 7 makes SmartCardReaderState.validate throw
            // DeserializationException, so the whole decode fails instead of storing the value.
            SmartCardReaderState.validate(_result_state);
            _result_state = SmartCardReaderState.toKnownValue(_result_state);
            result.state = _result_state;
            
                        // 0 sets no nullability flags and -1 fixes no length, so atr must be
                        // present but may have any length, including zero.
                        result.atr = decoder0.readBytes(24, 0, -1);
        } finally {
            decoder0.decreaseStackDepth();
        }
        return result;
    }

    @Override
    protected final void encode(Encoder encoder) { 
                                Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
        
        encoder0.encode(
                name, 
                (int) 8, 
                false);
        
        encoder0.encode(
                state, 
                (int) 16);
        
        encoder0.encode(
                atr, 
                (int) 24, 
                (int) 0, 
                (int) -1);
    }
}
