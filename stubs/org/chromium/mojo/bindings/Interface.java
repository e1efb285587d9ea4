// Stand-in for Chromium's mojo bindings library: base of generated interfaces with their proxy
// (caller side), stub (implementation side) and manager. This replacement connects both sides
// in-process: an interface sent in a message travels as an InProcessPipe handle that delivers
// each message straight to the implementation's stub.
package org.chromium.mojo.bindings;

import java.io.Closeable;

import org.chromium.mojo.system.Core;
import org.chromium.mojo.system.Handle;

public interface Interface extends Closeable {
    @Override
    default void close() {
    }

    interface Proxy extends Interface {
    }

    abstract class AbstractProxy implements Proxy {
        private final HandlerImpl mHandler;

        protected AbstractProxy(Core core, MessageReceiverWithResponder messageReceiver) {
            mHandler = new HandlerImpl(core, messageReceiver);
        }

        public HandlerImpl getProxyHandler() {
            return mHandler;
        }

        @Override
        public void close() {
            mHandler.getMessageReceiver().close();
        }

        public static final class HandlerImpl {
            private final Core mCore;
            private final MessageReceiverWithResponder mMessageReceiver;

            HandlerImpl(Core core, MessageReceiverWithResponder messageReceiver) {
                mCore = core;
                mMessageReceiver = messageReceiver;
            }

            public Core getCore() {
                return mCore;
            }

            public MessageReceiverWithResponder getMessageReceiver() {
                return mMessageReceiver;
            }
        }
    }

    abstract class Stub<I extends Interface> implements MessageReceiverWithResponder {
        private final Core mCore;
        private final I mImpl;

        public Stub(Core core, I impl) {
            mCore = core;
            mImpl = impl;
        }

        protected Core getCore() {
            return mCore;
        }

        protected I getImpl() {
            return mImpl;
        }

        @Override
        public void close() {
            mImpl.close();
        }
    }

    abstract class Manager<I extends Interface, P extends Proxy> {
        public abstract String getName();

        public abstract int getVersion();

        public abstract P buildProxy(Core core, MessageReceiverWithResponder messageReceiver);

        public abstract Stub<I> buildStub(Core core, I impl);

        public abstract I[] buildArray(int size);

        /** A proxy passes on the pipe it talks through; an implementation gets a new pipe. */
        Handle passToHandle(I impl) {
            if (impl instanceof AbstractProxy) {
                MessageReceiverWithResponder receiver =
                        ((AbstractProxy) impl).getProxyHandler().getMessageReceiver();
                if (receiver instanceof Handle) return (Handle) receiver;
            }
            return new InProcessPipe(buildStub(null, impl));
        }

        P attachProxy(Handle handle, int version) {
            if (!(handle instanceof InProcessPipe)) {
                throw new DeserializationException("Handle is not an interface pipe.");
            }
            if (version > getVersion()) {
                throw new DeserializationException(getName() + " version " + version + " is unknown.");
            }
            // The pipe itself becomes the proxy's receiver, and the core is null, whereas
            // Chromium's Manager builds a router over the message pipe and passes that handle's
            // core.
            return buildProxy(null, (InProcessPipe) handle);
        }
    }
}
