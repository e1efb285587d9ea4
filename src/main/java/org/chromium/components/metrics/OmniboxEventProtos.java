package org.chromium.components.metrics;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * One omnibox interaction. The log carries this message as a nested field; no field of it is read or set here, so
 * it declares none and keeps all its content as unknown fields, which are parsed and written back
 * unchanged.
 */
public final class OmniboxEventProtos {
    private OmniboxEventProtos() {
    }

    public interface OmniboxEventProtoOrBuilder extends MessageLiteOrBuilder {
    }

    public static final class OmniboxEventProto extends GeneratedMessageLite<OmniboxEventProto, OmniboxEventProto.Builder> implements OmniboxEventProtoOrBuilder {
        private static final OmniboxEventProto DEFAULT_INSTANCE = new OmniboxEventProto();
        private static volatile Parser<OmniboxEventProto> PARSER;

        static {
            GeneratedMessageLite.registerDefaultInstance(OmniboxEventProto.class, DEFAULT_INSTANCE);
        }

        private OmniboxEventProto() {
        }

        public static OmniboxEventProto getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(OmniboxEventProto prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static Parser<OmniboxEventProto> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new OmniboxEventProto();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0000", null);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<OmniboxEventProto> parser = PARSER;
                    if (parser == null) {
                        synchronized (OmniboxEventProto.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static final class Builder extends GeneratedMessageLite.Builder<OmniboxEventProto, Builder> implements OmniboxEventProtoOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
    }
}
