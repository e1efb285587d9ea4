package org.chromium.autofill.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;

/** Predicted form field information */
public final class FormFieldDataPredictions extends Struct {

    /**
     * 8-byte header, eight 8-byte string pointers at offsets 8 to 64, then four 4-byte ints at 72
     * to 84: 8 + 64 + 16 = 88 bytes.
     */
    private static final int STRUCT_SIZE = 88;
    /**
     * Only version 0 is listed, so readAndValidateDataHeader checks incoming headers against this
     * single entry.
     */
    private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(88, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

    /**  The form's signature. */
    public String hostFormSignature;
    /**  The field's signature. */
    public String signature;
    /**  The field's type determined by a heuristic. */
    public String heuristicType;
    /**  The field's type predicted by the server. */
    public String serverType;
    /**  The field's HTML type. */
    public String htmlType;
    /**  The field's overall type. */
    public String overallType;
    /**  The field's parseable name. */
    public String parseableName;
    /**  The name of the section which the field belongs to. */
    public String section;
    /**  The field's rank in the sequence of all fields. */
    public int rank;
    /**  The field's rank within its signature group. */
    public int rankInSignatureGroup;
    /**  The field's rank within the host form. */
    public int rankInHostForm;
    /**  The field's rank within signature group of the host form. */
    public int rankInHostFormSignatureGroup;

    private FormFieldDataPredictions(int version) {
        super(STRUCT_SIZE, version);
    }

    /** Deserializes a new instance from {@code data}. */
    public static FormFieldDataPredictions deserialize(ByteBuffer data) {
        return deserialize(new Message(data, new ArrayList<>()));
    }

    /** Deserializes a new instance of this struct from |message|. */
    public static FormFieldDataPredictions deserialize(Message message) {
        return decode(new Decoder(message));
    }

    /** Deserializes a new instance of this struct from {@link Decoder}. */
    public static FormFieldDataPredictions decode(Decoder decoder) {
        // A null decoder yields null rather than an exception.
        if (decoder == null) {
            return null;
        }
        // Raised before reading and lowered in finally, so the decoder's depth count stays
        // balanced even when a read throws.
        decoder.increaseStackDepth();
        FormFieldDataPredictions result;
        try {
            DataHeader mainDataHeader = decoder.readAndValidateDataHeader(VERSION_ARRAY);
            result = new FormFieldDataPredictions(mainDataHeader.elementsOrVersion);
            
            // These offsets must match those in encode; false marks every string non-nullable.
            result.hostFormSignature = decoder.readString(8, false);
            
            result.signature = decoder.readString(16, false);
            
            result.heuristicType = decoder.readString(24, false);
            
            result.serverType = decoder.readString(32, false);
            
            result.htmlType = decoder.readString(40, false);
            
            result.overallType = decoder.readString(48, false);
            
            result.parseableName = decoder.readString(56, false);
            
            result.section = decoder.readString(64, false);
            
            // The ints follow the last pointer with no gap, each 4 bytes wide.
            result.rank = decoder.readInt(72);
            
            result.rankInSignatureGroup = decoder.readInt(76);
            
            result.rankInHostForm = decoder.readInt(80);
            
            result.rankInHostFormSignatureGroup = decoder.readInt(84);
        } finally {
            decoder.decreaseStackDepth();
        }
        return result;
    }

    @Override
    protected final void encode(Encoder encoder) {
        // Writes the version-0 header and returns an encoder whose offsets are relative to this
        // struct's start.
        Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
        
        encoder0.encode(this.hostFormSignature, 8, false);
        
        encoder0.encode(this.signature, 16, false);
        
        encoder0.encode(this.heuristicType, 24, false);
        
        encoder0.encode(this.serverType, 32, false);
        
        encoder0.encode(this.htmlType, 40, false);
        
        encoder0.encode(this.overallType, 48, false);
        
        encoder0.encode(this.parseableName, 56, false);
        
        encoder0.encode(this.section, 64, false);
        
        encoder0.encode(this.rank, 72);
        
        encoder0.encode(this.rankInSignatureGroup, 76);
        
        encoder0.encode(this.rankInHostForm, 80);
        
        encoder0.encode(this.rankInHostFormSignatureGroup, 84);
    }

    /**
     * New instances always carry version 0. The eight strings start null but are declared
     * non-nullable in encode.
     */
    public FormFieldDataPredictions() {
        this(0);
    }
}
