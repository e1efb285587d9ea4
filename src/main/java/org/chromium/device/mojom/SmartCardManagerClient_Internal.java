/*
 * Carries smart card reader notifications for device.mojom.SmartCardManagerClient over a Mojo
 * message pipe, in both directions. Proxy turns each of readerAdded, readerChanged and
 * readerRemoved into a one-way message: the SmartCardReaderInfo argument goes into a per-method
 * params struct, which is serialized under that method's ordinal and handed to the proxy handler's
 * receiver. Stub.accept checks the header, switches on the ordinal, decodes the matching params
 * struct and calls the same method on the wrapped implementation. The three params structs share
 * one 16-byte layout whose only field is a required pointer to the reader info, so they differ
 * only in the ordinal they travel with.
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

class SmartCardManagerClient_Internal {
    /**
     * Name and version 0 identify this interface. The same object is passed to
     * InterfaceControlMessagesHelper by both accept methods of the Stub.
     */
    public static final Interface.Manager<SmartCardManagerClient, SmartCardManagerClient.Proxy> MANAGER =
            new Interface.Manager<SmartCardManagerClient, SmartCardManagerClient.Proxy>() {
                public String getName() {
                    return "device.mojom.SmartCardManagerClient";
                }
                public int getVersion() {
                    return 0;
                }
                public Proxy buildProxy(Core core, MessageReceiverWithResponder messageReceiver) {
                    return new Proxy(core, messageReceiver);
                }
                public Stub buildStub(Core core, SmartCardManagerClient impl) {
                    return new Stub(core, impl);
                }
                public SmartCardManagerClient[] buildArray(int size) {
                    return new SmartCardManagerClient[size];
                }
            };
    /**
     * Wire message types shared by Proxy and Stub. Removed is 1 and changed is 2, which is not the
     * order the methods are declared in, so renumbering these changes what each message means on
     * the wire for both ends.
     */
    @SuppressWarnings("MismatchedQueryAndUpdateOfCollection")
    private static final int READER_ADDED_ORDINAL = 0;

    @SuppressWarnings("MismatchedQueryAndUpdateOfCollection")
    private static final int READER_REMOVED_ORDINAL = 1;

    @SuppressWarnings("MismatchedQueryAndUpdateOfCollection")
    private static final int READER_CHANGED_ORDINAL = 2;

    static final class Proxy extends Interface.AbstractProxy
            implements SmartCardManagerClient.Proxy {
        Proxy(Core core, MessageReceiverWithResponder messageReceiver) {
            super(core, messageReceiver);
        }

        /**
         * Sent without a responder, so readerAdded returns with no confirmation that the client
         * handled it. The readerInfo reference is placed in the params struct as given.
         */
        @Override
        public void readerAdded(
                SmartCardReaderInfo readerInfo) {

            SmartCardManagerClientReaderAddedParams _message =
                    new SmartCardManagerClientReaderAddedParams();
            _message.readerInfo = readerInfo;
            getProxyHandler().getMessageReceiver().accept(
                    _message.serializeWithHeader(
                            getProxyHandler().getCore(),
                            new MessageHeader(READER_ADDED_ORDINAL)));
        }

        @Override
        public void readerChanged(
                SmartCardReaderInfo readerInfo) {

            // Built like readerAdded but tagged with READER_CHANGED_ORDINAL (2). The params
            // classes have identical layouts, so the header type alone tells the receiver which
            // method to call.
            SmartCardManagerClientReaderChangedParams _message =
                    new SmartCardManagerClientReaderChangedParams();
            _message.readerInfo = readerInfo;
            getProxyHandler().getMessageReceiver().accept(
                    _message.serializeWithHeader(
                            getProxyHandler().getCore(),
                            new MessageHeader(READER_CHANGED_ORDINAL)));
        }

        @Override
        public void readerRemoved(
                SmartCardReaderInfo readerInfo) {

            // Tagged with READER_REMOVED_ORDINAL (1). As with the other two methods, the whole
            // reader info is sent.
            SmartCardManagerClientReaderRemovedParams _message =
                    new SmartCardManagerClientReaderRemovedParams();
            _message.readerInfo = readerInfo;
            getProxyHandler().getMessageReceiver().accept(
                    _message.serializeWithHeader(
                            getProxyHandler().getCore(),
                            new MessageHeader(READER_REMOVED_ORDINAL)));
        }
    }

    static final class Stub extends Interface.Stub<SmartCardManagerClient> {
        Stub(Core core, SmartCardManagerClient impl) {
            super(core, impl);
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                MessageHeader header = messageWithHeader.getHeader();
                // The expected flags passed to validateHeader include 4 exactly when the message
                // has that flag, so it is tolerated either way. A failed check returns false
                // before any payload is decoded.
                if (!header.validateHeader(
                            header.hasFlag(4)
                                    ? 4
                                    : 0)) {
                    return false;
                }
                switch(header.getType()) {
                    case READER_ADDED_ORDINAL: {
                        // Each case decodes its own params class before calling the
                        // implementation. If decoding throws DeserializationException, control
                        // goes to the catch and no method is called.
                        SmartCardManagerClientReaderAddedParams data =
                                SmartCardManagerClientReaderAddedParams.deserialize(messageWithHeader.getPayload());
                        getImpl().readerAdded(data.readerInfo);
                        return true;
                    }
                    case READER_CHANGED_ORDINAL: {
                        SmartCardManagerClientReaderChangedParams data =
                                SmartCardManagerClientReaderChangedParams.deserialize(messageWithHeader.getPayload());
                        getImpl().readerChanged(data.readerInfo);
                        return true;
                    }
                    // Cases match on the ordinal constants rather than on their position in the
                    // switch, so a message of type 1 reaches readerRemoved.
                    case READER_REMOVED_ORDINAL: {
                        SmartCardManagerClientReaderRemovedParams data =
                                SmartCardManagerClientReaderRemovedParams.deserialize(messageWithHeader.getPayload());
                        getImpl().readerRemoved(data.readerInfo);
                        return true;
                    }
                    // Control type -2 goes to handleRunOrClosePipe. All other types, including -1
                    // and any ordinal above 2, are refused with false.
                    case -2:
                        return InterfaceControlMessagesHelper.handleRunOrClosePipe(MANAGER,
                                messageWithHeader);
                    default:
                        return false;
                }
            } catch (DeserializationException e) {
                // Errors are printed to standard error and turned into a false result, so the
                // caller sees a rejected message rather than an exception.
                System.err.println(e.toString());
                return false;
            }
        }

        @Override
        public boolean acceptWithResponder(Message message, MessageReceiver receiver) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                MessageHeader header = messageWithHeader.getHeader();
                // Expects flag 1 on top of the optional 4, giving 1 or 5. The three notifications
                // are one-way and have no case here, so sending one with a responder returns
                // false.
                if (!header.validateHeader(
                            header.hasFlag(4)
                                    ? 5
                                    : 1)) {
                    return false;
                }
                switch(header.getType()) {
                    // Only control type -1 is answered, through handleRun with the core and the
                    // responder.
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
     * Params for readerAdded: the 8-byte data header plus one 8-byte pointer slot at offset 8,
     * giving STRUCT_SIZE 16. The reader info itself is encoded out of line, at the place the
     * pointer leads to.
     */
    static final class SmartCardManagerClientReaderAddedParams extends Struct {

        private static final int STRUCT_SIZE = 16;
        private static final DataHeader[] VERSION_ARRAY =
                new DataHeader[] {new DataHeader(STRUCT_SIZE, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public SmartCardReaderInfo readerInfo;

        private SmartCardManagerClientReaderAddedParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public SmartCardManagerClientReaderAddedParams() {
            this(0);
        }

        /**
         * The Message gets an empty handle list because none of these params carry handles.
         */
        public static SmartCardManagerClientReaderAddedParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        public static SmartCardManagerClientReaderAddedParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        @SuppressWarnings("unchecked")
        public static SmartCardManagerClientReaderAddedParams decode(Decoder decoder0) {
            // A null decoder gives null. With a real decoder, the stack depth is raised around the
            // nested SmartCardReaderInfo decode and restored in finally even if decoding fails.
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            SmartCardManagerClientReaderAddedParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new SmartCardManagerClientReaderAddedParams(mainDataHeader.elementsOrVersion);
                
                                // Reads the pointer at offset 8 with nullable set to false, so a
                                // null readerInfo fails decoding instead of arriving as null. The
                                // sub-decoder is then handed to SmartCardReaderInfo.decode.
                                Decoder decoder1 = decoder0.readPointer(8, false);
                result.readerInfo = SmartCardReaderInfo.decode(decoder1);
            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder) { 
                                    // Encodes readerInfo at offset 8 with nullable false,
                                    // mirroring decode. The offset and the flag must match the
                                    // reading side.
                                    encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO).encode(
                readerInfo, 
                (int) 8, 
                false);
        }
    }

    /**
     * Params for readerRemoved, laid out exactly like the readerAdded params: one non-nullable
     * pointer to a SmartCardReaderInfo at offset 8.
     */
    static final class SmartCardManagerClientReaderRemovedParams extends Struct {

        private static final int STRUCT_SIZE = 16;
        private static final DataHeader[] VERSION_ARRAY =
                new DataHeader[] {new DataHeader(STRUCT_SIZE, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public SmartCardReaderInfo readerInfo;

        private SmartCardManagerClientReaderRemovedParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public SmartCardManagerClientReaderRemovedParams() {
            this(0);
        }

        public static SmartCardManagerClientReaderRemovedParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        public static SmartCardManagerClientReaderRemovedParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        @SuppressWarnings("unchecked")
        public static SmartCardManagerClientReaderRemovedParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            SmartCardManagerClientReaderRemovedParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new SmartCardManagerClientReaderRemovedParams(mainDataHeader.elementsOrVersion);
                
                                // Same required pointer read as in the readerAdded params. The
                                // result keeps the header's version, although only version 0 is
                                // listed.
                                Decoder decoder1 = decoder0.readPointer(8, false);
                result.readerInfo = SmartCardReaderInfo.decode(decoder1);
            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder) { 
                                    encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO).encode(
                readerInfo, 
                (int) 8, 
                false);
        }
    }

    /**
     * Params for readerChanged, with the same 16-byte layout and non-nullable readerInfo pointer
     * as the other two classes.
     */
    static final class SmartCardManagerClientReaderChangedParams extends Struct {

        private static final int STRUCT_SIZE = 16;
        private static final DataHeader[] VERSION_ARRAY =
                new DataHeader[] {new DataHeader(STRUCT_SIZE, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public SmartCardReaderInfo readerInfo;

        private SmartCardManagerClientReaderChangedParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public SmartCardManagerClientReaderChangedParams() {
            this(0);
        }

        public static SmartCardManagerClientReaderChangedParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        public static SmartCardManagerClientReaderChangedParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        @SuppressWarnings("unchecked")
        public static SmartCardManagerClientReaderChangedParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            SmartCardManagerClientReaderChangedParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new SmartCardManagerClientReaderChangedParams(mainDataHeader.elementsOrVersion);
                
                                // Decodes the nested SmartCardReaderInfo through the pointer at
                                // offset 8. Any DeserializationException from it propagates to
                                // Stub.accept after finally lowers the stack depth.
                                Decoder decoder1 = decoder0.readPointer(8, false);
                result.readerInfo = SmartCardReaderInfo.decode(decoder1);
            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder) { 
                                    // Written at offset 8 as a required pointer, matching
                                    // readPointer(8, false) in decode.
                                    encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO).encode(
                readerInfo, 
                (int) 8, 
                false);
        }
    }
}
