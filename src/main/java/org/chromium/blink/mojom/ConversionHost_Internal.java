/*
 * Implements the wire side of ConversionHost: a proxy turns each call into a serialized message,
 * and a stub decodes incoming messages and calls the real implementation. Each call is tagged with
 * an ordinal, 0 for registerDataHost and 1 for registerNavigationDataHost, and the stub switches
 * on it to pick the params struct and method. The two params structs define the byte layout both
 * sides share. MANAGER ties the interface name and version to the proxy and stub builders. Neither
 * call has a reply, so apart from control messages everything travels through accept.
 */
package org.chromium.blink.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.attribution_reporting.mojom.RegistrationType;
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
import org.chromium.mojo.bindings.Struct;
import org.chromium.mojo.system.Core;
import org.chromium.mojo.system.Handle;

/**
 * Interface to create AttributionDataHosts.
 */
class ConversionHost_Internal {

    /**
     * Message type for registerDataHost. The proxy writes it into the header and the stub switches
     * on it, so both must keep the same value.
     */
    private static final int REGISTER_DATA_HOST_ORDINAL = 0;

    /**
     * Message type for registerNavigationDataHost; it must differ from the other ordinal and from
     * the negative control message types.
     */
    private static final int REGISTER_NAVIGATION_DATA_HOST_ORDINAL = 1;

    /**
     * Factory that binds the interface name and version to the Proxy and Stub classes below;
     * ConversionHost.MANAGER points here.
     */
    public static final Interface.Manager<ConversionHost, ConversionHost.Proxy> MANAGER =
            new Interface.Manager<ConversionHost, ConversionHost.Proxy>() {

                @Override
                public String getName() {
                    return "blink.mojom.ConversionHost";
                }

                @Override
                public int getVersion() {
                    return 0;
                }

                @Override
                public ConversionHost.Proxy buildProxy(
                        Core core, MessageReceiverWithResponder messageReceiver) {
                    return new Proxy(core, messageReceiver);
                }

                @Override
                public Stub buildStub(Core core, ConversionHost impl) {
                    return new Stub(core, impl);
                }

                @Override
                public ConversionHost[] buildArray(int size) {
                    return new ConversionHost[size];
                }
            };

    /**
     * Client side: each method fills a params struct and sends it as a one-way message, never
     * waiting for an answer.
     */
    static final class Proxy extends Interface.AbstractProxy implements ConversionHost.Proxy {

        Proxy(Core core, MessageReceiverWithResponder messageReceiver) {
            super(core, messageReceiver);
        }

        @Override
        public void registerDataHost(
                InterfaceRequest<AttributionDataHost> dataHost, int registrationType) {
            ConversionHostRegisterDataHostParams _message =
                    new ConversionHostRegisterDataHostParams();

            _message.dataHost = dataHost;
            _message.registrationType = registrationType;

            // The header carries only the ordinal and no response flag, so the stub handles the
            // message in accept rather than acceptWithResponder.
            getProxyHandler()
                    .getMessageReceiver()
                    .accept(
                            _message.serializeWithHeader(
                                    getProxyHandler().getCore(),
                                    new MessageHeader(REGISTER_DATA_HOST_ORDINAL)));
        }

        @Override
        public void registerNavigationDataHost(
                InterfaceRequest<AttributionDataHost> dataHost,
                AttributionSrcToken attributionSrcToken,
                int attributionNavigationType) {
            ConversionHostRegisterNavigationDataHostParams _message =
                    new ConversionHostRegisterNavigationDataHostParams();

            _message.dataHost = dataHost;
            _message.attributionSrcToken = attributionSrcToken;
            // The caller's attributionNavigationType is stored as navType, the field the stub
            // reads back.
            _message.navType = attributionNavigationType;

            getProxyHandler()
                    .getMessageReceiver()
                    .accept(
                            _message.serializeWithHeader(
                                    getProxyHandler().getCore(),
                                    new MessageHeader(REGISTER_NAVIGATION_DATA_HOST_ORDINAL)));
        }
    }

    /**
     * Service side: receives messages for an implementation and returns true when one was handled.
     * It returns false when the header, type or payload is rejected.
     */
    static final class Stub extends Interface.Stub<ConversionHost> {

        Stub(Core core, ConversionHost impl) {
            super(core, impl);
        }

        @Override
        public boolean accept(Message message) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                MessageHeader header = messageWithHeader.getHeader();
                // Flag 4 marks a sync message.
                if (!header.validateHeader(header.hasFlag(4) ? 4 : 0)) {
                    return false;
                }
                // The header type is the ordinal set by the proxy, and negative values are
                // interface control messages.
                switch (header.getType()) {
                    // Run-or-close-pipe control message.
                    case -2:
                        return InterfaceControlMessagesHelper.handleRunOrClosePipe(
                                ConversionHost_Internal.MANAGER, messageWithHeader);
                    // Decoding validates registrationType and the handle field before the
                    // implementation is called, so a bad payload throws and is caught below
                    // without reaching it.
                    case REGISTER_DATA_HOST_ORDINAL: {

                        ConversionHostRegisterDataHostParams data =
                                ConversionHostRegisterDataHostParams.deserialize(
                                        messageWithHeader.getPayload());
                        getImpl().registerDataHost(data.dataHost, data.registrationType);
                        return true;
                    }
                    case REGISTER_NAVIGATION_DATA_HOST_ORDINAL: {

                        ConversionHostRegisterNavigationDataHostParams data =
                                ConversionHostRegisterNavigationDataHostParams.deserialize(
                                        messageWithHeader.getPayload());
                        // Arguments are passed in interface order, with the token second even
                        // though it sits last in the struct.
                        getImpl().registerNavigationDataHost(
                                data.dataHost, data.attributionSrcToken, data.navType);
                        return true;
                    }
                    // An unknown ordinal, for example 2, is refused rather than ignored.
                    default:
                        return false;
                }
            } catch (DeserializationException e) {
                // Decoding errors are printed and turned into a false return instead of
                // propagating.
                System.err.println(e.toString());
                return false;
            }
        }

        /**
         * Only the run control message expects a reply here. Both ConversionHost methods are
         * one-way, so their ordinals fall to default and return false.
         */
        @Override
        public boolean acceptWithResponder(Message message, MessageReceiver receiver) {
            try {
                ServiceMessage messageWithHeader = message.asServiceMessage();
                MessageHeader header = messageWithHeader.getHeader();
                // Flag 1 expects a response; flag 4 marks a sync message.
                if (!header.validateHeader(header.hasFlag(4) ? 5 : 1)) {
                    return false;
                }
                switch (header.getType()) {
                    // Run control message.
                    case -1:
                        return InterfaceControlMessagesHelper.handleRun(getCore(),
                                ConversionHost_Internal.MANAGER, messageWithHeader, receiver);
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
     * Payload for registerDataHost: a 16-byte struct whose body holds the interface request handle
     * at offset 8 and the registration type int at offset 12.
     */
    static final class ConversionHostRegisterDataHostParams extends Struct {

        private static final int STRUCT_SIZE = 16;
        private static final DataHeader[] VERSION_ARRAY =
                new DataHeader[] {new DataHeader(16, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
        public InterfaceRequest<AttributionDataHost> dataHost;
        public int registrationType;

        private ConversionHostRegisterDataHostParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public ConversionHostRegisterDataHostParams() {
            this(0);
        }

        public static ConversionHostRegisterDataHostParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        public static ConversionHostRegisterDataHostParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        public static ConversionHostRegisterDataHostParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            // The depth is raised before decoding and lowered in finally, so it stays balanced
            // when validation throws.
            decoder0.increaseStackDepth();
            ConversionHostRegisterDataHostParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new ConversionHostRegisterDataHostParams(mainDataHeader.elementsOrVersion);
                // The false argument marks the request as required, so a missing handle fails
                // decoding.
                result.dataHost = decoder0.readInterfaceRequest(8, false);
                result.registrationType = decoder0.readInt(12);
                result.registrationType = RegistrationType.toKnownValue(result.registrationType);
                // Values outside RegistrationType's known set throw DeserializationException here.
                RegistrationType.validate(result.registrationType);
            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder) {
            Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            // Written at the same offsets decode reads, 8 and 12.
            encoder0.encode(dataHost, 8, false);
            encoder0.encode(registrationType, 12);
        }
    }

    /**
     * Payload for registerNavigationDataHost: a 24-byte struct with the request handle at offset
     * 8, the navigation type at 12 and a pointer to the token struct at 16.
     */
    static final class ConversionHostRegisterNavigationDataHostParams extends Struct {

        private static final int STRUCT_SIZE = 24;
        private static final DataHeader[] VERSION_ARRAY =
                new DataHeader[] {new DataHeader(24, 0)};
        private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];
        public InterfaceRequest<AttributionDataHost> dataHost;
        public int navType;
        public AttributionSrcToken attributionSrcToken;

        private ConversionHostRegisterNavigationDataHostParams(int version) {
            super(STRUCT_SIZE, version);
        }

        public ConversionHostRegisterNavigationDataHostParams() {
            this(0);
        }

        public static ConversionHostRegisterNavigationDataHostParams deserialize(ByteBuffer data) {
            return deserialize(new Message(data, new ArrayList<Handle>()));
        }

        public static ConversionHostRegisterNavigationDataHostParams deserialize(Message message) {
            return decode(new Decoder(message));
        }

        public static ConversionHostRegisterNavigationDataHostParams decode(Decoder decoder0) {
            if (decoder0 == null) {
                return null;
            }
            decoder0.increaseStackDepth();
            ConversionHostRegisterNavigationDataHostParams result;
            try {
                DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
                result = new ConversionHostRegisterNavigationDataHostParams(mainDataHeader.elementsOrVersion);
                result.dataHost = decoder0.readInterfaceRequest(8, false);
                // navType is checked against AttributionNavigationType, so only 0 to 2 pass, and a
                // value such as 3 throws before the token is read.
                result.navType = decoder0.readInt(12);
                result.navType = AttributionNavigationType.toKnownValue(result.navType);
                AttributionNavigationType.validate(result.navType);
                // The token is a nested struct reached through a non-nullable pointer, and its own
                // decode reads it.
                result.attributionSrcToken =
                        AttributionSrcToken.decode(decoder0.readPointer(16, false));
            } finally {
                decoder0.decreaseStackDepth();
            }
            return result;
        }

        @Override
        protected final void encode(Encoder encoder) {
            Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
            encoder0.encode(dataHost, 8, false);
            encoder0.encode(navType, 12);
            // These offsets must match those read in decode: 8, 12 and 16.
            encoder0.encode(attributionSrcToken, 16, false);
        }
    }
}
