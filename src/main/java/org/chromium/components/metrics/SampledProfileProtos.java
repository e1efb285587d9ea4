package org.chromium.components.metrics;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * One sampled profile. The log carries this message as a nested field; no field of it is read or set here, so
 * it declares none and keeps all its content as unknown fields, which are parsed and written back
 * unchanged.
 */
public final class SampledProfileProtos {
    private SampledProfileProtos() {
    }

    public interface SampledProfileOrBuilder extends MessageLiteOrBuilder {
    }

    public static final class SampledProfile extends GeneratedMessageLite<SampledProfile, SampledProfile.Builder> implements SampledProfileOrBuilder {
        private static final SampledProfile DEFAULT_INSTANCE = new SampledProfile();
        private static volatile Parser<SampledProfile> PARSER;

        static {
            GeneratedMessageLite.registerDefaultInstance(SampledProfile.class, DEFAULT_INSTANCE);
        }

        private SampledProfile() {
        }

        public static SampledProfile getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(SampledProfile prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static Parser<SampledProfile> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new SampledProfile();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0000", null);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<SampledProfile> parser = PARSER;
                    if (parser == null) {
                        synchronized (SampledProfile.class) {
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

        public static final class Builder extends GeneratedMessageLite.Builder<SampledProfile, Builder> implements SampledProfileOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
    }
}
