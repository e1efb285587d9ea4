/*
 * Serializes a keyboard-shortcut key event as a 24-byte mojo struct holding a direction code, a
 * repeat flag and a shortcut name. After the 8-byte header, the int type sits at offset 8, the
 * repeat bit at offset 12, and a pointer to the name string at offset 16. decode reads these in
 * that order and rejects unknown directions. encode writes the same offsets, so both must change
 * together.
 */
package org.chromium.blink.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.DeserializationException;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;
import org.chromium.mojo.system.Handle;

/**
 * A key event for an accelerated keyboard shortcut.
 */
public final class AcceleratorEvent extends Struct {

    private static final int STRUCT_SIZE = 24;
    private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(24, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
    public int type;
    public boolean repeat;
    public String acceleratorName;

    private AcceleratorEvent(int version) {
        super(STRUCT_SIZE, version);
    }

    public AcceleratorEvent() {
        this(0);
    }

    public static AcceleratorEvent deserialize(ByteBuffer data) {
        return deserialize(new Message(data, new ArrayList<Handle>()));
    }

    public static AcceleratorEvent deserialize(Message message) {
        return decode(new Decoder(message));
    }

    public static AcceleratorEvent decode(Decoder decoder0) {
        if (decoder0 == null) {
            return null;
        }
        decoder0.increaseStackDepth();
        AcceleratorEvent result;
        try {
            DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
            result = new AcceleratorEvent(mainDataHeader.elementsOrVersion);
            result.type = decoder0.readInt(8);
            // The type is checked before the other fields are read, so a value like 2 throws
            // DeserializationException and repeat and acceleratorName are never read.
            result.type = Type.toKnownValue(result.type);
            Type.validate(result.type);
            // Bit 0 of the byte at offset 12, right after the 4-byte type.
            result.repeat = decoder0.readBoolean(12, 0);
            // The false argument marks the name as non-nullable, so a null pointer here fails
            // decoding.
            result.acceleratorName = decoder0.readString(16, false);        } finally {
            decoder0.decreaseStackDepth();
        }
        return result;
    }

    @Override
    protected final void encode(Encoder encoder) {
        Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
        encoder0.encode(type, 8);
        encoder0.encode(repeat, 12, 0);
        encoder0.encode(acceleratorName, 16, false);
    }

    /**
     * Direction codes for type are 0 for key down and 1 for key up, and any other value fails
     * validate.
     */
    public static final class Type {

        public static final int DOWN = 0;
        public static final int UP = 1;


        private Type() {}

        public @interface EnumType {}

        public static final int MIN_VALUE = 0;
        public static final int MAX_VALUE = 1;
        private static final boolean IS_EXTENSIBLE = false;

        public static void validate(int value) {
            if (!isKnownValue(value)) {
                throw new DeserializationException("Invalid enum value.");
            }
        }

        public static boolean isKnownValue(int value) {
            switch (value) {
                case 0:
                    return true;
                case 1:
                    return true;
                default:
                    return false;
            }
        }

        public static int toKnownValue(int value) {
            return value;
        }
    }
}
