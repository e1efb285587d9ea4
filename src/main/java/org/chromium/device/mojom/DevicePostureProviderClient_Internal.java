/*
 * Carries posture-change notifications for the device.mojom.DevicePostureProviderClient interface
 * across a Mojo message pipe. On the sending side, Proxy.onPostureChanged packs the posture int
 * into a params struct, serializes it under message type 0 and hands it to the proxy handler's
 * message receiver without waiting for a reply. On the receiving side, Stub.accept validates the
 * header, decodes the same struct from the payload and calls onPostureChanged on the wrapped
 * implementation. Control messages with types -2 and -1 go to InterfaceControlMessagesHelper.
 * MANAGER ties the two ends together: it builds proxies and stubs and supplies the interface name
 * and version 0.
 */
package org.chromium.device.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.DeserializationException;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Interface;
import org.chromium.mojo.bindings.InterfaceControlMessagesHelper;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.MessageHeader;
import org.chromium.mojo.bindings.MessageReceiver;
import org.chromium.mojo.bindings.MessageReceiverWithResponder;
import org.chromium.mojo.bindings.ServiceMessage;
import org.chromium.mojo.bindings.Struct;
import org.chromium.mojo.system.Core;
import org.chromium.mojo.system.Handle;

class DevicePostureProviderClient_Internal {
    /**
     * Factory the bindings use to wrap a pipe: buildProxy serves the calling end, and buildStub
     * wraps a local implementation. The Stub also passes this object to
     * InterfaceControlMessagesHelper when it answers control messages.
     */
    public static final Interface.Manager<DevicePostureProviderClient, DevicePostureProviderClient.Proxy> MANAGER =
            new Interface.Manager<DevicePostureProviderClient, DevicePostureProviderClient.Proxy>() {
                public String getName() {
                    return "device.mojom.DevicePostureProviderClient";
                }
                public int getVersion() {
                    return 0;
                }
                public Proxy buildProxy(Core core, MessageReceiverWithResponder messageReceiver) {
                    return new Proxy(core, messageReceiver);
                }
                public Stub buildStub(Core core, DevicePostureProviderClient impl) {
                    return new Stub(core, impl);
                }
                public DevicePostureProviderClient[] buildArray(int size) {
                    return new DevicePostureProviderClient[size];
                }
            };
    /**
     * Wire message type for onPostureChanged. The Proxy writes it into the header and the Stub
     * switches on it, so changing it changes the message type for both ends.
     */
    @SuppressWarnings("MismatchedQueryAndUpdateOfCollection")
    private static final int ON_POSTURE_CHANGED_ORDINAL = 0;

    static final class Proxy extends Interface.AbstractProxy
            implements DevicePostureProviderClient.Proxy {
        Proxy(Core core, MessageReceiverWithResponder messageReceiver) {
            super(core, messageReceiver);
        }

        @Override
        public void onPostureChanged(
                int posture) {

            // One-way call: the serialized struct goes to accept rather than acceptWithResponder,
            // so nothing waits for an answer from the other end.
            DevicePostureProviderClientOnPostureChangedParams _message =
                    new DevicePostureProviderClientOnPostureChangedParams();
            _message.posture = posture;
            getProxyHandler().getMessageReceiver().accept(
                    _message.serializeWithHeader(
                            getProxyHandler().getCore(),
                            new MessageHeader(ON_POSTURE_CHANGED_ORDINAL)));
        }
    }

    static final class Stub extends Interface.Stub<DevicePostureProviderClient> {
        Stub(Core core, DevicePostureProviderClient impl) {
            super(core, impl);
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                MessageHeader header = messageWithHeader.getHeader();
                // The expected flags passed to validateHeader include 4 exactly when the message
                // already has it, so flag 4 alone never decides the outcome. A failed check
                // returns false before the payload is decoded or the implementation is touched.
                if (!header.validateHeader(
                            header.hasFlag(4)
                                    ? 4
                                    : 0)) {
                    return false;
                }
                switch(header.getType()) {
                    case ON_POSTURE_CHANGED_ORDINAL: {
                        // Decoding happens before the implementation is called. If it throws
                        // DeserializationException, control goes to the catch below and
                        // onPostureChanged is never invoked.
                        DevicePostureProviderClientOnPostureChangedParams data =
                                DevicePostureProviderClientOnPostureChangedParams.deserialize(messageWithHeader.getPayload());
                        getImpl().onPostureChanged(data.posture);
                        return true;
                    }
                    // Type -2 is routed to handleRunOrClosePipe with this interface's MANAGER. Any
                    // type without a case, including -1 here, makes accept return false.
                    case -2:
                        return InterfaceControlMessagesHelper.handleRunOrClosePipe(MANAGER,
                                messageWithHeader);
                    default:
                        return false;
                }
            } catch (DeserializationException e) {
                // Deserialization failures are printed to standard error and reported as false
                // instead of being thrown to the caller.
                System.err.println(e.toString());
                return false;
            }
        }

        @Override
        public boolean acceptWithResponder(Message message, MessageReceiver receiver) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                MessageHeader header = messageWithHeader.getHeader();
                // Same flag check as accept, but the expected value also carries bit 1, giving 5
                // or 1, because this path handles messages that come with a responder.
                if (!header.validateHeader(
                            header.hasFlag(4)
                                    ? 5
                                    : 1)) {
                    return false;
                }
                switch(header.getType()) {
                    // This interface has no methods with replies, so only control type -1 is
                    // handled here, by handleRun with the core and the responder. An
                    // onPostureChanged message sent with a responder falls to default and is
                    // refused.
                    case -1:
                        return InterfaceControlMessagesHelper.handleRun(getCore(), MANAGER,
                                messageWithHeader, receiver);
                    default:
                        return false;
                }
            } catch (DeserializationException e) {
                System.err.println(e.toString());
                return false;
            }
        }
    }

    /**
     * Payload of onPostureChanged: a 16-byte struct made of the 8-byte data header, then the
     * 4-byte posture at offset 8, padded to an 8-byte boundary.
     */
    static final class DevicePostureProviderClientOnPostureChangedParams extends Struct {

        private static final int STRUCT_SIZE = 16;
        /**
         * Only version 0 is listed, so incoming data headers are validated against this single
         * size and version pair.
         */
        private static final DataHeader[] VERSION_ARRAY =
                new DataHeader[] {new DataHeader(STRUCT_SIZE, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public int posture;

        private DevicePostureProviderClientOnPostureChangedParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public DevicePostureProviderClientOnPostureChangedParams() {
            this(0);
        }

        /**
         * Wraps the raw payload in a Message with an empty handle list, since this struct carries
         * no handles.
         */
        public static DevicePostureProviderClientOnPostureChangedParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        public static DevicePostureProviderClientOnPostureChangedParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        @SuppressWarnings("unchecked")
        public static DevicePostureProviderClientOnPostureChangedParams decode(Decoder decoder0) {
            // A null decoder yields null instead of a struct.
            if (decoder0 == null) {
                return null;
            }
            // Stack depth is raised before reading and lowered in finally, so it stays balanced
            // even when a read or the enum check throws.
            decoder0.increaseStackDepth();
            DevicePostureProviderClientOnPostureChangedParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                // The result keeps the version read from the header, not the 0 used by the public
                // constructor.
                result = new DevicePostureProviderClientOnPostureChangedParams(mainDataHeader.elementsOrVersion);
                
                // Posture is read from offset 8, directly after the header. It is checked with
                // DevicePostureType.validate and passed through toKnownValue before being stored.
                int _result_posture = decoder0.readInt(8);
                DevicePostureType.validate(_result_posture);
                _result_posture = DevicePostureType.toKnownValue(_result_posture);
                result.posture = _result_posture;
            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder) { 
                                    // Writes posture at the same offset 8 that decode reads from,
                                    // so the two offsets must change together.
                                    encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO).encode(
                    posture,
                    (int) 8);
        }
    }
}
