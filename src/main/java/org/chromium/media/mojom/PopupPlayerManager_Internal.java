/*
 * Carries calls of the PopupPlayerManager interface across a Mojo message pipe in both directions.
 * On the sending side, Proxy copies each call's arguments into a matching Params struct and
 * serializes it behind a MessageHeader whose type is that call's ordinal. It then hands the
 * message to the pipe's receiver without waiting for a reply. On the receiving side, Stub
 * validates the header, switches on the ordinal, decodes the payload with the same Params class
 * and invokes the matching method on the wrapped implementation. The ordinal constants and the
 * byte offsets in each Params encode/decode pair are shared by both sides, so they must stay in
 * step for a message to round-trip.
 */
package org.chromium.media.mojom;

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
import org.chromium.mojo_base.mojom.TimeDelta;
import org.chromium.mojo_base.mojom.TimeTicks;

/**
 * Package-private holder for the factory, the ordinals, the proxy, the stub and the ten parameter
 * structs that these pieces share.
 */
class PopupPlayerManager_Internal {
    /**
     * Factory the bindings use to name the interface and build its Java-side endpoints; the
     * version 0 it reports matches the single version-0 layout that every Params struct accepts in
     * its VERSION_ARRAY.
     */
    public static final Interface.Manager<PopupPlayerManager, PopupPlayerManager.Proxy> MANAGER =
            new Interface.Manager<PopupPlayerManager, PopupPlayerManager.Proxy>() {
                @Override
                public PopupPlayerManager[] buildArray(int size) {
                    // Gives generic binding code a typed array of the requested size, with every
                    // slot starting out null.
                    return new PopupPlayerManager[size];
                }

                @Override
                public String getName() {
                    return "media.mojom.PopupPlayerManager";
                }

                @Override
                public int getVersion() {
                    return 0;
                }

                @Override
                public Stub buildStub(Core core, PopupPlayerManager impl) {
                    // Wraps a local implementation so that incoming messages reach it through
                    // Stub.accept.
                    return new Stub(core, impl);
                }

                @Override
                public Proxy buildProxy(Core core, MessageReceiverWithResponder messageReceiver) {
                    // Wraps the sending end of a pipe so that each interface call becomes an
                    // outgoing message built by Proxy.
                    return new Proxy(core, messageReceiver);
                }
            };

    /**
     * Message type numbers for the ten methods. Proxy writes one into each MessageHeader and
     * Stub.accept switches on it, so each value must stay unique and identical on both ends of the
     * pipe. The values 0 to 9 are each used once, and the negative types -1 and -2 are kept for
     * control messages handled in Stub.
     */
    private static final int ON_BUFFERING_UPDATE_ORDINAL = 8;

    private static final int ON_ERROR_ORDINAL = 7;

    private static final int ON_METEDATA_CHANGED_ORDINAL = 5;

    private static final int ON_PAUSED_ORDINAL = 0;

    private static final int ON_PLAYBACK_COMPLETED_ORDINAL = 6;

    private static final int ON_PLAYER_RELEASED_ORDINAL = 9;

    private static final int ON_PLAYING_ORDINAL = 1;

    private static final int ON_SEEK_COMPLETE_ORDINAL = 4;

    private static final int ON_TIME_UPDATE_ORDINAL = 2;

    private static final int ON_VIDEO_SIZE_CHANGED_ORDINAL = 3;

    /**
     * Client-side endpoint: each method fills a new Params struct field by field, serializes it
     * with the Core from the proxy handler, and passes it to the receiver's accept, so every call
     * is one-way and returns without waiting for the peer to handle it.
     */
    static final class Proxy extends Interface.AbstractProxy
            implements org.chromium.media.mojom.PopupPlayerManager.Proxy {
        Proxy(Core core, MessageReceiverWithResponder messageReceiver) {
            super(core, messageReceiver);
        }

        @Override
        public void onBufferingUpdate(int playerId, int percent) {
            // percent is copied as-is with no range check here, so any int value, including
            // negatives or values above 100, is what goes on the wire.
            PopupPlayerManagerOnBufferingUpdateParams _message = new PopupPlayerManagerOnBufferingUpdateParams();
            _message.playerId = playerId;
            _message.percent = percent;
            // serializeWithHeader puts the header carrying the ordinal in front of the encoded
            // struct; the boolean that accept returns is not checked here.
            getProxyHandler().getMessageReceiver().accept(_message.serializeWithHeader(
                    getProxyHandler().getCore(), new MessageHeader(ON_BUFFERING_UPDATE_ORDINAL)));
        }

        @Override
        public void onError(int playerId, int error) {
            // The error code travels as a plain int in the slot at offset 12 of its struct, with
            // no translation on this side.
            PopupPlayerManagerOnErrorParams _message = new PopupPlayerManagerOnErrorParams();
            _message.playerId = playerId;
            _message.error = error;
            getProxyHandler().getMessageReceiver().accept(
                    _message.serializeWithHeader(getProxyHandler().getCore(),
                            new MessageHeader(ON_ERROR_ORDINAL)));
        }

        @Override
        public void onMetedataChanged(
                int playerId, TimeDelta duration, int width, int height, boolean success) {
            // duration is a nested TimeDelta struct, so it is sent out of line through a pointer
            // field that the Params class declares non-nullable, while the three other values sit
            // inline.
            PopupPlayerManagerOnMetedataChangedParams _message = new PopupPlayerManagerOnMetedataChangedParams();
            _message.playerId = playerId;
            _message.duration = duration;
            _message.width = width;
            _message.height = height;
            _message.success = success;
            getProxyHandler().getMessageReceiver().accept(_message.serializeWithHeader(
                    getProxyHandler().getCore(), new MessageHeader(ON_METEDATA_CHANGED_ORDINAL)));
        }

        @Override
        public void onPaused(int playerId) {
            // The four notifications that carry only a player id (paused, playing, completed,
            // released) share one 16-byte layout and differ only in ordinal, so the header type
            // alone tells them apart on the wire.
            PopupPlayerManagerOnPausedParams _message = new PopupPlayerManagerOnPausedParams();
            _message.playerId = playerId;
            getProxyHandler().getMessageReceiver().accept(_message.serializeWithHeader(
                    getProxyHandler().getCore(), new MessageHeader(ON_PAUSED_ORDINAL)));
        }

        @Override
        public void onPlaybackCompleted(int playerId) {
            PopupPlayerManagerOnPlaybackCompletedParams _message = new PopupPlayerManagerOnPlaybackCompletedParams();
            _message.playerId = playerId;
            getProxyHandler().getMessageReceiver().accept(_message.serializeWithHeader(
                    getProxyHandler().getCore(), new MessageHeader(ON_PLAYBACK_COMPLETED_ORDINAL)));
        }

        @Override
        public void onPlayerReleased(int playerId) {
            PopupPlayerManagerOnPlayerReleasedParams _message = new PopupPlayerManagerOnPlayerReleasedParams();
            _message.playerId = playerId;
            getProxyHandler().getMessageReceiver().accept(_message.serializeWithHeader(
                    getProxyHandler().getCore(), new MessageHeader(ON_PLAYER_RELEASED_ORDINAL)));
        }

        @Override
        public void onPlaying(int playerId) {
            PopupPlayerManagerOnPlayingParams _message = new PopupPlayerManagerOnPlayingParams();
            _message.playerId = playerId;
            getProxyHandler().getMessageReceiver().accept(_message.serializeWithHeader(
                    getProxyHandler().getCore(), new MessageHeader(ON_PLAYING_ORDINAL)));
        }

        @Override
        public void onSeekComplete(int playerId, TimeDelta currentTimestamp) {
            // currentTimestamp is a TimeDelta, so it is carried as a pointer to a nested struct
            // instead of inline beside playerId.
            PopupPlayerManagerOnSeekCompleteParams _message = new PopupPlayerManagerOnSeekCompleteParams();
            _message.playerId = playerId;
            _message.currentTimestamp = currentTimestamp;
            getProxyHandler().getMessageReceiver().accept(_message.serializeWithHeader(
                    getProxyHandler().getCore(), new MessageHeader(ON_SEEK_COMPLETE_ORDINAL)));
        }

        @Override
        public void onTimeUpdate(
                int playerId, TimeDelta currentTimestamp, TimeTicks currentTimeTicks) {
            // Sends both a TimeDelta position and a TimeTicks reading; each goes out as its own
            // nested struct behind a non-nullable pointer slot.
            PopupPlayerManagerOnTimeUpdateParams _message = new PopupPlayerManagerOnTimeUpdateParams();
            _message.playerId = playerId;
            _message.currentTimestamp = currentTimestamp;
            _message.currentTimeTicks = currentTimeTicks;
            getProxyHandler().getMessageReceiver().accept(_message.serializeWithHeader(
                    getProxyHandler().getCore(), new MessageHeader(ON_TIME_UPDATE_ORDINAL)));
        }

        @Override
        public void onVideoSizeChanged(int playerId, int width, int height) {
            // width and height are packed inline right after playerId, unlike onMetedataChanged,
            // where a pointer slot sits between width and height.
            PopupPlayerManagerOnVideoSizeChangedParams _message = new PopupPlayerManagerOnVideoSizeChangedParams();
            _message.playerId = playerId;
            _message.width = width;
            _message.height = height;
            getProxyHandler().getMessageReceiver().accept(_message.serializeWithHeader(
                    getProxyHandler().getCore(), new MessageHeader(ON_VIDEO_SIZE_CHANGED_ORDINAL)));
        }
    }

    /**
     * Wire form of onBufferingUpdate: an 8-byte data header, then playerId at offset 8 and percent
     * at offset 12, for 16 bytes in total.
     */
    static final class PopupPlayerManagerOnBufferingUpdateParams extends Struct {
        private static final int STRUCT_SIZE = 16;
        /**
         * Only one version-0, 16-byte header is listed, so readAndValidateDataHeader checks
         * incoming data against that single layout.
         */
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(16, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
        public int playerId;
        public int percent;

        /**
         * Records the version read from an incoming header; callers outside the class use the
         * no-argument form, which fixes version 0.
         */
        private PopupPlayerManagerOnBufferingUpdateParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public PopupPlayerManagerOnBufferingUpdateParams() {
            this(0);
        }

        /**
         * Entry point for a raw buffer; the bytes are wrapped in a Message with an empty handle
         * list, since no field of this struct carries a handle.
         */
        public static PopupPlayerManagerOnBufferingUpdateParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        public static PopupPlayerManagerOnBufferingUpdateParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        /**
         * Gives null only for a null decoder; otherwise it validates the header against
         * VERSION_ARRAY before reading each field at its fixed offset, and any exception from
         * those reads propagates to the caller.
         */
        public static PopupPlayerManagerOnBufferingUpdateParams decode(Decoder decoder) {
            if (decoder == null) {
                return null;
            }
            PopupPlayerManagerOnBufferingUpdateParams result;
            // The depth counter is raised before reading and lowered in finally, so a read that
            // throws still leaves the decoder's depth balanced.
            decoder.increaseStackDepth();
            try {
                DataHeader mainDataHeader = decoder.readAndValidateDataHeader(VERSION_ARRAY);
                result = new PopupPlayerManagerOnBufferingUpdateParams(mainDataHeader.elementsOrVersion);
                result.playerId = decoder.readInt(8);
                result.percent = decoder.readInt(12);

            } finally {
                decoder.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder) {
            // The returned encoder covers a block laid out by DEFAULT_STRUCT_INFO; the offsets
            // below count from the start of that block, where the 8-byte data header sits, and
            // must match the readInt offsets in decode.
            Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            encoder0.encode(this.playerId, 8);
            encoder0.encode(this.percent, 12);
        }
    }

    /**
     * Same 16-byte layout as the buffering-update struct, with the error code in the slot at
     * offset 12.
     */
    static final class PopupPlayerManagerOnErrorParams extends Struct {
        private static final int STRUCT_SIZE = 16;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(16, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
        public int playerId;
        public int error;

        private PopupPlayerManagerOnErrorParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public PopupPlayerManagerOnErrorParams() {
            this(0);
        }

        public static PopupPlayerManagerOnErrorParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        public static PopupPlayerManagerOnErrorParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        public static PopupPlayerManagerOnErrorParams decode(Decoder decoder) {
            if (decoder == null) {
                return null;
            }
            PopupPlayerManagerOnErrorParams result;
            decoder.increaseStackDepth();
            try {
                DataHeader mainDataHeader = decoder.readAndValidateDataHeader(VERSION_ARRAY);
                // The version comes from the validated header, which can only be the one version-0
                // entry in VERSION_ARRAY.
                result = new PopupPlayerManagerOnErrorParams(mainDataHeader.elementsOrVersion);
                result.playerId = decoder.readInt(8);
                result.error = decoder.readInt(12);

            } finally {
                decoder.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder) {
            Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            encoder0.encode(this.playerId, 8);
            encoder0.encode(this.error, 12);
        }
    }

    /**
     * Wire form of onMetedataChanged, 32 bytes: header at 0 to 7, playerId at 8 to 11, width at 12
     * to 15, the duration pointer at 16 to 23, height at 24 to 27, and success as bit 0 of byte
     * 28, with the rest as padding. The wire order differs from the argument order, so the encode
     * and decode offsets, not the field order, define the layout.
     */
    static final class PopupPlayerManagerOnMetedataChangedParams extends Struct {
        private static final int STRUCT_SIZE = 32;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(32, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
        public int playerId;
        public TimeDelta duration;
        public int width;
        public int height;
        public boolean success;

        private PopupPlayerManagerOnMetedataChangedParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public PopupPlayerManagerOnMetedataChangedParams() {
            this(0);
        }

        public static PopupPlayerManagerOnMetedataChangedParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        public static PopupPlayerManagerOnMetedataChangedParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        public static PopupPlayerManagerOnMetedataChangedParams decode(Decoder decoder) {
            if (decoder == null) {
                return null;
            }
            PopupPlayerManagerOnMetedataChangedParams result;
            decoder.increaseStackDepth();
            try {
                DataHeader mainDataHeader = decoder.readAndValidateDataHeader(VERSION_ARRAY);
                result = new PopupPlayerManagerOnMetedataChangedParams(mainDataHeader.elementsOrVersion);
                result.playerId = decoder.readInt(8);
                // width is read from offset 12, ahead of duration, following the wire order rather
                // than the declaration order.
                result.width = decoder.readInt(12);
                // readPointer follows the pointer slot at offset 16 to the nested TimeDelta
                // struct; the false argument marks that pointer as non-nullable.
                result.duration = TimeDelta.decode(decoder.readPointer(16, false));
                result.height = decoder.readInt(24);
                // success is a single bit: readBoolean takes the byte offset 28 and the bit index
                // 0 within that byte.
                result.success = decoder.readBoolean(28, 0);

            } finally {
                decoder.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder) {
            Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            encoder0.encode(this.playerId, 8);
            encoder0.encode(this.width, 12);
            // The pointer slot at offset 16 takes the nested TimeDelta, which is encoded out of
            // line; false declares it non-nullable, matching decode.
            encoder0.encode(this.duration, 16, false);
            encoder0.encode(this.height, 24);
            // Writes success into bit 0 of byte 28, the same position decode reads it from.
            encoder0.encode(this.success, 28, 0);
        }
    }

    /**
     * Smallest layout: the 8-byte header plus a 4-byte playerId gives 12 bytes, which rounds up to
     * the 16 bytes given in STRUCT_SIZE.
     */
    static final class PopupPlayerManagerOnPausedParams extends Struct {
        private static final int STRUCT_SIZE = 16;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(16, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
        public int playerId;

        private PopupPlayerManagerOnPausedParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public PopupPlayerManagerOnPausedParams() {
            this(0);
        }

        public static PopupPlayerManagerOnPausedParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        public static PopupPlayerManagerOnPausedParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        public static PopupPlayerManagerOnPausedParams decode(Decoder decoder) {
            if (decoder == null) {
                return null;
            }
            PopupPlayerManagerOnPausedParams result;
            decoder.increaseStackDepth();
            try {
                DataHeader mainDataHeader = decoder.readAndValidateDataHeader(VERSION_ARRAY);
                result = new PopupPlayerManagerOnPausedParams(mainDataHeader.elementsOrVersion);
                // Only the slot at offset 8 is read; the bytes from 12 to 15 are padding.
                result.playerId = decoder.readInt(8);

            } finally {
                decoder.decreaseStackDepth();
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
     * Same layout as the paused struct; only the ordinal in the message header tells the two apart
     * on the wire.
     */
    static final class PopupPlayerManagerOnPlaybackCompletedParams extends Struct {
        private static final int STRUCT_SIZE = 16;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(16, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
        public int playerId;

        private PopupPlayerManagerOnPlaybackCompletedParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public PopupPlayerManagerOnPlaybackCompletedParams() {
            this(0);
        }

        public static PopupPlayerManagerOnPlaybackCompletedParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        public static PopupPlayerManagerOnPlaybackCompletedParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        public static PopupPlayerManagerOnPlaybackCompletedParams decode(Decoder decoder) {
            if (decoder == null) {
                return null;
            }
            PopupPlayerManagerOnPlaybackCompletedParams result;
            decoder.increaseStackDepth();
            try {
                DataHeader mainDataHeader = decoder.readAndValidateDataHeader(VERSION_ARRAY);
                result = new PopupPlayerManagerOnPlaybackCompletedParams(mainDataHeader.elementsOrVersion);
                result.playerId = decoder.readInt(8);

            } finally {
                decoder.decreaseStackDepth();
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
     * Another 16-byte struct holding just playerId at offset 8, identical on the wire to the
     * paused and playing structs.
     */
    static final class PopupPlayerManagerOnPlayerReleasedParams extends Struct {
        private static final int STRUCT_SIZE = 16;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(16, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
        public int playerId;

        private PopupPlayerManagerOnPlayerReleasedParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public PopupPlayerManagerOnPlayerReleasedParams() {
            this(0);
        }

        public static PopupPlayerManagerOnPlayerReleasedParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        public static PopupPlayerManagerOnPlayerReleasedParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        public static PopupPlayerManagerOnPlayerReleasedParams decode(Decoder decoder) {
            if (decoder == null) {
                return null;
            }
            PopupPlayerManagerOnPlayerReleasedParams result;
            decoder.increaseStackDepth();
            try {
                DataHeader mainDataHeader = decoder.readAndValidateDataHeader(VERSION_ARRAY);
                result = new PopupPlayerManagerOnPlayerReleasedParams(mainDataHeader.elementsOrVersion);
                result.playerId = decoder.readInt(8);

            } finally {
                decoder.decreaseStackDepth();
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
     * Same single-id layout as the other id-only structs; its ordinal is 1.
     */
    static final class PopupPlayerManagerOnPlayingParams extends Struct {
        private static final int STRUCT_SIZE = 16;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(16, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
        public int playerId;

        private PopupPlayerManagerOnPlayingParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public PopupPlayerManagerOnPlayingParams() {
            this(0);
        }

        public static PopupPlayerManagerOnPlayingParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        public static PopupPlayerManagerOnPlayingParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        public static PopupPlayerManagerOnPlayingParams decode(Decoder decoder) {
            if (decoder == null) {
                return null;
            }
            PopupPlayerManagerOnPlayingParams result;
            decoder.increaseStackDepth();
            try {
                DataHeader mainDataHeader = decoder.readAndValidateDataHeader(VERSION_ARRAY);
                result = new PopupPlayerManagerOnPlayingParams(mainDataHeader.elementsOrVersion);
                result.playerId = decoder.readInt(8);

            } finally {
                decoder.decreaseStackDepth();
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
     * 24 bytes: the header, playerId at 8, four bytes of padding at 12 so that the pointer slot
     * starts at offset 16, and then that 8-byte TimeDelta pointer.
     */
    static final class PopupPlayerManagerOnSeekCompleteParams extends Struct {
        private static final int STRUCT_SIZE = 24;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(24, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
        public int playerId;
        public TimeDelta currentTimestamp;

        private PopupPlayerManagerOnSeekCompleteParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public PopupPlayerManagerOnSeekCompleteParams() {
            this(0);
        }

        public static PopupPlayerManagerOnSeekCompleteParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        public static PopupPlayerManagerOnSeekCompleteParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        public static PopupPlayerManagerOnSeekCompleteParams decode(Decoder decoder) {
            if (decoder == null) {
                return null;
            }
            PopupPlayerManagerOnSeekCompleteParams result;
            decoder.increaseStackDepth();
            try {
                DataHeader mainDataHeader = decoder.readAndValidateDataHeader(VERSION_ARRAY);
                result = new PopupPlayerManagerOnSeekCompleteParams(mainDataHeader.elementsOrVersion);
                result.playerId = decoder.readInt(8);
                // Decodes the nested TimeDelta through the pointer at offset 16; the pointer is
                // declared non-nullable.
                result.currentTimestamp = TimeDelta.decode(decoder.readPointer(16, false));

            } finally {
                decoder.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder) {
            Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            encoder0.encode(this.playerId, 8);
            encoder0.encode(this.currentTimestamp, 16, false);
        }
    }

    /**
     * 32 bytes: playerId at 8, padding at 12, then two 8-byte pointer slots at 16 and 24 for the
     * nested TimeDelta and TimeTicks structs.
     */
    static final class PopupPlayerManagerOnTimeUpdateParams extends Struct {
        private static final int STRUCT_SIZE = 32;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(32, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
        public int playerId;
        public TimeDelta currentTimestamp;
        public TimeTicks currentTimeTicks;

        private PopupPlayerManagerOnTimeUpdateParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public PopupPlayerManagerOnTimeUpdateParams() {
            this(0);
        }

        public static PopupPlayerManagerOnTimeUpdateParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        public static PopupPlayerManagerOnTimeUpdateParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        public static PopupPlayerManagerOnTimeUpdateParams decode(Decoder decoder) {
            if (decoder == null) {
                return null;
            }
            PopupPlayerManagerOnTimeUpdateParams result;
            decoder.increaseStackDepth();
            try {
                DataHeader mainDataHeader = decoder.readAndValidateDataHeader(VERSION_ARRAY);
                result = new PopupPlayerManagerOnTimeUpdateParams(mainDataHeader.elementsOrVersion);
                result.playerId = decoder.readInt(8);
                // The two pointer slots are read in the same order and at the same offsets that
                // encode writes them, so a TimeDelta is never decoded from the TimeTicks slot.
                result.currentTimestamp = TimeDelta.decode(decoder.readPointer(16, false));
                result.currentTimeTicks = TimeTicks.decode(decoder.readPointer(24, false));

            } finally {
                decoder.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder) {
            Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            encoder0.encode(this.playerId, 8);
            encoder0.encode(this.currentTimestamp, 16, false);
            // The TimeTicks pointer sits one 8-byte slot after the TimeDelta pointer and is also
            // non-nullable, matching decode.
            encoder0.encode(this.currentTimeTicks, 24, false);
        }
    }

    /**
     * 24 bytes: three 4-byte ints at offsets 8, 12 and 16 end at byte 20, which rounds up to 24.
     */
    static final class PopupPlayerManagerOnVideoSizeChangedParams extends Struct {
        private static final int STRUCT_SIZE = 24;
        private static final DataHeader[] VERSION_ARRAY = new DataHeader[] {new DataHeader(24, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
        public int playerId;
        public int width;
        public int height;

        private PopupPlayerManagerOnVideoSizeChangedParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public PopupPlayerManagerOnVideoSizeChangedParams() {
            this(0);
        }

        public static PopupPlayerManagerOnVideoSizeChangedParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        public static PopupPlayerManagerOnVideoSizeChangedParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        public static PopupPlayerManagerOnVideoSizeChangedParams decode(Decoder decoder) {
            if (decoder == null) {
                return null;
            }
            PopupPlayerManagerOnVideoSizeChangedParams result;
            decoder.increaseStackDepth();
            try {
                DataHeader mainDataHeader = decoder.readAndValidateDataHeader(VERSION_ARRAY);
                result = new PopupPlayerManagerOnVideoSizeChangedParams(mainDataHeader.elementsOrVersion);
                result.playerId = decoder.readInt(8);
                result.width = decoder.readInt(12);
                // height sits at offset 16 here, not 24 as in the metadata struct, because no
                // pointer slot separates it from width.
                result.height = decoder.readInt(16);

            } finally {
                decoder.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder) {
            Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

            encoder0.encode(this.playerId, 8);
            encoder0.encode(this.width, 12);
            encoder0.encode(this.height, 16);
        }
    }

    /**
     * Receiving side: turns each incoming message back into a call on the wrapped implementation.
     * None of the ten methods has a reply, so all of them are handled in accept, while
     * acceptWithResponder serves only the run control message.
     */
    static final class Stub extends Interface.Stub<PopupPlayerManager> {
        Stub(Core core, PopupPlayerManager impl) {
            super(core, impl);
        }

        @Override
        public boolean accept(Message message) {
            try {
                // Any DeserializationException raised from here on, including the one from payload
                // decoding in each case, is caught below and becomes a false return.
                ServiceMessage messageWithHeader = message.asServiceMessage();
                MessageHeader header = messageWithHeader.getHeader();
                // The expected flags depend on whether flag 4 is set on the message; a header that
                // fails validation is refused with false before any payload is read.
                if (!header.validateHeader(header.hasFlag(4) ? 4 : 0)) {
                    return false;
                }
                switch (header.getType()) {
                    // Run-or-close-pipe interface control message.
                    case -2:
                        // Type -2 goes to the shared control-message helper together with MANAGER
                        // and never reaches the implementation.
                        return InterfaceControlMessagesHelper.handleRunOrClosePipe(MANAGER, messageWithHeader);
                    // Each case decodes the payload with the struct class that matches its
                    // ordinal, passes the fields to the implementation and returns true; when
                    // decoding fails, the implementation is not called.
                    case ON_BUFFERING_UPDATE_ORDINAL: {
                        PopupPlayerManagerOnBufferingUpdateParams data = PopupPlayerManagerOnBufferingUpdateParams.deserialize(messageWithHeader.getPayload());
                        getImpl().onBufferingUpdate(data.playerId, data.percent);
                        return true;
                    }
                    case ON_ERROR_ORDINAL: {
                        PopupPlayerManagerOnErrorParams data = PopupPlayerManagerOnErrorParams.deserialize(messageWithHeader.getPayload());
                        getImpl().onError(data.playerId, data.error);
                        return true;
                    }
                    case ON_METEDATA_CHANGED_ORDINAL: {
                        PopupPlayerManagerOnMetedataChangedParams data = PopupPlayerManagerOnMetedataChangedParams.deserialize(messageWithHeader.getPayload());
                        // Arguments are passed in the method's own order, which differs from the
                        // wire order the Params class decodes.
                        getImpl().onMetedataChanged(data.playerId, data.duration, data.width, data.height,
                                data.success);
                        return true;
                    }
                    case ON_PAUSED_ORDINAL: {
                        PopupPlayerManagerOnPausedParams data = PopupPlayerManagerOnPausedParams.deserialize(messageWithHeader.getPayload());
                        getImpl().onPaused(data.playerId);
                        return true;
                    }
                    case ON_PLAYBACK_COMPLETED_ORDINAL: {
                        PopupPlayerManagerOnPlaybackCompletedParams data = PopupPlayerManagerOnPlaybackCompletedParams.deserialize(messageWithHeader.getPayload());
                        getImpl().onPlaybackCompleted(data.playerId);
                        return true;
                    }
                    case ON_PLAYER_RELEASED_ORDINAL: {
                        PopupPlayerManagerOnPlayerReleasedParams data = PopupPlayerManagerOnPlayerReleasedParams.deserialize(messageWithHeader.getPayload());
                        getImpl().onPlayerReleased(data.playerId);
                        return true;
                    }
                    case ON_PLAYING_ORDINAL: {
                        PopupPlayerManagerOnPlayingParams data = PopupPlayerManagerOnPlayingParams.deserialize(messageWithHeader.getPayload());
                        getImpl().onPlaying(data.playerId);
                        return true;
                    }
                    case ON_SEEK_COMPLETE_ORDINAL: {
                        PopupPlayerManagerOnSeekCompleteParams data = PopupPlayerManagerOnSeekCompleteParams.deserialize(messageWithHeader.getPayload());
                        getImpl().onSeekComplete(data.playerId, data.currentTimestamp);
                        return true;
                    }
                    case ON_TIME_UPDATE_ORDINAL: {
                        PopupPlayerManagerOnTimeUpdateParams data = PopupPlayerManagerOnTimeUpdateParams.deserialize(messageWithHeader.getPayload());
                        // Both nested values come from non-nullable pointer slots decoded by the
                        // Params class before this call.
                        getImpl().onTimeUpdate(data.playerId, data.currentTimestamp, data.currentTimeTicks);
                        return true;
                    }
                    case ON_VIDEO_SIZE_CHANGED_ORDINAL: {
                        PopupPlayerManagerOnVideoSizeChangedParams data = PopupPlayerManagerOnVideoSizeChangedParams.deserialize(messageWithHeader.getPayload());
                        getImpl().onVideoSizeChanged(data.playerId, data.width, data.height);
                        return true;
                    }
                    default:
                        // Any type other than -2 and the ordinals 0 to 9 is refused with false
                        // instead of throwing.
                        return false;
                }
            } catch (DeserializationException e) {
                // The decoding error is printed to standard error and the message is reported as
                // refused.
                System.err.println(e.toString());
                return false;
            }
        }

        @Override
        public boolean acceptWithResponder(Message message, MessageReceiver responder) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                MessageHeader header = messageWithHeader.getHeader();
                // The expected flags here are 1 or 5, against 0 or 4 in accept, again chosen by
                // whether flag 4 is set on the message.
                if (!header.validateHeader(header.hasFlag(4) ? 5 : 1)) {
                    return false;
                }
                switch (header.getType()) {
                    // Run interface control message.
                    case -1: {
                        // Delegates the run control message to the shared helper, which gets the
                        // Core, MANAGER and the responder to answer on.
                        return InterfaceControlMessagesHelper.handleRun(
                                getCore(), MANAGER, messageWithHeader, responder);
                    }
                    default:
                        // Every other type, including the ten method ordinals, is refused on this
                        // path.
                        return false;
                }
            } catch (DeserializationException e) {
                // As in accept, the decoding error is printed to standard error and false is
                // returned.
                System.err.println(e.toString());
                return false;
            }
        }
    }
}
