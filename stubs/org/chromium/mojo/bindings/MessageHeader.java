// Stand-in for Chromium's mojo bindings library: the header struct of a service message.
// Version 0 (24 bytes): interface id @8, type @12, flags @16. Version 1 (32 bytes) adds the
// request id @24, used when a reply is expected or sent.
package org.chromium.mojo.bindings;

public class MessageHeader {
    public static final int NO_FLAG = 0;
    public static final int MESSAGE_EXPECTS_RESPONSE_FLAG = 1;
    public static final int MESSAGE_IS_RESPONSE_FLAG = 2;
    public static final int MESSAGE_IS_SYNC_FLAG = 4;
    private static final DataHeader[] VERSIONS = {new DataHeader(24, 0), new DataHeader(32, 1)};

    private final int mType;
    private final int mFlags;
    private final long mRequestId;

    public MessageHeader(int type) {
        this(type, NO_FLAG, 0);
    }

    public MessageHeader(int type, int flags, long requestId) {
        mType = type;
        mFlags = flags;
        mRequestId = requestId;
    }

    MessageHeader(Message message) {
        Decoder decoder = new Decoder(message);
        DataHeader header = decoder.readAndValidateDataHeader(VERSIONS);
        mType = decoder.readInt(12);
        mFlags = decoder.readInt(16);
        if (mustHaveRequestId(mFlags) && header.elementsOrVersion < 1) {
            throw new DeserializationException("Message header needs a request id.");
        }
        mRequestId = header.elementsOrVersion >= 1 ? decoder.readLong(24) : 0;
    }

    private static boolean mustHaveRequestId(int flags) {
        return (flags & (MESSAGE_EXPECTS_RESPONSE_FLAG | MESSAGE_IS_RESPONSE_FLAG)) != 0;
    }

    int getSize() {
        return mustHaveRequestId(mFlags) ? VERSIONS[1].size : VERSIONS[0].size;
    }

    public int getType() {
        return mType;
    }

    public int getFlags() {
        return mFlags;
    }

    public boolean hasFlag(int flag) {
        return (mFlags & flag) == flag;
    }

    public long getRequestId() {
        return mRequestId;
    }

    /**
     * Compares every flag bit, unlike Chromium, which first masks the flags down to the
     * expects-response and is-response bits. So here a header that also carries
     * MESSAGE_IS_SYNC_FLAG fails this check.
     */
    public boolean validateHeader(int expectedFlags) {
        return mFlags == expectedFlags;
    }

    public boolean validateHeader(int expectedType, int expectedFlags) {
        return mType == expectedType && validateHeader(expectedFlags);
    }

    void encode(Encoder encoder) {
        boolean withId = mustHaveRequestId(mFlags);
        Encoder e = encoder.getEncoderAtDataOffset(VERSIONS[withId ? 1 : 0]);
        e.encode(0, 8);
        e.encode(mType, 12);
        e.encode(mFlags, 16);
        if (withId) e.encode(mRequestId, 24);
    }
}
