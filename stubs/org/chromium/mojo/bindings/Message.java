// Stand-in for Chromium's mojo bindings library: the bytes of one message (little-endian) and the
// handles it carries; handles travel as int indices into that list.
package org.chromium.mojo.bindings;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import org.chromium.mojo.system.Handle;

public class Message {
    private final ByteBuffer mBuffer;
    private final List<? extends Handle> mHandles;

    public Message(ByteBuffer buffer, List<? extends Handle> handles) {
        mBuffer = buffer.slice().order(ByteOrder.LITTLE_ENDIAN);
        mHandles = handles;
    }

    public ByteBuffer getData() {
        return mBuffer;
    }

    public List<? extends Handle> getHandles() {
        return mHandles;
    }

    public ServiceMessage asServiceMessage() {
        return new ServiceMessage(this);
    }
}
