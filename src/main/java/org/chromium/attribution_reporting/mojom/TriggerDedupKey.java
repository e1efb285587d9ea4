/*
 * Mojo struct holding a single long, encoded at byte offset 8 after the 8-byte header, for 16
 * bytes in all; decode and encode mirror each other on that layout.
 */
package org.chromium.attribution_reporting.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;

public final class TriggerDedupKey extends Struct {
  private static final int STRUCT_SIZE = 16;
  private static final DataHeader[] VERSION_ARRAY = new DataHeader[]{new DataHeader(STRUCT_SIZE, 0)};
  private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

  public long value;

  private TriggerDedupKey(int version) {
    super(STRUCT_SIZE, version);
  }

  public static TriggerDedupKey decode(Decoder decoder) {
    // A null decoder yields null rather than an exception.
    if (decoder == null) {
      return null;
    }
    TriggerDedupKey result;
    // Depth is raised before reading and lowered in finally, so a header that fails validation
    // still leaves the decoder balanced.
    decoder.increaseStackDepth();
    try {
      DataHeader mainDataHeader = decoder.readAndValidateDataHeader(VERSION_ARRAY);
      result = new TriggerDedupKey(mainDataHeader.elementsOrVersion);
      result.value = decoder.readLong(8);
    } finally {
      decoder.decreaseStackDepth();
    }
    return result;
  }

  public static TriggerDedupKey deserialize(Message message) {
    return decode(new Decoder(message));
  }

  @Override
  protected final void encode(Encoder encoder) {
    Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

    encoder0.encode(this.value, 8);
  }


  public TriggerDedupKey() {
    this(0);
  }

  /**
   * Wraps the bytes in a Message with no handles and decodes from it.
   */
  static public TriggerDedupKey deserialize(ByteBuffer data) {
    return deserialize(new Message(data, new ArrayList<>()));
  }
}
