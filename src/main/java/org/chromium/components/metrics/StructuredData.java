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

public final class StructuredData {
    private StructuredData() {}

    public static void registerAllExtensions(ExtensionRegistryLite registry) {}

    
    public static final class StructuredDataProto
            extends GeneratedMessageLite<StructuredDataProto, StructuredDataProto.Builder>
            implements StructuredDataProtoOrBuilder {
        private int bitField0_;

        private StructuredDataProto() {
            events_ = emptyProtobufList();
        }

        public enum DeviceSegment implements Internal.EnumLite {
            
            UNKNOWN(0),
            
            CONSUMER(1),
            
            EDUCATION(2),
            
            ENTERPRISE(3),
            ;

            public static final int UNKNOWN_VALUE = 0;
            public static final int CONSUMER_VALUE = 1;
            public static final int EDUCATION_VALUE = 2;
            public static final int ENTERPRISE_VALUE = 3;

            @Override
            public final int getNumber() {
                return value;
            }

            
            @Deprecated
            public static DeviceSegment valueOf(int value) {
                return forNumber(value);
            }

            public static DeviceSegment forNumber(int value) {
                switch (value) {
                    case 0: return UNKNOWN;
                    case 1: return CONSUMER;
                    case 2: return EDUCATION;
                    case 3: return ENTERPRISE;
                    default: return null;
                }
            }

            public static Internal.EnumLiteMap<DeviceSegment>
                    internalGetValueMap() {
                return internalValueMap;
            }
            private static final Internal.EnumLiteMap<
                    DeviceSegment> internalValueMap =
                      new Internal.EnumLiteMap<DeviceSegment>() {
                        @Override
                        public DeviceSegment findValueByNumber(int number) {
                          return DeviceSegment.forNumber(number);
                        }
                      };

            public static Internal.EnumVerifier
                internalGetVerifier() {
                    return DeviceSegmentVerifier.INSTANCE;
                }

            private static final class DeviceSegmentVerifier implements 
                 Internal.EnumVerifier { 
                    static final Internal.EnumVerifier INSTANCE = new DeviceSegmentVerifier();
                    @Override
                    public boolean isInRange(int number) {
                        return DeviceSegment.forNumber(number) != null;
                    }
                  };

            private final int value;

            private DeviceSegment(int value) {
                this.value = value;
            }

            
        }

        public static final int EVENTS_FIELD_NUMBER = 1;
        private Internal.ProtobufList<StructuredEventProto> events_;
        
        @Override
        public List<StructuredEventProto> getEventsList() {
            return events_;
        }
        
        public List<? extends StructuredEventProtoOrBuilder> 
                getEventsOrBuilderList() {
            return events_;
        }
        
        @Override
        public int getEventsCount() {
            return events_.size();
        }
        
        @Override
        public StructuredEventProto getEvents(int index) {
            return events_.get(index);
        }
        
        public StructuredEventProtoOrBuilder getEventsOrBuilder(
                int index) {
            return events_.get(index);
        }
        private void ensureEventsIsMutable() {
            Internal.ProtobufList<StructuredEventProto> tmp = events_;
            if (!tmp.isModifiable()) {
                events_ =
                    GeneratedMessageLite.mutableCopy(tmp);
               }
        }

        
        private void setEvents(
                int index, StructuredEventProto value) {
            value.getClass();
        ensureEventsIsMutable();
            events_.set(index, value);
        }
        
        private void addEvents(StructuredEventProto value) {
            value.getClass();
        ensureEventsIsMutable();
            events_.add(value);
        }
        
        private void addEvents(
                int index, StructuredEventProto value) {
            value.getClass();
        ensureEventsIsMutable();
            events_.add(index, value);
        }
        
        private void addAllEvents(
                Iterable<? extends StructuredEventProto> values) {
            ensureEventsIsMutable();
            AbstractMessageLite.addAll(values, events_);
        }
        
        private void clearEvents() {
            events_ = emptyProtobufList();
        }
        
        private void removeEvents(int index) {
            ensureEventsIsMutable();
            events_.remove(index);
        }

        
        public static final int IS_DEVICE_ENROLLED_FIELD_NUMBER = 2;
        private boolean isDeviceEnrolled_;
        
        @Override
        @Deprecated
        public boolean hasIsDeviceEnrolled() {
            return ((bitField0_ & 0x00000001) != 0);
            }

        @Override
        @Deprecated
        public boolean getIsDeviceEnrolled() {
            return isDeviceEnrolled_;
        }
        
        private void setIsDeviceEnrolled(boolean value) {
            bitField0_ |= 0x00000001;
            isDeviceEnrolled_ = value;
        }
        
        private void clearIsDeviceEnrolled() {
            bitField0_ = (bitField0_ & ~0x00000001);
            isDeviceEnrolled_ = false;
        }

        public static final int DEVICE_SEGMENT_FIELD_NUMBER = 3;
        private int deviceSegment_;
        
        @Override
        public boolean hasDeviceSegment() {
            return ((bitField0_ & 0x00000002) != 0);
            }
        
        @Override
        public DeviceSegment getDeviceSegment() {
            DeviceSegment result = DeviceSegment.forNumber(deviceSegment_);
            return result == null ? DeviceSegment.UNKNOWN : result;
        }
        
        private void setDeviceSegment(DeviceSegment value) {
            deviceSegment_ = value.getNumber();
            bitField0_ |= 0x00000002;
        }
        
        private void clearDeviceSegment() {
            bitField0_ = (bitField0_ & ~0x00000002);
            deviceSegment_ = 0;
        }

        public static StructuredDataProto parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static StructuredDataProto parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static StructuredDataProto parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static StructuredDataProto parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static StructuredDataProto parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static StructuredDataProto parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static StructuredDataProto parseFrom(InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static StructuredDataProto parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static StructuredDataProto parseDelimitedFrom(
                InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static StructuredDataProto parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static StructuredDataProto parseFrom(
                CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static StructuredDataProto parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(StructuredDataProto prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                    StructuredDataProto, Builder>
                implements
                StructuredDataProtoOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public List<StructuredEventProto> getEventsList() {
                return Collections.unmodifiableList(
                        instance.getEventsList());
            }

            @Override
            public int getEventsCount() {
                return instance.getEventsCount();
            }

            @Override
            public StructuredEventProto getEvents(int index) {
                return instance.getEvents(index);
            }

            public Builder setEvents(
                    int index, StructuredEventProto value) {
                copyOnWrite();
                instance.setEvents(index, value);
                return this;
            }

            public Builder setEvents(
                    int index, StructuredEventProto.Builder builderForValue) {
                copyOnWrite();
                instance.setEvents(index, builderForValue.build());
                return this;
            }

            public Builder addEvents(StructuredEventProto value) {
                copyOnWrite();
                instance.addEvents(value);
                return this;
            }

            public Builder addEvents(
                    int index, StructuredEventProto value) {
                copyOnWrite();
                instance.addEvents(index, value);
                return this;
            }

            public Builder addEvents(
                    StructuredEventProto.Builder builderForValue) {
                copyOnWrite();
                instance.addEvents(builderForValue.build());
                return this;
            }

            public Builder addEvents(
                    int index, StructuredEventProto.Builder builderForValue) {
                copyOnWrite();
                instance.addEvents(index, builderForValue.build());
                return this;
            }

            public Builder addAllEvents(
                    Iterable<? extends StructuredEventProto> values) {
                copyOnWrite();
                instance.addAllEvents(values);
                return this;
            }

            public Builder clearEvents() {
                copyOnWrite();
                instance.clearEvents();
                return this;
            }

            public Builder removeEvents(int index) {
                copyOnWrite();
                instance.removeEvents(index);
                return this;
            }

            @Override
            @Deprecated
            public boolean hasIsDeviceEnrolled() {
                return instance.hasIsDeviceEnrolled();
            }

            @Override
            @Deprecated
            public boolean getIsDeviceEnrolled() {
                return instance.getIsDeviceEnrolled();
            }

            @Deprecated
            public Builder setIsDeviceEnrolled(boolean value) {
                copyOnWrite();
                instance.setIsDeviceEnrolled(value);
                return this;
            }

            @Deprecated
            public Builder clearIsDeviceEnrolled() {
                copyOnWrite();
                instance.clearIsDeviceEnrolled();
                return this;
            }

            @Override
            public boolean hasDeviceSegment() {
                return instance.hasDeviceSegment();
            }

            @Override
            public DeviceSegment getDeviceSegment() {
                return instance.getDeviceSegment();
            }

            public Builder setDeviceSegment(DeviceSegment value) {
                copyOnWrite();
                instance.setDeviceSegment(value);
                return this;
            }

            public Builder clearDeviceSegment() {
                copyOnWrite();
                instance.clearDeviceSegment();
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new StructuredDataProto();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                        Object[] objects = new Object[] {
                            "bitField0_",
                            "events_",
                            StructuredEventProto.class,
                            "isDeviceEnrolled_",
                            "deviceSegment_",
                            DeviceSegment.internalGetVerifier(),
                        };
                        String info =
                            "\u0001\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0001\u0000\u0001"
                                + "\u001b\u0002\u1007\u0000\u0003\u100c\u0001";
                        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<StructuredDataProto> parser = PARSER;
                    if (parser == null) {
                        synchronized (StructuredDataProto.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                    new DefaultInstanceBasedParser<StructuredDataProto>(
                                        DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
        }

        private static final StructuredDataProto DEFAULT_INSTANCE;
        static {
            StructuredDataProto defaultInstance = new StructuredDataProto();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
              StructuredDataProto.class, defaultInstance);
        }

        public static StructuredDataProto getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<StructuredDataProto> PARSER;

        public static com.google.protobuf.Parser<StructuredDataProto> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
        // Static forwarders to the private mutators.
        static void invokeAddAllEvents(StructuredDataProto instance, Iterable iterable) {
            instance.addAllEvents(iterable);
        }
        static void invokeAddEventsAt(StructuredDataProto instance, int i, StructuredEventProto structuredEventProto) {
            instance.addEvents(i, structuredEventProto);
        }
        static void invokeAddEvents(StructuredDataProto instance, StructuredEventProto structuredEventProto) {
            instance.addEvents(structuredEventProto);
        }
        static void invokeClearDeviceSegment(StructuredDataProto instance) {
            instance.clearDeviceSegment();
        }
        static void invokeClearEvents(StructuredDataProto instance) {
            instance.clearEvents();
        }
        static void invokeClearIsDeviceEnrolled(StructuredDataProto instance) {
            instance.clearIsDeviceEnrolled();
        }
        static void invokeRemoveEvents(StructuredDataProto instance, int i) {
            instance.removeEvents(i);
        }
        static void invokeSetDeviceSegment(StructuredDataProto instance, DeviceSegment deviceSegment) {
            instance.setDeviceSegment(deviceSegment);
        }
        static void invokeSetEvents(StructuredDataProto instance, int i, StructuredEventProto structuredEventProto) {
            instance.setEvents(i, structuredEventProto);
        }
        static void invokeSetIsDeviceEnrolled(StructuredDataProto instance, boolean b) {
            instance.setIsDeviceEnrolled(b);
        }
        static StructuredDataProto fetchDefaultInstance() {
            return DEFAULT_INSTANCE;
        }
    }
    public interface StructuredDataProtoOrBuilder extends
          MessageLiteOrBuilder { 
        
        List<StructuredEventProto> getEventsList();
    
        StructuredEventProto getEvents(int index);
    
        int getEventsCount();
    
        
        @Deprecated 
        boolean hasIsDeviceEnrolled();

        @Deprecated
        boolean getIsDeviceEnrolled();
    
        
        boolean hasDeviceSegment();

        StructuredDataProto.DeviceSegment getDeviceSegment();
    }

    
    public static final class StructuredEventProto
            extends GeneratedMessageLite<StructuredEventProto, StructuredEventProto.Builder>
            implements StructuredEventProtoOrBuilder {
        private int bitField0_;

        private StructuredEventProto() {
            metrics_ = emptyProtobufList();
            eventType_ = 0;
            eventSequenceMetadata_ = null;
        }

        public enum EventType implements Internal.EnumLite {
            
            UNKNOWN(0),
            
            REGULAR(1),
            
            RAW_STRING(2),
            
            SEQUENCE(3),
            ;

            public static final int UNKNOWN_VALUE = 0;
            public static final int REGULAR_VALUE = 1;
            public static final int RAW_STRING_VALUE = 2;
            public static final int SEQUENCE_VALUE = 3;

            @Override
            public final int getNumber() {
                return value;
            }

            
            @Deprecated
            public static EventType valueOf(int value) {
                return forNumber(value);
            }

            public static EventType forNumber(int value) {
                switch (value) {
                    case 0: return UNKNOWN;
                    case 1: return REGULAR;
                    case 2: return RAW_STRING;
                    case 3: return SEQUENCE;
                    default: return null;
                }
            }

            public static Internal.EnumLiteMap<EventType>
                    internalGetValueMap() {
                return internalValueMap;
            }
            private static final Internal.EnumLiteMap<
                    EventType> internalValueMap =
                      new Internal.EnumLiteMap<EventType>() {
                        @Override
                        public EventType findValueByNumber(int number) {
                          return EventType.forNumber(number);
                        }
                      };

            public static Internal.EnumVerifier
                internalGetVerifier() {
                    return EventTypeVerifier.INSTANCE;
                }

            private static final class EventTypeVerifier implements 
                 Internal.EnumVerifier { 
                    static final Internal.EnumVerifier INSTANCE = new EventTypeVerifier();
                    @Override
                    public boolean isInRange(int number) {
                        return EventType.forNumber(number) != null;
                    }
                  };

            private final int value;

            private EventType(int value) {
                this.value = value;
            }

            
        }

        public enum PrimaryUserSegment implements Internal.EnumLite {
            
            UNKNOWN_PRIMARY_USER_TYPE(0),
            
            UNMANAGED(1),
            
            K12(2),
            
            UNIVERSITY(3),
            
            NON_PROFIT(4),
            
            ENTERPRISE_ORGANIZATION(5),
            
            KIOS_APP(6),
            
            MANAGED_GUEST_SESSION(7),
            
            DEMO_MODE(8),
            ;

            public static final int UNKNOWN_PRIMARY_USER_TYPE_VALUE = 0;
            public static final int UNMANAGED_VALUE = 1;
            public static final int K12_VALUE = 2;
            public static final int UNIVERSITY_VALUE = 3;
            public static final int NON_PROFIT_VALUE = 4;
            public static final int ENTERPRISE_ORGANIZATION_VALUE = 5;
            public static final int KIOS_APP_VALUE = 6;
            public static final int MANAGED_GUEST_SESSION_VALUE = 7;
            public static final int DEMO_MODE_VALUE = 8;

            @Override
            public final int getNumber() {
                return value;
            }

            
            @Deprecated
            public static PrimaryUserSegment valueOf(int value) {
                return forNumber(value);
            }

            public static PrimaryUserSegment forNumber(int value) {
                switch (value) {
                    case 0: return UNKNOWN_PRIMARY_USER_TYPE;
                    case 1: return UNMANAGED;
                    case 2: return K12;
                    case 3: return UNIVERSITY;
                    case 4: return NON_PROFIT;
                    case 5: return ENTERPRISE_ORGANIZATION;
                    case 6: return KIOS_APP;
                    case 7: return MANAGED_GUEST_SESSION;
                    case 8: return DEMO_MODE;
                    default: return null;
                }
            }

            public static Internal.EnumLiteMap<PrimaryUserSegment>
                    internalGetValueMap() {
                return internalValueMap;
            }
            private static final Internal.EnumLiteMap<
                    PrimaryUserSegment> internalValueMap =
                      new Internal.EnumLiteMap<PrimaryUserSegment>() {
                        @Override
                        public PrimaryUserSegment findValueByNumber(int number) {
                          return PrimaryUserSegment.forNumber(number);
                        }
                      };

            public static Internal.EnumVerifier
                internalGetVerifier() {
                    return PrimaryUserSegmentVerifier.INSTANCE;
                }

            private static final class PrimaryUserSegmentVerifier implements 
                 Internal.EnumVerifier { 
                    static final Internal.EnumVerifier INSTANCE = new PrimaryUserSegmentVerifier();
                    @Override
                    public boolean isInRange(int number) {
                        return PrimaryUserSegment.forNumber(number) != null;
                    }
                  };

            private final int value;

            private PrimaryUserSegment(int value) {
                this.value = value;
            }

            
        }

    public static final class EventSequenceMetadata extends 
            GeneratedMessageLite<
            EventSequenceMetadata, EventSequenceMetadata.Builder> implements 
            EventSequenceMetadataOrBuilder {
        private int bitField0_;

        private EventSequenceMetadata() {
        }    

        public static final int EVENT_UNIQUE_ID_FIELD_NUMBER = 1;
        private long eventUniqueId_;
        
        @Override
        public boolean hasEventUniqueId() {
            return ((bitField0_ & 0x00000001) != 0);
            }
        
        @Override
        public long getEventUniqueId() {
            return eventUniqueId_;
        }
        
        private void setEventUniqueId(long value) {
            bitField0_ |= 0x00000001;
            eventUniqueId_ = value;
        }
        
        private void clearEventUniqueId() {
            bitField0_ = (bitField0_ & ~0x00000001);
            eventUniqueId_ = 0L;
        }

        public static final int SYSTEM_UPTIME_FIELD_NUMBER = 2;
        private long systemUptime_;

        @Override
        public boolean hasSystemUptime() {
            return ((bitField0_ & 0x00000002) != 0);
            }

        @Override
        public long getSystemUptime() {
            return systemUptime_;
        }

        private void setSystemUptime(long value) {
            bitField0_ |= 0x00000002;
            systemUptime_ = value;
        }

        private void clearSystemUptime() {
            bitField0_ = (bitField0_ & ~0x00000002);
            systemUptime_ = 0L;
        }

        public static final int RESET_COUNTER_FIELD_NUMBER = 3;
        private long resetCounter_;

        @Override
        public boolean hasResetCounter() {
            return ((bitField0_ & 0x00000004) != 0);
            }

        @Override
        public long getResetCounter() {
            return resetCounter_;
        }

        private void setResetCounter(long value) {
            bitField0_ |= 0x00000004;
            resetCounter_ = value;
        }

        private void clearResetCounter() {
            bitField0_ = (bitField0_ & ~0x00000004);
            resetCounter_ = 0L;
        }

        public static final int CLIENT_ID_ROTATION_WEEKS_FIELD_NUMBER = 4;
        private int clientIdRotationWeeks_;

        @Override
        public boolean hasClientIdRotationWeeks() {
            return ((bitField0_ & 0x00000008) != 0);
            }

        @Override
        public int getClientIdRotationWeeks() {
            return clientIdRotationWeeks_;
        }

        private void setClientIdRotationWeeks(int value) {
            bitField0_ |= 0x00000008;
            clientIdRotationWeeks_ = value;
        }

        private void clearClientIdRotationWeeks() {
            bitField0_ = (bitField0_ & ~0x00000008);
            clientIdRotationWeeks_ = 0;
        }

        public static final int PRIMARY_USER_SEGMENT_FIELD_NUMBER = 5;
        private int primaryUserSegment_;

        @Override
        public boolean hasPrimaryUserSegment() {
            return ((bitField0_ & 0x00000010) != 0);
            }

        @Override
        public PrimaryUserSegment getPrimaryUserSegment() {
            PrimaryUserSegment result = PrimaryUserSegment.forNumber(primaryUserSegment_);
            return result == null ? PrimaryUserSegment.UNKNOWN_PRIMARY_USER_TYPE 
                : result;
        }

        private void setPrimaryUserSegment(
                PrimaryUserSegment value) {
            primaryUserSegment_ = value.getNumber();
            bitField0_ |= 0x00000010;
        }

        private void clearPrimaryUserSegment() {
            bitField0_ = (bitField0_ & ~0x00000010);
            primaryUserSegment_ = 0;
        }

        public static EventSequenceMetadata parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static EventSequenceMetadata parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static EventSequenceMetadata parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static EventSequenceMetadata parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static EventSequenceMetadata parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static EventSequenceMetadata parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static EventSequenceMetadata parseFrom(InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static EventSequenceMetadata parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static EventSequenceMetadata parseDelimitedFrom(
                InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static EventSequenceMetadata parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static EventSequenceMetadata parseFrom(
                CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static EventSequenceMetadata parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(EventSequenceMetadata prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                    EventSequenceMetadata, Builder>
                implements
                EventSequenceMetadataOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public boolean hasEventUniqueId() {
                return instance.hasEventUniqueId();
            }

            @Override
            public long getEventUniqueId() {
                return instance.getEventUniqueId();
            }

            public Builder setEventUniqueId(long value) {
                copyOnWrite();
                instance.setEventUniqueId(value);
                return this;
            }

            public Builder clearEventUniqueId() {
                copyOnWrite();
                instance.clearEventUniqueId();
                return this;
            }

            @Override
            public boolean hasSystemUptime() {
                return instance.hasSystemUptime();
            }

            @Override
            public long getSystemUptime() {
                return instance.getSystemUptime();
            }

            public Builder setSystemUptime(long value) {
                copyOnWrite();
                instance.setSystemUptime(value);
                return this;
            }

            public Builder clearSystemUptime() {
                copyOnWrite();
                instance.clearSystemUptime();
                return this;
            }

            @Override
            public boolean hasResetCounter() {
                return instance.hasResetCounter();
            }

            @Override
            public long getResetCounter() {
                return instance.getResetCounter();
            }

            public Builder setResetCounter(long value) {
                copyOnWrite();
                instance.setResetCounter(value);
                return this;
            }

            public Builder clearResetCounter() {
                copyOnWrite();
                instance.clearResetCounter();
                return this;
            }

            @Override
            public boolean hasClientIdRotationWeeks() {
                return instance.hasClientIdRotationWeeks();
            }

            @Override
            public int getClientIdRotationWeeks() {
                return instance.getClientIdRotationWeeks();
            }

            public Builder setClientIdRotationWeeks(int value) {
                copyOnWrite();
                instance.setClientIdRotationWeeks(value);
                return this;
            }

            public Builder clearClientIdRotationWeeks() {
                copyOnWrite();
                instance.clearClientIdRotationWeeks();
                return this;
            }

            @Override
            public boolean hasPrimaryUserSegment() {
                return instance.hasPrimaryUserSegment();
            }

            @Override
            public PrimaryUserSegment getPrimaryUserSegment() {
                return instance.getPrimaryUserSegment();
            }

            public Builder setPrimaryUserSegment(
                    PrimaryUserSegment value) {
                copyOnWrite();
                instance.setPrimaryUserSegment(value);
                return this;
            }

            public Builder clearPrimaryUserSegment() {
                copyOnWrite();
                instance.clearPrimaryUserSegment();
                return this;
            }
        }
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new EventSequenceMetadata();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                        Object[] objects = new Object[] {
                            "bitField0_",
                            "eventUniqueId_",
                            "systemUptime_",
                            "resetCounter_",
                            "clientIdRotationWeeks_",
                            "primaryUserSegment_",
                            PrimaryUserSegment.internalGetVerifier(),
                        };
                        String info =
                          "\u0001\u0005\u0000\u0001\u0001\u0005\u0005\u0000"
                              + "\u0000\u0000\u0001\u1005\u0000\u0002\u1002\u0001\u0003\u1002"
                              + "\u0002\u0004\u100b\u0003\u0005\u100c\u0004";
                        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<EventSequenceMetadata> parser =
                    PARSER;
                    if (parser == null) {
                        synchronized (EventSequenceMetadata.class) {
                            parser = PARSER;
                            if (parser == null) {
                              parser =
                                  new DefaultInstanceBasedParser<EventSequenceMetadata>(
                                          DEFAULT_INSTANCE);
                              PARSER = parser;
                            }
                        }
                    }
                    return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                  return (byte) 1;
                }
            case SET_MEMOIZED_IS_INITIALIZED: {
                  return null;
                }
            }
            throw new UnsupportedOperationException();
            }

        private static final EventSequenceMetadata DEFAULT_INSTANCE;
        static {
            EventSequenceMetadata defaultInstance = new EventSequenceMetadata();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
              EventSequenceMetadata.class, defaultInstance);
        }

        public static EventSequenceMetadata getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<EventSequenceMetadata> PARSER;

        public static com.google.protobuf.Parser<EventSequenceMetadata> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
        // Static forwarders to the private mutators.
        static void invokeClearClientIdRotationWeeks(EventSequenceMetadata instance) {
            instance.clearClientIdRotationWeeks();
        }
        static void invokeClearEventUniqueId(EventSequenceMetadata instance) {
            instance.clearEventUniqueId();
        }
        static void invokeClearPrimaryUserSegment(EventSequenceMetadata instance) {
            instance.clearPrimaryUserSegment();
        }
        static void invokeClearResetCounter(EventSequenceMetadata instance) {
            instance.clearResetCounter();
        }
        static void invokeClearSystemUptime(EventSequenceMetadata instance) {
            instance.clearSystemUptime();
        }
        static void invokeSetClientIdRotationWeeks(EventSequenceMetadata instance, int i) {
            instance.setClientIdRotationWeeks(i);
        }
        static void invokeSetEventUniqueId(EventSequenceMetadata instance, long j) {
            instance.setEventUniqueId(j);
        }
        static void invokeSetPrimaryUserSegment(EventSequenceMetadata instance, PrimaryUserSegment primaryUserSegment) {
            instance.setPrimaryUserSegment(primaryUserSegment);
        }
        static void invokeSetResetCounter(EventSequenceMetadata instance, long j) {
            instance.setResetCounter(j);
        }
        static void invokeSetSystemUptime(EventSequenceMetadata instance, long j) {
            instance.setSystemUptime(j);
        }
        static EventSequenceMetadata fetchDefaultInstance() {
            return DEFAULT_INSTANCE;
        }
        }
    public interface EventSequenceMetadataOrBuilder extends
          MessageLiteOrBuilder {

        boolean hasEventUniqueId();

        long getEventUniqueId();

        boolean hasSystemUptime();

        long getSystemUptime();

        boolean hasResetCounter();

        long getResetCounter();

        boolean hasClientIdRotationWeeks();

        int getClientIdRotationWeeks();

        boolean hasPrimaryUserSegment();

        PrimaryUserSegment getPrimaryUserSegment();
    }
    public static final class Metric extends 
            GeneratedMessageLite<Metric, Metric.Builder> implements 
            MetricOrBuilder {
      private int bitField0_;
      // Which oneof value is set; 0 means none.
      private int valueCase_ = 0;
      private Object value_;

      private Metric() {    }

      public enum ValueCase {
        VALUE_HMAC(2),
        VALUE_INT64(3),
        VALUE_STRING(4),
        VALUE_DOUBLE(5),
        VALUE_REPEATED_INT64(6),
        VALUE_NOT_SET(0);
        private final int value;
        private ValueCase(int value) {
          this.value = value;
        }
        
        @Deprecated
        public static ValueCase valueOf(int value) {
          return forNumber(value);
        }

        public static ValueCase forNumber(int value) {
          switch (value) {
            case 2: return VALUE_HMAC;
            case 3: return VALUE_INT64;
            case 4: return VALUE_STRING;
            case 5: return VALUE_DOUBLE;
            case 6: return VALUE_REPEATED_INT64;
            case 0: return VALUE_NOT_SET;
            default: return null;
          }
        }
        public int getNumber() {
          return this.value;
        }
      };

    @Override
    public ValueCase getValueCase() {
          return ValueCase.forNumber(
              valueCase_);
        }

    private void clearValue() {
          valueCase_ = 0;
          value_ = null;
        }

      public static final class RepeatedInt64 extends
          GeneratedMessageLite<RepeatedInt64, RepeatedInt64.Builder> implements
          RepeatedInt64OrBuilder {
        private RepeatedInt64() {
          values_ = emptyLongList();
        }
        public static final int VALUES_FIELD_NUMBER = 1;
        private Internal.LongList values_;
        
        @Override
        public List<Long> getValuesList() {
          return values_;
        }
        
        @Override
        public int getValuesCount() {
          return values_.size();
        }
        
        @Override
        public long getValues(int index) {
          return values_.getLong(index);
        }
        private int valuesMemoizedSerializedSize = -1;
        private void ensureValuesIsMutable() {
          Internal.LongList tmp = values_;
          if (!tmp.isModifiable()) {
            values_ =
                GeneratedMessageLite.mutableCopy(tmp);
           }
        }

        
        private void setValues(
            int index, long value) {
          
          ensureValuesIsMutable();
          values_.setLong(index, value);
        }
        
        private void addValues(long value) {
          ensureValuesIsMutable();
          values_.addLong(value);
        }
        
        private void addAllValues(
            Iterable<? extends Long> values) {
          ensureValuesIsMutable();
          AbstractMessageLite.addAll(
              values, values_);
        }
        
        private void clearValues() {
          values_ = emptyLongList();
        }

        
        public static RepeatedInt64 parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
          return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static RepeatedInt64 parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static RepeatedInt64 parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
          return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static RepeatedInt64 parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static RepeatedInt64 parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
          return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static RepeatedInt64 parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static RepeatedInt64 parseFrom(InputStream input)
            throws IOException {
          return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static RepeatedInt64 parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
          return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static RepeatedInt64 parseDelimitedFrom(InputStream input)
            throws IOException {
          return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static RepeatedInt64 parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
          return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static RepeatedInt64 parseFrom(CodedInputStream input)
            throws IOException {
          return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static RepeatedInt64 parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
          return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
          return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(RepeatedInt64 prototype) {
          return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
            GeneratedMessageLite.Builder<
              RepeatedInt64, Builder>
            implements
            RepeatedInt64OrBuilder {
          private Builder() {
            super(DEFAULT_INSTANCE);
          }

          @Override
          public List<Long> getValuesList() {
            return Collections.unmodifiableList(
                instance.getValuesList());
          }

          @Override
          public int getValuesCount() {
            return instance.getValuesCount();
          }

          @Override
          public long getValues(int index) {
            return instance.getValues(index);
          }

          public Builder setValues(
              int index, long value) {
            copyOnWrite();
            instance.setValues(index, value);
            return this;
          }

          public Builder addValues(long value) {
            copyOnWrite();
            instance.addValues(value);
            return this;
          }

          public Builder addAllValues(
              Iterable<? extends Long> values) {
            copyOnWrite();
            instance.addAllValues(values);
            return this;
          }

          public Builder clearValues() {
            copyOnWrite();
            instance.clearValues();
            return this;
          }
        }
        @Override
        protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
          switch (method) {
            case NEW_MUTABLE_INSTANCE: {
              return new RepeatedInt64();
            }
            case NEW_BUILDER: {
              return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
              Object[] objects = new Object[] {
                "values_",
              };
              String info =
                  "\u0001\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001%";
              return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
              return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
              com.google.protobuf.Parser<RepeatedInt64> parser = PARSER;
              if (parser == null) {
                synchronized (RepeatedInt64.class) {
                  parser = PARSER;
                  if (parser == null) {
                    parser =
                        new DefaultInstanceBasedParser<RepeatedInt64>(
                            DEFAULT_INSTANCE);
                    PARSER = parser;
                  }
                }
              }
              return parser;
          }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return Byte.valueOf((byte) 1);
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }

    private static final RepeatedInt64 DEFAULT_INSTANCE;
    static {
      RepeatedInt64 defaultInstance = new RepeatedInt64();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        RepeatedInt64.class, defaultInstance);
    }

    public static RepeatedInt64 getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<RepeatedInt64> PARSER;

    public static com.google.protobuf.Parser<RepeatedInt64> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
    // Static forwarders to the private mutators.
    static void invokeAddAllValues(RepeatedInt64 instance, Iterable iterable) {
      instance.addAllValues(iterable);
    }
    static void invokeAddValues(RepeatedInt64 instance, long j) {
      instance.addValues(j);
    }
    static void invokeClearValues(RepeatedInt64 instance) {
      instance.clearValues();
    }
    static void invokeSetValues(RepeatedInt64 instance, int i, long j) {
      instance.setValues(i, j);
    }
    static RepeatedInt64 fetchDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
    }
  public interface RepeatedInt64OrBuilder extends
      MessageLiteOrBuilder {

    List<Long> getValuesList();

    int getValuesCount();

    long getValues(int index);
  }

        public static final int VALUE_HMAC_FIELD_NUMBER = 2;

        @Override
        public boolean hasValueHmac() {
          return valueCase_ == 2;
        }

        @Override
        public long getValueHmac() {
          if (valueCase_ == 2) {
            return (Long) value_;
          }
          return 0L;
        }

        private void setValueHmac(long value) {
          valueCase_ = 2;
          value_ = value;
        }

        private void clearValueHmac() {
          if (valueCase_ == 2) {
            valueCase_ = 0;
            value_ = null;
          }
        }
        
        public static final int VALUE_INT64_FIELD_NUMBER = 3;

        @Override
        public boolean hasValueInt64() {
          return valueCase_ == 3;
        }

        @Override
        public long getValueInt64() {
          if (valueCase_ == 3) {
            return (Long) value_;
          }
          return 0L;
        }

        private void setValueInt64(long value) {
          valueCase_ = 3;
          value_ = value;
        }

        private void clearValueInt64() {
          if (valueCase_ == 3) {
            valueCase_ = 0;
            value_ = null;
          }
        }
        
        public static final int VALUE_STRING_FIELD_NUMBER = 4;

        @Override
        public boolean hasValueString() {
          return valueCase_ == 4;
        }

        @Override
        public String getValueString() {
          return valueCase_ == 4 ? (String) value_ : "";
        }

        @Override
        public ByteString getValueStringBytes() {
          return ByteString.copyFromUtf8(valueCase_ == 4 ? (String) value_ : "");
        }

        private void setValueString(String value) {
          value.getClass();
          valueCase_ = 4;
          value_ = value;
        }

        private void clearValueString() {
          if (valueCase_ == 4) {
            valueCase_ = 0;
            value_ = null;
          }
        }

        private void setValueStringBytes(ByteString value) {
          value_ = value.toStringUtf8();
          valueCase_ = 4;
        }
        
        public static final int VALUE_DOUBLE_FIELD_NUMBER = 5;

        @Override
        public boolean hasValueDouble() {
          return valueCase_ == 5;
        }

        @Override
        public double getValueDouble() {
          if (valueCase_ == 5) {
            return (Double) value_;
          }
          return 0.0;
        }

        private void setValueDouble(double value) {
          valueCase_ = 5;
          value_ = value;
        }

        private void clearValueDouble() {
          if (valueCase_ == 5) {
            valueCase_ = 0;
            value_ = null;
          }
        }
        
        public static final int VALUE_REPEATED_INT64_FIELD_NUMBER = 6;

        @Override
        public boolean hasValueRepeatedInt64() {
          return valueCase_ == 6;
        }

        @Override
        public RepeatedInt64 getValueRepeatedInt64() {
          if (valueCase_ == 6) {
            return (RepeatedInt64) value_;
          }
          return RepeatedInt64.getDefaultInstance();
        }

        private void setValueRepeatedInt64(RepeatedInt64 value) {
          value.getClass();
          value_ = value;
          valueCase_ = 6;
        }

        private void mergeValueRepeatedInt64(RepeatedInt64 value) {
          value.getClass();
          if (valueCase_ == 6 && value_ != RepeatedInt64.getDefaultInstance()) {
            value_ = RepeatedInt64.newBuilder((RepeatedInt64) value_).mergeFrom(value).buildPartial();
          } else {
            value_ = value;
          }
          valueCase_ = 6;
        }

        private void clearValueRepeatedInt64() {
          if (valueCase_ == 6) {
            valueCase_ = 0;
            value_ = null;
          }
        }

        public static final int NAME_HASH_FIELD_NUMBER = 1;
        private long nameHash_;
        
        @Override
        public boolean hasNameHash() {
          return ((bitField0_ & 0x00000001) != 0);
          }
        
        @Override
        public long getNameHash() {
          return nameHash_;
        }
        
        private void setNameHash(long value) {
          bitField0_ |= 0x00000001;
          nameHash_ = value;
        }
        
        private void clearNameHash() {
          bitField0_ = (bitField0_ & ~0x00000001);
          nameHash_ = 0L;
        }

        public static Metric parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
          return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static Metric parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static Metric parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
          return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static Metric parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static Metric parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
          return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static Metric parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static Metric parseFrom(InputStream input)
            throws IOException {
          return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static Metric parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
          return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static Metric parseDelimitedFrom(InputStream input)
            throws IOException {
          return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static Metric parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
          return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static Metric parseFrom(
            CodedInputStream input)
            throws IOException {
          return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static Metric parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
          return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
          return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(Metric prototype) {
          return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
            GeneratedMessageLite.Builder<
              Metric, Builder>
            implements
            MetricOrBuilder {
          private Builder() {
            super(DEFAULT_INSTANCE);
          }

          @Override
          public ValueCase getValueCase() {
            return instance.getValueCase();
          }

          public Builder clearValue() {
            copyOnWrite();
            instance.clearValue();
            return this;
          }

          @Override
          public boolean hasValueHmac() {
            return instance.hasValueHmac();
          }

          @Override
          public long getValueHmac() {
            return instance.getValueHmac();
          }

          public Builder setValueHmac(long value) {
            copyOnWrite();
            instance.setValueHmac(value);
            return this;
          }

          public Builder clearValueHmac() {
            copyOnWrite();
            instance.clearValueHmac();
            return this;
          }

          @Override
          public boolean hasValueInt64() {
            return instance.hasValueInt64();
          }

          @Override
          public long getValueInt64() {
            return instance.getValueInt64();
          }

          public Builder setValueInt64(long value) {
            copyOnWrite();
            instance.setValueInt64(value);
            return this;
          }

          public Builder clearValueInt64() {
            copyOnWrite();
            instance.clearValueInt64();
            return this;
          }

          @Override
          public boolean hasValueString() {
            return instance.hasValueString();
          }

          @Override
          public String getValueString() {
            return instance.getValueString();
          }

          @Override
          public ByteString
              getValueStringBytes() {
            return instance.getValueStringBytes();
          }

          public Builder setValueString(
              String value) {
            copyOnWrite();
            instance.setValueString(value);
            return this;
          }

          public Builder clearValueString() {
            copyOnWrite();
            instance.clearValueString();
            return this;
          }

          public Builder setValueStringBytes(
              ByteString value) {
            copyOnWrite();
            instance.setValueStringBytes(value);
            return this;
          }

          @Override
          public boolean hasValueDouble() {
            return instance.hasValueDouble();
          }

          @Override
          public double getValueDouble() {
            return instance.getValueDouble();
          }

          public Builder setValueDouble(double value) {
            copyOnWrite();
            instance.setValueDouble(value);
            return this;
          }

          public Builder clearValueDouble() {
            copyOnWrite();
            instance.clearValueDouble();
            return this;
          }

          @Override
          public boolean hasValueRepeatedInt64() {
            return instance.hasValueRepeatedInt64();
          }

          @Override
          public RepeatedInt64 getValueRepeatedInt64() {
            return instance.getValueRepeatedInt64();
          }

          public Builder setValueRepeatedInt64(
              RepeatedInt64 value) {
            copyOnWrite();
            instance.setValueRepeatedInt64(value);
            return this;
          }

          public Builder setValueRepeatedInt64(
              RepeatedInt64.Builder builderForValue) {
            copyOnWrite();
            instance.setValueRepeatedInt64(builderForValue.build());
            return this;
          }

          public Builder mergeValueRepeatedInt64(RepeatedInt64 value) {
            copyOnWrite();
            instance.mergeValueRepeatedInt64(value);
            return this;
          }

          public Builder clearValueRepeatedInt64() {
            copyOnWrite();
            instance.clearValueRepeatedInt64();
            return this;
          }

          @Override
          public boolean hasNameHash() {
            return instance.hasNameHash();
          }

          @Override
          public long getNameHash() {
            return instance.getNameHash();
          }

          public Builder setNameHash(long value) {
            copyOnWrite();
            instance.setNameHash(value);
            return this;
          }

          public Builder clearNameHash() {
            copyOnWrite();
            instance.clearNameHash();
            return this;
          }
        }
        @Override
        protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
          switch (method) {
            case NEW_MUTABLE_INSTANCE: {
              return new Metric();
            }
            case NEW_BUILDER: {
              return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
              Object[] objects = new Object[] {
                  "value_",
                  "valueCase_",
                  "bitField0_",
                  "nameHash_",
                  RepeatedInt64.class,
              };
              String info =
                  "\u0001\u0006\u0001\u0001\u0001\u0006\u0006\u0000\u0000\u0000"
                      + "\u0001\u1005\u0000\u0002\u1038\u0000\u0003\u1035\u0000\u0004\u103b\u0000"
                      + "\u0005\u1033\u0000\u0006\u103c\u0000";
              return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
              return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
              com.google.protobuf.Parser<Metric> parser = PARSER;
              if (parser == null) {
                synchronized (Metric.class) {
                  parser = PARSER;
                  if (parser == null) {
                    parser =
                        new DefaultInstanceBasedParser<Metric>(
                            DEFAULT_INSTANCE);
                    PARSER = parser;
                  }
                }
              }
              return parser;
          }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return Byte.valueOf((byte) 1);
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }

    private static final Metric DEFAULT_INSTANCE;
    static {
      Metric defaultInstance = new Metric();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        Metric.class, defaultInstance);
    }

    public static Metric getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<Metric> PARSER;

    public static com.google.protobuf.Parser<Metric> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
    // Static forwarders to the private mutators.
    static void invokeClearNameHash(Metric instance) {
      instance.clearNameHash();
    }
    static void invokeClearValue(Metric instance) {
      instance.clearValue();
    }
    static void invokeClearValueDouble(Metric instance) {
      instance.clearValueDouble();
    }
    static void invokeClearValueHmac(Metric instance) {
      instance.clearValueHmac();
    }
    static void invokeClearValueInt64(Metric instance) {
      instance.clearValueInt64();
    }
    static void invokeClearValueRepeatedInt64(Metric instance) {
      instance.clearValueRepeatedInt64();
    }
    static void invokeClearValueString(Metric instance) {
      instance.clearValueString();
    }
    static void invokeMergeValueRepeatedInt64(Metric instance, RepeatedInt64 repeatedInt64) {
      instance.mergeValueRepeatedInt64(repeatedInt64);
    }
    static void invokeSetNameHash(Metric instance, long j) {
      instance.setNameHash(j);
    }
    static void invokeSetValueDouble(Metric instance, double v) {
      instance.setValueDouble(v);
    }
    static void invokeSetValueHmac(Metric instance, long j) {
      instance.setValueHmac(j);
    }
    static void invokeSetValueInt64(Metric instance, long j) {
      instance.setValueInt64(j);
    }
    static void invokeSetValueRepeatedInt64(Metric instance, RepeatedInt64 repeatedInt64) {
      instance.setValueRepeatedInt64(repeatedInt64);
    }
    static void invokeSetValueString(Metric instance, String string) {
      instance.setValueString(string);
    }
    static void invokeSetValueStringBytes(Metric instance, ByteString byteString) {
      instance.setValueStringBytes(byteString);
    }
    static Metric fetchDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
    }
  public interface MetricOrBuilder extends
      MessageLiteOrBuilder { 

    boolean hasValueHmac();

    long getValueHmac();
  
    boolean hasValueInt64();

    long getValueInt64();
  
    boolean hasValueString();

    String getValueString();

    ByteString
        getValueStringBytes();
  
    boolean hasValueDouble();

    double getValueDouble();
  
    boolean hasValueRepeatedInt64();

    Metric.RepeatedInt64 getValueRepeatedInt64();
  
    boolean hasNameHash();

    long getNameHash();

    Metric.ValueCase getValueCase();
}

        public static final int PROFILE_EVENT_ID_FIELD_NUMBER = 1;
        private long profileEventId_;

        @Override
        public boolean hasProfileEventId() {
            return ((bitField0_ & 0x00000001) != 0);
            }

        @Override
        public long getProfileEventId() {
            return profileEventId_;
        }

        private void setProfileEventId(long value) {
            bitField0_ |= 0x00000001;
            profileEventId_ = value;
        }

        private void clearProfileEventId() {
            bitField0_ = (bitField0_ & ~0x00000001);
            profileEventId_ = 0L;
        }

        public static final int EVENT_NAME_HASH_FIELD_NUMBER = 2;
        private long eventNameHash_;

        @Override
        public boolean hasEventNameHash() {
            return ((bitField0_ & 0x00000008) != 0);
            }

        @Override
        public long getEventNameHash() {
            return eventNameHash_;
        }

        private void setEventNameHash(long value) {
            bitField0_ |= 0x00000008;
            eventNameHash_ = value;
        }

        private void clearEventNameHash() {
            bitField0_ = (bitField0_ & ~0x00000008);
            eventNameHash_ = 0L;
        }

        public static final int METRICS_FIELD_NUMBER = 3;
        private Internal.ProtobufList<Metric> metrics_;

        @Override
        public List<Metric> getMetricsList() {
            return metrics_;
        }

        public List<? extends MetricOrBuilder> 
        getMetricsOrBuilderList() {
            return metrics_;
        }

        @Override
        public int getMetricsCount() {
            return metrics_.size();
        }

        @Override
        public Metric getMetrics(int index) {
            return metrics_.get(index);
        }

        public MetricOrBuilder getMetricsOrBuilder(
            int index) {
            return metrics_.get(index);
        }
        private void ensureMetricsIsMutable() {
            Internal.ProtobufList<Metric> tmp = metrics_;
            if (!tmp.isModifiable()) {
                metrics_ =
                    GeneratedMessageLite.mutableCopy(tmp);
                   }
        }

        private void setMetrics(
            int index, Metric value) {
            value.getClass();
        ensureMetricsIsMutable();
            metrics_.set(index, value);
        }

        private void addMetrics(Metric value) {
            value.getClass();
        ensureMetricsIsMutable();
            metrics_.add(value);
        }

        private void addMetrics(
            int index, Metric value) {
            value.getClass();
        ensureMetricsIsMutable();
            metrics_.add(index, value);
        }

        private void addAllMetrics(
            Iterable<? extends Metric> values) {
            ensureMetricsIsMutable();
            AbstractMessageLite.addAll(
                values, metrics_);
        }

        private void clearMetrics() {
            metrics_ = emptyProtobufList();
        }

        private void removeMetrics(int index) {
            ensureMetricsIsMutable();
            metrics_.remove(index);
        }

        public static final int EVENT_TYPE_FIELD_NUMBER = 4;
        private int eventType_;

        @Override
        public boolean hasEventType() {
            return ((bitField0_ & 0x00000010) != 0);
            }

        @Override
        public EventType getEventType() {
            EventType result = EventType.forNumber(eventType_);
            return result == null ? EventType.UNKNOWN : result;
        }

        private void setEventType(EventType value) {
            eventType_ = value.getNumber();
            bitField0_ |= 0x00000010;
        }

        private void clearEventType() {
            bitField0_ = (bitField0_ & ~0x00000010);
            eventType_ = 0;
        }

        public static final int PROJECT_NAME_HASH_FIELD_NUMBER = 5;
        private long projectNameHash_;

        @Override
        public boolean hasProjectNameHash() {
            return ((bitField0_ & 0x00000020) != 0);
            }

        @Override
        public long getProjectNameHash() {
            return projectNameHash_;
        }

        private void setProjectNameHash(long value) {
            bitField0_ |= 0x00000020;
            projectNameHash_ = value;
        }

        private void clearProjectNameHash() {
            bitField0_ = (bitField0_ & ~0x00000020);
            projectNameHash_ = 0L;
        }

        public static final int EVENT_SEQUENCE_METADATA_FIELD_NUMBER = 6;
        private EventSequenceMetadata eventSequenceMetadata_;

        @Override
        public boolean hasEventSequenceMetadata() {
            return ((bitField0_ & 0x00000040) != 0);
            }

        @Override
        public EventSequenceMetadata getEventSequenceMetadata() {
            return eventSequenceMetadata_ == null ? EventSequenceMetadata.getDefaultInstance() : eventSequenceMetadata_;
        }

        private void setEventSequenceMetadata(EventSequenceMetadata value) {
            value.getClass();
        eventSequenceMetadata_ = value;
            bitField0_ |= 0x00000040;
        }

        private void mergeEventSequenceMetadata(
                EventSequenceMetadata value) {
            value.getClass();
        if (eventSequenceMetadata_ != null &&
            eventSequenceMetadata_ != EventSequenceMetadata.getDefaultInstance()) {
          eventSequenceMetadata_ =
            EventSequenceMetadata.newBuilder(eventSequenceMetadata_).mergeFrom(value).buildPartial();
        } else {
          eventSequenceMetadata_ = value;
        }
            bitField0_ |= 0x00000040;
        }

        private void clearEventSequenceMetadata() {
            eventSequenceMetadata_ = null;
            bitField0_ = (bitField0_ & ~0x00000040);
        }

        public static final int USER_PROJECT_ID_FIELD_NUMBER = 7;
        private long userProjectId_;

        @Override
        public boolean hasUserProjectId() {
            return ((bitField0_ & 0x00000002) != 0);
            }

        @Override
        public long getUserProjectId() {
            return userProjectId_;
        }

        private void setUserProjectId(long value) {
            bitField0_ |= 0x00000002;
            userProjectId_ = value;
        }

        private void clearUserProjectId() {
            bitField0_ = (bitField0_ & ~0x00000002);
            userProjectId_ = 0L;
        }

        public static final int DEVICE_PROJECT_ID_FIELD_NUMBER = 8;
        private long deviceProjectId_;

        @Override
        public boolean hasDeviceProjectId() {
            return ((bitField0_ & 0x00000004) != 0);
            }

        @Override
        public long getDeviceProjectId() {
            return deviceProjectId_;
        }

        private void setDeviceProjectId(long value) {
            bitField0_ |= 0x00000004;
            deviceProjectId_ = value;
        }

        private void clearDeviceProjectId() {
            bitField0_ = (bitField0_ & ~0x00000004);
            deviceProjectId_ = 0L;
        }

        public static StructuredEventProto parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static StructuredEventProto parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static StructuredEventProto parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static StructuredEventProto parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static StructuredEventProto parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static StructuredEventProto parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static StructuredEventProto parseFrom(InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static StructuredEventProto parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static StructuredEventProto parseDelimitedFrom(
                InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static StructuredEventProto parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static StructuredEventProto parseFrom(
                CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static StructuredEventProto parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(StructuredEventProto prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                    StructuredEventProto, Builder>
                implements
                StructuredEventProtoOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public boolean hasProfileEventId() {
                return instance.hasProfileEventId();
            }

            @Override
            public long getProfileEventId() {
                return instance.getProfileEventId();
            }

            public Builder setProfileEventId(long value) {
                copyOnWrite();
                instance.setProfileEventId(value);
                return this;
            }

            public Builder clearProfileEventId() {
                copyOnWrite();
                instance.clearProfileEventId();
                return this;
            }

            @Override
            public boolean hasEventNameHash() {
                return instance.hasEventNameHash();
            }

            @Override
            public long getEventNameHash() {
                return instance.getEventNameHash();
            }

            public Builder setEventNameHash(long value) {
                copyOnWrite();
                instance.setEventNameHash(value);
                return this;
            }

            public Builder clearEventNameHash() {
                copyOnWrite();
                instance.clearEventNameHash();
                return this;
            }

            @Override
            public List<Metric> getMetricsList() {
                return Collections.unmodifiableList(
                        instance.getMetricsList());
            }

            @Override
            public int getMetricsCount() {
                return instance.getMetricsCount();
            }

            @Override
            public Metric getMetrics(int index) {
                return instance.getMetrics(index);
            }

            public Builder setMetrics(
                    int index, Metric value) {
                copyOnWrite();
                instance.setMetrics(index, value);
                return this;
            }

            public Builder setMetrics(
                    int index, Metric.Builder builderForValue) {
                copyOnWrite();
                instance.setMetrics(index, builderForValue.build());
                return this;
            }

            public Builder addMetrics(Metric value) {
                copyOnWrite();
                instance.addMetrics(value);
                return this;
            }

            public Builder addMetrics(
                    int index, Metric value) {
                copyOnWrite();
                instance.addMetrics(index, value);
                return this;
            }

            public Builder addMetrics(
                    Metric.Builder builderForValue) {
                copyOnWrite();
                instance.addMetrics(builderForValue.build());
                return this;
            }

            public Builder addMetrics(
                    int index, Metric.Builder builderForValue) {
                copyOnWrite();
                instance.addMetrics(index, builderForValue.build());
                return this;
            }

            public Builder addAllMetrics(
                    Iterable<? extends Metric> values) {
                copyOnWrite();
                instance.addAllMetrics(values);
                return this;
            }

            public Builder clearMetrics() {
                copyOnWrite();
                instance.clearMetrics();
                return this;
            }

            public Builder removeMetrics(int index) {
                copyOnWrite();
                instance.removeMetrics(index);
                return this;
            }

            @Override
            public boolean hasEventType() {
                return instance.hasEventType();
            }

            @Override
            public EventType getEventType() {
                return instance.getEventType();
            }

            public Builder setEventType(EventType value) {
                copyOnWrite();
                instance.setEventType(value);
                return this;
            }

            public Builder clearEventType() {
                copyOnWrite();
                instance.clearEventType();
                return this;
            }

            @Override
            public boolean hasProjectNameHash() {
                return instance.hasProjectNameHash();
            }

            @Override
            public long getProjectNameHash() {
                return instance.getProjectNameHash();
            }

            public Builder setProjectNameHash(long value) {
                copyOnWrite();
                instance.setProjectNameHash(value);
                return this;
            }

            public Builder clearProjectNameHash() {
                copyOnWrite();
                instance.clearProjectNameHash();
                return this;
            }

            @Override
            public boolean hasEventSequenceMetadata() {
                return instance.hasEventSequenceMetadata();
            }

            @Override
            public EventSequenceMetadata getEventSequenceMetadata() {
                return instance.getEventSequenceMetadata();
            }

            public Builder setEventSequenceMetadata(EventSequenceMetadata value) {
                copyOnWrite();
                instance.setEventSequenceMetadata(value);
                return this;
            }

            public Builder setEventSequenceMetadata(
                    EventSequenceMetadata.Builder builderForValue) {
                copyOnWrite();
                instance.setEventSequenceMetadata(builderForValue.build());
                return this;
            }

            public Builder mergeEventSequenceMetadata(EventSequenceMetadata value) {
                copyOnWrite();
                instance.mergeEventSequenceMetadata(value);
                return this;
            }

            public Builder clearEventSequenceMetadata() {
                copyOnWrite();
                instance.clearEventSequenceMetadata();
                return this;
            }

            @Override
            public boolean hasUserProjectId() {
                return instance.hasUserProjectId();
            }

            @Override
            public long getUserProjectId() {
                return instance.getUserProjectId();
            }

            public Builder setUserProjectId(long value) {
                copyOnWrite();
                instance.setUserProjectId(value);
                return this;
            }

            public Builder clearUserProjectId() {
                copyOnWrite();
                instance.clearUserProjectId();
                return this;
            }

            @Override
            public boolean hasDeviceProjectId() {
                return instance.hasDeviceProjectId();
            }

            @Override
            public long getDeviceProjectId() {
                return instance.getDeviceProjectId();
            }

            public Builder setDeviceProjectId(long value) {
                copyOnWrite();
                instance.setDeviceProjectId(value);
                return this;
            }

            public Builder clearDeviceProjectId() {
                copyOnWrite();
                instance.clearDeviceProjectId();
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new StructuredEventProto();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                        Object[] objects = new Object[] {
                            "bitField0_",
                            "profileEventId_",
                            "eventNameHash_",
                            "metrics_",
                            Metric.class,
                            "eventType_",
                            EventType.internalGetVerifier(),
                            "projectNameHash_",
                            "eventSequenceMetadata_",
                            "userProjectId_",
                            "deviceProjectId_",
                        };
                        String info =
                            "\u0001\b\u0000\u0001\u0001\b\b\u0000\u0001\u0000\u0001\u1005\u0000\u0002"
                                + "\u1005\u0003\u0003\u001b\u0004\u100c\u0004\u0005\u1005\u0005"
                                + "\u0006\u1009\u0006\u0007\u1005\u0001\b\u1005\u0002";
                        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<StructuredEventProto> parser = PARSER;
                    if (parser == null) {
                        synchronized (StructuredEventProto.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                    new DefaultInstanceBasedParser<StructuredEventProto>(
                                        DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
        }

        private static final StructuredEventProto DEFAULT_INSTANCE;
        static {
            StructuredEventProto defaultInstance = new StructuredEventProto();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
              StructuredEventProto.class, defaultInstance);
        }

        public static StructuredEventProto getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<StructuredEventProto> PARSER;

        public static com.google.protobuf.Parser<StructuredEventProto> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
        // Static forwarders to the private mutators.
        static void invokeAddAllMetrics(StructuredEventProto instance, Iterable iterable) {
            instance.addAllMetrics(iterable);
        }
        static void invokeAddMetricsAt(StructuredEventProto instance, int i, Metric metric) {
            instance.addMetrics(i, metric);
        }
        static void invokeAddMetrics(StructuredEventProto instance, Metric metric) {
            instance.addMetrics(metric);
        }
        static void invokeClearDeviceProjectId(StructuredEventProto instance) {
            instance.clearDeviceProjectId();
        }
        static void invokeClearEventNameHash(StructuredEventProto instance) {
            instance.clearEventNameHash();
        }
        static void invokeClearEventSequenceMetadata(StructuredEventProto instance) {
            instance.clearEventSequenceMetadata();
        }
        static void invokeClearEventType(StructuredEventProto instance) {
            instance.clearEventType();
        }
        static void invokeClearMetrics(StructuredEventProto instance) {
            instance.clearMetrics();
        }
        static void invokeClearProfileEventId(StructuredEventProto instance) {
            instance.clearProfileEventId();
        }
        static void invokeClearProjectNameHash(StructuredEventProto instance) {
            instance.clearProjectNameHash();
        }
        static void invokeClearUserProjectId(StructuredEventProto instance) {
            instance.clearUserProjectId();
        }
        static void invokeMergeEventSequenceMetadata(StructuredEventProto instance, EventSequenceMetadata eventSequenceMetadata) {
            instance.mergeEventSequenceMetadata(eventSequenceMetadata);
        }
        static void invokeRemoveMetrics(StructuredEventProto instance, int i) {
            instance.removeMetrics(i);
        }
        static void invokeSetDeviceProjectId(StructuredEventProto instance, long j) {
            instance.setDeviceProjectId(j);
        }
        static void invokeSetEventNameHash(StructuredEventProto instance, long j) {
            instance.setEventNameHash(j);
        }
        static void invokeSetEventSequenceMetadata(StructuredEventProto instance, EventSequenceMetadata eventSequenceMetadata) {
            instance.setEventSequenceMetadata(eventSequenceMetadata);
        }
        static void invokeSetEventType(StructuredEventProto instance, EventType eventType) {
            instance.setEventType(eventType);
        }
        static void invokeSetMetrics(StructuredEventProto instance, int i, Metric metric) {
            instance.setMetrics(i, metric);
        }
        static void invokeSetProfileEventId(StructuredEventProto instance, long j) {
            instance.setProfileEventId(j);
        }
        static void invokeSetProjectNameHash(StructuredEventProto instance, long j) {
            instance.setProjectNameHash(j);
        }
        static void invokeSetUserProjectId(StructuredEventProto instance, long j) {
            instance.setUserProjectId(j);
        }
        static StructuredEventProto fetchDefaultInstance() {
            return DEFAULT_INSTANCE;
        }
        }
    public interface StructuredEventProtoOrBuilder extends
          MessageLiteOrBuilder { 
        
        boolean hasProfileEventId();

        long getProfileEventId();
    
        
        boolean hasEventNameHash();

        long getEventNameHash();
    
        
        List<StructuredEventProto.Metric> getMetricsList();
    
        StructuredEventProto.Metric getMetrics(int index);
    
        int getMetricsCount();
    
        
        boolean hasEventType();

        StructuredEventProto.EventType getEventType();
    
        
        boolean hasProjectNameHash();

        long getProjectNameHash();
    
        
        boolean hasEventSequenceMetadata();

        StructuredEventProto.EventSequenceMetadata getEventSequenceMetadata();
    
        
        boolean hasUserProjectId();

        long getUserProjectId();
    
        
        boolean hasDeviceProjectId();

        long getDeviceProjectId();
    }


}
