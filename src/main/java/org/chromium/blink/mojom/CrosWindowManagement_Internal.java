/*
 * Encodes, decodes and dispatches the messages of the blink.mojom.CrosWindowManagement interface,
 * whose twelve methods each send one request struct and get back one response struct. On the
 * calling side, Proxy fills a *Params struct, serializes it under the method's ordinal with the
 * expects-response flag, and registers a *ForwardToCallback receiver that later checks the reply
 * header, decodes the *ResponseParams struct and hands its field to the caller's callback. On the
 * serving side, Stub checks the header flags, switches on the ordinal, decodes the *Params struct
 * and calls the implementation. It passes the implementation a *ProxyToResponder that serializes
 * the reply with the is-response flag and the request id from the incoming header. Both ends must
 * agree on the ordinal table and on the byte offsets used by each encode/decode pair, and MANAGER
 * ties the interface name, version 0, Proxy and Stub together.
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
import org.chromium.mojo.system.Handle;
import org.chromium.mojo_base.mojom.UnguessableToken;

/**
 * Package-private holder whose nested types are all static, so it keeps no per-instance state; the
 * only values its members share are the ordinal constants and the MANAGER field at the end.
 */
class CrosWindowManagement_Internal {
    // Message header flags: 1 = expects response, 2 = is response, 4 = sync.
    private static final int GET_ALL_WINDOWS_ORDINAL = 0;
    private static final int MOVE_TO_ORDINAL = 1;
    private static final int MOVE_BY_ORDINAL = 2;
    private static final int RESIZE_TO_ORDINAL = 3;
    private static final int RESIZE_BY_ORDINAL = 4;
    private static final int SET_FULLSCREEN_ORDINAL = 5;
    private static final int MAXIMIZE_ORDINAL = 6;
    private static final int MINIMIZE_ORDINAL = 7;
    private static final int RESTORE_ORDINAL = 8;
    private static final int FOCUS_ORDINAL = 9;
    private static final int CLOSE_ORDINAL = 10;
    /**
     * Highest ordinal in the table, though its message types are declared first below; the order
     * of the nested classes has no effect on the wire, only these numbers do.
     */
    private static final int GET_ALL_SCREENS_ORDINAL = 11;

    /**
     * Caller-side receiver that Proxy.getAllScreens registers through acceptWithResponder; it is
     * handed the reply message and turns it into one call on the caller's GetAllScreens_Response.
     * Extending SideEffectFreeCloseable gives it a close() that releases nothing, since the
     * receiver only holds the callback reference.
     */
    static class CrosWindowManagementGetAllScreensResponseParamsForwardToCallback extends
            SideEffectFreeCloseable implements MessageReceiver {

        /**
         * Caller's callback; each accept call invokes it at most once, and not at all when the
         * header check or decoding fails.
         */
        private final CrosWindowManagement.GetAllScreens_Response mCallback;

        CrosWindowManagementGetAllScreensResponseParamsForwardToCallback(
                CrosWindowManagement.GetAllScreens_Response callback) {
            mCallback = callback;
        }

        /**
         * Returns true only when the header carries GET_ALL_SCREENS_ORDINAL with the is-response
         * flag and the payload decodes; any mismatch, or a DeserializationException raised during
         * decoding, yields false and the callback is skipped.
         */
        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader =
                        message.asServiceMessage();
                // The two-argument validateHeader compares the message type and the flags
                // together, so a reply addressed to another method, such as one typed
                // GET_ALL_WINDOWS_ORDINAL (0) instead of 11, is refused here rather than decoded
                // with the wrong struct.
                if (!messageWithHeader.getHeader().validateHeader(
                        GET_ALL_SCREENS_ORDINAL, 2)) {
                    return false;
                }
                // Decoding starts from the payload, after the message header, so the struct's own
                // data header is the first thing read.
                CrosWindowManagementGetAllScreensResponseParams response =
                        CrosWindowManagementGetAllScreensResponseParams.deserialize(messageWithHeader.getPayload());
                

            // Only the screens array reaches the callback and the wrapper struct is dropped; a
            // reply holding a zero-length array still runs the callback, which then receives an
            // empty array because the decode loop below runs zero times.
            mCallback.call(response.screens
);
                return true;
            } catch (DeserializationException e) {
                // A malformed reply ends here as a false return, and the caller's callback is
                // never invoked for it.
                return false;
            }
        }
    }

    

    /**
     * Serving-side reply object: Stub builds one per incoming getAllScreens request and gives it
     * to the implementation, which calls call() to send its answer back through the responder that
     * came with that request.
     */
    static class CrosWindowManagementGetAllScreensResponseParamsProxyToResponder implements
            CrosWindowManagement.GetAllScreens_Response {

        private final Core mCore;
        private final MessageReceiver mMessageReceiver;
        /**
         * Request id copied from the incoming header; the reply repeats it so the calling side can
         * pair the reply with the request it is waiting on.
         */
        private final long mRequestId;;

        CrosWindowManagementGetAllScreensResponseParamsProxyToResponder(
                Core core,
                MessageReceiver messageReceiver,
                long requestId) {
            mCore = core;
            mMessageReceiver = messageReceiver;
            mRequestId = requestId;
        }

        @Override
        public void call(CrosScreenInfo[] screens) {
            // A new response struct is built on each call and the array reference is stored in it
            // unchanged before serialization.
            CrosWindowManagementGetAllScreensResponseParams _response = new CrosWindowManagementGetAllScreensResponseParams();
            _response.screens = screens;
            // serializeWithHeader writes the message header and then runs this struct's encode for
            // the body; the ordinal and the flag 2 written here are exactly what the caller's
            // ForwardToCallback checks with validateHeader, so changing either makes the reply
            // unmatched.
            ServiceMessage _messageWithHeader =
                    _response.serializeWithHeader(
                            mCore,
                            new MessageHeader(
                                    GET_ALL_SCREENS_ORDINAL,
                                    2,
                                    mRequestId));
            // The boolean returned by accept is not examined, so call() gives the implementation
            // no indication of whether the reply was taken.
            mMessageReceiver.accept(_messageWithHeader);
        }

    }

    /**
     * Wire form of the getAllScreens reply: the 8-byte data header, then one 8-byte pointer at
     * offset 8 to an array of pointers, each leading to an encoded CrosScreenInfo; 8 + 8 gives
     * STRUCT_SIZE 16.
     */
    static final class CrosWindowManagementGetAllScreensResponseParams extends Struct {

        private static final int STRUCT_SIZE = 16;
        /**
         * Only one layout, version 0 with size 16, is listed, so readAndValidateDataHeader has
         * this single entry to compare an incoming header with.
         */
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] { new DataHeader(16, 0) };
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        /**
         * Filled by decode with one decoded CrosScreenInfo per array slot, in wire order.
         */
        public CrosScreenInfo[] screens;

    
        /**
         * Records the fixed size and the version; decode passes the version found in the incoming
         * header, while the public constructor passes 0.
         */
        private CrosWindowManagementGetAllScreensResponseParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public CrosWindowManagementGetAllScreensResponseParams() {
            this(0);
        }

        /**
         * Wraps raw bytes in a Message with an empty handle list and defers to the Message
         * overload, so this path carries no handles along with the bytes.
         */
        public static CrosWindowManagementGetAllScreensResponseParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        /**
         * Deserialize a new CrosWindowManagementGetAllScreensResponseParams from the given message.
         *
         * @param message the {@link Message} to deserialize.
         * @return The newly decoded struct instance.
  */
        public static CrosWindowManagementGetAllScreensResponseParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        /**
         * @returns The decoded struct or {@code null} if {@code decoder} is {@code null}.
  */
        public static CrosWindowManagementGetAllScreensResponseParams decode(Decoder decoder) {
            // A null decoder gives null instead of an exception, so a caller can pass on whatever
            // decoder it has without checking it first.
            if (decoder == null) {
                return null;
            }
            // The depth counter goes up before any read and comes down in the finally block, so it
            // stays balanced even when a read throws partway; each nested element decode raises it
            // one level further for its own duration.
            decoder.increaseStackDepth();
            CrosWindowManagementGetAllScreensResponseParams result;
            try {
                // The version from the validated header goes to the constructor, so the result
                // records which layout it was read with.
                result = new CrosWindowManagementGetAllScreensResponseParams(
                        decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            
                {Decoder decoder1 = decoder.readPointer(8, false);
                {
                    // The array's own header supplies the element count; -1 is passed as the
                    // expected length, the same value encode gives encodePointerArray, so no fixed
                    // count is demanded.
                    DataHeader si1 = decoder1.readDataHeaderForPointerArray(-1);
                    result.screens = new CrosScreenInfo[si1.elementsOrVersion];
                    // Loop bound comes from the decoded header, so the Java array is sized exactly
                    // to the count sent; a count of zero leaves an empty array and no elements are
                    // read.
                    for (int i1 = 0; i1 < si1.elementsOrVersion; ++i1) {
                        
                        {
                    // Each slot is an 8-byte pointer after the 8-byte array header, so element i
                    // sits at 8 + 8*i: three screens occupy offsets 8, 16 and 24; false marks
                    // every slot as non-nullable.
                    Decoder decoder2 = decoder1.readPointer(8 + 8 * i1, false);
                    
                    result.screens[i1] = CrosScreenInfo.decode(decoder2);
                    
                        }
                    }
                }
                
                }
                
                } finally {
                decoder.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder0) {
            // getEncoderAtDataOffset writes the version-0 header from DEFAULT_STRUCT_INFO and
            // returns an encoder whose offsets count from the start of this struct, which is why
            // the field goes at 8 just as decode reads it.
            Encoder encoder = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            
            // A null array takes the null-pointer path with the same non-nullable flag decode
            // uses, whereas an empty array goes to the else branch and is written as an array of
            // length zero.
            if (screens == null) {
                encoder.encodeNullPointer(8, false);
            } else {
                // encodePointerArray writes the array header for screens.length elements and
                // returns an encoder positioned on the array body, where the element pointers
                // follow.
                Encoder encoder1 =
                        encoder.encodePointerArray(screens.length, 8, -1);
                
                for (int i0 = 0; i0 < screens.length; ++i0) {
                    
                    // Slot offsets repeat decode's 8 + 8*i formula; the cast only selects the
                    // Struct overload of encode, and false keeps each element non-nullable as
                    // decode expects.
                    encoder1.encode((org.chromium.blink.mojom.CrosScreenInfo) screens[i0], 8 + 8 * i0, false);
                }
            }
        
        }

        

    }

    /**
     * Request body of getAllScreens, which takes no arguments: it consists only of the 8-byte data
     * header, hence STRUCT_SIZE 8.
     */
    static final class CrosWindowManagementGetAllScreensParams extends Struct {

        private static final int STRUCT_SIZE = 8;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] { new DataHeader(8, 0) };
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

    
        private CrosWindowManagementGetAllScreensParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public CrosWindowManagementGetAllScreensParams() {
            this(0);
        }

        public static CrosWindowManagementGetAllScreensParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        /**
         * Deserialize a new CrosWindowManagementGetAllScreensParams from the given message.
         *
         * @param message the {@link Message} to deserialize.
         * @return The newly decoded struct instance.
  */
        public static CrosWindowManagementGetAllScreensParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        /**
         * @returns The decoded struct or {@code null} if {@code decoder} is {@code null}.
  */
        public static CrosWindowManagementGetAllScreensParams decode(Decoder decoder) {
            // Decoding does no more than validate the header against version 0 and size 8; Stub
            // still runs it so that a body with a wrong header is refused before the
            // implementation is called.
            if (decoder == null) {
                return null;
            }
            decoder.increaseStackDepth();
            CrosWindowManagementGetAllScreensParams result;
            try {
                result = new CrosWindowManagementGetAllScreensParams(
                        decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            
                } finally {
                decoder.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder0) {
            // Only the data header is written, since there are no fields to follow it.
            Encoder encoder = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            
        
        }

        

    }

    /**
     * Reply receiver for close(): it accepts only messages typed CLOSE_ORDINAL with the
     * is-response flag and passes the decoded status int to the caller's Close_Response.
     */
    static class CrosWindowManagementCloseResponseParamsForwardToCallback extends
            SideEffectFreeCloseable implements MessageReceiver {

        private final CrosWindowManagement.Close_Response mCallback;

        CrosWindowManagementCloseResponseParamsForwardToCallback(
                CrosWindowManagement.Close_Response callback) {
            mCallback = callback;
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader =
                        message.asServiceMessage();
                // Checking the ordinal as well as the flag keeps a reply meant for another method,
                // such as focus (9) rather than close (10), from being decoded as a close reply.
                if (!messageWithHeader.getHeader().validateHeader(
                        CLOSE_ORDINAL, 2)) {
                    return false;
                }
                CrosWindowManagementCloseResponseParams response =
                        CrosWindowManagementCloseResponseParams.deserialize(messageWithHeader.getPayload());
                

            // response.value is a primitive int and the callback takes an Integer, so it is boxed
            // on the way; decode has already passed it through CrosWindowManagementStatus.validate
            // and toKnownValue.
            mCallback.call(response.value
);
                return true;
            } catch (DeserializationException e) {
                return false;
            }
        }
    }

    

    /**
     * Reply sender for close(), created by Stub once per request; the implementation reports its
     * status through call().
     */
    static class CrosWindowManagementCloseResponseParamsProxyToResponder implements
            CrosWindowManagement.Close_Response {

        private final Core mCore;
        private final MessageReceiver mMessageReceiver;
        private final long mRequestId;;

        CrosWindowManagementCloseResponseParamsProxyToResponder(
                Core core,
                MessageReceiver messageReceiver,
                long requestId) {
            mCore = core;
            mMessageReceiver = messageReceiver;
            mRequestId = requestId;
        }

        /**
         * The Integer argument is unboxed into the int field of the response struct, then
         * serialized under CLOSE_ORDINAL with the request id taken from the request.
         */
        @Override
        public void call(Integer value) {
            CrosWindowManagementCloseResponseParams _response = new CrosWindowManagementCloseResponseParams();
            _response.value = value;
            ServiceMessage _messageWithHeader =
                    _response.serializeWithHeader(
                            mCore,
                            new MessageHeader(
                                    CLOSE_ORDINAL,
                                    2,
                                    mRequestId));
            // Delivery goes through the responder that arrived with the request, so the reply
            // travels back on the same path the request came in.
            mMessageReceiver.accept(_messageWithHeader);
        }

    }

    /**
     * Reply body: the data header plus one 32-bit status at offset 8; 8 + 4 = 12 is padded up to
     * STRUCT_SIZE 16, leaving bytes 12 to 15 unused.
     */
    static final class CrosWindowManagementCloseResponseParams extends Struct {

        private static final int STRUCT_SIZE = 16;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] { new DataHeader(16, 0) };
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public int value;

    
        private CrosWindowManagementCloseResponseParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public CrosWindowManagementCloseResponseParams() {
            this(0);
        }

        public static CrosWindowManagementCloseResponseParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        /**
         * Deserialize a new CrosWindowManagementCloseResponseParams from the given message.
         *
         * @param message the {@link Message} to deserialize.
         * @return The newly decoded struct instance.
  */
        public static CrosWindowManagementCloseResponseParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        /**
         * @returns The decoded struct or {@code null} if {@code decoder} is {@code null}.
  */
        public static CrosWindowManagementCloseResponseParams decode(Decoder decoder) {
            if (decoder == null) {
                return null;
            }
            decoder.increaseStackDepth();
            CrosWindowManagementCloseResponseParams result;
            try {
                result = new CrosWindowManagementCloseResponseParams(
                        decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            
                
                {
                    // The status is checked by CrosWindowManagementStatus.validate before
                    // toKnownValue replaces it, so the callback receives the mapped value rather
                    // than the raw int read at offset 8.
                    result.value = decoder.readInt(8);
                    CrosWindowManagementStatus.validate(result.value);
                    result.value = CrosWindowManagementStatus.toKnownValue(result.value);
                
                }
                } finally {
                decoder.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            
            // The status is written as it stands at offset 8; the check and mapping happen only
            // when the other side decodes it.
            encoder.encode(this.value, 8);
        
        }

        

    }

    /**
     * Request body for close(): the data header plus one pointer at offset 8 to an encoded
     * UnguessableToken holding the id argument, giving STRUCT_SIZE 16.
     */
    static final class CrosWindowManagementCloseParams extends Struct {

        private static final int STRUCT_SIZE = 16;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] { new DataHeader(16, 0) };
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public org.chromium.mojo_base.mojom.UnguessableToken id;

    
        private CrosWindowManagementCloseParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public CrosWindowManagementCloseParams() {
            this(0);
        }

        public static CrosWindowManagementCloseParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        /**
         * Deserialize a new CrosWindowManagementCloseParams from the given message.
         *
         * @param message the {@link Message} to deserialize.
         * @return The newly decoded struct instance.
  */
        public static CrosWindowManagementCloseParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        /**
         * @returns The decoded struct or {@code null} if {@code decoder} is {@code null}.
  */
        public static CrosWindowManagementCloseParams decode(Decoder decoder) {
            if (decoder == null) {
                return null;
            }
            decoder.increaseStackDepth();
            CrosWindowManagementCloseParams result;
            try {
                result = new CrosWindowManagementCloseParams(
                        decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            
                
                {
                    
                // The id pointer is read as non-nullable, so a request with a null pointer in this
                // slot fails with a DeserializationException instead of reaching the
                // implementation with a null id.
                Decoder decoder1 = decoder.readPointer(8, false);
                result.id = org.chromium.mojo_base.mojom.UnguessableToken.decode(decoder1);
                
                }
                } finally {
                decoder.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            
            // The cast chooses the Struct overload of encode, and false marks the id as
            // non-nullable to match decode.
            encoder.encode((org.chromium.mojo_base.mojom.UnguessableToken) this.id, 8, false);
        
        }

        

    }

    /**
     * Reply receiver for focus(): the same shape as the close receiver but bound to FOCUS_ORDINAL,
     * so only replies typed 9 with the is-response flag reach the caller's Focus_Response.
     */
    static class CrosWindowManagementFocusResponseParamsForwardToCallback extends
            SideEffectFreeCloseable implements MessageReceiver {

        private final CrosWindowManagement.Focus_Response mCallback;

        CrosWindowManagementFocusResponseParamsForwardToCallback(
                CrosWindowManagement.Focus_Response callback) {
            mCallback = callback;
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader =
                        message.asServiceMessage();
                // A false return from the header check leaves the callback uncalled; nothing is
                // logged for it.
                if (!messageWithHeader.getHeader().validateHeader(
                        FOCUS_ORDINAL, 2)) {
                    return false;
                }
                CrosWindowManagementFocusResponseParams response =
                        CrosWindowManagementFocusResponseParams.deserialize(messageWithHeader.getPayload());
                

            // Returning true afterwards only means the reply was well formed and handed on,
            // whatever status value it carries.
            mCallback.call(response.value
);
                return true;
            } catch (DeserializationException e) {
                return false;
            }
        }
    }

    

    /**
     * Created in Stub's FOCUS_ORDINAL case; holds the Core used for serialization together with
     * the responder and request id of that one request.
     */
    static class CrosWindowManagementFocusResponseParamsProxyToResponder implements
            CrosWindowManagement.Focus_Response {

        private final Core mCore;
        private final MessageReceiver mMessageReceiver;
        private final long mRequestId;;

        CrosWindowManagementFocusResponseParamsProxyToResponder(
                Core core,
                MessageReceiver messageReceiver,
                long requestId) {
            mCore = core;
            mMessageReceiver = messageReceiver;
            mRequestId = requestId;
        }

        /**
         * Each call serializes and sends a new reply message typed FOCUS_ORDINAL with the
         * is-response flag 2.
         */
        @Override
        public void call(Integer value) {
            CrosWindowManagementFocusResponseParams _response = new CrosWindowManagementFocusResponseParams();
            _response.value = value;
            ServiceMessage _messageWithHeader =
                    _response.serializeWithHeader(
                            mCore,
                            new MessageHeader(
                                    FOCUS_ORDINAL,
                                    2,
                                    mRequestId));
            mMessageReceiver.accept(_messageWithHeader);
        }

    }

    /**
     * Same 16-byte layout as the other status replies: an int at offset 8 that decode runs through
     * CrosWindowManagementStatus before storing.
     */
    static final class CrosWindowManagementFocusResponseParams extends Struct {

        private static final int STRUCT_SIZE = 16;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] { new DataHeader(16, 0) };
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public int value;

    
        private CrosWindowManagementFocusResponseParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public CrosWindowManagementFocusResponseParams() {
            this(0);
        }

        public static CrosWindowManagementFocusResponseParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        /**
         * Deserialize a new CrosWindowManagementFocusResponseParams from the given message.
         *
         * @param message the {@link Message} to deserialize.
         * @return The newly decoded struct instance.
  */
        public static CrosWindowManagementFocusResponseParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        /**
         * @returns The decoded struct or {@code null} if {@code decoder} is {@code null}.
  */
        public static CrosWindowManagementFocusResponseParams decode(Decoder decoder) {
            if (decoder == null) {
                return null;
            }
            decoder.increaseStackDepth();
            CrosWindowManagementFocusResponseParams result;
            try {
                result = new CrosWindowManagementFocusResponseParams(
                        decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            
                
                {
                    // readInt(8) reads the four bytes at offsets 8 to 11; bytes 12 to 15 are
                    // padding and are not read.
                    result.value = decoder.readInt(8);
                    CrosWindowManagementStatus.validate(result.value);
                    result.value = CrosWindowManagementStatus.toKnownValue(result.value);
                
                }
                } finally {
                decoder.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            
            // The int is written without any status check on the sending side; validation happens
            // only in decode.
            encoder.encode(this.value, 8);
        
        }

        

    }

    /**
     * Focus request: the data header and one non-nullable UnguessableToken pointer at offset 8, 16
     * bytes in all.
     */
    static final class CrosWindowManagementFocusParams extends Struct {

        private static final int STRUCT_SIZE = 16;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] { new DataHeader(16, 0) };
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public org.chromium.mojo_base.mojom.UnguessableToken id;

    
        private CrosWindowManagementFocusParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public CrosWindowManagementFocusParams() {
            this(0);
        }

        public static CrosWindowManagementFocusParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        /**
         * Deserialize a new CrosWindowManagementFocusParams from the given message.
         *
         * @param message the {@link Message} to deserialize.
         * @return The newly decoded struct instance.
  */
        public static CrosWindowManagementFocusParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        /**
         * @returns The decoded struct or {@code null} if {@code decoder} is {@code null}.
  */
        public static CrosWindowManagementFocusParams decode(Decoder decoder) {
            if (decoder == null) {
                return null;
            }
            decoder.increaseStackDepth();
            CrosWindowManagementFocusParams result;
            try {
                result = new CrosWindowManagementFocusParams(
                        decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            
                
                {
                    
                // The token is decoded through its own decode method from the sub-decoder that
                // readPointer returns, so its nested header is checked there.
                Decoder decoder1 = decoder.readPointer(8, false);
                result.id = org.chromium.mojo_base.mojom.UnguessableToken.decode(decoder1);
                
                }
                } finally {
                decoder.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            
            // Writes the id pointer at offset 8, matching the offset decode reads.
            encoder.encode((org.chromium.mojo_base.mojom.UnguessableToken) this.id, 8, false);
        
        }

        

    }

    /**
     * Reply receiver for restore(); it forwards the status only from messages typed
     * RESTORE_ORDINAL (8) that carry the is-response flag.
     */
    static class CrosWindowManagementRestoreResponseParamsForwardToCallback extends
            SideEffectFreeCloseable implements MessageReceiver {

        private final CrosWindowManagement.Restore_Response mCallback;

        CrosWindowManagementRestoreResponseParamsForwardToCallback(
                CrosWindowManagement.Restore_Response callback) {
            mCallback = callback;
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader =
                        message.asServiceMessage();
                // The ordinal passed here must be the same one the serving side's ProxyToResponder
                // writes, or every restore reply would be refused.
                if (!messageWithHeader.getHeader().validateHeader(
                        RESTORE_ORDINAL, 2)) {
                    return false;
                }
                CrosWindowManagementRestoreResponseParams response =
                        CrosWindowManagementRestoreResponseParams.deserialize(messageWithHeader.getPayload());
                

            // Hands on the status that decode has already validated and mapped; the int is boxed
            // to fit the callback's Integer parameter.
            mCallback.call(response.value
);
                return true;
            } catch (DeserializationException e) {
                return false;
            }
        }
    }

    

    /**
     * Serving-side reply sender for restore(), one per request, holding that request's responder
     * and id.
     */
    static class CrosWindowManagementRestoreResponseParamsProxyToResponder implements
            CrosWindowManagement.Restore_Response {

        private final Core mCore;
        private final MessageReceiver mMessageReceiver;
        private final long mRequestId;;

        CrosWindowManagementRestoreResponseParamsProxyToResponder(
                Core core,
                MessageReceiver messageReceiver,
                long requestId) {
            mCore = core;
            mMessageReceiver = messageReceiver;
            mRequestId = requestId;
        }

        /**
         * Unboxes the status into a new response struct and serializes it under RESTORE_ORDINAL
         * with the is-response flag 2.
         */
        @Override
        public void call(Integer value) {
            CrosWindowManagementRestoreResponseParams _response = new CrosWindowManagementRestoreResponseParams();
            _response.value = value;
            ServiceMessage _messageWithHeader =
                    _response.serializeWithHeader(
                            mCore,
                            new MessageHeader(
                                    RESTORE_ORDINAL,
                                    2,
                                    mRequestId));
            // The reply is written to the responder supplied with the request; its return value is
            // not used.
            mMessageReceiver.accept(_messageWithHeader);
        }

    }

    /**
     * Restore reply body: data header plus one status int at offset 8, padded to 16 bytes.
     */
    static final class CrosWindowManagementRestoreResponseParams extends Struct {

        private static final int STRUCT_SIZE = 16;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] { new DataHeader(16, 0) };
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public int value;

    
        private CrosWindowManagementRestoreResponseParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public CrosWindowManagementRestoreResponseParams() {
            this(0);
        }

        public static CrosWindowManagementRestoreResponseParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        /**
         * Deserialize a new CrosWindowManagementRestoreResponseParams from the given message.
         *
         * @param message the {@link Message} to deserialize.
         * @return The newly decoded struct instance.
  */
        public static CrosWindowManagementRestoreResponseParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        /**
         * @returns The decoded struct or {@code null} if {@code decoder} is {@code null}.
  */
        public static CrosWindowManagementRestoreResponseParams decode(Decoder decoder) {
            if (decoder == null) {
                return null;
            }
            decoder.increaseStackDepth();
            CrosWindowManagementRestoreResponseParams result;
            try {
                result = new CrosWindowManagementRestoreResponseParams(
                        decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            
                
                {
                    // A status read at offset 8 goes through validate and then toKnownValue, in
                    // that order, before being stored in the result.
                    result.value = decoder.readInt(8);
                    CrosWindowManagementStatus.validate(result.value);
                    result.value = CrosWindowManagementStatus.toKnownValue(result.value);
                
                }
                } finally {
                decoder.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            
            // Encoding mirrors decode's offset 8; changing one side alone would make the other
            // read padding instead of the status.
            encoder.encode(this.value, 8);
        
        }

        

    }

    /**
     * Restore request body: one UnguessableToken pointer at offset 8 after the data header.
     */
    static final class CrosWindowManagementRestoreParams extends Struct {

        private static final int STRUCT_SIZE = 16;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] { new DataHeader(16, 0) };
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public org.chromium.mojo_base.mojom.UnguessableToken id;

    
        private CrosWindowManagementRestoreParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public CrosWindowManagementRestoreParams() {
            this(0);
        }

        public static CrosWindowManagementRestoreParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        /**
         * Deserialize a new CrosWindowManagementRestoreParams from the given message.
         *
         * @param message the {@link Message} to deserialize.
         * @return The newly decoded struct instance.
  */
        public static CrosWindowManagementRestoreParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        /**
         * @returns The decoded struct or {@code null} if {@code decoder} is {@code null}.
  */
        public static CrosWindowManagementRestoreParams decode(Decoder decoder) {
            if (decoder == null) {
                return null;
            }
            decoder.increaseStackDepth();
            CrosWindowManagementRestoreParams result;
            try {
                result = new CrosWindowManagementRestoreParams(
                        decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            
                
                {
                    
                // A non-nullable read: a null id pointer in the request makes decoding fail, so
                // Stub returns false and restore is not called.
                Decoder decoder1 = decoder.readPointer(8, false);
                result.id = org.chromium.mojo_base.mojom.UnguessableToken.decode(decoder1);
                
                }
                } finally {
                decoder.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            
            // The id is written as a non-nullable pointer at offset 8, the slot decode reads.
            encoder.encode((org.chromium.mojo_base.mojom.UnguessableToken) this.id, 8, false);
        
        }

        

    }

    /**
     * Reply receiver for minimize(); it only forwards replies typed MINIMIZE_ORDINAL (7) with the
     * is-response flag.
     */
    static class CrosWindowManagementMinimizeResponseParamsForwardToCallback extends
            SideEffectFreeCloseable implements MessageReceiver {

        private final CrosWindowManagement.Minimize_Response mCallback;

        CrosWindowManagementMinimizeResponseParamsForwardToCallback(
                CrosWindowManagement.Minimize_Response callback) {
            mCallback = callback;
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader =
                        message.asServiceMessage();
                // The ordinal and flag check runs before any payload bytes are read, so a
                // mismatched reply is never decoded.
                if (!messageWithHeader.getHeader().validateHeader(
                        MINIMIZE_ORDINAL, 2)) {
                    return false;
                }
                CrosWindowManagementMinimizeResponseParams response =
                        CrosWindowManagementMinimizeResponseParams.deserialize(messageWithHeader.getPayload());
                

            // The callback gets the mapped status int, boxed to Integer.
            mCallback.call(response.value
);
                return true;
            } catch (DeserializationException e) {
                return false;
            }
        }
    }

    

    /**
     * Reply sender for minimize(); Stub passes one to the implementation for each incoming
     * request.
     */
    static class CrosWindowManagementMinimizeResponseParamsProxyToResponder implements
            CrosWindowManagement.Minimize_Response {

        private final Core mCore;
        private final MessageReceiver mMessageReceiver;
        private final long mRequestId;;

        CrosWindowManagementMinimizeResponseParamsProxyToResponder(
                Core core,
                MessageReceiver messageReceiver,
                long requestId) {
            mCore = core;
            mMessageReceiver = messageReceiver;
            mRequestId = requestId;
        }

        /**
         * Serializes the status under MINIMIZE_ORDINAL with the is-response flag and the stored
         * request id.
         */
        @Override
        public void call(Integer value) {
            CrosWindowManagementMinimizeResponseParams _response = new CrosWindowManagementMinimizeResponseParams();
            _response.value = value;
            ServiceMessage _messageWithHeader =
                    _response.serializeWithHeader(
                            mCore,
                            new MessageHeader(
                                    MINIMIZE_ORDINAL,
                                    2,
                                    mRequestId));
            // The reply goes back through the responder from the original request; the result of
            // accept is ignored.
            mMessageReceiver.accept(_messageWithHeader);
        }

    }

    /**
     * Minimize reply: data header plus a 32-bit status at offset 8, 16 bytes in all.
     */
    static final class CrosWindowManagementMinimizeResponseParams extends Struct {

        private static final int STRUCT_SIZE = 16;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] { new DataHeader(16, 0) };
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public int value;

    
        private CrosWindowManagementMinimizeResponseParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public CrosWindowManagementMinimizeResponseParams() {
            this(0);
        }

        public static CrosWindowManagementMinimizeResponseParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        /**
         * Deserialize a new CrosWindowManagementMinimizeResponseParams from the given message.
         *
         * @param message the {@link Message} to deserialize.
         * @return The newly decoded struct instance.
  */
        public static CrosWindowManagementMinimizeResponseParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        /**
         * @returns The decoded struct or {@code null} if {@code decoder} is {@code null}.
  */
        public static CrosWindowManagementMinimizeResponseParams decode(Decoder decoder) {
            if (decoder == null) {
                return null;
            }
            decoder.increaseStackDepth();
            CrosWindowManagementMinimizeResponseParams result;
            try {
                result = new CrosWindowManagementMinimizeResponseParams(
                        decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            
                
                {
                    // The status is validated and then mapped to a known value before the result
                    // is returned.
                    result.value = decoder.readInt(8);
                    CrosWindowManagementStatus.validate(result.value);
                    result.value = CrosWindowManagementStatus.toKnownValue(result.value);
                
                }
                } finally {
                decoder.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            
            // The status is written at offset 8 without any check on this side.
            encoder.encode(this.value, 8);
        
        }

        

    }

    /**
     * Minimize request: data header plus one pointer to the id token at offset 8, STRUCT_SIZE 16.
     */
    static final class CrosWindowManagementMinimizeParams extends Struct {

        private static final int STRUCT_SIZE = 16;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] { new DataHeader(16, 0) };
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public org.chromium.mojo_base.mojom.UnguessableToken id;

    
        private CrosWindowManagementMinimizeParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public CrosWindowManagementMinimizeParams() {
            this(0);
        }

        public static CrosWindowManagementMinimizeParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        /**
         * Deserialize a new CrosWindowManagementMinimizeParams from the given message.
         *
         * @param message the {@link Message} to deserialize.
         * @return The newly decoded struct instance.
  */
        public static CrosWindowManagementMinimizeParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        /**
         * @returns The decoded struct or {@code null} if {@code decoder} is {@code null}.
  */
        public static CrosWindowManagementMinimizeParams decode(Decoder decoder) {
            if (decoder == null) {
                return null;
            }
            decoder.increaseStackDepth();
            CrosWindowManagementMinimizeParams result;
            try {
                result = new CrosWindowManagementMinimizeParams(
                        decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            
                
                {
                    
                // The non-nullable read means a request without an id token is refused during
                // decoding.
                Decoder decoder1 = decoder.readPointer(8, false);
                result.id = org.chromium.mojo_base.mojom.UnguessableToken.decode(decoder1);
                
                }
                } finally {
                decoder.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            
            // Writes the id pointer at offset 8, non-nullable as in decode.
            encoder.encode((org.chromium.mojo_base.mojom.UnguessableToken) this.id, 8, false);
        
        }

        

    }

    /**
     * Reply receiver for maximize(); bound to MAXIMIZE_ORDINAL (6), so replies typed with any
     * other ordinal are refused.
     */
    static class CrosWindowManagementMaximizeResponseParamsForwardToCallback extends
            SideEffectFreeCloseable implements MessageReceiver {

        private final CrosWindowManagement.Maximize_Response mCallback;

        CrosWindowManagementMaximizeResponseParamsForwardToCallback(
                CrosWindowManagement.Maximize_Response callback) {
            mCallback = callback;
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader =
                        message.asServiceMessage();
                // The same header check as the other receivers, differing only in the expected
                // ordinal.
                if (!messageWithHeader.getHeader().validateHeader(
                        MAXIMIZE_ORDINAL, 2)) {
                    return false;
                }
                CrosWindowManagementMaximizeResponseParams response =
                        CrosWindowManagementMaximizeResponseParams.deserialize(messageWithHeader.getPayload());
                

            // Forwards the decoded status; accept then reports true because the message was
            // handled.
            mCallback.call(response.value
);
                return true;
            } catch (DeserializationException e) {
                return false;
            }
        }
    }

    

    /**
     * Reply sender for maximize(); holds the Core, the responder and the request id for one
     * request.
     */
    static class CrosWindowManagementMaximizeResponseParamsProxyToResponder implements
            CrosWindowManagement.Maximize_Response {

        private final Core mCore;
        private final MessageReceiver mMessageReceiver;
        private final long mRequestId;;

        CrosWindowManagementMaximizeResponseParamsProxyToResponder(
                Core core,
                MessageReceiver messageReceiver,
                long requestId) {
            mCore = core;
            mMessageReceiver = messageReceiver;
            mRequestId = requestId;
        }

        /**
         * Builds and serializes the reply under MAXIMIZE_ORDINAL with the is-response flag 2 and
         * the stored request id.
         */
        @Override
        public void call(Integer value) {
            CrosWindowManagementMaximizeResponseParams _response = new CrosWindowManagementMaximizeResponseParams();
            _response.value = value;
            ServiceMessage _messageWithHeader =
                    _response.serializeWithHeader(
                            mCore,
                            new MessageHeader(
                                    MAXIMIZE_ORDINAL,
                                    2,
                                    mRequestId));
            // The responder from the original request receives the reply message.
            mMessageReceiver.accept(_messageWithHeader);
        }

    }

    /**
     * Maximize reply: data header and a 32-bit status at offset 8, padded to 16 bytes.
     */
    static final class CrosWindowManagementMaximizeResponseParams extends Struct {

        private static final int STRUCT_SIZE = 16;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] { new DataHeader(16, 0) };
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public int value;

    
        private CrosWindowManagementMaximizeResponseParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public CrosWindowManagementMaximizeResponseParams() {
            this(0);
        }

        public static CrosWindowManagementMaximizeResponseParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        /**
         * Deserialize a new CrosWindowManagementMaximizeResponseParams from the given message.
         *
         * @param message the {@link Message} to deserialize.
         * @return The newly decoded struct instance.
  */
        public static CrosWindowManagementMaximizeResponseParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        /**
         * @returns The decoded struct or {@code null} if {@code decoder} is {@code null}.
  */
        public static CrosWindowManagementMaximizeResponseParams decode(Decoder decoder) {
            if (decoder == null) {
                return null;
            }
            decoder.increaseStackDepth();
            CrosWindowManagementMaximizeResponseParams result;
            try {
                result = new CrosWindowManagementMaximizeResponseParams(
                        decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            
                
                {
                    // Validation and mapping of the status happen inside the try block, so the
                    // stack depth is restored by the finally even if validate throws.
                    result.value = decoder.readInt(8);
                    CrosWindowManagementStatus.validate(result.value);
                    result.value = CrosWindowManagementStatus.toKnownValue(result.value);
                
                }
                } finally {
                decoder.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            
            // Writes the status at offset 8, the same slot decode reads.
            encoder.encode(this.value, 8);
        
        }

        

    }

    /**
     * Maximize request: data header plus the id pointer at offset 8, 16 bytes in all.
     */
    static final class CrosWindowManagementMaximizeParams extends Struct {

        private static final int STRUCT_SIZE = 16;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] { new DataHeader(16, 0) };
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public org.chromium.mojo_base.mojom.UnguessableToken id;

    
        private CrosWindowManagementMaximizeParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public CrosWindowManagementMaximizeParams() {
            this(0);
        }

        public static CrosWindowManagementMaximizeParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        /**
         * Deserialize a new CrosWindowManagementMaximizeParams from the given message.
         *
         * @param message the {@link Message} to deserialize.
         * @return The newly decoded struct instance.
  */
        public static CrosWindowManagementMaximizeParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        /**
         * @returns The decoded struct or {@code null} if {@code decoder} is {@code null}.
  */
        public static CrosWindowManagementMaximizeParams decode(Decoder decoder) {
            if (decoder == null) {
                return null;
            }
            decoder.increaseStackDepth();
            CrosWindowManagementMaximizeParams result;
            try {
                result = new CrosWindowManagementMaximizeParams(
                        decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            
                
                {
                    
                // The id must be present; a null pointer here fails decoding before maximize is
                // called.
                Decoder decoder1 = decoder.readPointer(8, false);
                result.id = org.chromium.mojo_base.mojom.UnguessableToken.decode(decoder1);
                
                }
                } finally {
                decoder.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            
            // The id is written as a non-nullable pointer at offset 8.
            encoder.encode((org.chromium.mojo_base.mojom.UnguessableToken) this.id, 8, false);
        
        }

        

    }

    /**
     * Reply receiver for setFullscreen(); only messages typed SET_FULLSCREEN_ORDINAL (5) with the
     * is-response flag reach the caller's callback.
     */
    static class CrosWindowManagementSetFullscreenResponseParamsForwardToCallback extends
            SideEffectFreeCloseable implements MessageReceiver {

        private final CrosWindowManagement.SetFullscreen_Response mCallback;

        CrosWindowManagementSetFullscreenResponseParamsForwardToCallback(
                CrosWindowManagement.SetFullscreen_Response callback) {
            mCallback = callback;
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader =
                        message.asServiceMessage();
                // Rejects replies of any other ordinal or flag combination before any payload
                // bytes are read.
                if (!messageWithHeader.getHeader().validateHeader(
                        SET_FULLSCREEN_ORDINAL, 2)) {
                    return false;
                }
                CrosWindowManagementSetFullscreenResponseParams response =
                        CrosWindowManagementSetFullscreenResponseParams.deserialize(messageWithHeader.getPayload());
                

            // Passes on the status that decode has mapped through CrosWindowManagementStatus.
            mCallback.call(response.value
);
                return true;
            } catch (DeserializationException e) {
                return false;
            }
        }
    }

    

    /**
     * Reply sender for setFullscreen(), created per request in Stub.
     */
    static class CrosWindowManagementSetFullscreenResponseParamsProxyToResponder implements
            CrosWindowManagement.SetFullscreen_Response {

        private final Core mCore;
        private final MessageReceiver mMessageReceiver;
        private final long mRequestId;;

        CrosWindowManagementSetFullscreenResponseParamsProxyToResponder(
                Core core,
                MessageReceiver messageReceiver,
                long requestId) {
            mCore = core;
            mMessageReceiver = messageReceiver;
            mRequestId = requestId;
        }

        /**
         * Unboxes the status and serializes it under SET_FULLSCREEN_ORDINAL with the is-response
         * flag and the request's id.
         */
        @Override
        public void call(Integer value) {
            CrosWindowManagementSetFullscreenResponseParams _response = new CrosWindowManagementSetFullscreenResponseParams();
            _response.value = value;
            ServiceMessage _messageWithHeader =
                    _response.serializeWithHeader(
                            mCore,
                            new MessageHeader(
                                    SET_FULLSCREEN_ORDINAL,
                                    2,
                                    mRequestId));
            // Sends the reply through the request's responder without checking the return value.
            mMessageReceiver.accept(_messageWithHeader);
        }

    }

    /**
     * SetFullscreen reply: data header plus one status int at offset 8, 16 bytes in all.
     */
    static final class CrosWindowManagementSetFullscreenResponseParams extends Struct {

        private static final int STRUCT_SIZE = 16;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] { new DataHeader(16, 0) };
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public int value;

    
        private CrosWindowManagementSetFullscreenResponseParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public CrosWindowManagementSetFullscreenResponseParams() {
            this(0);
        }

        public static CrosWindowManagementSetFullscreenResponseParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        /**
         * Deserialize a new CrosWindowManagementSetFullscreenResponseParams from the given message.
         *
         * @param message the {@link Message} to deserialize.
         * @return The newly decoded struct instance.
  */
        public static CrosWindowManagementSetFullscreenResponseParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        /**
         * @returns The decoded struct or {@code null} if {@code decoder} is {@code null}.
  */
        public static CrosWindowManagementSetFullscreenResponseParams decode(Decoder decoder) {
            if (decoder == null) {
                return null;
            }
            decoder.increaseStackDepth();
            CrosWindowManagementSetFullscreenResponseParams result;
            try {
                result = new CrosWindowManagementSetFullscreenResponseParams(
                        decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            
                
                {
                    // The raw int at offset 8 is validated and then replaced by its known-value
                    // mapping before being stored.
                    result.value = decoder.readInt(8);
                    CrosWindowManagementStatus.validate(result.value);
                    result.value = CrosWindowManagementStatus.toKnownValue(result.value);
                
                }
                } finally {
                decoder.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            
            // Writes the status at offset 8 with no check on this side.
            encoder.encode(this.value, 8);
        
        }

        

    }

    /**
     * SetFullscreen request layout: data header in bytes 0 to 7, the id pointer in 8 to 15, and
     * fullscreen as bit 0 of the byte at 16; the struct is padded to 24 bytes, a multiple of 8
     * like every size in this file.
     */
    static final class CrosWindowManagementSetFullscreenParams extends Struct {

        private static final int STRUCT_SIZE = 24;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] { new DataHeader(24, 0) };
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public org.chromium.mojo_base.mojom.UnguessableToken id;
        /**
         * Travels as one bit rather than a whole byte or int, so other booleans could share the
         * byte at offset 16.
         */
        public boolean fullscreen;

    
        private CrosWindowManagementSetFullscreenParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public CrosWindowManagementSetFullscreenParams() {
            this(0);
        }

        public static CrosWindowManagementSetFullscreenParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        /**
         * Deserialize a new CrosWindowManagementSetFullscreenParams from the given message.
         *
         * @param message the {@link Message} to deserialize.
         * @return The newly decoded struct instance.
  */
        public static CrosWindowManagementSetFullscreenParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        /**
         * @returns The decoded struct or {@code null} if {@code decoder} is {@code null}.
  */
        public static CrosWindowManagementSetFullscreenParams decode(Decoder decoder) {
            if (decoder == null) {
                return null;
            }
            decoder.increaseStackDepth();
            CrosWindowManagementSetFullscreenParams result;
            try {
                result = new CrosWindowManagementSetFullscreenParams(
                        decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            
                
                {
                    
                // The id pointer is read first and is non-nullable; a missing id fails decoding
                // before fullscreen is read.
                Decoder decoder1 = decoder.readPointer(8, false);
                result.id = org.chromium.mojo_base.mojom.UnguessableToken.decode(decoder1);
                
                }
                
                {
                    
                    // readBoolean(16, 0) reads bit 0 of byte 16, matching encode's
                    // encode(fullscreen, 16, 0); the other bits of that byte are not read.
                    result.fullscreen = decoder.readBoolean(16, 0);
                
                }
                } finally {
                decoder.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            
            // The id pointer is written first at offset 8, then the flag bit below it at offset
            // 16.
            encoder.encode((org.chromium.mojo_base.mojom.UnguessableToken) this.id, 8, false);
        
        
            // Writes only bit 0 of byte 16; true and false requests differ in that single bit.
            encoder.encode(this.fullscreen, 16, 0);
        }

        

    }

    /**
     * Reply receiver for resizeBy(); replies typed RESIZE_BY_ORDINAL (4) with the is-response flag
     * reach the caller's ResizeBy_Response.
     */
    static class CrosWindowManagementResizeByResponseParamsForwardToCallback extends
            SideEffectFreeCloseable implements MessageReceiver {

        private final CrosWindowManagement.ResizeBy_Response mCallback;

        CrosWindowManagementResizeByResponseParamsForwardToCallback(
                CrosWindowManagement.ResizeBy_Response callback) {
            mCallback = callback;
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader =
                        message.asServiceMessage();
                // Replies for resizeTo use ordinal 3, so the check here keeps the two resize
                // replies apart even though their bodies have the same layout.
                if (!messageWithHeader.getHeader().validateHeader(
                        RESIZE_BY_ORDINAL, 2)) {
                    return false;
                }
                CrosWindowManagementResizeByResponseParams response =
                        CrosWindowManagementResizeByResponseParams.deserialize(messageWithHeader.getPayload());
                

            // Forwards the mapped status, boxed to Integer.
            mCallback.call(response.value
);
                return true;
            } catch (DeserializationException e) {
                return false;
            }
        }
    }

    

    /**
     * Reply sender for resizeBy(), one per request, keeping that request's responder and id.
     */
    static class CrosWindowManagementResizeByResponseParamsProxyToResponder implements
            CrosWindowManagement.ResizeBy_Response {

        private final Core mCore;
        private final MessageReceiver mMessageReceiver;
        private final long mRequestId;;

        CrosWindowManagementResizeByResponseParamsProxyToResponder(
                Core core,
                MessageReceiver messageReceiver,
                long requestId) {
            mCore = core;
            mMessageReceiver = messageReceiver;
            mRequestId = requestId;
        }

        /**
         * Serializes the status under RESIZE_BY_ORDINAL with the is-response flag 2 and the stored
         * request id.
         */
        @Override
        public void call(Integer value) {
            CrosWindowManagementResizeByResponseParams _response = new CrosWindowManagementResizeByResponseParams();
            _response.value = value;
            ServiceMessage _messageWithHeader =
                    _response.serializeWithHeader(
                            mCore,
                            new MessageHeader(
                                    RESIZE_BY_ORDINAL,
                                    2,
                                    mRequestId));
            // The reply goes to the request's responder; the boolean it returns is ignored.
            mMessageReceiver.accept(_messageWithHeader);
        }

    }

    /**
     * ResizeBy reply: data header plus a 32-bit status at offset 8, padded to 16 bytes.
     */
    static final class CrosWindowManagementResizeByResponseParams extends Struct {

        private static final int STRUCT_SIZE = 16;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] { new DataHeader(16, 0) };
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public int value;

    
        private CrosWindowManagementResizeByResponseParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public CrosWindowManagementResizeByResponseParams() {
            this(0);
        }

        public static CrosWindowManagementResizeByResponseParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        /**
         * Deserialize a new CrosWindowManagementResizeByResponseParams from the given message.
         *
         * @param message the {@link Message} to deserialize.
         * @return The newly decoded struct instance.
  */
        public static CrosWindowManagementResizeByResponseParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        /**
         * @returns The decoded struct or {@code null} if {@code decoder} is {@code null}.
  */
        public static CrosWindowManagementResizeByResponseParams decode(Decoder decoder) {
            if (decoder == null) {
                return null;
            }
            decoder.increaseStackDepth();
            CrosWindowManagementResizeByResponseParams result;
            try {
                result = new CrosWindowManagementResizeByResponseParams(
                        decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            
                
                {
                    // Reads the status at offset 8, validates it and maps it to a known value, in
                    // that order.
                    result.value = decoder.readInt(8);
                    CrosWindowManagementStatus.validate(result.value);
                    result.value = CrosWindowManagementStatus.toKnownValue(result.value);
                
                }
                } finally {
                decoder.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            
            // Writes the status at offset 8 without checking it.
            encoder.encode(this.value, 8);
        
        }

        

    }

    /**
     * ResizeBy request layout: the id pointer at 8, deltaWidth at 16 and deltaHeight at 20; 8 + 8
     * + 4 + 4 = 24 = STRUCT_SIZE, with no padding.
     */
    static final class CrosWindowManagementResizeByParams extends Struct {

        private static final int STRUCT_SIZE = 24;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] { new DataHeader(24, 0) };
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public org.chromium.mojo_base.mojom.UnguessableToken id;
        /**
         * Signed 32-bit change in width; nothing in this struct restricts its sign or size.
         */
        public int deltaWidth;
        public int deltaHeight;

    
        private CrosWindowManagementResizeByParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public CrosWindowManagementResizeByParams() {
            this(0);
        }

        public static CrosWindowManagementResizeByParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        /**
         * Deserialize a new CrosWindowManagementResizeByParams from the given message.
         *
         * @param message the {@link Message} to deserialize.
         * @return The newly decoded struct instance.
  */
        public static CrosWindowManagementResizeByParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        /**
         * @returns The decoded struct or {@code null} if {@code decoder} is {@code null}.
  */
        public static CrosWindowManagementResizeByParams decode(Decoder decoder) {
            if (decoder == null) {
                return null;
            }
            decoder.increaseStackDepth();
            CrosWindowManagementResizeByParams result;
            try {
                result = new CrosWindowManagementResizeByParams(
                        decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            
                
                {
                    
                // The non-nullable id pointer is decoded first, then the two ints from the
                // struct's inline bytes.
                Decoder decoder1 = decoder.readPointer(8, false);
                result.id = org.chromium.mojo_base.mojom.UnguessableToken.decode(decoder1);
                
                }
                
                {
                    
                    // readInt reads a signed 32-bit value, so a shrink of 10 sent as -10 arrives
                    // as -10.
                    result.deltaWidth = decoder.readInt(16);
                
                }
                
                {
                    
                    // deltaHeight follows deltaWidth directly at 20, four bytes after it.
                    result.deltaHeight = decoder.readInt(20);
                
                }
                } finally {
                decoder.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            
            encoder.encode((org.chromium.mojo_base.mojom.UnguessableToken) this.id, 8, false);
        
        
            // deltaWidth at 16 and deltaHeight at 20 match decode's offsets; swapping them here
            // alone would swap the two deltas on arrival.
            encoder.encode(this.deltaWidth, 16);
        
        
            encoder.encode(this.deltaHeight, 20);
        }

        

    }

    /**
     * Reply receiver for resizeTo(); bound to RESIZE_TO_ORDINAL (3).
     */
    static class CrosWindowManagementResizeToResponseParamsForwardToCallback extends
            SideEffectFreeCloseable implements MessageReceiver {

        private final CrosWindowManagement.ResizeTo_Response mCallback;

        CrosWindowManagementResizeToResponseParamsForwardToCallback(
                CrosWindowManagement.ResizeTo_Response callback) {
            mCallback = callback;
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader =
                        message.asServiceMessage();
                // Only a message with ordinal 3 and the is-response flag passes; anything else
                // returns false without decoding.
                if (!messageWithHeader.getHeader().validateHeader(
                        RESIZE_TO_ORDINAL, 2)) {
                    return false;
                }
                CrosWindowManagementResizeToResponseParams response =
                        CrosWindowManagementResizeToResponseParams.deserialize(messageWithHeader.getPayload());
                

            // Hands the mapped status to the caller's ResizeTo_Response.
            mCallback.call(response.value
);
                return true;
            } catch (DeserializationException e) {
                return false;
            }
        }
    }

    

    /**
     * Reply sender for resizeTo(), built by Stub from the request's responder and request id.
     */
    static class CrosWindowManagementResizeToResponseParamsProxyToResponder implements
            CrosWindowManagement.ResizeTo_Response {

        private final Core mCore;
        private final MessageReceiver mMessageReceiver;
        private final long mRequestId;;

        CrosWindowManagementResizeToResponseParamsProxyToResponder(
                Core core,
                MessageReceiver messageReceiver,
                long requestId) {
            mCore = core;
            mMessageReceiver = messageReceiver;
            mRequestId = requestId;
        }

        /**
         * Puts the status into a new response struct and serializes it under RESIZE_TO_ORDINAL
         * with the is-response flag.
         */
        @Override
        public void call(Integer value) {
            CrosWindowManagementResizeToResponseParams _response = new CrosWindowManagementResizeToResponseParams();
            _response.value = value;
            ServiceMessage _messageWithHeader =
                    _response.serializeWithHeader(
                            mCore,
                            new MessageHeader(
                                    RESIZE_TO_ORDINAL,
                                    2,
                                    mRequestId));
            // The finished reply is passed to the responder from the request.
            mMessageReceiver.accept(_messageWithHeader);
        }

    }

    /**
     * ResizeTo reply: data header plus the status int at offset 8, 16 bytes in all.
     */
    static final class CrosWindowManagementResizeToResponseParams extends Struct {

        private static final int STRUCT_SIZE = 16;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] { new DataHeader(16, 0) };
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public int value;

    
        private CrosWindowManagementResizeToResponseParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public CrosWindowManagementResizeToResponseParams() {
            this(0);
        }

        public static CrosWindowManagementResizeToResponseParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        /**
         * Deserialize a new CrosWindowManagementResizeToResponseParams from the given message.
         *
         * @param message the {@link Message} to deserialize.
         * @return The newly decoded struct instance.
  */
        public static CrosWindowManagementResizeToResponseParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        /**
         * @returns The decoded struct or {@code null} if {@code decoder} is {@code null}.
  */
        public static CrosWindowManagementResizeToResponseParams decode(Decoder decoder) {
            if (decoder == null) {
                return null;
            }
            decoder.increaseStackDepth();
            CrosWindowManagementResizeToResponseParams result;
            try {
                result = new CrosWindowManagementResizeToResponseParams(
                        decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            
                
                {
                    // The status passes through validate and then toKnownValue before being
                    // stored.
                    result.value = decoder.readInt(8);
                    CrosWindowManagementStatus.validate(result.value);
                    result.value = CrosWindowManagementStatus.toKnownValue(result.value);
                
                }
                } finally {
                decoder.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            
            // Writes the status at offset 8, where decode reads it.
            encoder.encode(this.value, 8);
        
        }

        

    }

    /**
     * ResizeTo request layout: id pointer at 8, width at 16 and height at 20, filling exactly 24
     * bytes.
     */
    static final class CrosWindowManagementResizeToParams extends Struct {

        private static final int STRUCT_SIZE = 24;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] { new DataHeader(24, 0) };
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public org.chromium.mojo_base.mojom.UnguessableToken id;
        /**
         * Signed 32-bit target width; the struct places no bounds on it, so zero or negative
         * values are encoded as given.
         */
        public int width;
        public int height;

    
        private CrosWindowManagementResizeToParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public CrosWindowManagementResizeToParams() {
            this(0);
        }

        public static CrosWindowManagementResizeToParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        /**
         * Deserialize a new CrosWindowManagementResizeToParams from the given message.
         *
         * @param message the {@link Message} to deserialize.
         * @return The newly decoded struct instance.
  */
        public static CrosWindowManagementResizeToParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        /**
         * @returns The decoded struct or {@code null} if {@code decoder} is {@code null}.
  */
        public static CrosWindowManagementResizeToParams decode(Decoder decoder) {
            if (decoder == null) {
                return null;
            }
            decoder.increaseStackDepth();
            CrosWindowManagementResizeToParams result;
            try {
                result = new CrosWindowManagementResizeToParams(
                        decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            
                
                {
                    
                // The id is decoded first from its non-nullable pointer at offset 8.
                Decoder decoder1 = decoder.readPointer(8, false);
                result.id = org.chromium.mojo_base.mojom.UnguessableToken.decode(decoder1);
                
                }
                
                {
                    
                    // Width and height are read from the inline bytes at 16 and 20, four bytes
                    // each.
                    result.width = decoder.readInt(16);
                
                }
                
                {
                    
                    result.height = decoder.readInt(20);
                
                }
                } finally {
                decoder.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            
            encoder.encode((org.chromium.mojo_base.mojom.UnguessableToken) this.id, 8, false);
        
        
            // Width at 16 and height at 20 mirror decode; both are plain 32-bit writes.
            encoder.encode(this.width, 16);
        
        
            encoder.encode(this.height, 20);
        }

        

    }

    /**
     * Reply receiver for moveBy(); it forwards only replies typed MOVE_BY_ORDINAL (2) with the
     * is-response flag.
     */
    static class CrosWindowManagementMoveByResponseParamsForwardToCallback extends
            SideEffectFreeCloseable implements MessageReceiver {

        private final CrosWindowManagement.MoveBy_Response mCallback;

        CrosWindowManagementMoveByResponseParamsForwardToCallback(
                CrosWindowManagement.MoveBy_Response callback) {
            mCallback = callback;
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader =
                        message.asServiceMessage();
                // Keeps moveTo replies (ordinal 1) out of this receiver even though both bodies
                // share one layout.
                if (!messageWithHeader.getHeader().validateHeader(
                        MOVE_BY_ORDINAL, 2)) {
                    return false;
                }
                CrosWindowManagementMoveByResponseParams response =
                        CrosWindowManagementMoveByResponseParams.deserialize(messageWithHeader.getPayload());
                

            // Passes on the mapped status, boxed to Integer.
            mCallback.call(response.value
);
                return true;
            } catch (DeserializationException e) {
                return false;
            }
        }
    }

    

    /**
     * Reply sender for moveBy(), one per request.
     */
    static class CrosWindowManagementMoveByResponseParamsProxyToResponder implements
            CrosWindowManagement.MoveBy_Response {

        private final Core mCore;
        private final MessageReceiver mMessageReceiver;
        private final long mRequestId;;

        CrosWindowManagementMoveByResponseParamsProxyToResponder(
                Core core,
                MessageReceiver messageReceiver,
                long requestId) {
            mCore = core;
            mMessageReceiver = messageReceiver;
            mRequestId = requestId;
        }

        /**
         * Serializes the status under MOVE_BY_ORDINAL with the is-response flag and the request's
         * id.
         */
        @Override
        public void call(Integer value) {
            CrosWindowManagementMoveByResponseParams _response = new CrosWindowManagementMoveByResponseParams();
            _response.value = value;
            ServiceMessage _messageWithHeader =
                    _response.serializeWithHeader(
                            mCore,
                            new MessageHeader(
                                    MOVE_BY_ORDINAL,
                                    2,
                                    mRequestId));
            // Sends the reply through the original request's responder.
            mMessageReceiver.accept(_messageWithHeader);
        }

    }

    /**
     * MoveBy reply: data header plus the status int at offset 8, padded to 16 bytes.
     */
    static final class CrosWindowManagementMoveByResponseParams extends Struct {

        private static final int STRUCT_SIZE = 16;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] { new DataHeader(16, 0) };
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public int value;

    
        private CrosWindowManagementMoveByResponseParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public CrosWindowManagementMoveByResponseParams() {
            this(0);
        }

        public static CrosWindowManagementMoveByResponseParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        /**
         * Deserialize a new CrosWindowManagementMoveByResponseParams from the given message.
         *
         * @param message the {@link Message} to deserialize.
         * @return The newly decoded struct instance.
  */
        public static CrosWindowManagementMoveByResponseParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        /**
         * @returns The decoded struct or {@code null} if {@code decoder} is {@code null}.
  */
        public static CrosWindowManagementMoveByResponseParams decode(Decoder decoder) {
            if (decoder == null) {
                return null;
            }
            decoder.increaseStackDepth();
            CrosWindowManagementMoveByResponseParams result;
            try {
                result = new CrosWindowManagementMoveByResponseParams(
                        decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            
                
                {
                    // The status read at offset 8 is validated, then mapped, before the result is
                    // returned.
                    result.value = decoder.readInt(8);
                    CrosWindowManagementStatus.validate(result.value);
                    result.value = CrosWindowManagementStatus.toKnownValue(result.value);
                
                }
                } finally {
                decoder.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            
            // Writes the status at offset 8 without any check.
            encoder.encode(this.value, 8);
        
        }

        

    }

    /**
     * MoveBy request layout: id pointer at 8, deltaX at 16, deltaY at 20, 24 bytes in all.
     */
    static final class CrosWindowManagementMoveByParams extends Struct {

        private static final int STRUCT_SIZE = 24;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] { new DataHeader(24, 0) };
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public org.chromium.mojo_base.mojom.UnguessableToken id;
        /**
         * Signed 32-bit horizontal offset; a move left by 5 travels as -5.
         */
        public int deltaX;
        public int deltaY;

    
        private CrosWindowManagementMoveByParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public CrosWindowManagementMoveByParams() {
            this(0);
        }

        public static CrosWindowManagementMoveByParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        /**
         * Deserialize a new CrosWindowManagementMoveByParams from the given message.
         *
         * @param message the {@link Message} to deserialize.
         * @return The newly decoded struct instance.
  */
        public static CrosWindowManagementMoveByParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        /**
         * @returns The decoded struct or {@code null} if {@code decoder} is {@code null}.
  */
        public static CrosWindowManagementMoveByParams decode(Decoder decoder) {
            if (decoder == null) {
                return null;
            }
            decoder.increaseStackDepth();
            CrosWindowManagementMoveByParams result;
            try {
                result = new CrosWindowManagementMoveByParams(
                        decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            
                
                {
                    
                // The id pointer is read as non-nullable before the two offsets.
                Decoder decoder1 = decoder.readPointer(8, false);
                result.id = org.chromium.mojo_base.mojom.UnguessableToken.decode(decoder1);
                
                }
                
                {
                    
                    // deltaX and deltaY come from the inline bytes at 16 and 20, four bytes each.
                    result.deltaX = decoder.readInt(16);
                
                }
                
                {
                    
                    result.deltaY = decoder.readInt(20);
                
                }
                } finally {
                decoder.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            
            encoder.encode((org.chromium.mojo_base.mojom.UnguessableToken) this.id, 8, false);
        
        
            // deltaX at 16 and deltaY at 20 must stay in step with decode's offsets.
            encoder.encode(this.deltaX, 16);
        
        
            encoder.encode(this.deltaY, 20);
        }

        

    }

    /**
     * Reply receiver for moveTo(); bound to MOVE_TO_ORDINAL (1).
     */
    static class CrosWindowManagementMoveToResponseParamsForwardToCallback extends
            SideEffectFreeCloseable implements MessageReceiver {

        private final CrosWindowManagement.MoveTo_Response mCallback;

        CrosWindowManagementMoveToResponseParamsForwardToCallback(
                CrosWindowManagement.MoveTo_Response callback) {
            mCallback = callback;
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader =
                        message.asServiceMessage();
                // Checks ordinal 1 and the is-response flag before reading the body.
                if (!messageWithHeader.getHeader().validateHeader(
                        MOVE_TO_ORDINAL, 2)) {
                    return false;
                }
                CrosWindowManagementMoveToResponseParams response =
                        CrosWindowManagementMoveToResponseParams.deserialize(messageWithHeader.getPayload());
                

            // Hands the mapped status to the caller's MoveTo_Response.
            mCallback.call(response.value
);
                return true;
            } catch (DeserializationException e) {
                return false;
            }
        }
    }

    

    /**
     * Reply sender for moveTo(), created by Stub for each request.
     */
    static class CrosWindowManagementMoveToResponseParamsProxyToResponder implements
            CrosWindowManagement.MoveTo_Response {

        private final Core mCore;
        private final MessageReceiver mMessageReceiver;
        private final long mRequestId;;

        CrosWindowManagementMoveToResponseParamsProxyToResponder(
                Core core,
                MessageReceiver messageReceiver,
                long requestId) {
            mCore = core;
            mMessageReceiver = messageReceiver;
            mRequestId = requestId;
        }

        /**
         * Serializes the status under MOVE_TO_ORDINAL with the is-response flag and the stored
         * request id.
         */
        @Override
        public void call(Integer value) {
            CrosWindowManagementMoveToResponseParams _response = new CrosWindowManagementMoveToResponseParams();
            _response.value = value;
            ServiceMessage _messageWithHeader =
                    _response.serializeWithHeader(
                            mCore,
                            new MessageHeader(
                                    MOVE_TO_ORDINAL,
                                    2,
                                    mRequestId));
            // The reply goes back through the request's responder.
            mMessageReceiver.accept(_messageWithHeader);
        }

    }

    /**
     * MoveTo reply: data header plus a 32-bit status at offset 8, 16 bytes in all.
     */
    static final class CrosWindowManagementMoveToResponseParams extends Struct {

        private static final int STRUCT_SIZE = 16;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] { new DataHeader(16, 0) };
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public int value;

    
        private CrosWindowManagementMoveToResponseParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public CrosWindowManagementMoveToResponseParams() {
            this(0);
        }

        public static CrosWindowManagementMoveToResponseParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        /**
         * Deserialize a new CrosWindowManagementMoveToResponseParams from the given message.
         *
         * @param message the {@link Message} to deserialize.
         * @return The newly decoded struct instance.
  */
        public static CrosWindowManagementMoveToResponseParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        /**
         * @returns The decoded struct or {@code null} if {@code decoder} is {@code null}.
  */
        public static CrosWindowManagementMoveToResponseParams decode(Decoder decoder) {
            if (decoder == null) {
                return null;
            }
            decoder.increaseStackDepth();
            CrosWindowManagementMoveToResponseParams result;
            try {
                result = new CrosWindowManagementMoveToResponseParams(
                        decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            
                
                {
                    // The status is validated and mapped to a known value before it is stored.
                    result.value = decoder.readInt(8);
                    CrosWindowManagementStatus.validate(result.value);
                    result.value = CrosWindowManagementStatus.toKnownValue(result.value);
                
                }
                } finally {
                decoder.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            
            // Writes the status at offset 8, the slot decode reads.
            encoder.encode(this.value, 8);
        
        }

        

    }

    /**
     * MoveTo request layout: id pointer at 8, x at 16 and y at 20, filling 24 bytes.
     */
    static final class CrosWindowManagementMoveToParams extends Struct {

        private static final int STRUCT_SIZE = 24;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] { new DataHeader(24, 0) };
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        public org.chromium.mojo_base.mojom.UnguessableToken id;
        /**
         * Signed 32-bit target coordinates; nothing here limits their range.
         */
        public int x;
        public int y;

    
        private CrosWindowManagementMoveToParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public CrosWindowManagementMoveToParams() {
            this(0);
        }

        public static CrosWindowManagementMoveToParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        /**
         * Deserialize a new CrosWindowManagementMoveToParams from the given message.
         *
         * @param message the {@link Message} to deserialize.
         * @return The newly decoded struct instance.
  */
        public static CrosWindowManagementMoveToParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        /**
         * @returns The decoded struct or {@code null} if {@code decoder} is {@code null}.
  */
        public static CrosWindowManagementMoveToParams decode(Decoder decoder) {
            if (decoder == null) {
                return null;
            }
            decoder.increaseStackDepth();
            CrosWindowManagementMoveToParams result;
            try {
                result = new CrosWindowManagementMoveToParams(
                        decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            
                
                {
                    
                // The id token is decoded first from its non-nullable pointer.
                Decoder decoder1 = decoder.readPointer(8, false);
                result.id = org.chromium.mojo_base.mojom.UnguessableToken.decode(decoder1);
                
                }
                
                {
                    
                    // x at 16 and y at 20 are read straight from the struct's inline bytes.
                    result.x = decoder.readInt(16);
                
                }
                
                {
                    
                    result.y = decoder.readInt(20);
                
                }
                } finally {
                decoder.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            
            encoder.encode((org.chromium.mojo_base.mojom.UnguessableToken) this.id, 8, false);
        
        
            // x and y go to 16 and 20, matching decode's reads.
            encoder.encode(this.x, 16);
        
        
            encoder.encode(this.y, 20);
        }

        

    }

    /**
     * Reply receiver for getAllWindows(); bound to GET_ALL_WINDOWS_ORDINAL (0) and forwarding the
     * decoded CrosWindowInfo array.
     */
    static class CrosWindowManagementGetAllWindowsResponseParamsForwardToCallback extends
            SideEffectFreeCloseable implements MessageReceiver {

        private final CrosWindowManagement.GetAllWindows_Response mCallback;

        CrosWindowManagementGetAllWindowsResponseParamsForwardToCallback(
                CrosWindowManagement.GetAllWindows_Response callback) {
            mCallback = callback;
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader =
                        message.asServiceMessage();
                // Ordinal 0 and the is-response flag must both match before the window list is
                // decoded.
                if (!messageWithHeader.getHeader().validateHeader(
                        GET_ALL_WINDOWS_ORDINAL, 2)) {
                    return false;
                }
                CrosWindowManagementGetAllWindowsResponseParams response =
                        CrosWindowManagementGetAllWindowsResponseParams.deserialize(messageWithHeader.getPayload());
                

            // Only the array field named result is passed to the callback; an empty list arrives
            // as a zero-length array.
            mCallback.call(response.result
);
                return true;
            } catch (DeserializationException e) {
                return false;
            }
        }
    }

    

    /**
     * Reply sender for getAllWindows(); the implementation hands the window list to call().
     */
    static class CrosWindowManagementGetAllWindowsResponseParamsProxyToResponder implements
            CrosWindowManagement.GetAllWindows_Response {

        private final Core mCore;
        private final MessageReceiver mMessageReceiver;
        private final long mRequestId;;

        CrosWindowManagementGetAllWindowsResponseParamsProxyToResponder(
                Core core,
                MessageReceiver messageReceiver,
                long requestId) {
            mCore = core;
            mMessageReceiver = messageReceiver;
            mRequestId = requestId;
        }

        /**
         * Stores the array reference in a new response struct and serializes it under
         * GET_ALL_WINDOWS_ORDINAL with the is-response flag.
         */
        @Override
        public void call(CrosWindowInfo[] result) {
            CrosWindowManagementGetAllWindowsResponseParams _response = new CrosWindowManagementGetAllWindowsResponseParams();
            _response.result = result;
            ServiceMessage _messageWithHeader =
                    _response.serializeWithHeader(
                            mCore,
                            new MessageHeader(
                                    GET_ALL_WINDOWS_ORDINAL,
                                    2,
                                    mRequestId));
            // The reply goes to the responder from the request; its return value is ignored.
            mMessageReceiver.accept(_messageWithHeader);
        }

    }

    /**
     * GetAllWindows reply: the data header and one pointer at offset 8 to an array of pointers to
     * CrosWindowInfo structs, 16 bytes in all.
     */
    static final class CrosWindowManagementGetAllWindowsResponseParams extends Struct {

        private static final int STRUCT_SIZE = 16;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] { new DataHeader(16, 0) };
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

        /**
         * Window entries in wire order; decode fills every slot with a decoded CrosWindowInfo.
         */
        public CrosWindowInfo[] result;

    
        private CrosWindowManagementGetAllWindowsResponseParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public CrosWindowManagementGetAllWindowsResponseParams() {
            this(0);
        }

        public static CrosWindowManagementGetAllWindowsResponseParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        /**
         * Deserialize a new CrosWindowManagementGetAllWindowsResponseParams from the given message.
         *
         * @param message the {@link Message} to deserialize.
         * @return The newly decoded struct instance.
  */
        public static CrosWindowManagementGetAllWindowsResponseParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        /**
         * @returns The decoded struct or {@code null} if {@code decoder} is {@code null}.
  */
        public static CrosWindowManagementGetAllWindowsResponseParams decode(Decoder decoder) {
            if (decoder == null) {
                return null;
            }
            decoder.increaseStackDepth();
            CrosWindowManagementGetAllWindowsResponseParams result;
            try {
                // The version from the header check is kept in the result, as for the other
                // structs.
                result = new CrosWindowManagementGetAllWindowsResponseParams(
                        decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            
                {Decoder decoder1 = decoder.readPointer(8, false);
                {
                    // The element count comes from the array header; -1 places no fixed length on
                    // it and matches the value encode passes.
                    DataHeader si1 = decoder1.readDataHeaderForPointerArray(-1);
                    // result.result: the outer name is the struct being decoded, the inner one its
                    // CrosWindowInfo[] field that happens to share the name.
                    result.result = new CrosWindowInfo[si1.elementsOrVersion];
                    for (int i1 = 0; i1 < si1.elementsOrVersion; ++i1) {
                        
                        {
                    // Element i's pointer lies at 8 + 8*i past the array start, so the fifth
                    // window, i = 4, is read from offset 40.
                    Decoder decoder2 = decoder1.readPointer(8 + 8 * i1, false);
                    
                    // Each element decodes from its own sub-decoder, and CrosWindowInfo.decode
                    // performs its own header check.
                    result.result[i1] = CrosWindowInfo.decode(decoder2);
                    
                        }
                    }
                }
                
                }
                
                } finally {
                decoder.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder0) {
            Encoder encoder = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            
            // A null array goes through encodeNullPointer with the non-nullable flag, while an
            // empty array is written as a zero-length array.
            if (result == null) {
                encoder.encodeNullPointer(8, false);
            } else {
                // Writes the array header for result.length elements and returns an encoder for
                // the pointer slots that follow.
                Encoder encoder1 =
                        encoder.encodePointerArray(result.length, 8, -1);
                
                for (int i0 = 0; i0 < result.length; ++i0) {
                    
                    // Uses decode's 8 + 8*i slot formula; the cast selects the Struct overload and
                    // false keeps elements non-nullable.
                    encoder1.encode((org.chromium.blink.mojom.CrosWindowInfo) result[i0], 8 + 8 * i0, false);
                }
            }
        
        }

        

    }

    /**
     * GetAllWindows request: the 8-byte data header alone, since the method takes no arguments.
     */
    static final class CrosWindowManagementGetAllWindowsParams extends Struct {

        private static final int STRUCT_SIZE = 8;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] { new DataHeader(8, 0) };
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

    
        private CrosWindowManagementGetAllWindowsParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public CrosWindowManagementGetAllWindowsParams() {
            this(0);
        }

        public static CrosWindowManagementGetAllWindowsParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        /**
         * Deserialize a new CrosWindowManagementGetAllWindowsParams from the given message.
         *
         * @param message the {@link Message} to deserialize.
         * @return The newly decoded struct instance.
  */
        public static CrosWindowManagementGetAllWindowsParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        /**
         * @returns The decoded struct or {@code null} if {@code decoder} is {@code null}.
  */
        public static CrosWindowManagementGetAllWindowsParams decode(Decoder decoder) {
            if (decoder == null) {
                return null;
            }
            decoder.increaseStackDepth();
            CrosWindowManagementGetAllWindowsParams result;
            try {
                // Only header validation happens; Stub runs this so a malformed request body is
                // refused before the implementation runs.
                result = new CrosWindowManagementGetAllWindowsParams(
                        decoder.readAndValidateDataHeader(VERSION_ARRAY).elementsOrVersion);
            
                } finally {
                decoder.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder0) {
            // Writes just the data header; there are no fields to follow.
            Encoder encoder = encoder0.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            
        
        }

        

    }

    /**
     * Caller-side implementation of CrosWindowManagement.Proxy: each method packs its arguments
     * into the matching *Params struct, serializes it with its ordinal and the expects-response
     * flag 1, and passes it to acceptWithResponder together with a ForwardToCallback wrapping the
     * caller's callback. The methods return as soon as the message is handed off, so results
     * arrive only through the callbacks.
     */
    static final class Proxy extends Interface.AbstractProxy implements CrosWindowManagement.Proxy {

        /**
         * The receiver must accept responders, because every method of this interface sends its
         * request through acceptWithResponder.
         */
        Proxy(Core core, MessageReceiverWithResponder messageReceiver) {
            super(core, messageReceiver);
        }

        @Override
        public void getAllWindows(CrosWindowManagement.GetAllWindows_Response callback) {
            // Struct is enough as the static type here because the request carries no fields to
            // set.
            Struct _message = new CrosWindowManagementGetAllWindowsParams();

                // A new ForwardToCallback is made per call, so several outstanding calls each keep
                // their own callback; the header is given request id 0 here.
                getProxyHandler().getMessageReceiver().acceptWithResponder(
                  _message.serializeWithHeader(
                        getProxyHandler().getCore(),
                        new MessageHeader(
                            GET_ALL_WINDOWS_ORDINAL,
                            1,
                            0)),
                new CrosWindowManagementGetAllWindowsResponseParamsForwardToCallback(callback));

        }
        /**
         * Coordinates are copied into the struct as given; no range check happens on this side, so
         * negative x or y are sent unchanged.
         */
        @Override
        public void moveTo(org.chromium.mojo_base.mojom.UnguessableToken id, int x, int y, CrosWindowManagement.MoveTo_Response callback) {
            CrosWindowManagementMoveToParams _message = new CrosWindowManagementMoveToParams();

            _message.id = id;
            _message.x = x;
            _message.y = y;
                getProxyHandler().getMessageReceiver().acceptWithResponder(
                  _message.serializeWithHeader(
                        getProxyHandler().getCore(),
                        new MessageHeader(
                            MOVE_TO_ORDINAL,
                            1,
                            0)),
                new CrosWindowManagementMoveToResponseParamsForwardToCallback(callback));

        }
        /**
         * The deltas are sent as signed ints, to be encoded at offsets 16 and 20 of the request
         * body.
         */
        @Override
        public void moveBy(org.chromium.mojo_base.mojom.UnguessableToken id, int deltaX, int deltaY, CrosWindowManagement.MoveBy_Response callback) {
            CrosWindowManagementMoveByParams _message = new CrosWindowManagementMoveByParams();

            _message.id = id;
            _message.deltaX = deltaX;
            _message.deltaY = deltaY;
                getProxyHandler().getMessageReceiver().acceptWithResponder(
                  _message.serializeWithHeader(
                        getProxyHandler().getCore(),
                        new MessageHeader(
                            MOVE_BY_ORDINAL,
                            1,
                            0)),
                new CrosWindowManagementMoveByResponseParamsForwardToCallback(callback));

        }
        /**
         * Width and height are stored unchanged; zero or negative values are sent as they are.
         */
        @Override
        public void resizeTo(org.chromium.mojo_base.mojom.UnguessableToken id, int width, int height, CrosWindowManagement.ResizeTo_Response callback) {
            CrosWindowManagementResizeToParams _message = new CrosWindowManagementResizeToParams();

            _message.id = id;
            _message.width = width;
            _message.height = height;
                getProxyHandler().getMessageReceiver().acceptWithResponder(
                  _message.serializeWithHeader(
                        getProxyHandler().getCore(),
                        new MessageHeader(
                            RESIZE_TO_ORDINAL,
                            1,
                            0)),
                new CrosWindowManagementResizeToResponseParamsForwardToCallback(callback));

        }
        /**
         * Packs the id and both deltas and waits for the reply on ordinal 4.
         */
        @Override
        public void resizeBy(org.chromium.mojo_base.mojom.UnguessableToken id, int deltaWidth, int deltaHeight, CrosWindowManagement.ResizeBy_Response callback) {
            CrosWindowManagementResizeByParams _message = new CrosWindowManagementResizeByParams();

            _message.id = id;
            _message.deltaWidth = deltaWidth;
            _message.deltaHeight = deltaHeight;
                getProxyHandler().getMessageReceiver().acceptWithResponder(
                  _message.serializeWithHeader(
                        getProxyHandler().getCore(),
                        new MessageHeader(
                            RESIZE_BY_ORDINAL,
                            1,
                            0)),
                new CrosWindowManagementResizeByResponseParamsForwardToCallback(callback));

        }
        /**
         * Both true and false travel under the same ordinal; the flag rides in bit 0 of byte 16 of
         * the body.
         */
        @Override
        public void setFullscreen(org.chromium.mojo_base.mojom.UnguessableToken id, boolean fullscreen, CrosWindowManagement.SetFullscreen_Response callback) {
            CrosWindowManagementSetFullscreenParams _message = new CrosWindowManagementSetFullscreenParams();

            _message.id = id;
            _message.fullscreen = fullscreen;
                getProxyHandler().getMessageReceiver().acceptWithResponder(
                  _message.serializeWithHeader(
                        getProxyHandler().getCore(),
                        new MessageHeader(
                            SET_FULLSCREEN_ORDINAL,
                            1,
                            0)),
                new CrosWindowManagementSetFullscreenResponseParamsForwardToCallback(callback));

        }
        /**
         * Sends only the id token; the reply comes back through a MaximizeResponse receiver bound
         * to ordinal 6.
         */
        @Override
        public void maximize(org.chromium.mojo_base.mojom.UnguessableToken id, CrosWindowManagement.Maximize_Response callback) {
            CrosWindowManagementMaximizeParams _message = new CrosWindowManagementMaximizeParams();

            _message.id = id;
                getProxyHandler().getMessageReceiver().acceptWithResponder(
                  _message.serializeWithHeader(
                        getProxyHandler().getCore(),
                        new MessageHeader(
                            MAXIMIZE_ORDINAL,
                            1,
                            0)),
                new CrosWindowManagementMaximizeResponseParamsForwardToCallback(callback));

        }
        /**
         * Sends the id token under ordinal 7 and registers the Minimize reply receiver.
         */
        @Override
        public void minimize(org.chromium.mojo_base.mojom.UnguessableToken id, CrosWindowManagement.Minimize_Response callback) {
            CrosWindowManagementMinimizeParams _message = new CrosWindowManagementMinimizeParams();

            _message.id = id;
                getProxyHandler().getMessageReceiver().acceptWithResponder(
                  _message.serializeWithHeader(
                        getProxyHandler().getCore(),
                        new MessageHeader(
                            MINIMIZE_ORDINAL,
                            1,
                            0)),
                new CrosWindowManagementMinimizeResponseParamsForwardToCallback(callback));

        }
        /**
         * Sends the id token under ordinal 8 and registers the Restore reply receiver.
         */
        @Override
        public void restore(org.chromium.mojo_base.mojom.UnguessableToken id, CrosWindowManagement.Restore_Response callback) {
            CrosWindowManagementRestoreParams _message = new CrosWindowManagementRestoreParams();

            _message.id = id;
                getProxyHandler().getMessageReceiver().acceptWithResponder(
                  _message.serializeWithHeader(
                        getProxyHandler().getCore(),
                        new MessageHeader(
                            RESTORE_ORDINAL,
                            1,
                            0)),
                new CrosWindowManagementRestoreResponseParamsForwardToCallback(callback));

        }
        /**
         * Sends the id token under ordinal 9 and registers the Focus reply receiver.
         */
        @Override
        public void focus(org.chromium.mojo_base.mojom.UnguessableToken id, CrosWindowManagement.Focus_Response callback) {
            CrosWindowManagementFocusParams _message = new CrosWindowManagementFocusParams();

            _message.id = id;
                getProxyHandler().getMessageReceiver().acceptWithResponder(
                  _message.serializeWithHeader(
                        getProxyHandler().getCore(),
                        new MessageHeader(
                            FOCUS_ORDINAL,
                            1,
                            0)),
                new CrosWindowManagementFocusResponseParamsForwardToCallback(callback));

        }
        /**
         * This two-argument close overloads, rather than replaces, the proxy's no-argument
         * close(); it sends a request under ordinal 10 instead of shutting anything down locally.
         */
        @Override
        public void close(org.chromium.mojo_base.mojom.UnguessableToken id, CrosWindowManagement.Close_Response callback) {
            CrosWindowManagementCloseParams _message = new CrosWindowManagementCloseParams();

            _message.id = id;
                getProxyHandler().getMessageReceiver().acceptWithResponder(
                  _message.serializeWithHeader(
                        getProxyHandler().getCore(),
                        new MessageHeader(
                            CLOSE_ORDINAL,
                            1,
                            0)),
                new CrosWindowManagementCloseResponseParamsForwardToCallback(callback));

        }
        /**
         * Like getAllWindows, sends an empty request body, here under ordinal 11.
         */
        @Override
        public void getAllScreens(CrosWindowManagement.GetAllScreens_Response callback) {
            Struct _message = new CrosWindowManagementGetAllScreensParams();

                getProxyHandler().getMessageReceiver().acceptWithResponder(
                  _message.serializeWithHeader(
                        getProxyHandler().getCore(),
                        new MessageHeader(
                            GET_ALL_SCREENS_ORDINAL,
                            1,
                            0)),
                new CrosWindowManagementGetAllScreensResponseParamsForwardToCallback(callback));

        }
    }

    /**
     * Serving-side dispatcher around an implementation: incoming messages arrive through accept
     * when no reply is possible or through acceptWithResponder when one is expected, are checked
     * for flags, and are routed by header type to the implementation returned by getImpl().
     */
    static final class Stub extends Interface.Stub<CrosWindowManagement> {

        Stub(Core core, CrosWindowManagement impl) {
            super(core, impl);
        }

        /**
         * Since every interface method expects a reply, an ordinal 0 to 11 arriving without a
         * responder falls to default and is refused; only the run-or-close-pipe control message is
         * served here.
         */
        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                MessageHeader header = messageWithHeader.getHeader();
                // Only the sync flag may be set on a message without responder.
                int flag = header.hasFlag(4) ? 4 : 0;
                if (!header.validateHeader(flag)) {
                    return false;
                }
                switch(header.getType()) {
                    // Interface control message: run or close pipe.
                    case -2:
                        // MANAGER gives the helper the interface name and version it needs to
                        // answer the control message.
                        return InterfaceControlMessagesHelper.handleRunOrClosePipe(CrosWindowManagement_Internal.MANAGER, messageWithHeader);
                    default:
                        return false;
                }
            } catch (DeserializationException e) {
                // Decoding errors are printed to standard error and reported as false instead of
                // propagating.
                System.err.println(e.toString());
                return false;
            }
        }

        /**
         * Handles each request that expects a reply: checks flags, decodes the request struct for
         * the ordinal, and invokes the implementation with a ProxyToResponder bound to this
         * responder and the request id. A true return means the implementation was called, not
         * that it has replied yet, since it may call the responder later.
         */
        @Override
        public boolean acceptWithResponder(Message message, MessageReceiver responder) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                MessageHeader header = messageWithHeader.getHeader();
                // Expects a response, optionally combined with the sync flag.
                int flag = header.hasFlag(4) ? 5 : 1;
                if (!header.validateHeader(
                        flag)){
                    return false;
                }
                switch(header.getType()) {
                    case GET_ALL_WINDOWS_ORDINAL: {
                    
            // The decoded struct is dropped, but decoding still runs, so a body whose header fails
            // the version 0 and size 8 check is refused before getAllWindows runs.
            CrosWindowManagementGetAllWindowsParams.deserialize(messageWithHeader.getPayload());
        
                        
                        // The request id is read from the incoming header so the reply can carry
                        // the id the caller is waiting for.
                        getImpl().getAllWindows(
                            new CrosWindowManagementGetAllWindowsResponseParamsProxyToResponder(
                                    getCore(),
                                    responder,
                                    header.getRequestId()));
                        return true;
                    }
                    case MOVE_TO_ORDINAL: {
                    
                CrosWindowManagementMoveToParams data =
                        CrosWindowManagementMoveToParams.deserialize(messageWithHeader.getPayload());
            
                        
                        // Fields are passed positionally, so their order must match the
                        // implementation's moveTo parameters: id, then x, then y.
                        getImpl().moveTo(data.id,data.x,data.y,
                            new CrosWindowManagementMoveToResponseParamsProxyToResponder(
                                    getCore(),
                                    responder,
                                    header.getRequestId()));
                        return true;
                    }
                    case MOVE_BY_ORDINAL: {
                    
                CrosWindowManagementMoveByParams data =
                        CrosWindowManagementMoveByParams.deserialize(messageWithHeader.getPayload());
            
                        
                        // deltaX and deltaY are passed in that order, exactly as decoded from
                        // offsets 16 and 20.
                        getImpl().moveBy(data.id,data.deltaX,data.deltaY,
                            new CrosWindowManagementMoveByResponseParamsProxyToResponder(
                                    getCore(),
                                    responder,
                                    header.getRequestId()));
                        return true;
                    }
                    case RESIZE_TO_ORDINAL: {
                    
                CrosWindowManagementResizeToParams data =
                        CrosWindowManagementResizeToParams.deserialize(messageWithHeader.getPayload());
            
                        
                        // Width then height, matching the order they were read at 16 and 20.
                        getImpl().resizeTo(data.id,data.width,data.height,
                            new CrosWindowManagementResizeToResponseParamsProxyToResponder(
                                    getCore(),
                                    responder,
                                    header.getRequestId()));
                        return true;
                    }
                    case RESIZE_BY_ORDINAL: {
                    
                CrosWindowManagementResizeByParams data =
                        CrosWindowManagementResizeByParams.deserialize(messageWithHeader.getPayload());
            
                        
                        // The id, then deltaWidth and deltaHeight, in the order the
                        // implementation's resizeBy declares them.
                        getImpl().resizeBy(data.id,data.deltaWidth,data.deltaHeight,
                            new CrosWindowManagementResizeByResponseParamsProxyToResponder(
                                    getCore(),
                                    responder,
                                    header.getRequestId()));
                        return true;
                    }
                    case SET_FULLSCREEN_ORDINAL: {
                    
                CrosWindowManagementSetFullscreenParams data =
                        CrosWindowManagementSetFullscreenParams.deserialize(messageWithHeader.getPayload());
            
                        
                        // Passes the id and the decoded flag bit as a Java boolean.
                        getImpl().setFullscreen(data.id,data.fullscreen,
                            new CrosWindowManagementSetFullscreenResponseParamsProxyToResponder(
                                    getCore(),
                                    responder,
                                    header.getRequestId()));
                        return true;
                    }
                    case MAXIMIZE_ORDINAL: {
                    
                CrosWindowManagementMaximizeParams data =
                        CrosWindowManagementMaximizeParams.deserialize(messageWithHeader.getPayload());
            
                        
                        // Single-argument methods such as maximize receive only the decoded id
                        // plus their reply sender.
                        getImpl().maximize(data.id,
                            new CrosWindowManagementMaximizeResponseParamsProxyToResponder(
                                    getCore(),
                                    responder,
                                    header.getRequestId()));
                        return true;
                    }
                    case MINIMIZE_ORDINAL: {
                    
                CrosWindowManagementMinimizeParams data =
                        CrosWindowManagementMinimizeParams.deserialize(messageWithHeader.getPayload());
            
                        
                        getImpl().minimize(data.id,
                            new CrosWindowManagementMinimizeResponseParamsProxyToResponder(
                                    getCore(),
                                    responder,
                                    header.getRequestId()));
                        return true;
                    }
                    case RESTORE_ORDINAL: {
                    
                CrosWindowManagementRestoreParams data =
                        CrosWindowManagementRestoreParams.deserialize(messageWithHeader.getPayload());
            
                        
                        getImpl().restore(data.id,
                            new CrosWindowManagementRestoreResponseParamsProxyToResponder(
                                    getCore(),
                                    responder,
                                    header.getRequestId()));
                        return true;
                    }
                    case FOCUS_ORDINAL: {
                    
                CrosWindowManagementFocusParams data =
                        CrosWindowManagementFocusParams.deserialize(messageWithHeader.getPayload());
            
                        
                        getImpl().focus(data.id,
                            new CrosWindowManagementFocusResponseParamsProxyToResponder(
                                    getCore(),
                                    responder,
                                    header.getRequestId()));
                        return true;
                    }
                    case CLOSE_ORDINAL: {
                    
                CrosWindowManagementCloseParams data =
                        CrosWindowManagementCloseParams.deserialize(messageWithHeader.getPayload());
            
                        
                        // This calls the implementation's close with an id, a method of the
                        // interface rather than any closing of the pipe.
                        getImpl().close(data.id,
                            new CrosWindowManagementCloseResponseParamsProxyToResponder(
                                    getCore(),
                                    responder,
                                    header.getRequestId()));
                        return true;
                    }
                    case GET_ALL_SCREENS_ORDINAL: {
                    
            // As with getAllWindows, the decoded body is discarded after its header passes
            // validation.
            CrosWindowManagementGetAllScreensParams.deserialize(messageWithHeader.getPayload());
        
                        
                        getImpl().getAllScreens(
                            new CrosWindowManagementGetAllScreensResponseParamsProxyToResponder(
                                    getCore(),
                                    responder,
                                    header.getRequestId()));
                        return true;
                    }
                    // Interface control message: run.
                    case -1:
                        // Control run messages are answered through the same responder by the
                        // helper, which needs Core to serialize its reply.
                        return InterfaceControlMessagesHelper.handleRun(
                                getCore(), CrosWindowManagement_Internal.MANAGER, messageWithHeader, responder);
                    default:
                        return false;
                }
            } catch (DeserializationException e) {
                // Any DeserializationException from any case above lands here, is printed, and
                // makes the call return false without reaching the implementation.
                System.err.println(e.toString());
                return false;
            }
        }
    }

    /**
     * Entry point other binding code uses for this interface: it reports the name and version 0,
     * and builds Proxy and Stub objects around a Core and a receiver or implementation.
     */
    public static final Interface.Manager<CrosWindowManagement, CrosWindowManagement.Proxy> MANAGER = new Interface.Manager<CrosWindowManagement, CrosWindowManagement.Proxy>() {
        @Override
        public String getName() {
            // Qualified interface name reported to the binding code; it is the same string for
            // every instance.
            return "blink.mojom.CrosWindowManagement";
        }
        @Override
        public int getVersion() {
            // Version 0 agrees with the single version-0 entry in each struct's VERSION_ARRAY.
            return 0;
        }
        @Override
        public Proxy buildProxy(Core core, MessageReceiverWithResponder messageReceiver) {
            // Each call builds a fresh Proxy over the given receiver; the Proxy keeps no state of
            // its own beyond what its base class holds.
            return new Proxy(core, messageReceiver);
        }
        @Override
        public Stub buildStub(Core core, CrosWindowManagement impl) {
            // Each call wraps the given implementation in a new Stub that dispatches incoming
            // messages to it.
            return new Stub(core, impl);
        }

        @Override
        public CrosWindowManagement[] buildArray(int size) {
            // Supplies typed arrays of the interface, which generic code cannot create by itself
            // because Java erases type parameters at run time.
            return new CrosWindowManagement[size];
        }
    };
}
