// Part of the stand-in for Chromium's mojo bindings library: the message pipe of this
// replacement, a handle whose messages go straight to the stub bound to it, in-process.
package org.chromium.mojo.bindings;

import org.chromium.mojo.system.Handle;

final class InProcessPipe implements Handle, MessageReceiverWithResponder {
    private final MessageReceiverWithResponder mStub;
    private boolean mClosed;

    InProcessPipe(MessageReceiverWithResponder stub) {
        mStub = stub;
    }

    @Override
    public boolean accept(Message message) {
        // Delivery here is synchronous, on the caller's thread, whereas a Mojo message pipe queues
        // messages for the other end to read.
        return !mClosed && mStub.accept(message);
    }

    @Override
    public boolean acceptWithResponder(Message message, MessageReceiver responder) {
        return !mClosed && mStub.acceptWithResponder(message, responder);
    }

    @Override
    public boolean isValid() {
        return !mClosed;
    }

    @Override
    public void close() {
        if (!mClosed) {
            mClosed = true;
            mStub.close();
        }
    }
}
