package org.chromium.components.metrics;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * A launch from the ChromeOS app list. The log carries this message as a nested field; no field of it is read or set here, so
 * it declares none and keeps all its content as unknown fields, which are parsed and written back
 * unchanged.
 */
public final class ChromeOsAppListLaunchEvent {
    private ChromeOsAppListLaunchEvent() {
    }

    public interface ChromeOSAppListLaunchEventProtoOrBuilder extends MessageLiteOrBuilder {
    }

    public static final class ChromeOSAppListLaunchEventProto extends GeneratedMessageLite<ChromeOSAppListLaunchEventProto, ChromeOSAppListLaunchEventProto.Builder> implements ChromeOSAppListLaunchEventProtoOrBuilder {
        private static final ChromeOSAppListLaunchEventProto DEFAULT_INSTANCE = new ChromeOSAppListLaunchEventProto();
        private static volatile Parser<ChromeOSAppListLaunchEventProto> PARSER;

        static {
            GeneratedMessageLite.registerDefaultInstance(ChromeOSAppListLaunchEventProto.class, DEFAULT_INSTANCE);
        }

        private ChromeOSAppListLaunchEventProto() {
        }

        public static ChromeOSAppListLaunchEventProto getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(ChromeOSAppListLaunchEventProto prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static Parser<ChromeOSAppListLaunchEventProto> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ChromeOSAppListLaunchEventProto();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0000", null);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<ChromeOSAppListLaunchEventProto> parser = PARSER;
                    if (parser == null) {
                        synchronized (ChromeOSAppListLaunchEventProto.class) {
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

        public static final class Builder extends GeneratedMessageLite.Builder<ChromeOSAppListLaunchEventProto, Builder> implements ChromeOSAppListLaunchEventProtoOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
    }
}
