package org.chromium.components.metrics;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * One trace log. The log carries this message as a nested field; no field of it is read or set here, so
 * it declares none and keeps all its content as unknown fields, which are parsed and written back
 * unchanged.
 */
public final class TraceLogProtos {
    private TraceLogProtos() {
    }

    public interface TraceLogOrBuilder extends MessageLiteOrBuilder {
    }

    public static final class TraceLog extends GeneratedMessageLite<TraceLog, TraceLog.Builder> implements TraceLogOrBuilder {
        private static final TraceLog DEFAULT_INSTANCE = new TraceLog();
        private static volatile Parser<TraceLog> PARSER;

        static {
            GeneratedMessageLite.registerDefaultInstance(TraceLog.class, DEFAULT_INSTANCE);
        }

        private TraceLog() {
        }

        public static TraceLog getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(TraceLog prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static Parser<TraceLog> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new TraceLog();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0000", null);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<TraceLog> parser = PARSER;
                    if (parser == null) {
                        synchronized (TraceLog.class) {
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

        public static final class Builder extends GeneratedMessageLite.Builder<TraceLog, Builder> implements TraceLogOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
    }
}
