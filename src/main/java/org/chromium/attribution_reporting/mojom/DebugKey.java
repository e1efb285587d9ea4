/*
 * Mojo struct carrying one 64-bit value: encode writes it at byte offset 8, just after the 8-byte
 * struct header, and decode reads it back from the same offset, giving a 16-byte struct.
 */
package org.chromium.attribution_reporting.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;

public final class DebugKey extends Struct {
  private static final int STRUCT_SIZE = 16;
  private static final DataHeader[] VERSION_ARRAY = new DataHeader[]{new DataHeader(STRUCT_SIZE, 0)};
  private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

  public long value;

  private DebugKey(int version) {
    super(STRUCT_SIZE, version);
  }

  public static DebugKey decode(Decoder decoder) {
    if (decoder == null) {
      return null;
    }
    DebugKey result;
    // Stack depth is raised for this decode and lowered in finally, so it is restored even when
    // header validation throws.
    decoder.increaseStackDepth();
    try {
      // The header is checked against the single version-0 entry in VERSION_ARRAY.
      DataHeader mainDataHeader = decoder.readAndValidateDataHeader(VERSION_ARRAY);
      result = new DebugKey(mainDataHeader.elementsOrVersion);
      result.value = decoder.readLong(8);
    } finally {
      decoder.decreaseStackDepth();
    }
    return result;
  }

  public static DebugKey deserialize(Message message) {
    return decode(new Decoder(message));
  }

  @Override
  protected final void encode(Encoder encoder) {
    Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

    encoder0.encode(this.value, 8);
  }


  public DebugKey() {
    this(0);
  }

  static public DebugKey deserialize(ByteBuffer data) {
    // The raw buffer is wrapped in a Message with an empty handle list.
    return deserialize(new Message(data, new ArrayList<>()));
  }
}
