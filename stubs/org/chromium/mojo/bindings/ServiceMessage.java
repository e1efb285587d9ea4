// Stand-in for Chromium's mojo bindings library: a message that starts with a MessageHeader
// struct; the payload struct follows it.
package org.chromium.mojo.bindings;

import java.nio.ByteBuffer;

public class ServiceMessage extends Message {
    private final MessageHeader mHeader;

    ServiceMessage(Message message) {
        this(message, new MessageHeader(message));
    }

    ServiceMessage(Message message, MessageHeader header) {
        super(message.getData(), message.getHandles());
        mHeader = header;
    }

    public MessageHeader getHeader() {
        return mHeader;
    }

    public Message getPayload() {
        ByteBuffer data = getData().duplicate();
        data.position(mHeader.getSize());
        return new Message(data, getHandles());
    }

    @Override
    public ServiceMessage asServiceMessage() {
        return this;
    }
}
