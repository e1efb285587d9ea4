package org.chromium.components.metrics;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * A Custom Tab session. The log carries this message as a nested field; no field of it is read or set here, so
 * it declares none and keeps all its content as unknown fields, which are parsed and written back
 * unchanged.
 */
public final class CustomTabSessionProtos {
    private CustomTabSessionProtos() {
    }

    public interface CustomTabSessionProtoOrBuilder extends MessageLiteOrBuilder {
    }

    public static final class CustomTabSessionProto extends GeneratedMessageLite<CustomTabSessionProto, CustomTabSessionProto.Builder> implements CustomTabSessionProtoOrBuilder {
        private static final CustomTabSessionProto DEFAULT_INSTANCE = new CustomTabSessionProto();
        private static volatile Parser<CustomTabSessionProto> PARSER;

        static {
            GeneratedMessageLite.registerDefaultInstance(CustomTabSessionProto.class, DEFAULT_INSTANCE);
        }

        private CustomTabSessionProto() {
        }

        public static CustomTabSessionProto getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(CustomTabSessionProto prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static Parser<CustomTabSessionProto> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new CustomTabSessionProto();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0000", null);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<CustomTabSessionProto> parser = PARSER;
                    if (parser == null) {
                        synchronized (CustomTabSessionProto.class) {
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

        public static final class Builder extends GeneratedMessageLite.Builder<CustomTabSessionProto, Builder> implements CustomTabSessionProtoOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
    }
}
