// Stand-in for Chromium's mojo bindings library: writes structs into a growing little-endian
// buffer. Offsets are relative to the current struct/array; pointers are 8-byte offsets relative
// to the pointer's own position (0 = null); out-of-line data is appended 8-byte aligned; handles
// go into the message's handle list and are written as their index (-1 = none).
package org.chromium.mojo.bindings;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.chromium.mojo.system.Core;
import org.chromium.mojo.system.Handle;

public class Encoder {
    private static final class State {
        ByteBuffer buffer;
        final List<Handle> handles = new ArrayList<>();
        int dataEnd;

        State(int sizeHint) {
            buffer = ByteBuffer.allocate(Math.max(64, sizeHint)).order(ByteOrder.LITTLE_ENDIAN);
        }

        int claim(int size) {
            int at = dataEnd;
            dataEnd = (dataEnd + size + 7) & ~7;
            if (dataEnd > buffer.capacity()) {
                ByteBuffer grown = ByteBuffer.allocate(Math.max(dataEnd, buffer.capacity() * 2))
                        .order(ByteOrder.LITTLE_ENDIAN);
                grown.put(buffer.array(), 0, at);
                buffer = grown;
            }
            return at;
        }
    }

    private final State mState;
    private final int mBase;

    /**
     * The core argument is ignored in this stub; Chromium's Encoder keeps it so that it can create
     * a message pipe when an interface implementation is encoded.
     */
    public Encoder(Core core, int sizeHint) {
        this(new State(sizeHint), 0);
    }

    private Encoder(State state, int base) {
        mState = state;
        mBase = base;
    }

    public Message getMessage() {
        ByteBuffer data = ByteBuffer.wrap(mState.buffer.array(), 0, mState.dataEnd);
        return new Message(data, mState.handles);
    }

    /** Claims room for a struct or array at the end of the data, writes its header. */
    public Encoder getEncoderAtDataOffset(DataHeader header) {
        int at = mState.claim(header.size);
        Encoder e = new Encoder(mState, at);
        e.encode(header.size, 0);
        e.encode(header.elementsOrVersion, 4);
        return e;
    }

    public void encode(byte v, int offset) {
        mState.buffer.put(mBase + offset, v);
    }

    public void encode(short v, int offset) {
        mState.buffer.putShort(mBase + offset, v);
    }

    public void encode(int v, int offset) {
        mState.buffer.putInt(mBase + offset, v);
    }

    public void encode(long v, int offset) {
        mState.buffer.putLong(mBase + offset, v);
    }

    public void encode(double v, int offset) {
        mState.buffer.putDouble(mBase + offset, v);
    }

    public void encode(boolean v, int offset, int bit) {
        if (v) {
            byte b = mState.buffer.get(mBase + offset);
            mState.buffer.put(mBase + offset, (byte) (b | (1 << bit)));
        }
    }

    public void encodeNullPointer(int offset, boolean nullable) {
        if (!nullable) {
            // This throws IllegalArgumentException, as do the length and handle checks below,
            // whereas Chromium's Encoder throws SerializationException for these cases.
            throw new IllegalArgumentException("Null pointer for a non-nullable field.");
        }
        encode(0L, offset);
    }

    private void encodePointerToNextUnclaimedData(int offset) {
        encode((long) (mState.dataEnd - (mBase + offset)), offset);
    }

    public void encode(Struct v, int offset, boolean nullable) {
        if (v == null) {
            encodeNullPointer(offset, nullable);
            return;
        }
        encodePointerToNextUnclaimedData(offset);
        v.encode(this);
    }

    public void encode(String v, int offset, boolean nullable) {
        encode(v == null ? null : v.getBytes(StandardCharsets.UTF_8), offset,
                nullable ? BindingsFlags.ARRAY_NULLABLE : 0, -1);
    }

    public void encode(byte[] v, int offset, int arrayNullabilityFlags, int expectedLength) {
        if (v == null) {
            encodeNullPointer(offset, (arrayNullabilityFlags & BindingsFlags.ARRAY_NULLABLE) != 0);
            return;
        }
        Encoder array = encoderForArray(1, v.length, offset, expectedLength);
        for (int i = 0; i < v.length; i++) array.encode(v[i], DataHeader.HEADER_SIZE + i);
    }

    public Encoder encodePointerArray(int length, int offset, int expectedLength) {
        return encoderForArray(8, length, offset, expectedLength);
    }

    private Encoder encoderForArray(int elementSize, int length, int offset, int expectedLength) {
        if (expectedLength != -1 && length != expectedLength) {
            throw new IllegalArgumentException("Array of " + length + " where " + expectedLength + " expected.");
        }
        encodePointerToNextUnclaimedData(offset);
        return getEncoderAtDataOffset(new DataHeader(DataHeader.HEADER_SIZE + elementSize * length, length));
    }

    public void encode(Handle v, int offset, boolean nullable) {
        if (v == null || !v.isValid()) {
            if (!nullable) throw new IllegalArgumentException("Invalid handle for a non-nullable field.");
            encode(-1, offset);
            return;
        }
        mState.handles.add(v);
        encode(mState.handles.size() - 1, offset);
    }

    public <I extends Interface> void encode(InterfaceRequest<I> v, int offset, boolean nullable) {
        encode(v == null ? null : v.passHandle(), offset, nullable);
    }

    /** An interface travels as a handle (its pipe) and the interface version. */
    public <I extends Interface, P extends Interface.Proxy> void encode(
            I v, int offset, boolean nullable, Interface.Manager<I, P> manager) {
        // An implementation is wrapped in an in-process pipe made without any core, whereas
        // Chromium's Encoder binds it to a new message pipe created through its core.
        encode(v == null ? null : manager.passToHandle(v), offset, nullable);
        encode(v == null ? 0 : manager.getVersion(), offset + 4);
    }

    public void encode(AssociatedInterfaceNotSupported v, int offset, boolean nullable) {
        encodeAssociatedId(v == null ? 0 : v.interfaceId, offset, nullable);
        encode(0, offset + 4);
    }

    public void encode(AssociatedInterfaceRequestNotSupported v, int offset, boolean nullable) {
        encodeAssociatedId(v == null ? 0 : v.interfaceId, offset, nullable);
    }

    private void encodeAssociatedId(int id, int offset, boolean nullable) {
        if (id == 0 && !nullable) throw new IllegalArgumentException("Missing associated endpoint.");
        encode(id, offset);
    }
}
