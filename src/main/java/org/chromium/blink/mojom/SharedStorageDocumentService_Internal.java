/*
 * Carries calls of SharedStorageDocumentService over a Mojo message pipe and carries their replies
 * back. On the calling side, Proxy packs a method's arguments into its Params struct, tags the
 * message with that method's ordinal and the expects-response flag, and passes along a
 * ForwardToCallback that later validates the reply, decodes its ResponseParams and calls the
 * caller's callback. On the serving side, Stub validates the header, switches on the ordinal,
 * decodes the Params and calls the implementation with a ProxyToResponder, which sends the
 * ResponseParams back under the same ordinal and request id. The ordinal constants are what tie a
 * request, its reply and both validation steps together.
 */
package org.chromium.blink.mojom;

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
import org.chromium.mojo.bindings.SideEffectFreeCloseable;
import org.chromium.mojo.bindings.Struct;
import org.chromium.mojo.system.Core;
import org.chromium.url.mojom.Url;

@SuppressWarnings({"unused", "deprecation", "static"})
class SharedStorageDocumentService_Internal {
    // Descriptor and factory for the interface. The Stub passes this object to
    // InterfaceControlMessagesHelper, so the name and version reported here are what control
    // messages see. buildStub and buildProxy are the two entry points that wire an implementation,
    // or a message receiver, to the classes below.
    public static final Interface.Manager<SharedStorageDocumentService, SharedStorageDocumentService.Proxy>
            MANAGER =
                    new Interface.Manager<SharedStorageDocumentService, SharedStorageDocumentService.Proxy>() {
                        @Override
                        public String getName() {
                            // Returned verbatim as the interface name; it is the value the
                            // control-message helpers receive through MANAGER.
                            return "blink.mojom.SharedStorageDocumentService";
                        }

                        @Override
                        public int getVersion() {
                            // Only version 0 is reported, and each struct below likewise lists a
                            // single version-0 data header in its VERSION_ARRAY.
                            return 0;
                        }

                        @Override
                        public SharedStorageDocumentService[] buildArray(int size) {
                            // Creates an empty typed array of the requested length; a size of 0
                            // gives a zero-length array.
                            return new SharedStorageDocumentService[size];
                        }

                        @Override
                        public Stub buildStub(Core core, SharedStorageDocumentService impl) {
                            // Each call yields a new Stub bound to the given Core and
                            // implementation; nothing is cached here.
                            return new Stub(core, impl);
                        }

                        @Override
                        public Proxy buildProxy(Core core, MessageReceiverWithResponder receiver) {
                            // Each call yields a new Proxy that sends through the given receiver;
                            // the receiver must be able to carry replies, since every method below
                            // expects one.
                            return new Proxy(core, receiver);
                        }
                    };

    // Method ordinals, written into the header type field of each request and its reply.
    // Declaration order is not numeric order: set is 3, append 4, delete 5, clear 6. Stub
    // dispatch, Proxy requests, responder replies and callback validation all read these same
    // constants, so renumbering one changes every use together but also changes the value on the
    // wire.
    private static final int ADD_MODULE_ON_WORKLET_ORDINAL = 0;

    private static final int RUN_OPERATION_ON_WORKLET_ORDINAL = 1;

    private static final int RUN_URL_SELECTION_OPERATION_ON_WORKLET_ORDINAL = 2;

    private static final int SHARED_STORAGE_APPEND_ORDINAL = 4;

    // Clear is declared before delete yet has the higher ordinal, 6 against 5; dispatch goes by
    // value, not by position here.
    private static final int SHARED_STORAGE_CLEAR_ORDINAL = 6;

    private static final int SHARED_STORAGE_DELETE_ORDINAL = 5;

    private static final int SHARED_STORAGE_SET_ORDINAL = 3;

    // Server-side dispatcher that turns incoming messages into calls on the implementation
    // returned by getImpl(), using the Core kept by the base class for replies.
    static final class Stub extends Interface.Stub<SharedStorageDocumentService> {
        Stub(Core core, SharedStorageDocumentService impl) {
            super(core, impl);
        }

        /**
         * Handles messages that arrive without a responder. Only the control message of type -2 is
         * served; every interface method needs a reply, so their ordinals fall to default and are
         * refused with false.
         */
        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                MessageHeader header = messageWithHeader.getHeader();
                // The expected flags copy bit 4 from the header itself: a header with that bit is
                // checked against 4, one without against 0. Any other flag value fails validation
                // and the message is not accepted.
                if (!header.validateHeader(header.hasFlag(4) ? 4 : 0)) {
                    return false;
                }
                switch (header.getType()) {
                    case -2:
                        // Type -2 is passed with MANAGER to the control helper, whose return value
                        // becomes this method's result.
                        return InterfaceControlMessagesHelper.handleRunOrClosePipe(
                                SharedStorageDocumentService_Internal.MANAGER, messageWithHeader);
                    default:
                        return false;
                }
            } catch (DeserializationException e) {
                // A malformed message is printed to standard error and reported as not accepted
                // instead of propagating the exception.
                System.err.println(e.toString());
                return false;
            }
        }

        /**
         * Handles messages that expect a reply. Each method case decodes that ordinal's Params
         * struct from the payload, then calls the implementation with a ProxyToResponder holding
         * this Core, the given receiver and the header's request id, so the eventual reply answers
         * this exact request.
         */
        @Override
        public boolean acceptWithResponder(Message message, MessageReceiver receiver) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                MessageHeader header = messageWithHeader.getHeader();
                // Same rule as accept, but each expected value is one higher: 5 when bit 4 is set,
                // otherwise 1. A header whose flags are 0 passes accept but fails here, and the
                // reverse.
                if (!header.validateHeader(header.hasFlag(4) ? 5 : 1)) {
                    return false;
                }
                switch (header.getType()) {
                    case -1:
                        // Type -1 goes to the control helper together with the responder, so the
                        // helper can send its own reply.
                        return InterfaceControlMessagesHelper.handleRun(
                                getCore(), SharedStorageDocumentService_Internal.MANAGER,
                                messageWithHeader, receiver);
                    // Decoding runs before the implementation is touched, so a bad payload throws
                    // into the catch below and the implementation is never called for it.
                    case SharedStorageDocumentService_Internal.ADD_MODULE_ON_WORKLET_ORDINAL: {
                        SharedStorageDocumentServiceAddModuleOnWorkletParams data =
                                SharedStorageDocumentServiceAddModuleOnWorkletParams.deserialize(
                                        messageWithHeader.getPayload());
                        // Returning true only means the call was dispatched; the reply is sent
                        // whenever the implementation invokes the responder, which may be after
                        // this method returns.
                        getImpl().addModuleOnWorklet(
                                data.scriptSourceUrl,
                                new SharedStorageDocumentServiceAddModuleOnWorkletResponseParamsProxyToResponder(
                                        getCore(), receiver, header.getRequestId()));
                        return true;
                    }
                    case SharedStorageDocumentService_Internal.RUN_OPERATION_ON_WORKLET_ORDINAL: {
                        // The decoded struct supplies name and serializedData; the byte array
                        // reaches the implementation as decoded, with no length check on this
                        // side.
                        SharedStorageDocumentServiceRunOperationOnWorkletParams data =
                                SharedStorageDocumentServiceRunOperationOnWorkletParams.deserialize(
                                        messageWithHeader.getPayload());
                        getImpl().runOperationOnWorklet(
                                data.name,
                                data.serializedData,
                                new SharedStorageDocumentServiceRunOperationOnWorkletResponseParamsProxyToResponder(
                                        getCore(), receiver, header.getRequestId()));
                        return true;
                    }
                    case SharedStorageDocumentService_Internal
                            .RUN_URL_SELECTION_OPERATION_ON_WORKLET_ORDINAL: {
                        // Decodes the name, the URL list of any length and the byte payload before
                        // handing all three to the implementation.
                        SharedStorageDocumentServiceRunUrlSelectionOperationOnWorkletParams data =
                                SharedStorageDocumentServiceRunUrlSelectionOperationOnWorkletParams
                                        .deserialize(messageWithHeader.getPayload());
                        getImpl().runUrlSelectionOperationOnWorklet(
                                data.name,
                                data.urlsWithMetadata,
                                data.serializedData,
                                new SharedStorageDocumentServiceRunUrlSelectionOperationOnWorkletResponseParamsProxyToResponder(
                                        getCore(), receiver, header.getRequestId()));
                        return true;
                    }
                    // Set is the only storage call with a third argument, ignoreIfPresent; append
                    // below passes only key and value.
                    case SharedStorageDocumentService_Internal.SHARED_STORAGE_SET_ORDINAL: {
                        SharedStorageDocumentServiceSharedStorageSetParams data =
                                SharedStorageDocumentServiceSharedStorageSetParams.deserialize(
                                        messageWithHeader.getPayload());
                        getImpl().sharedStorageSet(
                                data.key,
                                data.value,
                                data.ignoreIfPresent,
                                new SharedStorageDocumentServiceSharedStorageSetResponseParamsProxyToResponder(
                                        getCore(), receiver, header.getRequestId()));
                        return true;
                    }
                    case SharedStorageDocumentService_Internal.SHARED_STORAGE_APPEND_ORDINAL: {
                        SharedStorageDocumentServiceSharedStorageAppendParams data =
                                SharedStorageDocumentServiceSharedStorageAppendParams.deserialize(
                                        messageWithHeader.getPayload());
                        getImpl().sharedStorageAppend(
                                data.key,
                                data.value,
                                new SharedStorageDocumentServiceSharedStorageAppendResponseParamsProxyToResponder(
                                        getCore(), receiver, header.getRequestId()));
                        return true;
                    }
                    // Delete needs only the key; its reply carries the same success and
                    // errorMessage pair as set and append.
                    case SharedStorageDocumentService_Internal.SHARED_STORAGE_DELETE_ORDINAL: {
                        SharedStorageDocumentServiceSharedStorageDeleteParams data =
                                SharedStorageDocumentServiceSharedStorageDeleteParams.deserialize(
                                        messageWithHeader.getPayload());
                        getImpl().sharedStorageDelete(
                                data.key,
                                new SharedStorageDocumentServiceSharedStorageDeleteResponseParamsProxyToResponder(
                                        getCore(), receiver, header.getRequestId()));
                        return true;
                    }
                    // The clear Params struct has no fields, but it is still decoded so that its
                    // header is validated before the implementation runs.
                    case SharedStorageDocumentService_Internal.SHARED_STORAGE_CLEAR_ORDINAL: {
                        SharedStorageDocumentServiceSharedStorageClearParams data =
                                SharedStorageDocumentServiceSharedStorageClearParams.deserialize(
                                        messageWithHeader.getPayload());
                        getImpl().sharedStorageClear(
                                new SharedStorageDocumentServiceSharedStorageClearResponseParamsProxyToResponder(
                                        getCore(), receiver, header.getRequestId()));
                        return true;
                    }
                    // An unknown ordinal, such as 7, is refused with false rather than raising an
                    // error.
                    default:
                        return false;
                }
            } catch (DeserializationException e) {
                // Decoding failures here are handled exactly as in accept: printed, then reported
                // as not accepted.
                System.err.println(e.toString());
                return false;
            }
        }
    }

    // Client-side implementation of the interface. Each method serializes its arguments, sends
    // them through the handler's message receiver and returns at once; results arrive later
    // through the supplied callback.
    static final class Proxy extends Interface.AbstractProxy
            implements SharedStorageDocumentService.Proxy {
        Proxy(Core core, MessageReceiverWithResponder messageReceiver) {
            super(core, messageReceiver);
        }

        /**
         * Packs the script URL into a Params struct and sends it with the expects-response flag;
         * the callback is wrapped so that only a validated, decoded reply reaches it.
         */
        @Override
        public void addModuleOnWorklet(
                Url scriptSourceUrl,
                SharedStorageDocumentService.AddModuleOnWorklet_Response callback) {
            SharedStorageDocumentServiceAddModuleOnWorkletParams _message =
                    new SharedStorageDocumentServiceAddModuleOnWorkletParams();
            _message.scriptSourceUrl = scriptSourceUrl;
            // serializeWithHeader encodes the struct behind a header holding the ordinal, the flag
            // and request id 0, and acceptWithResponder is given both that message and the reply
            // receiver.
            getProxyHandler().getMessageReceiver().acceptWithResponder(
                    _message.serializeWithHeader(
                            getProxyHandler().getCore(), new MessageHeader(
                                    SharedStorageDocumentService_Internal
                                            .ADD_MODULE_ON_WORKLET_ORDINAL,
                                    MessageHeader.MESSAGE_EXPECTS_RESPONSE_FLAG, 0)),
                    new SharedStorageDocumentServiceAddModuleOnWorkletResponseParamsForwardToCallback(
                            callback));
        }

        /**
         * Name and serializedData are placed at offsets 8 and 16 of a 24-byte struct; the byte
         * array is referenced as given, so changing it before serialization runs would change what
         * is sent.
         */
        @Override
        public void runOperationOnWorklet(
                String name, byte[] serializedData,
                SharedStorageDocumentService.RunOperationOnWorklet_Response callback) {
            SharedStorageDocumentServiceRunOperationOnWorkletParams _message =
                    new SharedStorageDocumentServiceRunOperationOnWorkletParams();
            _message.name = name;
            _message.serializedData = serializedData;
            getProxyHandler().getMessageReceiver().acceptWithResponder(
                    _message.serializeWithHeader(
                            getProxyHandler().getCore(), new MessageHeader(
                                    SharedStorageDocumentService_Internal
                                            .RUN_OPERATION_ON_WORKLET_ORDINAL,
                                    MessageHeader.MESSAGE_EXPECTS_RESPONSE_FLAG, 0)),
                    new SharedStorageDocumentServiceRunOperationOnWorkletResponseParamsForwardToCallback(
                            callback));
        }

        /**
         * Sends the operation name, the URL list and serializedData; the reply adds opaqueUrl to
         * the success and errorMessage pair the other replies carry.
         */
        @Override
        public void runUrlSelectionOperationOnWorklet(
                String name,
                SharedStorageUrlWithMetadata[] urlsWithMetadata, byte[] serializedData,
                SharedStorageDocumentService.RunUrlSelectionOperationOnWorklet_Response callback) {
            SharedStorageDocumentServiceRunUrlSelectionOperationOnWorkletParams _message =
                    new SharedStorageDocumentServiceRunUrlSelectionOperationOnWorkletParams();
            _message.name = name;
            _message.urlsWithMetadata = urlsWithMetadata;
            _message.serializedData = serializedData;
            // Uses the URL-selection ordinal, 2, for both this request and the reply the callback
            // wrapper will accept.
            getProxyHandler().getMessageReceiver().acceptWithResponder(
                    _message.serializeWithHeader(
                            getProxyHandler().getCore(), new MessageHeader(
                                    SharedStorageDocumentService_Internal
                                            .RUN_URL_SELECTION_OPERATION_ON_WORKLET_ORDINAL,
                                    MessageHeader.MESSAGE_EXPECTS_RESPONSE_FLAG, 0)),
                    new SharedStorageDocumentServiceRunUrlSelectionOperationOnWorkletResponseParamsForwardToCallback(
                            callback));
        }

        /**
         * ignoreIfPresent travels as one bit inside its own 8-byte slot at offset 24, after the
         * key and value pointers.
         */
        @Override
        public void sharedStorageSet(
                SharedStorageKeyArgument key,
                SharedStorageValueArgument value,
                boolean ignoreIfPresent,
                SharedStorageDocumentService.SharedStorageSet_Response callback) {
            SharedStorageDocumentServiceSharedStorageSetParams _message =
                    new SharedStorageDocumentServiceSharedStorageSetParams();
            _message.key = key;
            _message.value = value;
            _message.ignoreIfPresent = ignoreIfPresent;
            getProxyHandler().getMessageReceiver().acceptWithResponder(
                    _message.serializeWithHeader(
                            getProxyHandler().getCore(), new MessageHeader(
                                    SharedStorageDocumentService_Internal
                                            .SHARED_STORAGE_SET_ORDINAL,
                                    MessageHeader.MESSAGE_EXPECTS_RESPONSE_FLAG, 0)),
                    new SharedStorageDocumentServiceSharedStorageSetResponseParamsForwardToCallback(
                            callback));
        }

        /**
         * Same shape as sharedStorageSet without the flag; its ordinal is 4.
         */
        @Override
        public void sharedStorageAppend(
                SharedStorageKeyArgument key,
                SharedStorageValueArgument value,
                SharedStorageDocumentService.SharedStorageAppend_Response callback) {
            SharedStorageDocumentServiceSharedStorageAppendParams _message =
                    new SharedStorageDocumentServiceSharedStorageAppendParams();
            _message.key = key;
            _message.value = value;
            getProxyHandler().getMessageReceiver().acceptWithResponder(
                    _message.serializeWithHeader(
                            getProxyHandler().getCore(), new MessageHeader(
                                    SharedStorageDocumentService_Internal
                                            .SHARED_STORAGE_APPEND_ORDINAL,
                                    MessageHeader.MESSAGE_EXPECTS_RESPONSE_FLAG, 0)),
                    new SharedStorageDocumentServiceSharedStorageAppendResponseParamsForwardToCallback(
                            callback));
        }

        /**
         * Sends only the key pointer; the 16-byte request is the header plus one pointer.
         */
        @Override
        public void sharedStorageDelete(
                SharedStorageKeyArgument key,
                SharedStorageDocumentService.SharedStorageDelete_Response callback) {
            SharedStorageDocumentServiceSharedStorageDeleteParams _message =
                    new SharedStorageDocumentServiceSharedStorageDeleteParams();
            _message.key = key;
            getProxyHandler().getMessageReceiver().acceptWithResponder(
                    _message.serializeWithHeader(
                            getProxyHandler().getCore(), new MessageHeader(
                                    SharedStorageDocumentService_Internal
                                            .SHARED_STORAGE_DELETE_ORDINAL,
                                    MessageHeader.MESSAGE_EXPECTS_RESPONSE_FLAG, 0)),
                    new SharedStorageDocumentServiceSharedStorageDeleteResponseParamsForwardToCallback(
                            callback));
        }

        /**
         * No arguments beyond the callback, so the request body is an empty struct with just its
         * 8-byte header.
         */
        @Override
        public void sharedStorageClear(
                SharedStorageDocumentService.SharedStorageClear_Response callback) {
            SharedStorageDocumentServiceSharedStorageClearParams _message =
                    new SharedStorageDocumentServiceSharedStorageClearParams();
            getProxyHandler().getMessageReceiver().acceptWithResponder(
                    _message.serializeWithHeader(
                            getProxyHandler().getCore(), new MessageHeader(
                                    SharedStorageDocumentService_Internal
                                            .SHARED_STORAGE_CLEAR_ORDINAL,
                                    MessageHeader.MESSAGE_EXPECTS_RESPONSE_FLAG, 0)),
                    new SharedStorageDocumentServiceSharedStorageClearResponseParamsForwardToCallback(
                            callback));
        }
    }

    // Request payload for addModuleOnWorklet: an 8-byte data header followed by one 8-byte pointer
    // to the encoded Url, 16 bytes in all.
    static final class SharedStorageDocumentServiceAddModuleOnWorkletParams extends Struct {
        private static final int STRUCT_SIZE = 16;
        /**
         * Only a version-0 header of size 16 is listed, so incoming headers are validated against
         * that single entry.
         */
        private static final DataHeader[] VERSION_ARRAY = {new DataHeader(16, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public Url scriptSourceUrl;

        /**
         * The private constructor records the version read from the wire; the public one below
         * uses 0 for outgoing structs.
         */
        private SharedStorageDocumentServiceAddModuleOnWorkletParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public SharedStorageDocumentServiceAddModuleOnWorkletParams() {
            this(0);
        }

        /**
         * Wraps the buffer in a Message with an empty handle list and decodes from its start.
         */
        public static SharedStorageDocumentServiceAddModuleOnWorkletParams deserialize(
                ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static SharedStorageDocumentServiceAddModuleOnWorkletParams deserialize(
                Message message) {
            return decode(new Decoder(message));
        }

        /**
         * Returns null for a null decoder, so an absent nested struct passes through as null.
         * Otherwise it validates the header and reads each field at its fixed offset.
         */
        public static SharedStorageDocumentServiceAddModuleOnWorkletParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            // Depth is raised before reading and lowered in finally, so the shared decoder's count
            // stays balanced even when validation or a field read throws.
            decoder0.increaseStackDepth();
            SharedStorageDocumentServiceAddModuleOnWorkletParams result;
            try {
                result = new SharedStorageDocumentServiceAddModuleOnWorkletParams(
                        decoder0.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);

                {
                    // readPointer follows the pointer stored at offset 8 and returns a decoder
                    // positioned at the Url; false marks the field as non-nullable.
                    Decoder decoder1 = decoder0.readPointer(8, false);
                    result.scriptSourceUrl = Url.decode(decoder1);
                }
            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes", "ConstantConditions"})
        protected final void encode(Encoder encoder0) {
            // getEncoderAtDataOffset writes the version-0 header and returns an encoder for this
            // struct; offsets below count from the struct start, header included, which is why the
            // first field is at 8.
            org.chromium.mojo.bindings.Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            // Written as a non-nullable pointer at offset 8, mirroring the read in decode.
            encoder1.encode(this.scriptSourceUrl, 8, false);
        }
    }

    // Reply payload for addModuleOnWorklet; the replies for runOperationOnWorklet, set, append,
    // delete and clear use the same layout: a boolean at offset 8 and a string pointer at 16, so 8
    // + 8 + 8 = 24 bytes.
    static final class SharedStorageDocumentServiceAddModuleOnWorkletResponseParams extends Struct {
        private static final int STRUCT_SIZE = 24;
        private static final DataHeader[] VERSION_ARRAY = {new DataHeader(24, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public boolean success;

        public String errorMessage;

        private SharedStorageDocumentServiceAddModuleOnWorkletResponseParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public SharedStorageDocumentServiceAddModuleOnWorkletResponseParams() {
            this(0);
        }

        public static SharedStorageDocumentServiceAddModuleOnWorkletResponseParams deserialize(
                ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static SharedStorageDocumentServiceAddModuleOnWorkletResponseParams deserialize(
                Message message) {
            return decode(new Decoder(message));
        }

        public static SharedStorageDocumentServiceAddModuleOnWorkletResponseParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            SharedStorageDocumentServiceAddModuleOnWorkletResponseParams result;
            try {
                result = new SharedStorageDocumentServiceAddModuleOnWorkletResponseParams(
                        decoder0.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);

                // readBoolean(8, 0) takes bit 0 of the byte at offset 8; the next field starts at
                // 16, so the rest of that slot is unused by this struct.
                result.success = decoder0.readBoolean(8, 0);

                // Read as a non-nullable string pointer, matching the encode below.
                result.errorMessage = decoder0.readString(16, false);
            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes", "ConstantConditions"})
        protected final void encode(Encoder encoder0) {
            org.chromium.mojo.bindings.Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            // Encodes success into bit 0 at offset 8, the exact position decode reads it from.
            encoder1.encode(this.success, 8, 0);

            encoder1.encode(this.errorMessage, 16, false);
        }
    }

    // Reply sender handed to the implementation. It keeps the Core, the receiver and the request
    // id of the incoming header, so call() can answer that request later.
    static class SharedStorageDocumentServiceAddModuleOnWorkletResponseParamsProxyToResponder
            implements SharedStorageDocumentService.AddModuleOnWorklet_Response {
        private final Core mCore;
        private final MessageReceiver mMessageReceiver;
        private final long mRequestId;

        SharedStorageDocumentServiceAddModuleOnWorkletResponseParamsProxyToResponder(
                Core core,
                MessageReceiver messageReceiver,
                long requestId) {
            mCore = core;
            mMessageReceiver = messageReceiver;
            mRequestId = requestId;
        }

        /**
         * Builds the response struct and serializes it under the request's ordinal with
         * MESSAGE_IS_RESPONSE_FLAG and the stored request id, which is how the reply is matched to
         * its request.
         */
        @Override
        public void call(Boolean success, String errorMessage) {
            SharedStorageDocumentServiceAddModuleOnWorkletResponseParams _response =
                    new SharedStorageDocumentServiceAddModuleOnWorkletResponseParams();
            _response.success = success;
            _response.errorMessage = errorMessage;
            ServiceMessage _message = _response.serializeWithHeader(
                    mCore,
                    new MessageHeader(
                            SharedStorageDocumentService_Internal.ADD_MODULE_ON_WORKLET_ORDINAL,
                            MessageHeader.MESSAGE_IS_RESPONSE_FLAG,
                            mRequestId));
            // Sent with accept rather than acceptWithResponder, because a reply does not itself
            // expect a reply.
            mMessageReceiver.accept(_message);
        }
    }

    // Reply receiver paired with one Proxy request; it turns the reply message back into a
    // callback call and does nothing when closed beyond what its base class does.
    static class SharedStorageDocumentServiceAddModuleOnWorkletResponseParamsForwardToCallback
            extends SideEffectFreeCloseable implements MessageReceiver {
        private final SharedStorageDocumentService.AddModuleOnWorklet_Response mCallback;

        SharedStorageDocumentServiceAddModuleOnWorkletResponseParamsForwardToCallback(
                SharedStorageDocumentService.AddModuleOnWorklet_Response callback) {
            mCallback = callback;
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                // A reply whose header does not match this method's ordinal and the response flag
                // is refused before any decoding.
                if (!messageWithHeader.getHeader().validateHeader(
                            SharedStorageDocumentService_Internal.ADD_MODULE_ON_WORKLET_ORDINAL,
                            MessageHeader.MESSAGE_IS_RESPONSE_FLAG)) {
                    return false;
                }
                SharedStorageDocumentServiceAddModuleOnWorkletResponseParams response =
                        SharedStorageDocumentServiceAddModuleOnWorkletResponseParams.deserialize(
                                messageWithHeader.getPayload());
                // The callback is reached only after both header validation and decoding succeed;
                // the decoded boolean is boxed for it.
                mCallback.call(response.success, response.errorMessage);
                return true;
            } catch (DeserializationException e) {
                // A malformed reply is dropped without printing, and the callback is not called
                // for it.
                return false;
            }
        }
    }

    // Request payload for runOperationOnWorklet: header, a string pointer at offset 8 and a
    // byte-array pointer at 16, 24 bytes.
    static final class SharedStorageDocumentServiceRunOperationOnWorkletParams extends Struct {
        private static final int STRUCT_SIZE = 24;
        private static final DataHeader[] VERSION_ARRAY = {new DataHeader(24, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public String name;

        public byte[] serializedData;

        private SharedStorageDocumentServiceRunOperationOnWorkletParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public SharedStorageDocumentServiceRunOperationOnWorkletParams() {
            this(0);
        }

        public static SharedStorageDocumentServiceRunOperationOnWorkletParams deserialize(
                ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static SharedStorageDocumentServiceRunOperationOnWorkletParams deserialize(
                Message message) {
            return decode(new Decoder(message));
        }

        public static SharedStorageDocumentServiceRunOperationOnWorkletParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            SharedStorageDocumentServiceRunOperationOnWorkletParams result;
            try {
                result = new SharedStorageDocumentServiceRunOperationOnWorkletParams(
                        decoder0.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);

                // The name is a non-nullable string at offset 8.
                result.name = decoder0.readString(8, false);

                // readBytes(16, 0, -1) reads the byte array through the pointer at 16 using the
                // same 0 flag value the encoder writes with; -1 imposes no expected length, so any
                // count of bytes, including none, is accepted.
                result.serializedData = decoder0.readBytes(16, 0, -1);
            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes", "ConstantConditions"})
        protected final void encode(Encoder encoder0) {
            org.chromium.mojo.bindings.Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            encoder1.encode(this.name, 8, false);

            // Mirrors the read: the same offset, flag value and unspecified length.
            encoder1.encode(this.serializedData, 16, 0, -1);
        }
    }

    // Reply for runOperationOnWorklet, laid out exactly like the addModuleOnWorklet reply: success
    // at 8, errorMessage at 16.
    static final class SharedStorageDocumentServiceRunOperationOnWorkletResponseParams extends Struct {
        private static final int STRUCT_SIZE = 24;
        private static final DataHeader[] VERSION_ARRAY = {new DataHeader(24, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public boolean success;

        public String errorMessage;

        private SharedStorageDocumentServiceRunOperationOnWorkletResponseParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public SharedStorageDocumentServiceRunOperationOnWorkletResponseParams() {
            this(0);
        }

        public static SharedStorageDocumentServiceRunOperationOnWorkletResponseParams deserialize(
                ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static SharedStorageDocumentServiceRunOperationOnWorkletResponseParams deserialize(
                Message message) {
            return decode(new Decoder(message));
        }

        public static SharedStorageDocumentServiceRunOperationOnWorkletResponseParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            SharedStorageDocumentServiceRunOperationOnWorkletResponseParams result;
            try {
                result = new SharedStorageDocumentServiceRunOperationOnWorkletResponseParams(
                        decoder0.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);

                // Bit 0 of the byte at offset 8, as in the other replies.
                result.success = decoder0.readBoolean(8, 0);

                result.errorMessage = decoder0.readString(16, false);
            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes", "ConstantConditions"})
        protected final void encode(Encoder encoder0) {
            org.chromium.mojo.bindings.Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            encoder1.encode(this.success, 8, 0);

            encoder1.encode(this.errorMessage, 16, false);
        }
    }

    // Holds the Core, receiver and request id from the incoming request so runOperationOnWorklet's
    // result can be sent back to it.
    static class SharedStorageDocumentServiceRunOperationOnWorkletResponseParamsProxyToResponder
            implements SharedStorageDocumentService.RunOperationOnWorklet_Response {
        private final Core mCore;
        private final MessageReceiver mMessageReceiver;
        private final long mRequestId;

        SharedStorageDocumentServiceRunOperationOnWorkletResponseParamsProxyToResponder(
                Core core,
                MessageReceiver messageReceiver,
                long requestId) {
            mCore = core;
            mMessageReceiver = messageReceiver;
            mRequestId = requestId;
        }

        /**
         * Serializes the two result fields with the response flag and the request's ordinal, 1,
         * then forwards the message.
         */
        @Override
        public void call(Boolean success, String errorMessage) {
            SharedStorageDocumentServiceRunOperationOnWorkletResponseParams _response =
                    new SharedStorageDocumentServiceRunOperationOnWorkletResponseParams();
            _response.success = success;
            _response.errorMessage = errorMessage;
            ServiceMessage _message = _response.serializeWithHeader(
                    mCore,
                    new MessageHeader(
                            SharedStorageDocumentService_Internal
                                    .RUN_OPERATION_ON_WORKLET_ORDINAL,
                            MessageHeader.MESSAGE_IS_RESPONSE_FLAG,
                            mRequestId));
            // Hands the finished reply to the receiver captured from acceptWithResponder.
            mMessageReceiver.accept(_message);
        }
    }

    // Decodes the runOperationOnWorklet reply and forwards its two fields to the caller's
    // callback.
    static class SharedStorageDocumentServiceRunOperationOnWorkletResponseParamsForwardToCallback
            extends SideEffectFreeCloseable implements MessageReceiver {
        private final SharedStorageDocumentService.RunOperationOnWorklet_Response mCallback;

        SharedStorageDocumentServiceRunOperationOnWorkletResponseParamsForwardToCallback(
                SharedStorageDocumentService.RunOperationOnWorklet_Response callback) {
            mCallback = callback;
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                // Header must name ordinal 1 and carry the response flag; anything else is refused
                // with false.
                if (!messageWithHeader.getHeader().validateHeader(
                            SharedStorageDocumentService_Internal.RUN_OPERATION_ON_WORKLET_ORDINAL,
                            MessageHeader.MESSAGE_IS_RESPONSE_FLAG)) {
                    return false;
                }
                SharedStorageDocumentServiceRunOperationOnWorkletResponseParams response =
                        SharedStorageDocumentServiceRunOperationOnWorkletResponseParams.deserialize(
                                messageWithHeader.getPayload());
                // Called only once decoding has produced a response struct.
                mCallback.call(response.success, response.errorMessage);
                return true;
            } catch (DeserializationException e) {
                // Decoding failures are swallowed and the callback is skipped.
                return false;
            }
        }
    }

    // Request payload for runUrlSelectionOperationOnWorklet: name pointer at 8, URL-array pointer
    // at 16 and byte-array pointer at 24, 32 bytes including the header.
    static final class SharedStorageDocumentServiceRunUrlSelectionOperationOnWorkletParams extends Struct {
        private static final int STRUCT_SIZE = 32;
        private static final DataHeader[] VERSION_ARRAY = {new DataHeader(32, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public String name;

        public SharedStorageUrlWithMetadata[] urlsWithMetadata;

        public byte[] serializedData;

        private SharedStorageDocumentServiceRunUrlSelectionOperationOnWorkletParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public SharedStorageDocumentServiceRunUrlSelectionOperationOnWorkletParams() {
            this(0);
        }

        public static SharedStorageDocumentServiceRunUrlSelectionOperationOnWorkletParams deserialize(
                ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static SharedStorageDocumentServiceRunUrlSelectionOperationOnWorkletParams deserialize(
                Message message) {
            return decode(new Decoder(message));
        }

        public static SharedStorageDocumentServiceRunUrlSelectionOperationOnWorkletParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            SharedStorageDocumentServiceRunUrlSelectionOperationOnWorkletParams result;
            try {
                result = new SharedStorageDocumentServiceRunUrlSelectionOperationOnWorkletParams(
                        decoder0.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);

                // Name first, at offset 8, as in the runOperationOnWorklet request.
                result.name = decoder0.readString(8, false);

                {
                    // Follows the pointer at offset 16 to the array of element pointers; false
                    // marks the array as non-nullable.
                    Decoder decoder1 = decoder0.readPointer(16, false);
                    {
                        // Reads the array header with -1, so no particular length is required, and
                        // sizes the result from its element count; a count of 0 gives an empty
                        // array and skips the loop.
                        DataHeader si1 = decoder1.readDataHeaderForPointerArray(-1);
                        result.urlsWithMetadata = new SharedStorageUrlWithMetadata[si1.elementsOrVersion];
                        for (int i1 = 0; i1 < si1.elementsOrVersion; ++i1) {
                            {
                                // Element pointers follow the array's 8-byte header, one 8-byte
                                // slot each: with 3 entries they sit at 8, 16 and 24.
                                Decoder decoder2 = decoder1.readPointer(8 + 8 * i1, false);
                                // Each entry is decoded as its own struct through the decoder
                                // returned for its pointer.
                                result.urlsWithMetadata[i1] = SharedStorageUrlWithMetadata.decode(decoder2);
                            }
                        }
                    }
                }

                // The byte payload comes last, at offset 24, with the same unspecified length as
                // in the runOperationOnWorklet request.
                result.serializedData = decoder0.readBytes(24, 0, -1);
            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes", "ConstantConditions"})
        protected final void encode(Encoder encoder0) {
            org.chromium.mojo.bindings.Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            encoder1.encode(this.name, 8, false);

            // A null array is written as a null pointer at offset 16; otherwise a pointer array of
            // the array's length is laid out at that offset.
            if (this.urlsWithMetadata == null) {
                encoder1.encodeNullPointer(16, false);
            } else {
                org.chromium.mojo.bindings.Encoder encoder2 = encoder1.encodePointerArray(this.urlsWithMetadata.length, 16, -1);
                for (int i0 = 0; i0 < this.urlsWithMetadata.length; ++i0) {
                    // Each element is written at 8 + 8 * i inside the array, the same slots the
                    // decode loop reads.
                    encoder2.encode(this.urlsWithMetadata[i0], 8 + 8 * i0, false);
                }
            }

            encoder1.encode(this.serializedData, 24, 0, -1);
        }
    }

    // Reply for runUrlSelectionOperationOnWorklet: success at 8, errorMessage at 16 and an
    // opaqueUrl pointer at 24, 32 bytes in all.
    static final class SharedStorageDocumentServiceRunUrlSelectionOperationOnWorkletResponseParams extends Struct {
        private static final int STRUCT_SIZE = 32;
        private static final DataHeader[] VERSION_ARRAY = {new DataHeader(32, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public boolean success;

        public String errorMessage;

        public Url opaqueUrl;

        private SharedStorageDocumentServiceRunUrlSelectionOperationOnWorkletResponseParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public SharedStorageDocumentServiceRunUrlSelectionOperationOnWorkletResponseParams() {
            this(0);
        }

        public static SharedStorageDocumentServiceRunUrlSelectionOperationOnWorkletResponseParams deserialize(
                ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static SharedStorageDocumentServiceRunUrlSelectionOperationOnWorkletResponseParams deserialize(
                Message message) {
            return decode(new Decoder(message));
        }

        public static SharedStorageDocumentServiceRunUrlSelectionOperationOnWorkletResponseParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            SharedStorageDocumentServiceRunUrlSelectionOperationOnWorkletResponseParams result;
            try {
                result = new SharedStorageDocumentServiceRunUrlSelectionOperationOnWorkletResponseParams(
                        decoder0.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);

                result.success = decoder0.readBoolean(8, 0);

                result.errorMessage = decoder0.readString(16, false);

                {
                    // opaqueUrl is read as a non-nullable pointer at offset 24, and encode writes
                    // it the same way.
                    Decoder decoder1 = decoder0.readPointer(24, false);
                    result.opaqueUrl = Url.decode(decoder1);
                }
            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes", "ConstantConditions"})
        protected final void encode(Encoder encoder0) {
            org.chromium.mojo.bindings.Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            encoder1.encode(this.success, 8, 0);

            encoder1.encode(this.errorMessage, 16, false);

            encoder1.encode(this.opaqueUrl, 24, false);
        }
    }

    // Keeps the Core, receiver and request id so the URL-selection result, including its Url, can
    // answer the right request.
    static class SharedStorageDocumentServiceRunUrlSelectionOperationOnWorkletResponseParamsProxyToResponder
            implements SharedStorageDocumentService.RunUrlSelectionOperationOnWorklet_Response {
        private final Core mCore;
        private final MessageReceiver mMessageReceiver;
        private final long mRequestId;

        SharedStorageDocumentServiceRunUrlSelectionOperationOnWorkletResponseParamsProxyToResponder(
                Core core,
                MessageReceiver messageReceiver,
                long requestId) {
            mCore = core;
            mMessageReceiver = messageReceiver;
            mRequestId = requestId;
        }

        @Override
        public void call(Boolean success, String errorMessage, Url opaqueUrl) {
            SharedStorageDocumentServiceRunUrlSelectionOperationOnWorkletResponseParams _response =
                    new SharedStorageDocumentServiceRunUrlSelectionOperationOnWorkletResponseParams();
            _response.success = success;
            _response.errorMessage = errorMessage;
            _response.opaqueUrl = opaqueUrl;
            ServiceMessage _message = _response.serializeWithHeader(
                    mCore,
                    new MessageHeader(
                            SharedStorageDocumentService_Internal
                                    .RUN_URL_SELECTION_OPERATION_ON_WORKLET_ORDINAL,
                            MessageHeader.MESSAGE_IS_RESPONSE_FLAG,
                            mRequestId));
            mMessageReceiver.accept(_message);
        }
    }

    // Decodes the URL-selection reply and forwards its three fields to the caller's callback.
    static class SharedStorageDocumentServiceRunUrlSelectionOperationOnWorkletResponseParamsForwardToCallback
            extends SideEffectFreeCloseable implements MessageReceiver {
        private final SharedStorageDocumentService.RunUrlSelectionOperationOnWorklet_Response mCallback;

        SharedStorageDocumentServiceRunUrlSelectionOperationOnWorkletResponseParamsForwardToCallback(
                SharedStorageDocumentService.RunUrlSelectionOperationOnWorklet_Response callback) {
            mCallback = callback;
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                // Header must carry ordinal 2 and the response flag; any mismatch refuses the
                // message.
                if (!messageWithHeader.getHeader().validateHeader(
                            SharedStorageDocumentService_Internal
                                    .RUN_URL_SELECTION_OPERATION_ON_WORKLET_ORDINAL,
                            MessageHeader.MESSAGE_IS_RESPONSE_FLAG)) {
                    return false;
                }
                SharedStorageDocumentServiceRunUrlSelectionOperationOnWorkletResponseParams response =
                        SharedStorageDocumentServiceRunUrlSelectionOperationOnWorkletResponseParams.deserialize(
                                messageWithHeader.getPayload());
                // The callback receives success, errorMessage and opaqueUrl in that order.
                mCallback.call(response.success, response.errorMessage, response.opaqueUrl);
                return true;
            } catch (DeserializationException e) {
                // A reply that fails to decode never reaches the callback.
                return false;
            }
        }
    }

    // Request payload for sharedStorageSet: key pointer at 8, value pointer at 16 and
    // ignoreIfPresent at offset 24, 32 bytes.
    static final class SharedStorageDocumentServiceSharedStorageSetParams extends Struct {
        private static final int STRUCT_SIZE = 32;
        private static final DataHeader[] VERSION_ARRAY = {new DataHeader(32, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public SharedStorageKeyArgument key;

        public SharedStorageValueArgument value;

        public boolean ignoreIfPresent;

        private SharedStorageDocumentServiceSharedStorageSetParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public SharedStorageDocumentServiceSharedStorageSetParams() {
            this(0);
        }

        public static SharedStorageDocumentServiceSharedStorageSetParams deserialize(
                ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static SharedStorageDocumentServiceSharedStorageSetParams deserialize(
                Message message) {
            return decode(new Decoder(message));
        }

        public static SharedStorageDocumentServiceSharedStorageSetParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            SharedStorageDocumentServiceSharedStorageSetParams result;
            try {
                result = new SharedStorageDocumentServiceSharedStorageSetParams(
                        decoder0.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);

                {
                    Decoder decoder1 = decoder0.readPointer(8, false);
                    // The key is decoded as a nested struct through the pointer at offset 8.
                    result.key = SharedStorageKeyArgument.decode(decoder1);
                }
                {
                    Decoder decoder1 = decoder0.readPointer(16, false);
                    // The value is decoded the same way through the pointer at offset 16.
                    result.value = SharedStorageValueArgument.decode(decoder1);
                }
                // ignoreIfPresent is bit 0 of the byte at offset 24; a lone boolean still fills
                // the last 8-byte slot, which is why the size is 32.
                result.ignoreIfPresent = decoder0.readBoolean(24, 0);
            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes", "ConstantConditions"})
        protected final void encode(Encoder encoder0) {
            org.chromium.mojo.bindings.Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            encoder1.encode(this.key, 8, false);

            encoder1.encode(this.value, 16, false);

            // Encoded into the same bit and offset that decode reads.
            encoder1.encode(this.ignoreIfPresent, 24, 0);
        }
    }

    // Reply for sharedStorageSet: success at 8 and errorMessage at 16, 24 bytes.
    static final class SharedStorageDocumentServiceSharedStorageSetResponseParams extends Struct {
        private static final int STRUCT_SIZE = 24;
        private static final DataHeader[] VERSION_ARRAY = {new DataHeader(24, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public boolean success;

        public String errorMessage;

        private SharedStorageDocumentServiceSharedStorageSetResponseParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public SharedStorageDocumentServiceSharedStorageSetResponseParams() {
            this(0);
        }

        public static SharedStorageDocumentServiceSharedStorageSetResponseParams deserialize(
                ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static SharedStorageDocumentServiceSharedStorageSetResponseParams deserialize(
                Message message) {
            return decode(new Decoder(message));
        }

        public static SharedStorageDocumentServiceSharedStorageSetResponseParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            SharedStorageDocumentServiceSharedStorageSetResponseParams result;
            try {
                result = new SharedStorageDocumentServiceSharedStorageSetResponseParams(
                        decoder0.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);

                result.success = decoder0.readBoolean(8, 0);

                result.errorMessage = decoder0.readString(16, false);
            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes", "ConstantConditions"})
        protected final void encode(Encoder encoder0) {
            org.chromium.mojo.bindings.Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            encoder1.encode(this.success, 8, 0);

            encoder1.encode(this.errorMessage, 16, false);
        }
    }

    // Keeps the Core, receiver and request id so the set result is sent back to its own request.
    static class SharedStorageDocumentServiceSharedStorageSetResponseParamsProxyToResponder
            implements SharedStorageDocumentService.SharedStorageSet_Response {
        private final Core mCore;
        private final MessageReceiver mMessageReceiver;
        private final long mRequestId;

        SharedStorageDocumentServiceSharedStorageSetResponseParamsProxyToResponder(
                Core core,
                MessageReceiver messageReceiver,
                long requestId) {
            mCore = core;
            mMessageReceiver = messageReceiver;
            mRequestId = requestId;
        }

        /**
         * Serializes the result under ordinal 3 with the response flag and the stored request id.
         */
        @Override
        public void call(Boolean success, String errorMessage) {
            SharedStorageDocumentServiceSharedStorageSetResponseParams _response =
                    new SharedStorageDocumentServiceSharedStorageSetResponseParams();
            _response.success = success;
            _response.errorMessage = errorMessage;
            ServiceMessage _message = _response.serializeWithHeader(
                    mCore,
                    new MessageHeader(
                            SharedStorageDocumentService_Internal.SHARED_STORAGE_SET_ORDINAL,
                            MessageHeader.MESSAGE_IS_RESPONSE_FLAG,
                            mRequestId));
            mMessageReceiver.accept(_message);
        }
    }

    // Decodes the set reply and forwards success and errorMessage to the caller's callback.
    static class SharedStorageDocumentServiceSharedStorageSetResponseParamsForwardToCallback
            extends SideEffectFreeCloseable implements MessageReceiver {
        private final SharedStorageDocumentService.SharedStorageSet_Response mCallback;

        SharedStorageDocumentServiceSharedStorageSetResponseParamsForwardToCallback(
                SharedStorageDocumentService.SharedStorageSet_Response callback) {
            mCallback = callback;
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                // Header must carry ordinal 3 and the response flag before the payload is decoded.
                if (!messageWithHeader.getHeader().validateHeader(
                            SharedStorageDocumentService_Internal.SHARED_STORAGE_SET_ORDINAL,
                            MessageHeader.MESSAGE_IS_RESPONSE_FLAG)) {
                    return false;
                }
                SharedStorageDocumentServiceSharedStorageSetResponseParams response =
                        SharedStorageDocumentServiceSharedStorageSetResponseParams.deserialize(
                                messageWithHeader.getPayload());
                mCallback.call(response.success, response.errorMessage);
                return true;
            } catch (DeserializationException e) {
                // Failed decoding drops the reply without calling the callback.
                return false;
            }
        }
    }

    // Request payload for sharedStorageAppend: key pointer at 8 and value pointer at 16, the set
    // layout without the flag, so 24 bytes.
    static final class SharedStorageDocumentServiceSharedStorageAppendParams extends Struct {
        private static final int STRUCT_SIZE = 24;
        private static final DataHeader[] VERSION_ARRAY = {new DataHeader(24, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public SharedStorageKeyArgument key;

        public SharedStorageValueArgument value;

        private SharedStorageDocumentServiceSharedStorageAppendParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public SharedStorageDocumentServiceSharedStorageAppendParams() {
            this(0);
        }

        public static SharedStorageDocumentServiceSharedStorageAppendParams deserialize(
                ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static SharedStorageDocumentServiceSharedStorageAppendParams deserialize(
                Message message) {
            return decode(new Decoder(message));
        }

        public static SharedStorageDocumentServiceSharedStorageAppendParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            SharedStorageDocumentServiceSharedStorageAppendParams result;
            try {
                result = new SharedStorageDocumentServiceSharedStorageAppendParams(
                        decoder0.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);

                {
                    Decoder decoder1 = decoder0.readPointer(8, false);
                    // Key and value are decoded as nested structs, in field order.
                    result.key = SharedStorageKeyArgument.decode(decoder1);
                }
                {
                    Decoder decoder1 = decoder0.readPointer(16, false);
                    result.value = SharedStorageValueArgument.decode(decoder1);
                }
            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes", "ConstantConditions"})
        protected final void encode(Encoder encoder0) {
            org.chromium.mojo.bindings.Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            encoder1.encode(this.key, 8, false);

            encoder1.encode(this.value, 16, false);
        }
    }

    // Reply for sharedStorageAppend, in the same 24-byte layout as the other success/errorMessage
    // replies.
    static final class SharedStorageDocumentServiceSharedStorageAppendResponseParams extends Struct {
        private static final int STRUCT_SIZE = 24;
        private static final DataHeader[] VERSION_ARRAY = {new DataHeader(24, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public boolean success;

        public String errorMessage;

        private SharedStorageDocumentServiceSharedStorageAppendResponseParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public SharedStorageDocumentServiceSharedStorageAppendResponseParams() {
            this(0);
        }

        public static SharedStorageDocumentServiceSharedStorageAppendResponseParams deserialize(
                ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static SharedStorageDocumentServiceSharedStorageAppendResponseParams deserialize(
                Message message) {
            return decode(new Decoder(message));
        }

        public static SharedStorageDocumentServiceSharedStorageAppendResponseParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            SharedStorageDocumentServiceSharedStorageAppendResponseParams result;
            try {
                result = new SharedStorageDocumentServiceSharedStorageAppendResponseParams(
                        decoder0.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);

                result.success = decoder0.readBoolean(8, 0);

                result.errorMessage = decoder0.readString(16, false);
            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes", "ConstantConditions"})
        protected final void encode(Encoder encoder0) {
            org.chromium.mojo.bindings.Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            encoder1.encode(this.success, 8, 0);

            encoder1.encode(this.errorMessage, 16, false);
        }
    }

    // Keeps the Core, receiver and request id so the append result reaches its own request.
    static class SharedStorageDocumentServiceSharedStorageAppendResponseParamsProxyToResponder
            implements SharedStorageDocumentService.SharedStorageAppend_Response {
        private final Core mCore;
        private final MessageReceiver mMessageReceiver;
        private final long mRequestId;

        SharedStorageDocumentServiceSharedStorageAppendResponseParamsProxyToResponder(
                Core core,
                MessageReceiver messageReceiver,
                long requestId) {
            mCore = core;
            mMessageReceiver = messageReceiver;
            mRequestId = requestId;
        }

        /**
         * Serializes the result under ordinal 4 with the response flag and the stored request id.
         */
        @Override
        public void call(Boolean success, String errorMessage) {
            SharedStorageDocumentServiceSharedStorageAppendResponseParams _response =
                    new SharedStorageDocumentServiceSharedStorageAppendResponseParams();
            _response.success = success;
            _response.errorMessage = errorMessage;
            ServiceMessage _message = _response.serializeWithHeader(
                    mCore,
                    new MessageHeader(
                            SharedStorageDocumentService_Internal.SHARED_STORAGE_APPEND_ORDINAL,
                            MessageHeader.MESSAGE_IS_RESPONSE_FLAG,
                            mRequestId));
            mMessageReceiver.accept(_message);
        }
    }

    // Decodes the append reply and forwards its fields to the caller's callback.
    static class SharedStorageDocumentServiceSharedStorageAppendResponseParamsForwardToCallback
            extends SideEffectFreeCloseable implements MessageReceiver {
        private final SharedStorageDocumentService.SharedStorageAppend_Response mCallback;

        SharedStorageDocumentServiceSharedStorageAppendResponseParamsForwardToCallback(
                SharedStorageDocumentService.SharedStorageAppend_Response callback) {
            mCallback = callback;
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                // Header must carry ordinal 4 and the response flag.
                if (!messageWithHeader.getHeader().validateHeader(
                            SharedStorageDocumentService_Internal.SHARED_STORAGE_APPEND_ORDINAL,
                            MessageHeader.MESSAGE_IS_RESPONSE_FLAG)) {
                    return false;
                }
                SharedStorageDocumentServiceSharedStorageAppendResponseParams response =
                        SharedStorageDocumentServiceSharedStorageAppendResponseParams.deserialize(
                                messageWithHeader.getPayload());
                mCallback.call(response.success, response.errorMessage);
                return true;
            } catch (DeserializationException e) {
                // Failed decoding drops the reply without calling the callback.
                return false;
            }
        }
    }

    // Request payload for sharedStorageDelete: only the key pointer at offset 8, 16 bytes.
    static final class SharedStorageDocumentServiceSharedStorageDeleteParams extends Struct {
        private static final int STRUCT_SIZE = 16;
        private static final DataHeader[] VERSION_ARRAY = {new DataHeader(16, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public SharedStorageKeyArgument key;

        private SharedStorageDocumentServiceSharedStorageDeleteParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public SharedStorageDocumentServiceSharedStorageDeleteParams() {
            this(0);
        }

        public static SharedStorageDocumentServiceSharedStorageDeleteParams deserialize(
                ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static SharedStorageDocumentServiceSharedStorageDeleteParams deserialize(
                Message message) {
            return decode(new Decoder(message));
        }

        public static SharedStorageDocumentServiceSharedStorageDeleteParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            SharedStorageDocumentServiceSharedStorageDeleteParams result;
            try {
                result = new SharedStorageDocumentServiceSharedStorageDeleteParams(
                        decoder0.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);

                {
                    Decoder decoder1 = decoder0.readPointer(8, false);
                    // The key is decoded as a nested struct through the non-nullable pointer at
                    // offset 8.
                    result.key = SharedStorageKeyArgument.decode(decoder1);
                }
            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes", "ConstantConditions"})
        protected final void encode(Encoder encoder0) {
            org.chromium.mojo.bindings.Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            encoder1.encode(this.key, 8, false);
        }
    }

    // Reply for sharedStorageDelete, in the 24-byte success/errorMessage layout.
    static final class SharedStorageDocumentServiceSharedStorageDeleteResponseParams extends Struct {
        private static final int STRUCT_SIZE = 24;
        private static final DataHeader[] VERSION_ARRAY = {new DataHeader(24, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public boolean success;

        public String errorMessage;

        private SharedStorageDocumentServiceSharedStorageDeleteResponseParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public SharedStorageDocumentServiceSharedStorageDeleteResponseParams() {
            this(0);
        }

        public static SharedStorageDocumentServiceSharedStorageDeleteResponseParams deserialize(
                ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static SharedStorageDocumentServiceSharedStorageDeleteResponseParams deserialize(
                Message message) {
            return decode(new Decoder(message));
        }

        public static SharedStorageDocumentServiceSharedStorageDeleteResponseParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            SharedStorageDocumentServiceSharedStorageDeleteResponseParams result;
            try {
                result = new SharedStorageDocumentServiceSharedStorageDeleteResponseParams(
                        decoder0.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);

                result.success = decoder0.readBoolean(8, 0);

                result.errorMessage = decoder0.readString(16, false);
            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes", "ConstantConditions"})
        protected final void encode(Encoder encoder0) {
            org.chromium.mojo.bindings.Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            encoder1.encode(this.success, 8, 0);

            encoder1.encode(this.errorMessage, 16, false);
        }
    }

    // Keeps the Core, receiver and request id so the delete result reaches its own request.
    static class SharedStorageDocumentServiceSharedStorageDeleteResponseParamsProxyToResponder
            implements SharedStorageDocumentService.SharedStorageDelete_Response {
        private final Core mCore;
        private final MessageReceiver mMessageReceiver;
        private final long mRequestId;

        SharedStorageDocumentServiceSharedStorageDeleteResponseParamsProxyToResponder(
                Core core,
                MessageReceiver messageReceiver,
                long requestId) {
            mCore = core;
            mMessageReceiver = messageReceiver;
            mRequestId = requestId;
        }

        /**
         * Serializes the result under ordinal 5 with the response flag and the stored request id.
         */
        @Override
        public void call(Boolean success, String errorMessage) {
            SharedStorageDocumentServiceSharedStorageDeleteResponseParams _response =
                    new SharedStorageDocumentServiceSharedStorageDeleteResponseParams();
            _response.success = success;
            _response.errorMessage = errorMessage;
            ServiceMessage _message = _response.serializeWithHeader(
                    mCore,
                    new MessageHeader(
                            SharedStorageDocumentService_Internal.SHARED_STORAGE_DELETE_ORDINAL,
                            MessageHeader.MESSAGE_IS_RESPONSE_FLAG,
                            mRequestId));
            mMessageReceiver.accept(_message);
        }
    }

    // Decodes the delete reply and forwards its fields to the caller's callback.
    static class SharedStorageDocumentServiceSharedStorageDeleteResponseParamsForwardToCallback
            extends SideEffectFreeCloseable implements MessageReceiver {
        private final SharedStorageDocumentService.SharedStorageDelete_Response mCallback;

        SharedStorageDocumentServiceSharedStorageDeleteResponseParamsForwardToCallback(
                SharedStorageDocumentService.SharedStorageDelete_Response callback) {
            mCallback = callback;
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                // Header must carry ordinal 5 and the response flag.
                if (!messageWithHeader.getHeader().validateHeader(
                            SharedStorageDocumentService_Internal.SHARED_STORAGE_DELETE_ORDINAL,
                            MessageHeader.MESSAGE_IS_RESPONSE_FLAG)) {
                    return false;
                }
                SharedStorageDocumentServiceSharedStorageDeleteResponseParams response =
                        SharedStorageDocumentServiceSharedStorageDeleteResponseParams.deserialize(
                                messageWithHeader.getPayload());
                mCallback.call(response.success, response.errorMessage);
                return true;
            } catch (DeserializationException e) {
                // Failed decoding drops the reply without calling the callback.
                return false;
            }
        }
    }

    // Request payload for sharedStorageClear: the 8-byte header with no fields, which also shows
    // that field offsets begin right after an 8-byte header.
    static final class SharedStorageDocumentServiceSharedStorageClearParams extends Struct {
        private static final int STRUCT_SIZE = 8;
        private static final DataHeader[] VERSION_ARRAY = {new DataHeader(8, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        private SharedStorageDocumentServiceSharedStorageClearParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public SharedStorageDocumentServiceSharedStorageClearParams() {
            this(0);
        }

        public static SharedStorageDocumentServiceSharedStorageClearParams deserialize(
                ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static SharedStorageDocumentServiceSharedStorageClearParams deserialize(
                Message message) {
            return decode(new Decoder(message));
        }

        public static SharedStorageDocumentServiceSharedStorageClearParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            SharedStorageDocumentServiceSharedStorageClearParams result;
            try {
                // Only the header is read and validated; a version-0 header of size 8 is the
                // single accepted form.
                result = new SharedStorageDocumentServiceSharedStorageClearParams(
                        decoder0.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes", "ConstantConditions"})
        protected final void encode(Encoder encoder0) {
            // The header is still written, so the message carries a valid empty struct; the
            // returned encoder is not needed because there are no fields.
            encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
        }
    }

    // Reply for sharedStorageClear, in the 24-byte success/errorMessage layout.
    static final class SharedStorageDocumentServiceSharedStorageClearResponseParams extends Struct {
        private static final int STRUCT_SIZE = 24;
        private static final DataHeader[] VERSION_ARRAY = {new DataHeader(24, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public boolean success;

        public String errorMessage;

        private SharedStorageDocumentServiceSharedStorageClearResponseParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public SharedStorageDocumentServiceSharedStorageClearResponseParams() {
            this(0);
        }

        public static SharedStorageDocumentServiceSharedStorageClearResponseParams deserialize(
                ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<>()));
        }

        public static SharedStorageDocumentServiceSharedStorageClearResponseParams deserialize(
                Message message) {
            return decode(new Decoder(message));
        }

        public static SharedStorageDocumentServiceSharedStorageClearResponseParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            SharedStorageDocumentServiceSharedStorageClearResponseParams result;
            try {
                result = new SharedStorageDocumentServiceSharedStorageClearResponseParams(
                        decoder0.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);

                result.success = decoder0.readBoolean(8, 0);

                result.errorMessage = decoder0.readString(16, false);
            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes", "ConstantConditions"})
        protected final void encode(Encoder encoder0) {
            org.chromium.mojo.bindings.Encoder encoder1 = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            encoder1.encode(this.success, 8, 0);

            encoder1.encode(this.errorMessage, 16, false);
        }
    }

    // Keeps the Core, receiver and request id so the clear result reaches its own request.
    static class SharedStorageDocumentServiceSharedStorageClearResponseParamsProxyToResponder
            implements SharedStorageDocumentService.SharedStorageClear_Response {
        private final Core mCore;
        private final MessageReceiver mMessageReceiver;
        private final long mRequestId;

        SharedStorageDocumentServiceSharedStorageClearResponseParamsProxyToResponder(
                Core core,
                MessageReceiver messageReceiver,
                long requestId) {
            mCore = core;
            mMessageReceiver = messageReceiver;
            mRequestId = requestId;
        }

        /**
         * Serializes the result under ordinal 6 with the response flag and the stored request id.
         */
        @Override
        public void call(Boolean success, String errorMessage) {
            SharedStorageDocumentServiceSharedStorageClearResponseParams _response =
                    new SharedStorageDocumentServiceSharedStorageClearResponseParams();
            _response.success = success;
            _response.errorMessage = errorMessage;
            ServiceMessage _message = _response.serializeWithHeader(
                    mCore,
                    new MessageHeader(
                            SharedStorageDocumentService_Internal.SHARED_STORAGE_CLEAR_ORDINAL,
                            MessageHeader.MESSAGE_IS_RESPONSE_FLAG,
                            mRequestId));
            mMessageReceiver.accept(_message);
        }
    }

    // Decodes the clear reply and forwards its fields to the caller's callback.
    static class SharedStorageDocumentServiceSharedStorageClearResponseParamsForwardToCallback
            extends SideEffectFreeCloseable implements MessageReceiver {
        private final SharedStorageDocumentService.SharedStorageClear_Response mCallback;

        SharedStorageDocumentServiceSharedStorageClearResponseParamsForwardToCallback(
                SharedStorageDocumentService.SharedStorageClear_Response callback) {
            mCallback = callback;
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                // Header must carry ordinal 6 and the response flag.
                if (!messageWithHeader.getHeader().validateHeader(
                            SharedStorageDocumentService_Internal.SHARED_STORAGE_CLEAR_ORDINAL,
                            MessageHeader.MESSAGE_IS_RESPONSE_FLAG)) {
                    return false;
                }
                SharedStorageDocumentServiceSharedStorageClearResponseParams response =
                        SharedStorageDocumentServiceSharedStorageClearResponseParams.deserialize(
                                messageWithHeader.getPayload());
                mCallback.call(response.success, response.errorMessage);
                return true;
            } catch (DeserializationException e) {
                // Failed decoding drops the reply without calling the callback.
                return false;
            }
        }
    }
}
