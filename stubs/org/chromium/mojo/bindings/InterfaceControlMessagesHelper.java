// Stand-in for Chromium's mojo bindings library: answers the interface control messages.
// Type -1 ("run") asks for the interface version and gets it back in the reply; type -2
// ("run or close pipe") states the version the sender requires, which is met when it is not
// above the local one (false tells the caller to close the pipe). Both payloads are a struct
// with one int, the version, at offset 8.
package org.chromium.mojo.bindings;

import org.chromium.mojo.system.Core;

public final class InterfaceControlMessagesHelper {
    static final int RUN_MESSAGE_ID = -1;
    static final int RUN_OR_CLOSE_PIPE_MESSAGE_ID = -2;

    private InterfaceControlMessagesHelper() {}

    static final class VersionParams extends Struct {
        private static final DataHeader[] VERSION_ARRAY = {new DataHeader(16, 0)};
        int version;

        VersionParams(int version) {
            super(16, 0);
            this.version = version;
        }

        static VersionParams decode(Decoder decoder) {
            decoder.increaseStackDepth();
            try {
                decoder.readAndValidateDataHeader(VERSION_ARRAY);
                return new VersionParams(decoder.readInt(8));
            } finally {
                decoder.decreaseStackDepth();
            }
        }

        @Override
        protected void encode(Encoder encoder) {
            encoder.getEncoderAtDataOffset(VERSION_ARRAY[0]).encode(version, 8);
        }
    }

    public static <I extends Interface, P extends Interface.Proxy> boolean handleRun(Core core,
            Interface.Manager<I, P> manager, ServiceMessage message, MessageReceiver responder) {
        // Only a struct holding one int is read here, and it is then discarded, whereas in
        // Chromium the run parameters carry a union of control inputs and the reply carries a
        // union of results.
        VersionParams.decode(new Decoder(message.getPayload()));
        return responder.accept(new VersionParams(manager.getVersion()).serializeWithHeader(core,
                new MessageHeader(RUN_MESSAGE_ID, MessageHeader.MESSAGE_IS_RESPONSE_FLAG,
                        message.getHeader().getRequestId())));
    }

    public static <I extends Interface, P extends Interface.Proxy> boolean handleRunOrClosePipe(
            Interface.Manager<I, P> manager, ServiceMessage message) {
        return VersionParams.decode(new Decoder(message.getPayload())).version <= manager.getVersion();
    }
}
