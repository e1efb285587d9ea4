/*
 * Turns FileBackedBlobFactory calls into mojo messages and back. On the sending side, Proxy
 * serializes a RegisterBlobParams under ordinal 0 or 1. For the sync call it also registers a
 * RegisterBlobSyncResponseForwardToCallback, which later checks the reply and runs the caller's
 * callback. On the receiving side, Stub validates the header, decodes the same params struct and
 * calls the implementation; for registerBlobSync it passes a
 * RegisterBlobSyncResponseProxyToResponder that sends the empty reply tagged with the request's
 * id. MANAGER ties the name, version, proxy and stub together, and both ends must agree on the
 * ordinals and the struct layout.
 */
package org.chromium.blink.mojom;

import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.DeserializationException;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Interface;
import org.chromium.mojo.bindings.InterfaceControlMessagesHelper;
import org.chromium.mojo.bindings.InterfaceRequest;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.MessageHeader;
import org.chromium.mojo.bindings.MessageReceiver;
import org.chromium.mojo.bindings.MessageReceiverWithResponder;
import org.chromium.mojo.bindings.ServiceMessage;
import org.chromium.mojo.bindings.SideEffectFreeCloseable;
import org.chromium.mojo.bindings.Struct;
import org.chromium.mojo.system.Core;

/**
 * Wire glue for FileBackedBlobFactory: registerBlob is one-way, registerBlobSync expects an empty
 * reply. Both send the same parameters: blob request @8, uuid @16, content type @24, file @32.
 */
class FileBackedBlobFactory_Internal {
    /**
     * Message types on the wire: Proxy writes them and Stub switches on them, so both ends must
     * use the same values; the sync call's reply reuses ordinal 1.
     */
    private static final int REGISTER_BLOB_ORDINAL = 0;
    private static final int REGISTER_BLOB_SYNC_ORDINAL = 1;

    /**
     * Factory the bindings use to build a Proxy over an outgoing pipe or a Stub around a local
     * implementation; the name and version 0 also go to the control-message helpers that Stub
     * calls.
     */
    public static final Interface.Manager<FileBackedBlobFactory, FileBackedBlobFactory.Proxy> MANAGER =
            new Interface.Manager<FileBackedBlobFactory, FileBackedBlobFactory.Proxy>() {
                @Override
                public String getName() {
                    return "blink.mojom.FileBackedBlobFactory";
                }

                @Override
                public int getVersion() {
                    return 0;
                }

                @Override
                public Proxy buildProxy(Core core, MessageReceiverWithResponder messageReceiver) {
                    return new Proxy(core, messageReceiver);
                }

                @Override
                public Stub buildStub(Core core, FileBackedBlobFactory impl) {
                    return new Stub(core, impl);
                }

                @Override
                public FileBackedBlobFactory[] buildArray(int size) {
                    return new FileBackedBlobFactory[size];
                }
            };

    static final class Proxy extends Interface.AbstractProxy implements FileBackedBlobFactory.Proxy {
        Proxy(Core core, MessageReceiverWithResponder messageReceiver) {
            super(core, messageReceiver);
        }

        @Override
        public void registerBlob(InterfaceRequest<Blob> blob, String uuid, String contentType, DataElementFile file) {
            // One-way send: the header carries only the ordinal, so no reply is expected and
            // nothing waits for one.
            getProxyHandler().getMessageReceiver().accept(new RegisterBlobParams(blob, uuid, contentType, file)
                    .serializeWithHeader(getProxyHandler().getCore(), new MessageHeader(REGISTER_BLOB_ORDINAL)));
        }

        @Override
        public void registerBlobSync(InterfaceRequest<Blob> blob, String uuid, String contentType,
                DataElementFile file, FileBackedBlobFactory.RegisterBlobSync_Response callback) {
            // The header asks for a response and carries request id 0 as written here; the
            // forwarder passed alongside receives the reply and calls the callback.
            getProxyHandler().getMessageReceiver().acceptWithResponder(
                    new RegisterBlobParams(blob, uuid, contentType, file).serializeWithHeader(
                            getProxyHandler().getCore(), new MessageHeader(REGISTER_BLOB_SYNC_ORDINAL,
                                    MessageHeader.MESSAGE_EXPECTS_RESPONSE_FLAG, 0)),
                    new RegisterBlobSyncResponseForwardToCallback(callback));
        }
    }

    static final class Stub extends Interface.Stub<FileBackedBlobFactory> {
        Stub(Core core, FileBackedBlobFactory impl) {
            super(core, impl);
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                MessageHeader header = messageWithHeader.getHeader();
                // The flags validateHeader expects depend on whether the message carries the sync
                // flag, so a one-way message passes with or without it; any other mismatch returns
                // false before anything is decoded.
                if (!header.validateHeader(header.hasFlag(MessageHeader.MESSAGE_IS_SYNC_FLAG) ? 4 : 0)) {
                    return false;
                }
                switch (header.getType()) {
                    // The negative type goes to the control-message helper, which handles it
                    // against MANAGER rather than the implementation.
                    case -2:
                        return InterfaceControlMessagesHelper.handleRunOrClosePipe(MANAGER, messageWithHeader);
                    // Only the one-way ordinal is dispatched here; a registerBlobSync message that
                    // arrives without a responder falls to default and is rejected.
                    case REGISTER_BLOB_ORDINAL: {
                        RegisterBlobParams data = RegisterBlobParams.decode(new Decoder(messageWithHeader.getPayload()));
                        getImpl().registerBlob(data.blob, data.uuid, data.contentType, data.file);
                        return true;
                    }
                    default:
                        return false;
                }
            } catch (DeserializationException e) {
                // A malformed payload is logged to standard error and reported as not handled, so
                // the implementation is never called with a partly decoded struct.
                System.err.println(e.toString());
                return false;
            }
        }

        @Override
        public boolean acceptWithResponder(Message message, MessageReceiver receiver) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                MessageHeader header = messageWithHeader.getHeader();
                // Same check as in accept with a different expected flag set, so a message that
                // needs a reply is only taken on this path.
                if (!header.validateHeader(header.hasFlag(MessageHeader.MESSAGE_IS_SYNC_FLAG) ? 5 : 1)) {
                    return false;
                }
                switch (header.getType()) {
                    case -1:
                        return InterfaceControlMessagesHelper.handleRun(getCore(), MANAGER, messageWithHeader, receiver);
                    // The responder captures this message's request id, so the reply the
                    // implementation triggers can be matched to this request.
                    case REGISTER_BLOB_SYNC_ORDINAL: {
                        RegisterBlobParams data = RegisterBlobParams.decode(new Decoder(messageWithHeader.getPayload()));
                        getImpl().registerBlobSync(data.blob, data.uuid, data.contentType, data.file,
                                new RegisterBlobSyncResponseProxyToResponder(getCore(), receiver, header.getRequestId()));
                        return true;
                    }
                    default:
                        return false;
                }
            } catch (DeserializationException e) {
                System.err.println(e.toString());
                return false;
            }
        }
    }

    static final class RegisterBlobParams extends Struct {
        /**
         * Size 40 is the 8-byte header plus the fields at offsets 8, 16 and 24 and the pointer at
         * 32, which ends at 40; only version 0 is listed.
         */
        private static final DataHeader[] VERSION_ARRAY = {new DataHeader(40, 0)};
        InterfaceRequest<Blob> blob;
        String uuid;
        String contentType;
        DataElementFile file;

        RegisterBlobParams(InterfaceRequest<Blob> blob, String uuid, String contentType, DataElementFile file) {
            super(40, 0);
            this.blob = blob;
            this.uuid = uuid;
            this.contentType = contentType;
            this.file = file;
        }

        static RegisterBlobParams decode(Decoder decoder) {
            // The depth counter bounds nesting while DataElementFile is decoded, and the finally
            // keeps it balanced when a read throws.
            decoder.increaseStackDepth();
            try {
                decoder.readAndValidateDataHeader(VERSION_ARRAY);
                // Every read passes false for nullability, so an absent handle, string or file
                // pointer is a decoding error rather than a null field.
                InterfaceRequest<Blob> blob = decoder.readInterfaceRequest(8, false);
                return new RegisterBlobParams(blob, decoder.readString(16, false), decoder.readString(24, false),
                        DataElementFile.decode(decoder.readPointer(32, false)));
            } finally {
                decoder.decreaseStackDepth();
            }
        }

        @Override
        protected void encode(Encoder encoder) {
            // Writes the struct header and returns an encoder positioned at the data, so the
            // offsets below match the ones decode reads.
            Encoder e = encoder.getEncoderAtDataOffset(VERSION_ARRAY[0]);
            e.encode(blob, 8, false);
            e.encode(uuid, 16, false);
            e.encode(contentType, 24, false);
            e.encode(file, 32, false);
        }
    }

    /** The empty reply of registerBlobSync: only the struct header. */
    static final class RegisterBlobSyncResponseParams extends Struct {
        /**
         * Size 8 is the header alone; the reply has no fields.
         */
        private static final DataHeader[] VERSION_ARRAY = {new DataHeader(8, 0)};

        RegisterBlobSyncResponseParams() {
            super(8, 0);
        }

        static RegisterBlobSyncResponseParams decode(Decoder decoder) {
            // Decoding only checks the header, so a reply with a wrong size or version throws and
            // the forwarder drops it.
            decoder.readAndValidateDataHeader(VERSION_ARRAY);
            return new RegisterBlobSyncResponseParams();
        }

        @Override
        protected void encode(Encoder encoder) {
            // Writing the header is the whole encoding.
            encoder.getEncoderAtDataOffset(VERSION_ARRAY[0]);
        }
    }

    /**
     * Client-side receiver for the sync call's reply, holding the caller's callback until that
     * reply arrives.
     */
    static class RegisterBlobSyncResponseForwardToCallback extends SideEffectFreeCloseable implements MessageReceiver {
        private final FileBackedBlobFactory.RegisterBlobSync_Response mCallback;

        RegisterBlobSyncResponseForwardToCallback(FileBackedBlobFactory.RegisterBlobSync_Response callback) {
            mCallback = callback;
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                // Only a message with ordinal 1 and the response flag is taken; anything else
                // returns false and the callback is not run.
                if (!messageWithHeader.getHeader().validateHeader(
                        REGISTER_BLOB_SYNC_ORDINAL, MessageHeader.MESSAGE_IS_RESPONSE_FLAG)) {
                    return false;
                }
                // The decoded value is discarded because decoding only proves the payload is a
                // well-formed empty reply; a failure returns false without logging and without
                // running the callback.
                RegisterBlobSyncResponseParams.decode(new Decoder(messageWithHeader.getPayload()));
                mCallback.call();
                return true;
            } catch (DeserializationException e) {
                return false;
            }
        }
    }

    /**
     * Service-side callback handed to the implementation; it keeps the core, receiver and request
     * id so the reply can be sent whenever call runs, possibly after acceptWithResponder has
     * returned.
     */
    static class RegisterBlobSyncResponseProxyToResponder implements FileBackedBlobFactory.RegisterBlobSync_Response {
        private final Core mCore;
        private final MessageReceiver mMessageReceiver;
        private final long mRequestId;

        RegisterBlobSyncResponseProxyToResponder(Core core, MessageReceiver messageReceiver, long requestId) {
            mCore = core;
            mMessageReceiver = messageReceiver;
            mRequestId = requestId;
        }

        @Override
        public void call() {
            // The reply carries ordinal 1 and the response flag, which the forwarder checks, plus
            // the saved request id so that it can be matched to its request.
            mMessageReceiver.accept(new RegisterBlobSyncResponseParams().serializeWithHeader(mCore,
                    new MessageHeader(REGISTER_BLOB_SYNC_ORDINAL, MessageHeader.MESSAGE_IS_RESPONSE_FLAG, mRequestId)));
        }
    }
}
