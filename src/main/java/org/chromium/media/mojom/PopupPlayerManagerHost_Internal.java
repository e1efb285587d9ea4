/*
 * Carries calls of the PopupPlayerManagerHost interface across a Mojo message pipe, in both
 * directions. Proxy turns each method call into a params struct, serializes it under a header
 * whose type is the method's ordinal, and hands it to a message receiver. Stub does the reverse:
 * it checks the header flags, picks the params struct by ordinal, decodes the payload and calls
 * the matching method on the implementation. Only shouldUseCustomVideoWidget has a reply; the
 * proxy routes that reply through a ForwardToCallback receiver, and the stub gives the
 * implementation a ProxyToResponder that sends the Boolean answer back under the request id.
 */
package org.chromium.media.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.gfx.mojom.Rect;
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
import org.chromium.mojo.system.Handle;
import org.chromium.url.mojom.Url;

/**
 * Serves only as a holder for static members and nested types; nothing in the file creates an
 * instance of it.
 */
class PopupPlayerManagerHost_Internal {
    /**
     * Factory that the bindings use to build proxies and stubs for this interface; the stub also
     * passes it to the control-message helpers so they can answer for this interface.
     */
    public static final Interface.Manager<PopupPlayerManagerHost, PopupPlayerManagerHost.Proxy> MANAGER =
            new Interface.Manager<PopupPlayerManagerHost, PopupPlayerManagerHost.Proxy>() {
                @Override
                public String getName() {
                    // Fully qualified interface name, as declared in the media.mojom module.
                    return "media.mojom.PopupPlayerManagerHost";
                }

                @Override
                public int getVersion() {
                    // Interface version 0; each params struct below likewise accepts only version
                    // 0 in its VERSION_ARRAY.
                    return 0;
                }

                @Override
                public PopupPlayerManagerHost[] buildArray(int size) {
                    // Gives typed arrays of the interface, so generic binding code can build them
                    // without knowing the concrete type.
                    return new PopupPlayerManagerHost[size];
                }

                @Override
                public Proxy buildProxy(Core core, MessageReceiverWithResponder messageReceiver) {
                    // Each proxy wraps the receiver that messages are written to; no state is
                    // shared between proxies.
                    return new PopupPlayerManagerHost_Internal.Proxy(core, messageReceiver);
                }

                @Override
                public Stub buildStub(Core core, PopupPlayerManagerHost impl) {
                    // Each stub wraps one implementation and forwards every decoded call to it.
                    return new PopupPlayerManagerHost_Internal.Stub(core, impl);
                }
            };

    /**
     * Message type ids shared by Proxy and Stub. Each one selects both the params struct and the
     * implementation method. Changing a value breaks agreement with the peer, which switches on
     * the same numbers.
     */
    private static final int SET_REMOTE_ORDINAL = 0;

    /**
     * The only ordinal with a reply. Its request is dispatched by acceptWithResponder, not by
     * accept, and the reply header reuses this same ordinal.
     */
    private static final int SHOULD_USE_CUSTOM_VIDEO_WIDGET_ORDINAL = 1;

    private static final int CREATE_PLAYER_ORDINAL = 2;

    private static final int DESTROY_PLAYER_ORDINAL = 3;

    private static final int START_ORDINAL = 4;

    private static final int PAUSE_ORDINAL = 5;

    private static final int SET_VOLUME_ORDINAL = 6;

    private static final int UPDATE_BOUNDS_ORDINAL = 7;

    private static final int UPDATE_VISIBILITY_ORDINAL = 8;

    private static final int SET_POSTER_ORDINAL = 9;

    /**
     * Client side of the interface. Every method builds a fresh params struct, copies its
     * arguments into it and serializes it with a header whose type is the method's ordinal. Every
     * method returns as soon as the message is handed to the receiver.
     */
    static final class Proxy extends Interface.AbstractProxy implements PopupPlayerManagerHost.Proxy {
        Proxy(Core core, MessageReceiverWithResponder receiver) {
            super(core, receiver);
        }

        @Override
        public void setRemote(PopupPlayerManager rendererMediaPlayerManager) {
            PopupPlayerManagerHostSetRemoteParams _message =
                    new PopupPlayerManagerHostSetRemoteParams();
            _message.rendererMediaPlayerManager = rendererMediaPlayerManager;
            // One-way send: the header carries no flags and accept gets no responder, so nothing
            // comes back for this call.
            getProxyHandler()
                    .getMessageReceiver()
                    .accept(_message.serializeWithHeader(
                            getProxyHandler().getCore(), new MessageHeader(SET_REMOTE_ORDINAL)));
        }

        @Override
        public void shouldUseCustomVideoWidget(
                Url frameUrl, ShouldUseCustomVideoWidget_Response callback) {
            PopupPlayerManagerHostShouldUseCustomVideoWidgetParams _message =
                    new PopupPlayerManagerHostShouldUseCustomVideoWidgetParams();
            _message.frameUrl = frameUrl;
            // The header sets the expects-response flag, and the ForwardToCallback wrapper becomes
            // the responder. The reply is matched to this request by the receiver, then decoded
            // and passed to callback.
            getProxyHandler()
                    .getMessageReceiver()
                    .acceptWithResponder(
                            _message.serializeWithHeader(getProxyHandler().getCore(),
                                    new MessageHeader(SHOULD_USE_CUSTOM_VIDEO_WIDGET_ORDINAL,
                                            MessageHeader.MESSAGE_EXPECTS_RESPONSE_FLAG, 0)),
                            new PopupPlayerManagerHostShouldUseCustomVideoWidgetResponseParamsForwardToCallback(
                                    callback));
        }

        @Override
        public void createPlayer(InitializeParams params) {
            PopupPlayerManagerHostCreatePlayerParams _message =
                    new PopupPlayerManagerHostCreatePlayerParams();
            _message.params = params;
            // The InitializeParams struct is written as a non-nullable pointer field; see the
            // CreatePlayer params encode.
            getProxyHandler()
                    .getMessageReceiver()
                    .accept(_message.serializeWithHeader(
                            getProxyHandler().getCore(), new MessageHeader(CREATE_PLAYER_ORDINAL)));
        }

        @Override
        public void destroyPlayer(int playerId) {
            PopupPlayerManagerHostDestroyPlayerParams _message =
                    new PopupPlayerManagerHostDestroyPlayerParams();
            _message.playerId = playerId;
            // Like every playerId method here, the id is sent as-is; the proxy does not check that
            // the player exists.
            getProxyHandler()
                    .getMessageReceiver()
                    .accept(_message.serializeWithHeader(getProxyHandler().getCore(),
                            new MessageHeader(DESTROY_PLAYER_ORDINAL)));
        }

        @Override
        public void start(int playerId) {
            PopupPlayerManagerHostStartParams _message =
                    new PopupPlayerManagerHostStartParams();
            _message.playerId = playerId;
            getProxyHandler()
                    .getMessageReceiver()
                    .accept(_message.serializeWithHeader(
                            getProxyHandler().getCore(), new MessageHeader(START_ORDINAL)));
        }

        @Override
        public void pause(int playerId) {
            PopupPlayerManagerHostPauseParams _message =
                    new PopupPlayerManagerHostPauseParams();
            _message.playerId = playerId;
            getProxyHandler()
                    .getMessageReceiver()
                    .accept(_message.serializeWithHeader(
                            getProxyHandler().getCore(), new MessageHeader(PAUSE_ORDINAL)));
        }

        @Override
        public void setVolume(int playerId, double volume) {
            PopupPlayerManagerHostSetVolumeParams _message =
                    new PopupPlayerManagerHostSetVolumeParams();
            _message.playerId = playerId;
            _message.volume = volume;
            // The volume is sent unchanged; no range check happens on this side.
            getProxyHandler()
                    .getMessageReceiver()
                    .accept(_message.serializeWithHeader(
                            getProxyHandler().getCore(), new MessageHeader(SET_VOLUME_ORDINAL)));
        }

        @Override
        public void updateBounds(int playerId, int coordinateType, Rect bounds) {
            PopupPlayerManagerHostUpdateBoundsParams _message =
                    new PopupPlayerManagerHostUpdateBoundsParams();
            _message.playerId = playerId;
            _message.coordinateType = coordinateType;
            _message.bounds = bounds;
            // coordinateType is written as a raw int at offset 12 and bounds as a non-nullable
            // pointer at offset 16 of the params struct.
            getProxyHandler()
                    .getMessageReceiver()
                    .accept(_message.serializeWithHeader(getProxyHandler().getCore(),
                            new MessageHeader(UPDATE_BOUNDS_ORDINAL)));
        }

        @Override
        public void updateVisibility(int playerId, boolean isVisible) {
            PopupPlayerManagerHostUpdateVisibilityParams _message =
                    new PopupPlayerManagerHostUpdateVisibilityParams();
            _message.playerId = playerId;
            _message.isVisible = isVisible;
            // The boolean is packed as a single bit at byte 12 of the params struct, after the
            // 4-byte playerId.
            getProxyHandler()
                    .getMessageReceiver()
                    .accept(_message.serializeWithHeader(getProxyHandler().getCore(),
                            new MessageHeader(UPDATE_VISIBILITY_ORDINAL)));
        }

        @Override
        public void setPoster(int playerId, Url url) {
            PopupPlayerManagerHostSetPosterParams _message =
                    new PopupPlayerManagerHostSetPosterParams();
            _message.playerId = playerId;
            _message.url = url;
            // The poster Url is written as a non-nullable pointer, so the peer always receives a
            // Url struct for this call.
            getProxyHandler()
                    .getMessageReceiver()
                    .accept(_message.serializeWithHeader(
                            getProxyHandler().getCore(), new MessageHeader(SET_POSTER_ORDINAL)));
        }
    }

    /**
     * Service side. accept handles one-way messages and acceptWithResponder handles requests that
     * need a reply. Both return false to reject a message whose header, ordinal or payload does
     * not fit this interface.
     */
    static final class Stub extends Interface.Stub<PopupPlayerManagerHost> {
        Stub(Core core, PopupPlayerManagerHost impl) {
            super(core, impl);
        }

        @Override
        public boolean accept(Message message) {
            // Covers only DeserializationException. Any other exception from decoding or from the
            // implementation passes to the caller.
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                MessageHeader header = messageWithHeader.getHeader();
                // The sync flag is tolerated, but a message that also asks for a response fails
                // this check. For example, a header with flags EXPECTS_RESPONSE has an expected
                // mask of NO_FLAG here, so it is rejected before dispatch.
                if (!header.validateHeader(header.hasFlag(MessageHeader.MESSAGE_IS_SYNC_FLAG) ? MessageHeader.MESSAGE_IS_SYNC_FLAG : MessageHeader.NO_FLAG)) {
                    return false;
                }
                switch(header.getType()) {
                    // Interface control message: run or close pipe.
                    case -2:
                        return InterfaceControlMessagesHelper.handleRunOrClosePipe(
                                PopupPlayerManagerHost_Internal.MANAGER, messageWithHeader);
                    // SHOULD_USE_CUSTOM_VIDEO_WIDGET_ORDINAL has no case in this switch, so a
                    // one-way message carrying it falls to default and is rejected.
                    case SET_REMOTE_ORDINAL:
                        {
                            PopupPlayerManagerHostSetRemoteParams data =
                                    PopupPlayerManagerHostSetRemoteParams.deserialize(messageWithHeader.getPayload());
                            // The field already holds a PopupPlayerManager bound to the handle
                            // that came with the message, so the implementation can call back on
                            // it directly.
                            getImpl().setRemote(data.rendererMediaPlayerManager);
                            return true;
                        }
                    case CREATE_PLAYER_ORDINAL:
                        {
                            PopupPlayerManagerHostCreatePlayerParams data =
                                    PopupPlayerManagerHostCreatePlayerParams.deserialize(messageWithHeader.getPayload());
                            // The nested InitializeParams was fully decoded before this call; a
                            // malformed nested struct ends up in the catch below instead of here.
                            getImpl().createPlayer(data.params);
                            return true;
                        }
                    case DESTROY_PLAYER_ORDINAL:
                        {
                            PopupPlayerManagerHostDestroyPlayerParams data =
                                    PopupPlayerManagerHostDestroyPlayerParams.deserialize(messageWithHeader.getPayload());
                            getImpl().destroyPlayer(data.playerId);
                            return true;
                        }
                    case START_ORDINAL:
                        {
                            PopupPlayerManagerHostStartParams data =
                                    PopupPlayerManagerHostStartParams.deserialize(messageWithHeader.getPayload());
                            getImpl().start(data.playerId);
                            return true;
                        }
                    case PAUSE_ORDINAL:
                        {
                            PopupPlayerManagerHostPauseParams data =
                                    PopupPlayerManagerHostPauseParams.deserialize(messageWithHeader.getPayload());
                            getImpl().pause(data.playerId);
                            return true;
                        }
                    case SET_VOLUME_ORDINAL:
                        {
                            PopupPlayerManagerHostSetVolumeParams data =
                                    PopupPlayerManagerHostSetVolumeParams.deserialize(messageWithHeader.getPayload());
                            getImpl().setVolume(data.playerId, data.volume);
                            return true;
                        }
                    case UPDATE_BOUNDS_ORDINAL:
                        {
                            PopupPlayerManagerHostUpdateBoundsParams data =
                                    PopupPlayerManagerHostUpdateBoundsParams.deserialize(messageWithHeader.getPayload());
                            // The three fields were read from offsets 8, 12 and 16 of one payload
                            // and are passed on in the same order.
                            getImpl().updateBounds(data.playerId, data.coordinateType, data.bounds);
                            return true;
                        }
                    case UPDATE_VISIBILITY_ORDINAL:
                        {
                            PopupPlayerManagerHostUpdateVisibilityParams data =
                                    PopupPlayerManagerHostUpdateVisibilityParams.deserialize(messageWithHeader.getPayload());
                            getImpl().updateVisibility(data.playerId, data.isVisible);
                            return true;
                        }
                    case SET_POSTER_ORDINAL:
                        {
                            PopupPlayerManagerHostSetPosterParams data =
                                    PopupPlayerManagerHostSetPosterParams.deserialize(messageWithHeader.getPayload());
                            getImpl().setPoster(data.playerId, data.url);
                            return true;
                        }
                    // Unknown ordinals, including those added by a newer peer, are rejected rather
                    // than ignored.
                    default:
                        return false;
                }
            } catch (DeserializationException e) {
                // The decode failure is printed to stderr and turned into a false result, so the
                // caller sees a rejection rather than an exception.
                System.err.println(e.toString());
                return false;
            }
        }

        @Override
        public boolean acceptWithResponder(Message message, MessageReceiver receiver) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                MessageHeader header = messageWithHeader.getHeader();
                // The expects-response flag is required here, with sync allowed alongside it. A
                // plain one-way message that reaches this method therefore fails validation.
                if (!header.validateHeader(header.hasFlag(MessageHeader.MESSAGE_IS_SYNC_FLAG) ? MessageHeader.MESSAGE_EXPECTS_RESPONSE_FLAG | MessageHeader.MESSAGE_IS_SYNC_FLAG : MessageHeader.MESSAGE_EXPECTS_RESPONSE_FLAG)) {
                    return false;
                }
                switch(header.getType()) {
                    // Interface control message: run.
                    case -1:
                        return InterfaceControlMessagesHelper.handleRun(getCore(),
                                PopupPlayerManagerHost_Internal.MANAGER, messageWithHeader, receiver);
                    case SHOULD_USE_CUSTOM_VIDEO_WIDGET_ORDINAL:
                        {
                            PopupPlayerManagerHostShouldUseCustomVideoWidgetParams data =
                                    PopupPlayerManagerHostShouldUseCustomVideoWidgetParams.deserialize(messageWithHeader.getPayload());
                            // The responder keeps the core, the reply receiver and this request's
                            // id. Whenever the implementation calls it, the reply is built with
                            // that id and is not tied to this stack frame.
                            getImpl().shouldUseCustomVideoWidget(data.frameUrl, new PopupPlayerManagerHostShouldUseCustomVideoWidgetResponseParamsProxyToResponder(getCore(), receiver, header.getRequestId()));
                            return true;
                        }
                    default:
                        // One-way ordinals such as START_ORDINAL that arrive with the
                        // expects-response flag end here and are rejected.
                        return false;
                }
            } catch (DeserializationException e) {
                // Same handling as in accept: the failure is logged and the message is refused.
                System.err.println(e.toString());
                return false;
            }
        }
    }

    /**
     * Wire layout: an 8-byte data header, then the interface slot (handle plus version) at offset
     * 8, for 16 bytes in total.
     */
    static final class PopupPlayerManagerHostSetRemoteParams extends Struct {

        /**
         * STRUCT_SIZE includes the 8-byte header, so the payload body here is 8 bytes.
         */
        private static final int STRUCT_SIZE = 16;

        /**
         * Lists each (size, version) pair that decoding accepts. With the single entry (16, 0), a
         * header with any other size for version 0 fails validation.
         */
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] { new DataHeader(16, 0) };

        /**
         * The header that encode writes; it is always the version-0 entry.
         */
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        /**
         * The remote Mojo interface to the PopupPlayerManager on the renderer side.
         */
        public PopupPlayerManager rendererMediaPlayerManager;

        /**
         * Keeps the version read from the incoming header. Newly built instances use version 0.
         */
        private PopupPlayerManagerHostSetRemoteParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public PopupPlayerManagerHostSetRemoteParams() {
            this(0);
        }

        /**
         * Wraps raw bytes with an empty handle list; the stub uses the Message overload instead,
         * which keeps the handles taken from the pipe.
         */
        public static PopupPlayerManagerHostSetRemoteParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        /**
         * Deserializes a PopupPlayerManagerHostSetRemoteParams from the given {@code message}.
         */
        public static PopupPlayerManagerHostSetRemoteParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        /**
         * Deserialize a PopupPlayerManagerHostSetRemoteParams from the given decoder.
         */
        public static PopupPlayerManagerHostSetRemoteParams decode(Decoder decoder0) {
            // A null decoder yields a null struct rather than an exception.
            if (decoder0 == null) {
                return null;
            }
            // Counts nesting depth so that deeply nested payloads can be limited. The finally
            // block undoes the count even when decoding throws.
            decoder0.increaseStackDepth();
            PopupPlayerManagerHostSetRemoteParams result;
            try {
                // Throws DeserializationException when the size or version matches no
                // VERSION_ARRAY entry, and the stub turns that into a rejected message.
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new PopupPlayerManagerHostSetRemoteParams(mainDataHeader.elementsOrVersion);
                // Reads the handle and version at offset 8 as non-nullable.
                // PopupPlayerManager.MANAGER turns them into a proxy for the renderer-side
                // manager.
                result.rendererMediaPlayerManager =
                        decoder0.readServiceInterface(8, false, PopupPlayerManager.MANAGER);
            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder) {
            // Writes DEFAULT_STRUCT_INFO as the header and returns an encoder positioned at the
            // start of this struct, so the offsets below count from the header.
            Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            // Writes the interface at the same offset 8 that decode reads, and attaches its handle
            // to the outgoing message.
            encoder0.encode(
                    this.rendererMediaPlayerManager, 8, false, PopupPlayerManager.MANAGER);
        }
    }

    /**
     * Layout: 8-byte header plus an 8-byte pointer at offset 8 to the Url struct, which is encoded
     * out of line.
     */
    static final class PopupPlayerManagerHostShouldUseCustomVideoWidgetParams extends Struct {

        private static final int STRUCT_SIZE = 16;

        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] { new DataHeader(16, 0) };

        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        /**
         * The URL of the frame that owns the video element.
         */
        public Url frameUrl;

        private PopupPlayerManagerHostShouldUseCustomVideoWidgetParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public PopupPlayerManagerHostShouldUseCustomVideoWidgetParams() {
            this(0);
        }

        /**
         * The payload carries no handles, so the empty handle list from the ByteBuffer overload
         * loses nothing here.
         */
        public static PopupPlayerManagerHostShouldUseCustomVideoWidgetParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        /**
         * Deserializes a PopupPlayerManagerHostShouldUseCustomVideoWidgetParams from the given {@code message}.
         */
        public static PopupPlayerManagerHostShouldUseCustomVideoWidgetParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        /**
         * Deserialize a PopupPlayerManagerHostShouldUseCustomVideoWidgetParams from the given decoder.
         */
        public static PopupPlayerManagerHostShouldUseCustomVideoWidgetParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            PopupPlayerManagerHostShouldUseCustomVideoWidgetParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new PopupPlayerManagerHostShouldUseCustomVideoWidgetParams(mainDataHeader.elementsOrVersion);
                // readPointer(8, false) follows the non-nullable pointer at offset 8 and returns a
                // decoder for the pointed-to data. Url.decode then parses that data with the same
                // header checks.
                result.frameUrl =
                        Url.decode(decoder0.readPointer(8, false));
            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder) {
            Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            // The pointer at offset 8 is written with nullable false, mirroring decode; both sides
            // treat a missing Url as invalid.
            encoder0.encode(this.frameUrl, 8, false);
        }
    }

    /**
     * Receives the single reply to a shouldUseCustomVideoWidget request and passes the decoded
     * boolean to the caller's callback. Closing it does nothing.
     */
    static class PopupPlayerManagerHostShouldUseCustomVideoWidgetResponseParamsForwardToCallback
            extends SideEffectFreeCloseable implements MessageReceiver {
        /**
         * The caller's callback. It is called at most once, and only when the reply decodes.
         */
        private final PopupPlayerManagerHost.ShouldUseCustomVideoWidget_Response mCallback;

        PopupPlayerManagerHostShouldUseCustomVideoWidgetResponseParamsForwardToCallback(
                PopupPlayerManagerHost.ShouldUseCustomVideoWidget_Response callback) {
            mCallback = callback;
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                // Checks that the reply carries this method's ordinal and the response flags given
                // here. Any other header makes accept return false without touching the callback.
                if (!messageWithHeader.getHeader().validateHeader(
                        SHOULD_USE_CUSTOM_VIDEO_WIDGET_ORDINAL,
                        MessageHeader.MESSAGE_IS_RESPONSE_FLAG | MessageHeader.MESSAGE_IS_SYNC_FLAG)) return false;
                PopupPlayerManagerHostShouldUseCustomVideoWidgetResponseParams response = PopupPlayerManagerHostShouldUseCustomVideoWidgetResponseParams
                        .deserialize(messageWithHeader.getPayload());
                // The boolean field is boxed into Boolean for the callback.
                mCallback.call(response.value);
            } catch (DeserializationException e) {
                // On a decode failure the callback is never called, so the caller gets no answer
                // at all for this request.
                return false;
            }
            return true;
        }
    }

    /**
     * Handed to the implementation in place of a callback. Calling it serializes the answer as a
     * response message and writes it back through the receiver that delivered the request.
     */
    static class PopupPlayerManagerHostShouldUseCustomVideoWidgetResponseParamsProxyToResponder
            implements PopupPlayerManagerHost.ShouldUseCustomVideoWidget_Response {
        private final Core mCore;
        private final MessageReceiver mMessageReceiver;
        /**
         * Copied from the request header so that the caller's side can match this response to its
         * pending request.
         */
        private final long mRequestId;

        PopupPlayerManagerHostShouldUseCustomVideoWidgetResponseParamsProxyToResponder(
                Core core, MessageReceiver messageReceiver, long requestId) {
            mCore = core;
            mMessageReceiver = messageReceiver;
            mRequestId = requestId;
        }

        @Override
        public void call(Boolean value) {
            PopupPlayerManagerHostShouldUseCustomVideoWidgetResponseParams _response = new PopupPlayerManagerHostShouldUseCustomVideoWidgetResponseParams();
            _response.value = value;
            // Uses the same ordinal as the request, with the response and sync flags set and the
            // stored request id.
            ServiceMessage _message = _response.serializeWithHeader(mCore,
                    new MessageHeader(SHOULD_USE_CUSTOM_VIDEO_WIDGET_ORDINAL,
                            MessageHeader.MESSAGE_IS_RESPONSE_FLAG | MessageHeader.MESSAGE_IS_SYNC_FLAG,
                            mRequestId));
            // Sends the reply without waiting; the return value of accept is ignored.
            mMessageReceiver.accept(_message);
        }
    }

    /**
     * Layout: an 8-byte header, then the boolean as bit 0 of byte 8, padded up to 16 bytes.
     */
    static final class PopupPlayerManagerHostShouldUseCustomVideoWidgetResponseParams extends Struct {

        private static final int STRUCT_SIZE = 16;

        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] { new DataHeader(16, 0) };

        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        /**
         * Whether a custom video widget should be used for the given frame.
         */
        public boolean value;

        private PopupPlayerManagerHostShouldUseCustomVideoWidgetResponseParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public PopupPlayerManagerHostShouldUseCustomVideoWidgetResponseParams() {
            this(0);
        }

        public static PopupPlayerManagerHostShouldUseCustomVideoWidgetResponseParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        /**
         * Deserializes a PopupPlayerManagerHostShouldUseCustomVideoWidgetResponseParams from the given {@code message}.
         */
        public static PopupPlayerManagerHostShouldUseCustomVideoWidgetResponseParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        /**
         * Deserialize a PopupPlayerManagerHostShouldUseCustomVideoWidgetResponseParams from the given decoder.
         */
        public static PopupPlayerManagerHostShouldUseCustomVideoWidgetResponseParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            PopupPlayerManagerHostShouldUseCustomVideoWidgetResponseParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new PopupPlayerManagerHostShouldUseCustomVideoWidgetResponseParams(mainDataHeader.elementsOrVersion);
                // readBoolean(8, 0) reads bit 0 of the byte at offset 8; the other bits in that
                // byte are ignored.
                result.value = decoder0.readBoolean(8, 0);
            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder) {
            Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            // Writes the flag into the same byte and bit that decode reads.
            encoder0.encode(this.value, 8, 0);
        }
    }

    /**
     * Layout: 8-byte header plus an 8-byte pointer at offset 8 to the out-of-line
     * InitializeParams.
     */
    static final class PopupPlayerManagerHostCreatePlayerParams extends Struct {

        private static final int STRUCT_SIZE = 16;

        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] { new DataHeader(16, 0) };

        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        /**
         * The input parameters for initializing the created remote player.
         */
        public InitializeParams params;

        private PopupPlayerManagerHostCreatePlayerParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public PopupPlayerManagerHostCreatePlayerParams() {
            this(0);
        }

        public static PopupPlayerManagerHostCreatePlayerParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        /**
         * Deserializes a PopupPlayerManagerHostCreatePlayerParams from the given {@code message}.
         */
        public static PopupPlayerManagerHostCreatePlayerParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        /**
         * Deserialize a PopupPlayerManagerHostCreatePlayerParams from the given decoder.
         */
        public static PopupPlayerManagerHostCreatePlayerParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            PopupPlayerManagerHostCreatePlayerParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new PopupPlayerManagerHostCreatePlayerParams(mainDataHeader.elementsOrVersion);
                // The pointer is non-nullable, so a request without params fails to decode and the
                // stub rejects it.
                result.params =
                        InitializeParams.decode(decoder0.readPointer(8, false));
            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder) {
            Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            // Encodes the nested struct behind a pointer at offset 8; its own encode lays out its
            // fields.
            encoder0.encode(this.params, 8, false);
        }
    }

    /**
     * Layout: 8-byte header, the 4-byte playerId at offset 8, and 4 bytes of padding, for 16 bytes
     * in total.
     */
    static final class PopupPlayerManagerHostDestroyPlayerParams extends Struct {

        private static final int STRUCT_SIZE = 16;

        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] { new DataHeader(16, 0) };

        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        /**
         * The id of the player to be destroyed.
         */
        public int playerId;

        private PopupPlayerManagerHostDestroyPlayerParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public PopupPlayerManagerHostDestroyPlayerParams() {
            this(0);
        }

        public static PopupPlayerManagerHostDestroyPlayerParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        /**
         * Deserializes a PopupPlayerManagerHostDestroyPlayerParams from the given {@code message}.
         */
        public static PopupPlayerManagerHostDestroyPlayerParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        /**
         * Deserialize a PopupPlayerManagerHostDestroyPlayerParams from the given decoder.
         */
        public static PopupPlayerManagerHostDestroyPlayerParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            PopupPlayerManagerHostDestroyPlayerParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new PopupPlayerManagerHostDestroyPlayerParams(mainDataHeader.elementsOrVersion);
                // The id is read as a signed 32-bit int; any value, including negative ones,
                // passes through unchanged.
                result.playerId = decoder0.readInt(8);
            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder) {
            Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            // Writes the id at the same offset 8 that decode reads.
            encoder0.encode(this.playerId, 8);
        }
    }

    /**
     * Same 16-byte layout as the destroy params: the playerId at offset 8, then padding.
     */
    static final class PopupPlayerManagerHostStartParams extends Struct {

        private static final int STRUCT_SIZE = 16;

        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] { new DataHeader(16, 0) };

        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        /**
         * The id of the player to start playback.
         */
        public int playerId;

        private PopupPlayerManagerHostStartParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public PopupPlayerManagerHostStartParams() {
            this(0);
        }

        public static PopupPlayerManagerHostStartParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        /**
         * Deserializes a PopupPlayerManagerHostStartParams from the given {@code message}.
         */
        public static PopupPlayerManagerHostStartParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        /**
         * Deserialize a PopupPlayerManagerHostStartParams from the given decoder.
         */
        public static PopupPlayerManagerHostStartParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            PopupPlayerManagerHostStartParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new PopupPlayerManagerHostStartParams(mainDataHeader.elementsOrVersion);
                // Reads the 4-byte id at offset 8; the padding bytes after it are not read.
                result.playerId = decoder0.readInt(8);
            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder) {
            Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            encoder0.encode(this.playerId, 8);
        }
    }

    /**
     * Same 16-byte layout as start and destroy; only the ordinal in the header tells them apart.
     */
    static final class PopupPlayerManagerHostPauseParams extends Struct {

        private static final int STRUCT_SIZE = 16;

        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] { new DataHeader(16, 0) };

        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        /**
         * The id of the player to be paused.
         */
        public int playerId;

        private PopupPlayerManagerHostPauseParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public PopupPlayerManagerHostPauseParams() {
            this(0);
        }

        public static PopupPlayerManagerHostPauseParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        /**
         * Deserializes a PopupPlayerManagerHostPauseParams from the given {@code message}.
         */
        public static PopupPlayerManagerHostPauseParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        /**
         * Deserialize a PopupPlayerManagerHostPauseParams from the given decoder.
         */
        public static PopupPlayerManagerHostPauseParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            PopupPlayerManagerHostPauseParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new PopupPlayerManagerHostPauseParams(mainDataHeader.elementsOrVersion);
                // Reads the id from offset 8; no other field exists in version 0.
                result.playerId = decoder0.readInt(8);
            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder) {
            Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            encoder0.encode(this.playerId, 8);
        }
    }

    /**
     * Layout: header (8), playerId at 8, 4 bytes of padding, then the 8-byte double at 16, because
     * the double needs 8-byte alignment. That gives 8 + 8 + 8 = 24 bytes.
     */
    static final class PopupPlayerManagerHostSetVolumeParams extends Struct {

        /**
         * The 24 bytes include the alignment gap between the int and the double.
         */
        private static final int STRUCT_SIZE = 24;

        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] { new DataHeader(24, 0) };

        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        /**
         * The id of the player whose volume is set.
         */
        public int playerId;

        /**
         * The volume for the player with the given id.
         */
        public double volume;

        private PopupPlayerManagerHostSetVolumeParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public PopupPlayerManagerHostSetVolumeParams() {
            this(0);
        }

        public static PopupPlayerManagerHostSetVolumeParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        /**
         * Deserializes a PopupPlayerManagerHostSetVolumeParams from the given {@code message}.
         */
        public static PopupPlayerManagerHostSetVolumeParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        /**
         * Deserialize a PopupPlayerManagerHostSetVolumeParams from the given decoder.
         */
        public static PopupPlayerManagerHostSetVolumeParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            PopupPlayerManagerHostSetVolumeParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new PopupPlayerManagerHostSetVolumeParams(mainDataHeader.elementsOrVersion);
                result.playerId = decoder0.readInt(8);
                // Reads the 8-byte double at offset 16; the value is not clamped or checked.
                result.volume = decoder0.readDouble(16);
            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder) {
            Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            encoder0.encode(this.playerId, 8);
            // Offset 16 must match decode; moving the double to offset 12 would break its 8-byte
            // alignment.
            encoder0.encode(this.volume, 16);
        }
    }

    /**
     * Layout: header (8), two ints packed at 8 and 12, then an 8-byte pointer to the Rect at 16,
     * for 24 bytes.
     */
    static final class PopupPlayerManagerHostUpdateBoundsParams extends Struct {

        private static final int STRUCT_SIZE = 24;

        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] { new DataHeader(24, 0) };

        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        /**
         * The id of the player with updated bounds.
         */
        public int playerId;

        /**
         * The coordinate system for the updated bounds.
         */
        public int coordinateType;

        /**
         * The updated bounds for the player with the given id.
         */
        public Rect bounds;

        private PopupPlayerManagerHostUpdateBoundsParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public PopupPlayerManagerHostUpdateBoundsParams() {
            this(0);
        }

        public static PopupPlayerManagerHostUpdateBoundsParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        /**
         * Deserializes a PopupPlayerManagerHostUpdateBoundsParams from the given {@code message}.
         */
        public static PopupPlayerManagerHostUpdateBoundsParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        /**
         * Deserialize a PopupPlayerManagerHostUpdateBoundsParams from the given decoder.
         */
        public static PopupPlayerManagerHostUpdateBoundsParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            PopupPlayerManagerHostUpdateBoundsParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new PopupPlayerManagerHostUpdateBoundsParams(mainDataHeader.elementsOrVersion);
                result.playerId = decoder0.readInt(8);
                // coordinateType is read as a plain int; this struct does not check it against any
                // enum range.
                result.coordinateType = decoder0.readInt(12);
                // The non-nullable pointer at 16 leads to the out-of-line Rect, which Rect.decode
                // parses and validates.
                result.bounds =
                        Rect.decode(decoder0.readPointer(16, false));
            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder) {
            Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            encoder0.encode(this.playerId, 8);
            encoder0.encode(this.coordinateType, 12);
            // The write offsets 8, 12 and 16 mirror the read offsets in decode exactly.
            encoder0.encode(this.bounds, 16, false);
        }
    }

    /**
     * Layout: header (8), playerId at 8, and the flag as bit 0 of byte 12, which fits within 16
     * bytes.
     */
    static final class PopupPlayerManagerHostUpdateVisibilityParams extends Struct {

        private static final int STRUCT_SIZE = 16;

        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] { new DataHeader(16, 0) };

        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        /**
         * The id of the player with updated visibility.
         */
        public int playerId;

        /**
         * The updated visibility for the player with the given id.
         */
        public boolean isVisible;

        private PopupPlayerManagerHostUpdateVisibilityParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public PopupPlayerManagerHostUpdateVisibilityParams() {
            this(0);
        }

        public static PopupPlayerManagerHostUpdateVisibilityParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        /**
         * Deserializes a PopupPlayerManagerHostUpdateVisibilityParams from the given {@code message}.
         */
        public static PopupPlayerManagerHostUpdateVisibilityParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        /**
         * Deserialize a PopupPlayerManagerHostUpdateVisibilityParams from the given decoder.
         */
        public static PopupPlayerManagerHostUpdateVisibilityParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            PopupPlayerManagerHostUpdateVisibilityParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new PopupPlayerManagerHostUpdateVisibilityParams(mainDataHeader.elementsOrVersion);
                result.playerId = decoder0.readInt(8);
                // The boolean occupies bit 0 of byte 12, right after the 4-byte id.
                result.isVisible = decoder0.readBoolean(12, 0);
            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder) {
            Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            encoder0.encode(this.playerId, 8);
            // Writes bit 0 at byte 12, matching readBoolean(12, 0) in decode.
            encoder0.encode(this.isVisible, 12, 0);
        }
    }

    /**
     * Layout: header (8), playerId at 8, 4 bytes of padding, and the Url pointer at 16, because
     * pointers need 8-byte alignment. That gives 24 bytes.
     */
    static final class PopupPlayerManagerHostSetPosterParams extends Struct {

        private static final int STRUCT_SIZE = 24;

        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] { new DataHeader(24, 0) };

        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        /**
         * The id of the player to set the poster.
         */
        public int playerId;

        /**
         * The URL of the poster image.
         */
        public Url url;

        private PopupPlayerManagerHostSetPosterParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public PopupPlayerManagerHostSetPosterParams() {
            this(0);
        }

        public static PopupPlayerManagerHostSetPosterParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        /**
         * Deserializes a PopupPlayerManagerHostSetPosterParams from the given {@code message}.
         */
        public static PopupPlayerManagerHostSetPosterParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        /**
         * Deserialize a PopupPlayerManagerHostSetPosterParams from the given decoder.
         */
        public static PopupPlayerManagerHostSetPosterParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            PopupPlayerManagerHostSetPosterParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new PopupPlayerManagerHostSetPosterParams(mainDataHeader.elementsOrVersion);
                result.playerId = decoder0.readInt(8);
                // Follows the non-nullable pointer at 16 to the out-of-line Url struct.
                result.url =
                        Url.decode(decoder0.readPointer(16, false));
            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder) {
            Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            encoder0.encode(this.playerId, 8);
            // Writes the Url pointer at 16, leaving bytes 12 to 15 as padding, the same layout
            // decode expects.
            encoder0.encode(this.url, 16, false);
        }
    }
}
