/*
 * Round-trips generated mojom structs through serialize(null) and deserialize. One struct has an
 * enum field and a byte array, and the other nests a Url struct. deserialize is then given a
 * struct whose enum value is out of range, and a bare 12-byte buffer, and both must raise
 * DeserializationException.
 */
package org.chromium.device.mojom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.chromium.blink.mojom.SubAppsServiceAddInfo;
import org.chromium.mojo.bindings.DeserializationException;
import org.chromium.mojo.bindings.Message;
import org.chromium.url.mojom.Url;
import org.junit.Test;

import java.nio.ByteBuffer;

/** Generated mojom structs survive serialize/deserialize; bad enum values are refused. */
public class SmartCardReaderInfoTest {

    @Test
    public void structsRoundTripThroughTheWireFormat() {
        SmartCardReaderInfo info = new SmartCardReaderInfo();
        info.name = "Reader 1";
        info.state = SmartCardReaderState.INUSE;
        info.atr = new byte[] {0x3b, 0x00, (byte) 0xff};
        // deserialize(Message) reads back exactly what serialize wrote, so every field must come
        // back equal, including the atr bytes.
        SmartCardReaderInfo back = SmartCardReaderInfo.deserialize(info.serialize(null));
        assertEquals("Reader 1", back.name);
        assertEquals(SmartCardReaderState.INUSE, back.state);
        assertArrayEquals(info.atr, back.atr);

        SubAppsServiceAddInfo add = new SubAppsServiceAddInfo();
        add.unhashedAppId = "app-id";
        add.installUrl = new Url();
        add.installUrl.url = "https://app.example/install";
        // The nested Url is encoded inside the outer message, and its url string must survive as
        // well.
        SubAppsServiceAddInfo addBack = SubAppsServiceAddInfo.deserialize(add.serialize(null));
        assertEquals("app-id", addBack.unhashedAppId);
        assertEquals("https://app.example/install", addBack.installUrl.url);
    }

    @Test
    public void unknownEnumValueFailsDecoding() {
        SmartCardReaderInfo info = new SmartCardReaderInfo();
        info.name = "r";
        // One past MAX_VALUE is the smallest value outside the enum. Serializing still works, but
        // deserialize's validation must reject it.
        info.state = SmartCardReaderState.MAX_VALUE + 1;
        info.atr = new byte[0];
        Message message = info.serialize(null);
        try {
            SmartCardReaderInfo.deserialize(message);
            fail("state 7 accepted");
        } catch (DeserializationException expected) {
        }
        // Far too short for this struct, whose two pointer fields alone need 16 bytes. Decoding
        // must fail rather than read past the end.
        ByteBuffer truncated = ByteBuffer.allocate(12);
        try {
            SmartCardReaderInfo.deserialize(truncated);
            fail("truncated message accepted");
        } catch (DeserializationException expected) {
        }
    }
}
