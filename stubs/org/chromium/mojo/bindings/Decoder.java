// Stand-in for Chromium's mojo bindings library: reads what Encoder wrote, checking every header,
// pointer, length and handle index against the message, and limiting nesting depth.
package org.chromium.mojo.bindings;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.chromium.mojo.system.Handle;

public class Decoder {
    private static final int MAX_RECURSION_DEPTH = 100;

    private final Message mMessage;
    private final ByteBuffer mBuffer;
    private final int mBase;
    private final int[] mDepth;

    public Decoder(Message message) {
        this(message, 0, new int[1]);
    }

    private Decoder(Message message, int base, int[] depth) {
        mMessage = message;
        mBuffer = message.getData();
        mBase = base;
        mDepth = depth;
    }

    public void increaseStackDepth() {
        if (++mDepth[0] > MAX_RECURSION_DEPTH) {
            throw new DeserializationException("Recursion depth limit exceeded.");
        }
    }

    public void decreaseStackDepth() {
        --mDepth[0];
    }

    private int at(int offset, int size) {
        long pos = (long) mBase + offset;
        if (offset < 0 || pos + size > mBuffer.limit()) {
            throw new DeserializationException("Read of " + size + " bytes at " + pos + " is out of the message.");
        }
        return (int) pos;
    }

    private DataHeader readDataHeader() {
        int size = readInt(0);
        int elementsOrVersion = readInt(4);
        if (size < DataHeader.HEADER_SIZE) {
            throw new DeserializationException("Header size " + size + " is too small.");
        }
        at(0, size);
        return new DataHeader(size, elementsOrVersion);
    }

    public DataHeader readAndValidateDataHeader(DataHeader[] versionArray) {
        DataHeader header = readDataHeader();
        DataHeader last = versionArray[versionArray.length - 1];
        for (DataHeader known : versionArray) {
            if (known.elementsOrVersion == header.elementsOrVersion && known.size != header.size) {
                throw new DeserializationException("Struct of version " + header.elementsOrVersion
                        + " has size " + header.size + ", expected " + known.size + ".");
            }
        }
        if (header.elementsOrVersion > last.elementsOrVersion && header.size < last.size) {
            throw new DeserializationException("Struct of a newer version is smaller than the last known one.");
        }
        return header;
    }

    public DataHeader readDataHeaderForPointerArray(int expectedLength) {
        return readDataHeaderForArray(8, expectedLength);
    }

    private DataHeader readDataHeaderForArray(long elementSize, int expectedLength) {
        DataHeader header = readDataHeader();
        if (header.elementsOrVersion < 0
                || header.size < DataHeader.HEADER_SIZE + elementSize * header.elementsOrVersion) {
            throw new DeserializationException("Array header is inconsistent.");
        }
        if (expectedLength != -1 && header.elementsOrVersion != expectedLength) {
            throw new DeserializationException("Array of " + header.elementsOrVersion
                    + " elements where " + expectedLength + " expected.");
        }
        return header;
    }

    public short readShort(int offset) {
        return mBuffer.getShort(at(offset, 2));
    }

    public int readInt(int offset) {
        return mBuffer.getInt(at(offset, 4));
    }

    public long readLong(int offset) {
        return mBuffer.getLong(at(offset, 8));
    }

    public double readDouble(int offset) {
        return mBuffer.getDouble(at(offset, 8));
    }

    public boolean readBoolean(int offset, int bit) {
        return (mBuffer.get(at(offset, 1)) & (1 << bit)) != 0;
    }

    /**
     * Chromium's mojo Decoder claims memory through a validator that requires each pointer to be
     * 8-byte aligned and to lead past all bytes claimed so far. This one only checks that the
     * offset is positive and that the target header fits in the message, so two pointers may share
     * bytes and a misaligned target decodes.
     */
    public Decoder readPointer(int offset, boolean nullable) {
        long pointer = readLong(offset);
        if (pointer == 0) {
            if (!nullable) throw new DeserializationException("Null pointer for a non-nullable field.");
            return null;
        }
        long target = (long) mBase + offset + pointer;
        if (pointer < 0 || target + DataHeader.HEADER_SIZE > mBuffer.limit()) {
            throw new DeserializationException("Pointer leads out of the message.");
        }
        return new Decoder(mMessage, (int) target, mDepth);
    }

    public byte[] readBytes(int offset, int arrayNullabilityFlags, int expectedLength) {
        Decoder d = readPointer(offset, (arrayNullabilityFlags & BindingsFlags.ARRAY_NULLABLE) != 0);
        if (d == null) return null;
        DataHeader header = d.readDataHeaderForArray(1, expectedLength);
        byte[] result = new byte[header.elementsOrVersion];
        ByteBuffer src = mBuffer.duplicate();
        src.position(d.mBase + DataHeader.HEADER_SIZE);
        src.get(result);
        return result;
    }

    public String readString(int offset, boolean nullable) {
        byte[] bytes = readBytes(offset, nullable ? BindingsFlags.ARRAY_NULLABLE : 0, -1);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Chromium's validator rejects a handle index that is not above every index claimed before.
     * Here the same index can be read twice, and handles can come back in any order.
     */
    public Handle readHandle(int offset, boolean nullable) {
        int index = readInt(offset);
        if (index == -1) {
            if (!nullable) throw new DeserializationException("Invalid handle for a non-nullable field.");
            return null;
        }
        if (index < 0 || index >= mMessage.getHandles().size()) {
            throw new DeserializationException("Handle index " + index + " is out of the message.");
        }
        return mMessage.getHandles().get(index);
    }

    public <I extends Interface> InterfaceRequest<I> readInterfaceRequest(int offset, boolean nullable) {
        Handle handle = readHandle(offset, nullable);
        return handle == null ? null : new InterfaceRequest<I>(handle);
    }

    public <I extends Interface, P extends Interface.Proxy> P readServiceInterface(
            int offset, boolean nullable, Interface.Manager<I, P> manager) {
        Handle handle = readHandle(offset, nullable);
        return handle == null ? null : manager.attachProxy(handle, readInt(offset + 4));
    }

    public AssociatedInterfaceNotSupported readAssociatedServiceInterfaceNotSupported(
            int offset, boolean nullable) {
        int id = readAssociatedId(offset, nullable);
        return id == 0 ? null : new AssociatedInterfaceNotSupported(id);
    }

    public AssociatedInterfaceRequestNotSupported readAssociatedInterfaceRequestNotSupported(
            int offset, boolean nullable) {
        int id = readAssociatedId(offset, nullable);
        return id == 0 ? null : new AssociatedInterfaceRequestNotSupported(id);
    }

    private int readAssociatedId(int offset, boolean nullable) {
        int id = readInt(offset);
        if (id == 0 && !nullable) throw new DeserializationException("Missing associated endpoint.");
        return id;
    }
}
