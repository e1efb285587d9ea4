package org.chromium.components.metrics;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class AggregateOuterClass {
    private AggregateOuterClass() {}

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {
    }

    public static final class Aggregate extends GeneratedMessageLite<Aggregate, Aggregate.Builder> implements AggregateOrBuilder {
        private int bitField0_;
        public static final int SOURCE_ID_FIELD_NUMBER = 1;
        private long sourceId_;
        public static final int EVENT_HASH_FIELD_NUMBER = 2;
        private long eventHash_;
        public static final int TOTAL_COUNT_FIELD_NUMBER = 3;
        private long totalCount_;
        public static final int DROPPED_DUE_TO_LIMITS_FIELD_NUMBER = 4;
        private long droppedDueToLimits_;
        public static final int DROPPED_DUE_TO_SAMPLING_FIELD_NUMBER = 5;
        private long droppedDueToSampling_;
        public static final int METRICS_FIELD_NUMBER = 6;
        private Internal.ProtobufList<Metric> metrics_;
        public static final int DROPPED_DUE_TO_FILTER_FIELD_NUMBER = 8;
        private long droppedDueToFilter_;
        public static final int DROPPED_DUE_TO_UNCONFIGURED_FIELD_NUMBER = 9;
        private long droppedDueToUnconfigured_;
        private static final Aggregate DEFAULT_INSTANCE;
        private static volatile Parser<Aggregate> PARSER;

        private Aggregate() {
            this.metrics_ = emptyProtobufList();
        }

        private void clearDroppedDueToFilter() {
            this.bitField0_ &= -33;
            this.droppedDueToFilter_ = 0;
        }

        private void clearDroppedDueToLimits() {
            this.bitField0_ &= -9;
            this.droppedDueToLimits_ = 0;
        }

        private void clearDroppedDueToSampling() {
            this.bitField0_ &= -17;
            this.droppedDueToSampling_ = 0;
        }

        private void clearDroppedDueToUnconfigured() {
            this.bitField0_ &= -65;
            this.droppedDueToUnconfigured_ = 0;
        }

        private void clearEventHash() {
            this.bitField0_ &= -3;
            this.eventHash_ = 0;
        }

        private void clearMetrics() {
            this.metrics_ = emptyProtobufList();
        }

        private void clearSourceId() {
            this.bitField0_ &= -2;
            this.sourceId_ = 0;
        }

        private void clearTotalCount() {
            this.bitField0_ &= -5;
            this.totalCount_ = 0;
        }

        private void ensureMetricsIsMutable() {
            Internal.ProtobufList<Metric> tmp = this.metrics_;
            if (!tmp.isModifiable()) {
                this.metrics_ = GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        public static Aggregate getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Aggregate parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Aggregate parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<Aggregate> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void removeMetrics(int index) {
            ensureMetricsIsMutable();
            this.metrics_.remove(index);
        }

        private void setDroppedDueToFilter(long value) {
            this.bitField0_ |= 32;
            this.droppedDueToFilter_ = value;
        }

        private void setDroppedDueToLimits(long value) {
            this.bitField0_ |= 8;
            this.droppedDueToLimits_ = value;
        }

        private void setDroppedDueToSampling(long value) {
            this.bitField0_ |= 16;
            this.droppedDueToSampling_ = value;
        }

        private void setDroppedDueToUnconfigured(long value) {
            this.bitField0_ |= 64;
            this.droppedDueToUnconfigured_ = value;
        }

        private void setEventHash(long value) {
            this.bitField0_ |= 2;
            this.eventHash_ = value;
        }

        private void setMetrics(int index, Metric value) {
            value.getClass();
            ensureMetricsIsMutable();
            this.metrics_.set(index, value);
        }

        private void setSourceId(long value) {
            this.bitField0_ |= 1;
            this.sourceId_ = value;
        }

        private void setTotalCount(long value) {
            this.bitField0_ |= 4;
            this.totalCount_ = value;
        }

        private void addAllMetrics(Iterable<? extends Metric> values) {
            ensureMetricsIsMutable();
            AbstractMessageLite.addAll(values, this.metrics_);
        }

        private void addMetrics(Metric value) {
            value.getClass();
            ensureMetricsIsMutable();
            this.metrics_.add(value);
        }

        private void addMetrics(int index, Metric value) {
            value.getClass();
            ensureMetricsIsMutable();
            this.metrics_.add(index, value);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Aggregate();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = {"bitField0_", "sourceId_", "eventHash_", "totalCount_", "droppedDueToLimits_", "droppedDueToSampling_", "metrics_", Metric.class, "droppedDueToFilter_", "droppedDueToUnconfigured_"};
                    String info = "\u0001\b\u0000\u0001\u0001\t\b\u0000\u0001\u0000\u0001\u1002\u0000\u0002\u1005\u0001\u0003\u1003\u0002\u0004\u1003\u0003\u0005\u1003\u0004\u0006\u001b\b\u1003\u0005\t\u1003\u0006";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<Aggregate> p = PARSER;
                    if (p == null) {
                        synchronized (Aggregate.class) {
                            p = PARSER;
                            if (p == null) {
                                p = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = p;
                            }
                        }
                    }
                    return p;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        @Override
        public long getDroppedDueToFilter() {
            return this.droppedDueToFilter_;
        }

        @Override
        public long getDroppedDueToLimits() {
            return this.droppedDueToLimits_;
        }

        @Override
        public long getDroppedDueToSampling() {
            return this.droppedDueToSampling_;
        }

        @Override
        public long getDroppedDueToUnconfigured() {
            return this.droppedDueToUnconfigured_;
        }

        @Override
        public long getEventHash() {
            return this.eventHash_;
        }

        @Override
        public Metric getMetrics(int index) {
            return this.metrics_.get(index);
        }

        @Override
        public int getMetricsCount() {
            return this.metrics_.size();
        }

        @Override
        public List<Metric> getMetricsList() {
            return this.metrics_;
        }

        public MetricOrBuilder getMetricsOrBuilder(int index) {
            return this.metrics_.get(index);
        }

        public List<? extends MetricOrBuilder> getMetricsOrBuilderList() {
            return this.metrics_;
        }

        @Override
        public long getSourceId() {
            return this.sourceId_;
        }

        @Override
        public long getTotalCount() {
            return this.totalCount_;
        }

        @Override
        public boolean hasDroppedDueToFilter() {
            return (this.bitField0_ & 32) != 0;
        }

        @Override
        public boolean hasDroppedDueToLimits() {
            return (this.bitField0_ & 8) != 0;
        }

        @Override
        public boolean hasDroppedDueToSampling() {
            return (this.bitField0_ & 16) != 0;
        }

        @Override
        public boolean hasDroppedDueToUnconfigured() {
            return (this.bitField0_ & 64) != 0;
        }

        @Override
        public boolean hasEventHash() {
            return (this.bitField0_ & 2) != 0;
        }

        @Override
        public boolean hasSourceId() {
            return (this.bitField0_ & 1) != 0;
        }

        @Override
        public boolean hasTotalCount() {
            return (this.bitField0_ & 4) != 0;
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Aggregate, Builder> implements AggregateOrBuilder {
            private Builder() {
                super(Aggregate.DEFAULT_INSTANCE);
            }

            public Builder clearDroppedDueToFilter() {
                copyOnWrite();
                ((Aggregate) this.instance).clearDroppedDueToFilter();
                return this;
            }

            public Builder clearDroppedDueToLimits() {
                copyOnWrite();
                ((Aggregate) this.instance).clearDroppedDueToLimits();
                return this;
            }

            public Builder clearDroppedDueToSampling() {
                copyOnWrite();
                ((Aggregate) this.instance).clearDroppedDueToSampling();
                return this;
            }

            public Builder clearDroppedDueToUnconfigured() {
                copyOnWrite();
                ((Aggregate) this.instance).clearDroppedDueToUnconfigured();
                return this;
            }

            public Builder clearEventHash() {
                copyOnWrite();
                ((Aggregate) this.instance).clearEventHash();
                return this;
            }

            public Builder clearMetrics() {
                copyOnWrite();
                ((Aggregate) this.instance).clearMetrics();
                return this;
            }

            public Builder clearSourceId() {
                copyOnWrite();
                ((Aggregate) this.instance).clearSourceId();
                return this;
            }

            public Builder clearTotalCount() {
                copyOnWrite();
                ((Aggregate) this.instance).clearTotalCount();
                return this;
            }

            @Override
            public long getDroppedDueToFilter() {
                return ((Aggregate) this.instance).getDroppedDueToFilter();
            }

            @Override
            public long getDroppedDueToLimits() {
                return ((Aggregate) this.instance).getDroppedDueToLimits();
            }

            @Override
            public long getDroppedDueToSampling() {
                return ((Aggregate) this.instance).getDroppedDueToSampling();
            }

            @Override
            public long getDroppedDueToUnconfigured() {
                return ((Aggregate) this.instance).getDroppedDueToUnconfigured();
            }

            @Override
            public long getEventHash() {
                return ((Aggregate) this.instance).getEventHash();
            }

            @Override
            public Metric getMetrics(int index) {
                return ((Aggregate) this.instance).getMetrics(index);
            }

            @Override
            public int getMetricsCount() {
                return ((Aggregate) this.instance).getMetricsCount();
            }

            @Override
            public List<Metric> getMetricsList() {
                return Collections.unmodifiableList(((Aggregate) this.instance).getMetricsList());
            }

            @Override
            public long getSourceId() {
                return ((Aggregate) this.instance).getSourceId();
            }

            @Override
            public long getTotalCount() {
                return ((Aggregate) this.instance).getTotalCount();
            }

            @Override
            public boolean hasDroppedDueToFilter() {
                return ((Aggregate) this.instance).hasDroppedDueToFilter();
            }

            @Override
            public boolean hasDroppedDueToLimits() {
                return ((Aggregate) this.instance).hasDroppedDueToLimits();
            }

            @Override
            public boolean hasDroppedDueToSampling() {
                return ((Aggregate) this.instance).hasDroppedDueToSampling();
            }

            @Override
            public boolean hasDroppedDueToUnconfigured() {
                return ((Aggregate) this.instance).hasDroppedDueToUnconfigured();
            }

            @Override
            public boolean hasEventHash() {
                return ((Aggregate) this.instance).hasEventHash();
            }

            @Override
            public boolean hasSourceId() {
                return ((Aggregate) this.instance).hasSourceId();
            }

            @Override
            public boolean hasTotalCount() {
                return ((Aggregate) this.instance).hasTotalCount();
            }

            public Builder removeMetrics(int index) {
                copyOnWrite();
                ((Aggregate) this.instance).removeMetrics(index);
                return this;
            }

            public Builder setDroppedDueToFilter(long value) {
                copyOnWrite();
                ((Aggregate) this.instance).setDroppedDueToFilter(value);
                return this;
            }

            public Builder setDroppedDueToLimits(long value) {
                copyOnWrite();
                ((Aggregate) this.instance).setDroppedDueToLimits(value);
                return this;
            }

            public Builder setDroppedDueToSampling(long value) {
                copyOnWrite();
                ((Aggregate) this.instance).setDroppedDueToSampling(value);
                return this;
            }

            public Builder setDroppedDueToUnconfigured(long value) {
                copyOnWrite();
                ((Aggregate) this.instance).setDroppedDueToUnconfigured(value);
                return this;
            }

            public Builder setEventHash(long value) {
                copyOnWrite();
                ((Aggregate) this.instance).setEventHash(value);
                return this;
            }

            public Builder setMetrics(int index, Metric value) {
                copyOnWrite();
                ((Aggregate) this.instance).setMetrics(index, value);
                return this;
            }

            public Builder setSourceId(long value) {
                copyOnWrite();
                ((Aggregate) this.instance).setSourceId(value);
                return this;
            }

            public Builder setTotalCount(long value) {
                copyOnWrite();
                ((Aggregate) this.instance).setTotalCount(value);
                return this;
            }

            public Builder addAllMetrics(Iterable<? extends Metric> values) {
                copyOnWrite();
                ((Aggregate) this.instance).addAllMetrics(values);
                return this;
            }

            public Builder addMetrics(Metric value) {
                copyOnWrite();
                ((Aggregate) this.instance).addMetrics(value);
                return this;
            }

            public Builder addMetrics(int index, Metric value) {
                copyOnWrite();
                ((Aggregate) this.instance).addMetrics(index, value);
                return this;
            }

            public Builder setMetrics(int index, Metric.Builder builderForValue) {
                copyOnWrite();
                ((Aggregate) this.instance).setMetrics(index, (Metric) builderForValue.build());
                return this;
            }

            public Builder addMetrics(Metric.Builder builderForValue) {
                copyOnWrite();
                ((Aggregate) this.instance).addMetrics((Metric) builderForValue.build());
                return this;
            }

            public Builder addMetrics(int index, Metric.Builder builderForValue) {
                copyOnWrite();
                ((Aggregate) this.instance).addMetrics(index, (Metric) builderForValue.build());
                return this;
            }
        }

        static {
            Aggregate defaultInstance = new Aggregate();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(Aggregate.class, defaultInstance);
        }

        public static Builder newBuilder(Aggregate prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static Aggregate parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (Aggregate) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Aggregate parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (Aggregate) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Aggregate parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (Aggregate) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Aggregate parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (Aggregate) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Aggregate parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (Aggregate) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Aggregate parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (Aggregate) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Aggregate parseFrom(InputStream input) throws IOException {
            return (Aggregate) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Aggregate parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (Aggregate) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Aggregate parseFrom(CodedInputStream input) throws IOException {
            return (Aggregate) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Aggregate parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (Aggregate) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static final class Metric extends GeneratedMessageLite<Metric, Metric.Builder> implements MetricOrBuilder {
            private int bitField0_;
            public static final int METRIC_HASH_FIELD_NUMBER = 1;
            private long metricHash_;
            public static final int VALUE_SUM_FIELD_NUMBER = 2;
            private double valueSum_;
            public static final int VALUE_SQUARE_SUM_FIELD_NUMBER = 3;
            private double valueSquareSum_;
            public static final int TOTAL_COUNT_FIELD_NUMBER = 4;
            private long totalCount_;
            public static final int DROPPED_DUE_TO_LIMITS_FIELD_NUMBER = 5;
            private long droppedDueToLimits_;
            public static final int DROPPED_DUE_TO_SAMPLING_FIELD_NUMBER = 6;
            private long droppedDueToSampling_;
            public static final int DROPPED_DUE_TO_FILTER_FIELD_NUMBER = 8;
            private long droppedDueToFilter_;
            public static final int DROPPED_DUE_TO_UNCONFIGURED_FIELD_NUMBER = 9;
            private long droppedDueToUnconfigured_;
            private static final Metric DEFAULT_INSTANCE;
            private static volatile Parser<Metric> PARSER;

            private Metric() {
            }

            private void clearDroppedDueToFilter() {
                this.bitField0_ &= -65;
                this.droppedDueToFilter_ = 0;
            }

            private void clearDroppedDueToLimits() {
                this.bitField0_ &= -17;
                this.droppedDueToLimits_ = 0;
            }

            private void clearDroppedDueToSampling() {
                this.bitField0_ &= -33;
                this.droppedDueToSampling_ = 0;
            }

            private void clearDroppedDueToUnconfigured() {
                this.bitField0_ &= -129;
                this.droppedDueToUnconfigured_ = 0;
            }

            private void clearMetricHash() {
                this.bitField0_ &= -2;
                this.metricHash_ = 0;
            }

            private void clearTotalCount() {
                this.bitField0_ &= -9;
                this.totalCount_ = 0;
            }

            private void clearValueSquareSum() {
                this.bitField0_ &= -5;
                this.valueSquareSum_ = 0.0d;
            }

            private void clearValueSum() {
                this.bitField0_ &= -3;
                this.valueSum_ = 0.0d;
            }

            public static Metric getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static Builder newBuilder() {
                return DEFAULT_INSTANCE.createBuilder();
            }

            public static Metric parseDelimitedFrom(InputStream input) throws IOException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }

            public static Metric parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Parser<Metric> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            private void setDroppedDueToFilter(long value) {
                this.bitField0_ |= 64;
                this.droppedDueToFilter_ = value;
            }

            private void setDroppedDueToLimits(long value) {
                this.bitField0_ |= 16;
                this.droppedDueToLimits_ = value;
            }

            private void setDroppedDueToSampling(long value) {
                this.bitField0_ |= 32;
                this.droppedDueToSampling_ = value;
            }

            private void setDroppedDueToUnconfigured(long value) {
                this.bitField0_ |= 128;
                this.droppedDueToUnconfigured_ = value;
            }

            private void setMetricHash(long value) {
                this.bitField0_ |= 1;
                this.metricHash_ = value;
            }

            private void setTotalCount(long value) {
                this.bitField0_ |= 8;
                this.totalCount_ = value;
            }

            private void setValueSquareSum(double value) {
                this.bitField0_ |= 4;
                this.valueSquareSum_ = value;
            }

            private void setValueSum(double value) {
                this.bitField0_ |= 2;
                this.valueSum_ = value;
            }

            @Override
            protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE:
                        return new Metric();
                    case NEW_BUILDER:
                        return new Builder();
                    case BUILD_MESSAGE_INFO:
                        Object[] objects = {"bitField0_", "metricHash_", "valueSum_", "valueSquareSum_", "totalCount_", "droppedDueToLimits_", "droppedDueToSampling_", "droppedDueToFilter_", "droppedDueToUnconfigured_"};
                        String info = "\u0001\b\u0000\u0001\u0001\t\b\u0000\u0000\u0000\u0001\u1005\u0000\u0002\u1000\u0001\u0003\u1000\u0002\u0004\u1003\u0003\u0005\u1003\u0004\u0006\u1003\u0005\b\u1003\u0006\t\u1003\u0007";
                        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;
                    case GET_PARSER:
                        Parser<Metric> p = PARSER;
                        if (p == null) {
                            synchronized (Metric.class) {
                                p = PARSER;
                                if (p == null) {
                                    p = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                    PARSER = p;
                                }
                            }
                        }
                        return p;
                    case GET_MEMOIZED_IS_INITIALIZED:
                        return (byte) 1;
                    case SET_MEMOIZED_IS_INITIALIZED:
                        return null;
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            @Override
            public long getDroppedDueToFilter() {
                return this.droppedDueToFilter_;
            }

            @Override
            public long getDroppedDueToLimits() {
                return this.droppedDueToLimits_;
            }

            @Override
            public long getDroppedDueToSampling() {
                return this.droppedDueToSampling_;
            }

            @Override
            public long getDroppedDueToUnconfigured() {
                return this.droppedDueToUnconfigured_;
            }

            @Override
            public long getMetricHash() {
                return this.metricHash_;
            }

            @Override
            public long getTotalCount() {
                return this.totalCount_;
            }

            @Override
            public double getValueSquareSum() {
                return this.valueSquareSum_;
            }

            @Override
            public double getValueSum() {
                return this.valueSum_;
            }

            @Override
            public boolean hasDroppedDueToFilter() {
                return (this.bitField0_ & 64) != 0;
            }

            @Override
            public boolean hasDroppedDueToLimits() {
                return (this.bitField0_ & 16) != 0;
            }

            @Override
            public boolean hasDroppedDueToSampling() {
                return (this.bitField0_ & 32) != 0;
            }

            @Override
            public boolean hasDroppedDueToUnconfigured() {
                return (this.bitField0_ & 128) != 0;
            }

            @Override
            public boolean hasMetricHash() {
                return (this.bitField0_ & 1) != 0;
            }

            @Override
            public boolean hasTotalCount() {
                return (this.bitField0_ & 8) != 0;
            }

            @Override
            public boolean hasValueSquareSum() {
                return (this.bitField0_ & 4) != 0;
            }

            @Override
            public boolean hasValueSum() {
                return (this.bitField0_ & 2) != 0;
            }

            public static final class Builder extends GeneratedMessageLite.Builder<Metric, Builder> implements MetricOrBuilder {
                private Builder() {
                    super(Metric.DEFAULT_INSTANCE);
                }

                public Builder clearDroppedDueToFilter() {
                    copyOnWrite();
                    ((Metric) this.instance).clearDroppedDueToFilter();
                    return this;
                }

                public Builder clearDroppedDueToLimits() {
                    copyOnWrite();
                    ((Metric) this.instance).clearDroppedDueToLimits();
                    return this;
                }

                public Builder clearDroppedDueToSampling() {
                    copyOnWrite();
                    ((Metric) this.instance).clearDroppedDueToSampling();
                    return this;
                }

                public Builder clearDroppedDueToUnconfigured() {
                    copyOnWrite();
                    ((Metric) this.instance).clearDroppedDueToUnconfigured();
                    return this;
                }

                public Builder clearMetricHash() {
                    copyOnWrite();
                    ((Metric) this.instance).clearMetricHash();
                    return this;
                }

                public Builder clearTotalCount() {
                    copyOnWrite();
                    ((Metric) this.instance).clearTotalCount();
                    return this;
                }

                public Builder clearValueSquareSum() {
                    copyOnWrite();
                    ((Metric) this.instance).clearValueSquareSum();
                    return this;
                }

                public Builder clearValueSum() {
                    copyOnWrite();
                    ((Metric) this.instance).clearValueSum();
                    return this;
                }

                @Override
                public long getDroppedDueToFilter() {
                    return ((Metric) this.instance).getDroppedDueToFilter();
                }

                @Override
                public long getDroppedDueToLimits() {
                    return ((Metric) this.instance).getDroppedDueToLimits();
                }

                @Override
                public long getDroppedDueToSampling() {
                    return ((Metric) this.instance).getDroppedDueToSampling();
                }

                @Override
                public long getDroppedDueToUnconfigured() {
                    return ((Metric) this.instance).getDroppedDueToUnconfigured();
                }

                @Override
                public long getMetricHash() {
                    return ((Metric) this.instance).getMetricHash();
                }

                @Override
                public long getTotalCount() {
                    return ((Metric) this.instance).getTotalCount();
                }

                @Override
                public double getValueSquareSum() {
                    return ((Metric) this.instance).getValueSquareSum();
                }

                @Override
                public double getValueSum() {
                    return ((Metric) this.instance).getValueSum();
                }

                @Override
                public boolean hasDroppedDueToFilter() {
                    return ((Metric) this.instance).hasDroppedDueToFilter();
                }

                @Override
                public boolean hasDroppedDueToLimits() {
                    return ((Metric) this.instance).hasDroppedDueToLimits();
                }

                @Override
                public boolean hasDroppedDueToSampling() {
                    return ((Metric) this.instance).hasDroppedDueToSampling();
                }

                @Override
                public boolean hasDroppedDueToUnconfigured() {
                    return ((Metric) this.instance).hasDroppedDueToUnconfigured();
                }

                @Override
                public boolean hasMetricHash() {
                    return ((Metric) this.instance).hasMetricHash();
                }

                @Override
                public boolean hasTotalCount() {
                    return ((Metric) this.instance).hasTotalCount();
                }

                @Override
                public boolean hasValueSquareSum() {
                    return ((Metric) this.instance).hasValueSquareSum();
                }

                @Override
                public boolean hasValueSum() {
                    return ((Metric) this.instance).hasValueSum();
                }

                public Builder setDroppedDueToFilter(long value) {
                    copyOnWrite();
                    ((Metric) this.instance).setDroppedDueToFilter(value);
                    return this;
                }

                public Builder setDroppedDueToLimits(long value) {
                    copyOnWrite();
                    ((Metric) this.instance).setDroppedDueToLimits(value);
                    return this;
                }

                public Builder setDroppedDueToSampling(long value) {
                    copyOnWrite();
                    ((Metric) this.instance).setDroppedDueToSampling(value);
                    return this;
                }

                public Builder setDroppedDueToUnconfigured(long value) {
                    copyOnWrite();
                    ((Metric) this.instance).setDroppedDueToUnconfigured(value);
                    return this;
                }

                public Builder setMetricHash(long value) {
                    copyOnWrite();
                    ((Metric) this.instance).setMetricHash(value);
                    return this;
                }

                public Builder setTotalCount(long value) {
                    copyOnWrite();
                    ((Metric) this.instance).setTotalCount(value);
                    return this;
                }

                public Builder setValueSquareSum(double value) {
                    copyOnWrite();
                    ((Metric) this.instance).setValueSquareSum(value);
                    return this;
                }

                public Builder setValueSum(double value) {
                    copyOnWrite();
                    ((Metric) this.instance).setValueSum(value);
                    return this;
                }
            }

            static {
                Metric defaultInstance = new Metric();
                DEFAULT_INSTANCE = defaultInstance;
                GeneratedMessageLite.registerDefaultInstance(Metric.class, defaultInstance);
            }

            public static Builder newBuilder(Metric prototype) {
                return DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static Metric parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                return (Metric) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Metric parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (Metric) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Metric parseFrom(ByteString data) throws InvalidProtocolBufferException {
                return (Metric) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Metric parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (Metric) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Metric parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return (Metric) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Metric parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (Metric) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Metric parseFrom(InputStream input) throws IOException {
                return (Metric) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static Metric parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                return (Metric) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Metric parseFrom(CodedInputStream input) throws IOException {
                return (Metric) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static Metric parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                return (Metric) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }
        }

        public interface MetricOrBuilder extends MessageLiteOrBuilder {
            long getDroppedDueToFilter();

            long getDroppedDueToLimits();

            long getDroppedDueToSampling();

            long getDroppedDueToUnconfigured();

            long getMetricHash();

            long getTotalCount();

            double getValueSquareSum();

            double getValueSum();

            boolean hasDroppedDueToFilter();

            boolean hasDroppedDueToLimits();

            boolean hasDroppedDueToSampling();

            boolean hasDroppedDueToUnconfigured();

            boolean hasMetricHash();

            boolean hasTotalCount();

            boolean hasValueSquareSum();

            boolean hasValueSum();
        }
    }

    public interface AggregateOrBuilder extends MessageLiteOrBuilder {
        long getDroppedDueToFilter();

        long getDroppedDueToLimits();

        long getDroppedDueToSampling();

        long getDroppedDueToUnconfigured();

        long getEventHash();

        Aggregate.Metric getMetrics(int i);

        int getMetricsCount();

        List<Aggregate.Metric> getMetricsList();

        long getSourceId();

        long getTotalCount();

        boolean hasDroppedDueToFilter();

        boolean hasDroppedDueToLimits();

        boolean hasDroppedDueToSampling();

        boolean hasDroppedDueToUnconfigured();

        boolean hasEventHash();

        boolean hasSourceId();

        boolean hasTotalCount();
    }
}
