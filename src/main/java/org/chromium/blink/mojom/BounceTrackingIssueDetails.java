/*
 * Converts a Mojo struct holding one list of site strings to and from its wire form. deserialize
 * wraps the bytes in a Message and Decoder for decode, which validates the header and reads the
 * string array behind a pointer; encode writes the same layout. The block is 16 bytes: an 8-byte
 * header, then one pointer at offset 8.
 */
package org.chromium.blink.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;

public final class BounceTrackingIssueDetails extends Struct {

  private static final int STRUCT_SIZE = 16;
  private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(16, 0)};
  private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
  public String[] trackingSites;

  private BounceTrackingIssueDetails(int version) {
    super(STRUCT_SIZE, version);
  }

  public BounceTrackingIssueDetails() {
    this(0);
  }

  public static BounceTrackingIssueDetails deserialize(ByteBuffer data) {
    // The struct carries no handles, so the message gets an empty handle list.
    return deserialize(new Message(data, new ArrayList<>()));
  }

  public static BounceTrackingIssueDetails decode(Decoder decoder) {
    if (decoder == null) {
      return null;
    }
    // The finally block restores the depth even when validation throws.
    decoder.increaseStackDepth();
    BounceTrackingIssueDetails result;
    try {
      DataHeader mainDataHeader = decoder.readAndValidateDataHeader(VERSION_ARRAY);
      result = new BounceTrackingIssueDetails(mainDataHeader.elementsOrVersion);
      // The pointer is non-nullable, so a null array pointer fails decoding.
      Decoder decoder1 = decoder.readPointer(8, false);
      DataHeader arrayHeader1 = decoder1.readDataHeaderForPointerArray(-1);
      result.trackingSites = new String[arrayHeader1.elementsOrVersion];
      for (int i0 = 0; i0 < arrayHeader1.elementsOrVersion; ++i0) {
        // Element slots follow the 8-byte array header; element 2, for example, is read at offset
        // 2*8+8 = 24.
        result.trackingSites[i0] = decoder1.readString(((i0 * 8) + 8), false);
      }
    } finally {
      decoder.decreaseStackDepth();
    }
    return result;
  }

  public static BounceTrackingIssueDetails deserialize(Message message) {
    return decode(new Decoder(message));
  }

  @Override
  protected final void encode(Encoder encoder) {
    Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
    if (trackingSites != null) {
      Encoder encoder1 = encoder0.encodePointerArray(trackingSites.length, 8, -1);
      for (int i0 = 0; i0 < trackingSites.length; ++i0) {
        encoder1.encode(trackingSites[i0], ((i0 * 8) + 8), false);
      }
    } else {
      // A null array is written as a null pointer in the same slot.
      encoder0.encodeNullPointer(8, false);
    }
  }
}
