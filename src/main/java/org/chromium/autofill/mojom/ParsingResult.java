/*
 * Carries the renderer ids found when a password form is parsed (username, password, new password
 * and confirm password), each a FieldRendererId struct reached through a pointer. Bytes enter
 * through deserialize, which wraps them into a Message and a Decoder; decode checks the header,
 * then reads each pointer in turn and passes it to FieldRendererId.decode, and encode writes the
 * four fields back at matching offsets.
 */
package org.chromium.autofill.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;

/** The result of parsing a password form. */
public final class ParsingResult extends Struct {

    /**
     * Eight bytes of header plus four eight-byte pointer slots at offsets 8, 16, 24 and 32 give
     * 40.
     */
    private static final int STRUCT_SIZE = 40;
    private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(40, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

    /**  A username element */
    public FieldRendererId usernameRendererId;
    /**  A password element */
    public FieldRendererId passwordRendererId;
    /**  A new-password element */
    public FieldRendererId newPasswordRendererId;
    /**  A confirm password element */
    public FieldRendererId confirmPasswordRendererId;

    private ParsingResult(int version) {
        super(STRUCT_SIZE, version);
    }

    /** Deserializes a new instance from {@code data}. */
    public static ParsingResult deserialize(ByteBuffer data) {
        return deserialize(new Message(data, new ArrayList<>()));
    }

    /** Deserializes a new instance of this struct from |message|. */
    public static ParsingResult deserialize(Message message) {
        return decode(new Decoder(message));
    }

    /** Deserializes a new instance of this struct from {@link Decoder}. */
    public static ParsingResult decode(Decoder decoder) {
        if (decoder == null) {
            return null;
        }
        decoder.increaseStackDepth();
        ParsingResult result;
        try {
            // Matches the incoming header against VERSION_ARRAY, whose only entry is 40 bytes at
            // version 0, before any field is read.
            DataHeader mainDataHeader = decoder.readAndValidateDataHeader(VERSION_ARRAY);
            result = new ParsingResult(mainDataHeader.elementsOrVersion);
            
            // The false argument marks each pointer as non-nullable, and these offsets must stay
            // in step with encode or a round trip would swap fields.
            result.usernameRendererId = FieldRendererId.decode(decoder.readPointer(8, false));
            
            result.passwordRendererId = FieldRendererId.decode(decoder.readPointer(16, false));
            
            result.newPasswordRendererId = FieldRendererId.decode(decoder.readPointer(24, false));
            
            result.confirmPasswordRendererId = FieldRendererId.decode(decoder.readPointer(32, false));
        } finally {
            decoder.decreaseStackDepth();
        }
        return result;
    }

    @Override
    protected final void encode(Encoder encoder) {
        // The encoder is built from DEFAULT_STRUCT_INFO, the same 40-byte version-0 header that
        // decode accepts.
        Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
        
        encoder0.encode(this.usernameRendererId, 8, false);
        
        encoder0.encode(this.passwordRendererId, 16, false);
        
        encoder0.encode(this.newPasswordRendererId, 24, false);
        
        encoder0.encode(this.confirmPasswordRendererId, 32, false);
    }

    public ParsingResult() {
        this(0);
    }
}
