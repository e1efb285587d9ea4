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

public final class CallStackProfileProtos {

    private CallStackProfileProtos() {}

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }
    public interface CallStackProfileOrBuilder extends
            MessageLiteOrBuilder {

        @Deprecated
        List<CallStackProfile.Sample>
            getDEPRECATEDSampleList();
        @Deprecated
        CallStackProfile.Sample getDEPRECATEDSample(int index);
        @Deprecated
        int getDEPRECATEDSampleCount();

        List<CallStackProfile.ModuleIdentifier>
            getModuleIdList();
        CallStackProfile.ModuleIdentifier getModuleId(int index);
        int getModuleIdCount();

        boolean hasProfileDurationMs();
        int getProfileDurationMs();

        boolean hasSamplingPeriodMs();
        int getSamplingPeriodMs();

        List<Long> getMetadataNameHashList();
        int getMetadataNameHashCount();
        long getMetadataNameHash(int index);

        List<CallStackProfile.MetadataItem>
            getProfileMetadataList();
        CallStackProfile.MetadataItem getProfileMetadata(int index);
        int getProfileMetadataCount();

        List<CallStackProfile.AsyncBacktrace>
            getAsyncBacktraceList();
        CallStackProfile.AsyncBacktrace getAsyncBacktrace(int index);
        int getAsyncBacktraceCount();

        List<CallStackProfile.Stack>
            getStackList();
        CallStackProfile.Stack getStack(int index);
        int getStackCount();

        List<CallStackProfile.StackSample>
            getStackSampleList();
        CallStackProfile.StackSample getStackSample(int index);
        int getStackSampleCount();

        boolean hasProfileTimeOffsetMs();
        long getProfileTimeOffsetMs();
    }

    public  static final class CallStackProfile extends
            GeneratedMessageLite<
                CallStackProfile, CallStackProfile.Builder> implements
            CallStackProfileOrBuilder {
        private CallStackProfile() {
            dEPRECATEDSample_ = emptyProtobufList();
            moduleId_ = emptyProtobufList();
            metadataNameHash_ = emptyLongList();
            profileMetadata_ = emptyProtobufList();
            asyncBacktrace_ = emptyProtobufList();
            stack_ = emptyProtobufList();
            stackSample_ = emptyProtobufList();
        }
        public interface MetadataItemOrBuilder extends
                MessageLiteOrBuilder {

            boolean hasNameHashIndex();
            int getNameHashIndex();

            boolean hasValue();
            long getValue();

            boolean hasKey();
            long getKey();
        }

        public  static final class MetadataItem extends
                GeneratedMessageLite<
                    MetadataItem, MetadataItem.Builder> implements
                MetadataItemOrBuilder {
            private MetadataItem() {
            }
            private int bitField0_;
            public static final int NAME_HASH_INDEX_FIELD_NUMBER = 1;
            private int nameHashIndex_;
             @Override
            public boolean hasNameHashIndex() {
              return ((bitField0_ & 0x00000001) == 0x00000001);
            }
             @Override
            public int getNameHashIndex() {
              return nameHashIndex_;
            }
            private void setNameHashIndex(int value) {
                bitField0_ |= 0x00000001;
              nameHashIndex_ = value;
            }
            private void clearNameHashIndex() {
              bitField0_ = (bitField0_ & ~0x00000001);
              nameHashIndex_ = 0;
            }

            public static final int VALUE_FIELD_NUMBER = 2;
            private long value_;
             @Override
            public boolean hasValue() {
              return ((bitField0_ & 0x00000004) == 0x00000004);
            }
             @Override
            public long getValue() {
              return value_;
            }
            private void setValue(long value) {
                bitField0_ |= 0x00000004;
              value_ = value;
            }
            private void clearValue() {
              bitField0_ = (bitField0_ & ~0x00000004);
              value_ = 0L;
            }

            public static final int KEY_FIELD_NUMBER = 3;
            private long key_;
             @Override
            public boolean hasKey() {
              return ((bitField0_ & 0x00000002) == 0x00000002);
            }
             @Override
            public long getKey() {
              return key_;
            }
            private void setKey(long value) {
                bitField0_ |= 0x00000002;
              key_ = value;
            }
            private void clearKey() {
              bitField0_ = (bitField0_ & ~0x00000002);
              key_ = 0L;
            }

            public static  CallStackProfile.MetadataItem parseFrom(
                    ByteBuffer data)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data);
            }
            public static  CallStackProfile.MetadataItem parseFrom(
                    ByteBuffer data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }
            public static  CallStackProfile.MetadataItem parseFrom(
                    ByteString data)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data);
            }
            public static  CallStackProfile.MetadataItem parseFrom(
                    ByteString data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }
            public static  CallStackProfile.MetadataItem parseFrom(byte[] data)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data);
            }
            public static  CallStackProfile.MetadataItem parseFrom(
                    byte[] data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }
            public static  CallStackProfile.MetadataItem parseFrom(InputStream input)
                    throws IOException {
              return parseFrom(DEFAULT_INSTANCE, input);
            }
            public static  CallStackProfile.MetadataItem parseFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
              return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }
            public static  CallStackProfile.MetadataItem parseDelimitedFrom(InputStream input)
                    throws IOException {
              return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }
            public static  CallStackProfile.MetadataItem parseDelimitedFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
              return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }
            public static  CallStackProfile.MetadataItem parseFrom(
                    CodedInputStream input)
                    throws IOException {
              return parseFrom(DEFAULT_INSTANCE, input);
            }
            public static  CallStackProfile.MetadataItem parseFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
              return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Builder newBuilder() {
              return DEFAULT_INSTANCE.createBuilder();
            }
            public static Builder newBuilder(CallStackProfile.MetadataItem prototype) {
              return DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static final class Builder extends
                    GeneratedMessageLite.Builder<
                        CallStackProfile.MetadataItem, Builder> implements
                     CallStackProfile.MetadataItemOrBuilder {
                private Builder() {
                  super(DEFAULT_INSTANCE);
                }

                 @Override
                public boolean hasNameHashIndex() {
                  return instance.hasNameHashIndex();
                }
                 @Override
                public int getNameHashIndex() {
                  return instance.getNameHashIndex();
                }
                public Builder setNameHashIndex(int value) {
                  copyOnWrite();
                  instance.setNameHashIndex(value);
                  return this;
                }
                public Builder clearNameHashIndex() {
                  copyOnWrite();
                  instance.clearNameHashIndex();
                  return this;
                }

                 @Override
                public boolean hasValue() {
                  return instance.hasValue();
                }
                 @Override
                public long getValue() {
                  return instance.getValue();
                }
                public Builder setValue(long value) {
                  copyOnWrite();
                  instance.setValue(value);
                  return this;
                }
                public Builder clearValue() {
                  copyOnWrite();
                  instance.clearValue();
                  return this;
                }

                 @Override
                public boolean hasKey() {
                  return instance.hasKey();
                }
                 @Override
                public long getKey() {
                  return instance.getKey();
                }
                public Builder setKey(long value) {
                  copyOnWrite();
                  instance.setKey(value);
                  return this;
                }
                public Builder clearKey() {
                  copyOnWrite();
                  instance.clearKey();
                  return this;
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            protected final Object dynamicMethod(
                    MethodToInvoke method,
                    Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE: {
                        return new CallStackProfile.MetadataItem();
                    }
                    case NEW_BUILDER: {
                      return new Builder();
                    }
                    case BUILD_MESSAGE_INFO: {
                      // Field names and encoded schema read by the lite runtime.
                      Object[] objects = {"bitField0_", "nameHashIndex_", "value_", "key_"};
                      String info =
                          "\u0001\u0003\0\u0001\u0001\u0003\u0003\0\0\0\u0001\u1004\0\u0002\u1010\u0002\u0003\u1010\u0001";
                      return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                    }
                    case GET_DEFAULT_INSTANCE: {
                      return DEFAULT_INSTANCE;
                    }
                    case GET_PARSER: {
                      Parser<MetadataItem> parser = PARSER;
                      if (parser == null) {
                        synchronized (MetadataItem.class) {
                          parser = PARSER;
                          if (parser == null) {
                            parser = new DefaultInstanceBasedParser<MetadataItem>(DEFAULT_INSTANCE);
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
                    default:
                      throw new UnsupportedOperationException();
                }
            }

            private static final  CallStackProfile.MetadataItem DEFAULT_INSTANCE;
            static {
              DEFAULT_INSTANCE = new MetadataItem();
              GeneratedMessageLite.registerDefaultInstance(CallStackProfile.MetadataItem.class, DEFAULT_INSTANCE);
            }

            public static CallStackProfile.MetadataItem getDefaultInstance() {
              return DEFAULT_INSTANCE;
            }

            private static volatile Parser<MetadataItem> PARSER;

            public static Parser<MetadataItem> parser() {
              return DEFAULT_INSTANCE.getParserForType();
            }
        }

        public  static final class AsyncBacktrace extends
                GeneratedMessageLite<
                    AsyncBacktrace, AsyncBacktrace.Builder> implements
                AsyncBacktraceOrBuilder {
            private AsyncBacktrace() {
                location_ = emptyProtobufList();
            }
            public static final int LOCATION_FIELD_NUMBER = 1;
            private Internal.ProtobufList<CallStackProfile.Location> location_;
            @Override
            public List<CallStackProfile.Location> getLocationList() {
              return location_;
            }
            public List<? extends CallStackProfile.LocationOrBuilder>
                getLocationOrBuilderList() {
              return location_;
            }
            @Override
            public int getLocationCount() {
              return location_.size();
            }
            @Override
            public CallStackProfile.Location getLocation(int index) {
              return location_.get(index);
            }
            public CallStackProfile.LocationOrBuilder getLocationOrBuilder(
                int index) {
              return location_.get(index);
            }
            private void ensureLocationIsMutable() {
              Internal.ProtobufList<CallStackProfile.Location> tmp = location_;
              if (!tmp.isModifiable()) {
                location_ =
                    GeneratedMessageLite.mutableCopy(tmp);
               }
            }

            private void setLocation(
                int index, CallStackProfile.Location value) {
              value.getClass();
        ensureLocationIsMutable();
              location_.set(index, value);
            }
            private void addLocation(CallStackProfile.Location value) {
              value.getClass();
        ensureLocationIsMutable();
              location_.add(value);
            }
            private void addLocation(
                int index, CallStackProfile.Location value) {
              value.getClass();
        ensureLocationIsMutable();
              location_.add(index, value);
            }
            private void addAllLocation(
                Iterable<? extends CallStackProfile.Location> values) {
              ensureLocationIsMutable();
              AbstractMessageLite.addAll(
                  values, location_);
            }
            private void clearLocation() {
              location_ = emptyProtobufList();
            }
            private void removeLocation(int index) {
              ensureLocationIsMutable();
              location_.remove(index);
            }

            public static  CallStackProfile.AsyncBacktrace parseFrom(
                    ByteBuffer data)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data);
            }
            public static  CallStackProfile.AsyncBacktrace parseFrom(
                    ByteBuffer data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }
            public static  CallStackProfile.AsyncBacktrace parseFrom(
                    ByteString data)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data);
            }
            public static  CallStackProfile.AsyncBacktrace parseFrom(
                    ByteString data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }
            public static  CallStackProfile.AsyncBacktrace parseFrom(byte[] data)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data);
            }
            public static  CallStackProfile.AsyncBacktrace parseFrom(
                    byte[] data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }
            public static  CallStackProfile.AsyncBacktrace parseFrom(InputStream input)
                    throws IOException {
              return parseFrom(DEFAULT_INSTANCE, input);
            }
            public static  CallStackProfile.AsyncBacktrace parseFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
              return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }
            public static  CallStackProfile.AsyncBacktrace parseDelimitedFrom(InputStream input)
                    throws IOException {
              return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }
            public static  CallStackProfile.AsyncBacktrace parseDelimitedFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
              return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }
            public static  CallStackProfile.AsyncBacktrace parseFrom(
                    CodedInputStream input)
                    throws IOException {
              return parseFrom(DEFAULT_INSTANCE, input);
            }
            public static  CallStackProfile.AsyncBacktrace parseFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
              return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Builder newBuilder() {
              return DEFAULT_INSTANCE.createBuilder();
            }
            public static Builder newBuilder(CallStackProfile.AsyncBacktrace prototype) {
              return DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static final class Builder extends
                    GeneratedMessageLite.Builder<
                        CallStackProfile.AsyncBacktrace, Builder> implements
                     CallStackProfile.AsyncBacktraceOrBuilder {
                private Builder() {
                  super(DEFAULT_INSTANCE);
                }

                @Override
                public List<CallStackProfile.Location> getLocationList() {
                  return Collections.unmodifiableList(
                      instance.getLocationList());
                }
                @Override
                public int getLocationCount() {
                  return instance.getLocationCount();
                }
                @Override
                public CallStackProfile.Location getLocation(int index) {
                  return instance.getLocation(index);
                }
                public Builder setLocation(
                    int index, CallStackProfile.Location value) {
                  copyOnWrite();
                  instance.setLocation(index, value);
                  return this;
                }
                public Builder setLocation(
                    int index, CallStackProfile.Location.Builder builderForValue) {
                  copyOnWrite();
                  instance.setLocation(index, builderForValue.build());
                  return this;
                }
                public Builder addLocation(CallStackProfile.Location value) {
                  copyOnWrite();
                  instance.addLocation(value);
                  return this;
                }
                public Builder addLocation(
                    int index, CallStackProfile.Location value) {
                  copyOnWrite();
                  instance.addLocation(index, value);
                  return this;
                }
                public Builder addLocation(
                    CallStackProfile.Location.Builder builderForValue) {
                  copyOnWrite();
                  instance.addLocation(builderForValue.build());
                  return this;
                }
                public Builder addLocation(
                    int index,
                    CallStackProfile.Location.Builder builderForValue) {
                  copyOnWrite();
                  instance.addLocation(index, builderForValue.build());
                  return this;
                }
                public Builder addAllLocation(
                    Iterable<? extends CallStackProfile.Location> values) {
                  copyOnWrite();
                  instance.addAllLocation(values);
                  return this;
                }
                public Builder clearLocation() {
                  copyOnWrite();
                  instance.clearLocation();
                  return this;
                }
                public Builder removeLocation(int index) {
                  copyOnWrite();
                  instance.removeLocation(index);
                  return this;
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            protected final Object dynamicMethod(
                    MethodToInvoke method,
                    Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE: {
                        return new CallStackProfile.AsyncBacktrace();
                    }
                    case NEW_BUILDER: {
                      return new Builder();
                    }
                    case BUILD_MESSAGE_INFO: {
                      // Field names and encoded schema read by the lite runtime.
                      Object[] objects = {"location_", Location.class};
                      String info = "\u0001\u0001\0\0\u0001\u0001\u0001\0\u0001\0\u0001\u001b";
                      return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                    }
                    case GET_DEFAULT_INSTANCE: {
                      return DEFAULT_INSTANCE;
                    }
                    case GET_PARSER: {
                      Parser<AsyncBacktrace> parser = PARSER;
                      if (parser == null) {
                        synchronized (AsyncBacktrace.class) {
                          parser = PARSER;
                          if (parser == null) {
                            parser = new DefaultInstanceBasedParser<AsyncBacktrace>(DEFAULT_INSTANCE);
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
                    default:
                      throw new UnsupportedOperationException();
                }
            }

            private static final  CallStackProfile.AsyncBacktrace DEFAULT_INSTANCE;
            static {
              DEFAULT_INSTANCE = new AsyncBacktrace();
              GeneratedMessageLite.registerDefaultInstance(CallStackProfile.AsyncBacktrace.class, DEFAULT_INSTANCE);
            }

            public static CallStackProfile.AsyncBacktrace getDefaultInstance() {
              return DEFAULT_INSTANCE;
            }

            private static volatile Parser<AsyncBacktrace> PARSER;

            public static Parser<AsyncBacktrace> parser() {
              return DEFAULT_INSTANCE.getParserForType();
            }
        }

        public interface AsyncBacktraceOrBuilder extends
                MessageLiteOrBuilder {

            List<CallStackProfile.Location> 
                getLocationList();
            CallStackProfile.Location getLocation(int index);
            int getLocationCount();
        }

        public  static final class Location extends
                GeneratedMessageLite<
                    Location, Location.Builder> implements
                LocationOrBuilder {
            private Location() {
            }
            private int bitField0_;
            public static final int ADDRESS_FIELD_NUMBER = 1;
            private long address_;
             @Override
            public boolean hasAddress() {
              return ((bitField0_ & 0x00000001) == 0x00000001);
            }
             @Override
            public long getAddress() {
              return address_;
            }
            private void setAddress(long value) {
                bitField0_ |= 0x00000001;
              address_ = value;
            }
            private void clearAddress() {
              bitField0_ = (bitField0_ & ~0x00000001);
              address_ = 0L;
            }

            public static final int MODULE_ID_INDEX_FIELD_NUMBER = 2;
            private int moduleIdIndex_;
             @Override
            public boolean hasModuleIdIndex() {
              return ((bitField0_ & 0x00000002) == 0x00000002);
            }
             @Override
            public int getModuleIdIndex() {
              return moduleIdIndex_;
            }
            private void setModuleIdIndex(int value) {
                bitField0_ |= 0x00000002;
              moduleIdIndex_ = value;
            }
            private void clearModuleIdIndex() {
              bitField0_ = (bitField0_ & ~0x00000002);
              moduleIdIndex_ = 0;
            }

            public static  CallStackProfile.Location parseFrom(
                    ByteBuffer data)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data);
            }
            public static  CallStackProfile.Location parseFrom(
                    ByteBuffer data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }
            public static  CallStackProfile.Location parseFrom(
                    ByteString data)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data);
            }
            public static  CallStackProfile.Location parseFrom(
                    ByteString data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }
            public static  CallStackProfile.Location parseFrom(byte[] data)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data);
            }
            public static  CallStackProfile.Location parseFrom(
                    byte[] data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }
            public static  CallStackProfile.Location parseFrom(InputStream input)
                    throws IOException {
              return parseFrom(DEFAULT_INSTANCE, input);
            }
            public static  CallStackProfile.Location parseFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
              return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }
            public static  CallStackProfile.Location parseDelimitedFrom(InputStream input)
                    throws IOException {
              return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }
            public static  CallStackProfile.Location parseDelimitedFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
              return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }
            public static  CallStackProfile.Location parseFrom(
                    CodedInputStream input)
                    throws IOException {
              return parseFrom(DEFAULT_INSTANCE, input);
            }
            public static  CallStackProfile.Location parseFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
              return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Builder newBuilder() {
              return DEFAULT_INSTANCE.createBuilder();
            }
            public static Builder newBuilder(CallStackProfile.Location prototype) {
              return DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static final class Builder extends
                    GeneratedMessageLite.Builder<
                        CallStackProfile.Location, Builder> implements
                     CallStackProfile.LocationOrBuilder {
                private Builder() {
                  super(DEFAULT_INSTANCE);
                }

                 @Override
                public boolean hasAddress() {
                  return instance.hasAddress();
                }
                 @Override
                public long getAddress() {
                  return instance.getAddress();
                }
                public Builder setAddress(long value) {
                  copyOnWrite();
                  instance.setAddress(value);
                  return this;
                }
                public Builder clearAddress() {
                  copyOnWrite();
                  instance.clearAddress();
                  return this;
                }

                 @Override
                public boolean hasModuleIdIndex() {
                  return instance.hasModuleIdIndex();
                }
                 @Override
                public int getModuleIdIndex() {
                  return instance.getModuleIdIndex();
                }
                public Builder setModuleIdIndex(int value) {
                  copyOnWrite();
                  instance.setModuleIdIndex(value);
                  return this;
                }
                public Builder clearModuleIdIndex() {
                  copyOnWrite();
                  instance.clearModuleIdIndex();
                  return this;
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            protected final Object dynamicMethod(
                    MethodToInvoke method,
                    Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE: {
                        return new CallStackProfile.Location();
                    }
                    case NEW_BUILDER: {
                      return new Builder();
                    }
                    case BUILD_MESSAGE_INFO: {
                      // Field names and encoded schema read by the lite runtime.
                      Object[] objects = {"bitField0_", "address_", "moduleIdIndex_"};
                      String info = "\u0001\u0002\0\u0001\u0001\u0002\u0002\0\0\0\u0001\u1003\0\u0002\u1004\u0001";
                      return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                    }
                    case GET_DEFAULT_INSTANCE: {
                      return DEFAULT_INSTANCE;
                    }
                    case GET_PARSER: {
                      Parser<Location> parser = PARSER;
                      if (parser == null) {
                        synchronized (Location.class) {
                          parser = PARSER;
                          if (parser == null) {
                            parser = new DefaultInstanceBasedParser<Location>(DEFAULT_INSTANCE);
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
                    default:
                      throw new UnsupportedOperationException();
                }
            }

            private static final  CallStackProfile.Location DEFAULT_INSTANCE;
            static {
              DEFAULT_INSTANCE = new Location();
              GeneratedMessageLite.registerDefaultInstance(CallStackProfile.Location.class, DEFAULT_INSTANCE);
            }

            public static CallStackProfile.Location getDefaultInstance() {
              return DEFAULT_INSTANCE;
            }

            private static volatile Parser<Location> PARSER;

            public static Parser<Location> parser() {
              return DEFAULT_INSTANCE.getParserForType();
            }
        }

        public interface LocationOrBuilder extends
                MessageLiteOrBuilder {

            boolean hasAddress();
            long getAddress();

            boolean hasModuleIdIndex();
            int getModuleIdIndex();
        }

        public  static final class Stack extends
                GeneratedMessageLite<
                    Stack, Stack.Builder> implements
                StackOrBuilder {
            private Stack() {
                frame_ = emptyProtobufList();
            }
            public static final int FRAME_FIELD_NUMBER = 1;
            private Internal.ProtobufList<CallStackProfile.Location> frame_;
            @Override
            public List<CallStackProfile.Location> getFrameList() {
              return frame_;
            }
            public List<? extends CallStackProfile.LocationOrBuilder>
                getFrameOrBuilderList() {
              return frame_;
            }
            @Override
            public int getFrameCount() {
              return frame_.size();
            }
            @Override
            public CallStackProfile.Location getFrame(int index) {
              return frame_.get(index);
            }
            public CallStackProfile.LocationOrBuilder getFrameOrBuilder(
                int index) {
              return frame_.get(index);
            }
            private void ensureFrameIsMutable() {
              Internal.ProtobufList<CallStackProfile.Location> tmp = frame_;
              if (!tmp.isModifiable()) {
                frame_ =
                    GeneratedMessageLite.mutableCopy(tmp);
               }
            }

            private void setFrame(
                int index, CallStackProfile.Location value) {
              value.getClass();
        ensureFrameIsMutable();
              frame_.set(index, value);
            }
            private void addFrame(CallStackProfile.Location value) {
              value.getClass();
        ensureFrameIsMutable();
              frame_.add(value);
            }
            private void addFrame(
                int index, CallStackProfile.Location value) {
              value.getClass();
        ensureFrameIsMutable();
              frame_.add(index, value);
            }
            private void addAllFrame(
                Iterable<? extends CallStackProfile.Location> values) {
              ensureFrameIsMutable();
              AbstractMessageLite.addAll(
                  values, frame_);
            }
            private void clearFrame() {
              frame_ = emptyProtobufList();
            }
            private void removeFrame(int index) {
              ensureFrameIsMutable();
              frame_.remove(index);
            }

            public static  CallStackProfile.Stack parseFrom(
                    ByteBuffer data)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data);
            }
            public static  CallStackProfile.Stack parseFrom(
                    ByteBuffer data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }
            public static  CallStackProfile.Stack parseFrom(
                    ByteString data)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data);
            }
            public static  CallStackProfile.Stack parseFrom(
                    ByteString data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }
            public static  CallStackProfile.Stack parseFrom(byte[] data)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data);
            }
            public static  CallStackProfile.Stack parseFrom(
                    byte[] data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }
            public static  CallStackProfile.Stack parseFrom(InputStream input)
                    throws IOException {
              return parseFrom(DEFAULT_INSTANCE, input);
            }
            public static  CallStackProfile.Stack parseFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
              return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }
            public static  CallStackProfile.Stack parseDelimitedFrom(InputStream input)
                    throws IOException {
              return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }
            public static  CallStackProfile.Stack parseDelimitedFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
              return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }
            public static  CallStackProfile.Stack parseFrom(
                    CodedInputStream input)
                    throws IOException {
              return parseFrom(DEFAULT_INSTANCE, input);
            }
            public static  CallStackProfile.Stack parseFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
              return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Builder newBuilder() {
              return DEFAULT_INSTANCE.createBuilder();
            }
            public static Builder newBuilder(CallStackProfile.Stack prototype) {
              return DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static final class Builder extends
                    GeneratedMessageLite.Builder<
                        CallStackProfile.Stack, Builder> implements
                     CallStackProfile.StackOrBuilder {
                private Builder() {
                  super(DEFAULT_INSTANCE);
                }

                @Override
                public List<CallStackProfile.Location> getFrameList() {
                  return Collections.unmodifiableList(
                      instance.getFrameList());
                }
                @Override
                public int getFrameCount() {
                  return instance.getFrameCount();
                }
                @Override
                public CallStackProfile.Location getFrame(int index) {
                  return instance.getFrame(index);
                }
                public Builder setFrame(
                    int index, CallStackProfile.Location value) {
                  copyOnWrite();
                  instance.setFrame(index, value);
                  return this;
                }
                public Builder setFrame(
                    int index, CallStackProfile.Location.Builder builderForValue) {
                  copyOnWrite();
                  instance.setFrame(index, builderForValue.build());
                  return this;
                }
                public Builder addFrame(CallStackProfile.Location value) {
                  copyOnWrite();
                  instance.addFrame(value);
                  return this;
                }
                public Builder addFrame(
                    int index, CallStackProfile.Location value) {
                  copyOnWrite();
                  instance.addFrame(index, value);
                  return this;
                }
                public Builder addFrame(
                    CallStackProfile.Location.Builder builderForValue) {
                  copyOnWrite();
                  instance.addFrame(builderForValue.build());
                  return this;
                }
                public Builder addFrame(
                    int index,
                    CallStackProfile.Location.Builder builderForValue) {
                  copyOnWrite();
                  instance.addFrame(index, builderForValue.build());
                  return this;
                }
                public Builder addAllFrame(
                    Iterable<? extends CallStackProfile.Location> values) {
                  copyOnWrite();
                  instance.addAllFrame(values);
                  return this;
                }
                public Builder clearFrame() {
                  copyOnWrite();
                  instance.clearFrame();
                  return this;
                }
                public Builder removeFrame(int index) {
                  copyOnWrite();
                  instance.removeFrame(index);
                  return this;
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            protected final Object dynamicMethod(
                    MethodToInvoke method,
                    Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE: {
                        return new CallStackProfile.Stack();
                    }
                    case NEW_BUILDER: {
                      return new Builder();
                    }
                    case BUILD_MESSAGE_INFO: {
                      // Field names and encoded schema read by the lite runtime.
                      Object[] objects = {"frame_", Location.class};
                      String info = "\u0001\u0001\0\0\u0001\u0001\u0001\0\u0001\0\u0001\u001b";
                      return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                    }
                    case GET_DEFAULT_INSTANCE: {
                      return DEFAULT_INSTANCE;
                    }
                    case GET_PARSER: {
                      Parser<Stack> parser = PARSER;
                      if (parser == null) {
                        synchronized (Stack.class) {
                          parser = PARSER;
                          if (parser == null) {
                            parser = new DefaultInstanceBasedParser<Stack>(DEFAULT_INSTANCE);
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
                    default:
                      throw new UnsupportedOperationException();
                }
            }

            private static final  CallStackProfile.Stack DEFAULT_INSTANCE;
            static {
              DEFAULT_INSTANCE = new Stack();
              GeneratedMessageLite.registerDefaultInstance(CallStackProfile.Stack.class, DEFAULT_INSTANCE);
            }

            public static CallStackProfile.Stack getDefaultInstance() {
              return DEFAULT_INSTANCE;
            }

            private static volatile Parser<Stack> PARSER;

            public static Parser<Stack> parser() {
              return DEFAULT_INSTANCE.getParserForType();
            }
        }

        public interface StackOrBuilder extends
                MessageLiteOrBuilder {

            List<CallStackProfile.Location> 
                getFrameList();
            CallStackProfile.Location getFrame(int index);
            int getFrameCount();
        }

        public  static final class StackSample extends
                GeneratedMessageLite<
                    StackSample, StackSample.Builder> implements
                StackSampleOrBuilder {
            private StackSample() {
                metadata_ = emptyProtobufList();
                count_ = 1L;
            }
            private int bitField0_;
            public static final int STACK_INDEX_FIELD_NUMBER = 1;
            private int stackIndex_;
             @Override
            public boolean hasStackIndex() {
              return ((bitField0_ & 0x00000001) == 0x00000001);
            }
             @Override
            public int getStackIndex() {
              return stackIndex_;
            }
            private void setStackIndex(int value) {
                bitField0_ |= 0x00000001;
              stackIndex_ = value;
            }
            private void clearStackIndex() {
              bitField0_ = (bitField0_ & ~0x00000001);
              stackIndex_ = 0;
            }

            public static final int SAMPLE_TIME_OFFSET_MS_FIELD_NUMBER = 2;
            private int sampleTimeOffsetMs_;
             @Override
            public boolean hasSampleTimeOffsetMs() {
              return ((bitField0_ & 0x00000002) == 0x00000002);
            }
             @Override
            public int getSampleTimeOffsetMs() {
              return sampleTimeOffsetMs_;
            }
            private void setSampleTimeOffsetMs(int value) {
                bitField0_ |= 0x00000002;
              sampleTimeOffsetMs_ = value;
            }
            private void clearSampleTimeOffsetMs() {
              bitField0_ = (bitField0_ & ~0x00000002);
              sampleTimeOffsetMs_ = 0;
            }

            public static final int CONTINUED_WORK_FIELD_NUMBER = 3;
            private boolean continuedWork_;
             @Override
            public boolean hasContinuedWork() {
              return ((bitField0_ & 0x00000004) == 0x00000004);
            }
             @Override
            public boolean getContinuedWork() {
              return continuedWork_;
            }
            private void setContinuedWork(boolean value) {
                bitField0_ |= 0x00000004;
              continuedWork_ = value;
            }
            private void clearContinuedWork() {
              bitField0_ = (bitField0_ & ~0x00000004);
              continuedWork_ = false;
            }

            public static final int ASYNC_BACKTRACE_INDEX_FIELD_NUMBER = 4;
            private int asyncBacktraceIndex_;
             @Override
            public boolean hasAsyncBacktraceIndex() {
              return ((bitField0_ & 0x00000008) == 0x00000008);
            }
             @Override
            public int getAsyncBacktraceIndex() {
              return asyncBacktraceIndex_;
            }
            private void setAsyncBacktraceIndex(int value) {
                bitField0_ |= 0x00000008;
              asyncBacktraceIndex_ = value;
            }
            private void clearAsyncBacktraceIndex() {
              bitField0_ = (bitField0_ & ~0x00000008);
              asyncBacktraceIndex_ = 0;
            }

            public static final int METADATA_FIELD_NUMBER = 5;
            private Internal.ProtobufList<CallStackProfile.MetadataItem> metadata_;
            @Override
            public List<CallStackProfile.MetadataItem> getMetadataList() {
              return metadata_;
            }
            public List<? extends CallStackProfile.MetadataItemOrBuilder>
                getMetadataOrBuilderList() {
              return metadata_;
            }
            @Override
            public int getMetadataCount() {
              return metadata_.size();
            }
            @Override
            public CallStackProfile.MetadataItem getMetadata(int index) {
              return metadata_.get(index);
            }
            public CallStackProfile.MetadataItemOrBuilder getMetadataOrBuilder(
                int index) {
              return metadata_.get(index);
            }
            private void ensureMetadataIsMutable() {
              Internal.ProtobufList<CallStackProfile.MetadataItem> tmp = metadata_;
              if (!tmp.isModifiable()) {
                metadata_ =
                    GeneratedMessageLite.mutableCopy(tmp);
               }
            }

            private void setMetadata(
                int index, CallStackProfile.MetadataItem value) {
              value.getClass();
        ensureMetadataIsMutable();
              metadata_.set(index, value);
            }
            private void addMetadata(CallStackProfile.MetadataItem value) {
              value.getClass();
        ensureMetadataIsMutable();
              metadata_.add(value);
            }
            private void addMetadata(
                int index, CallStackProfile.MetadataItem value) {
              value.getClass();
        ensureMetadataIsMutable();
              metadata_.add(index, value);
            }
            private void addAllMetadata(
                Iterable<? extends CallStackProfile.MetadataItem> values) {
              ensureMetadataIsMutable();
              AbstractMessageLite.addAll(
                  values, metadata_);
            }
            private void clearMetadata() {
              metadata_ = emptyProtobufList();
            }
            private void removeMetadata(int index) {
              ensureMetadataIsMutable();
              metadata_.remove(index);
            }

            public static final int WEIGHT_FIELD_NUMBER = 6;
            private long weight_;
             @Override
            public boolean hasWeight() {
              return ((bitField0_ & 0x00000010) == 0x00000010);
            }
             @Override
            public long getWeight() {
              return weight_;
            }
            private void setWeight(long value) {
                bitField0_ |= 0x00000010;
              weight_ = value;
            }
            private void clearWeight() {
              bitField0_ = (bitField0_ & ~0x00000010);
              weight_ = 0L;
            }

            public static final int COUNT_FIELD_NUMBER = 7;
            private long count_;
             @Override
            public boolean hasCount() {
              return ((bitField0_ & 0x00000020) == 0x00000020);
            }
             @Override
            public long getCount() {
              return count_;
            }
            private void setCount(long value) {
                bitField0_ |= 0x00000020;
              count_ = value;
            }
            private void clearCount() {
              bitField0_ = (bitField0_ & ~0x00000020);
              count_ = 1L;
            }

            public static  CallStackProfile.StackSample parseFrom(
                    ByteBuffer data)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data);
            }
            public static  CallStackProfile.StackSample parseFrom(
                    ByteBuffer data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }
            public static  CallStackProfile.StackSample parseFrom(
                    ByteString data)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data);
            }
            public static  CallStackProfile.StackSample parseFrom(
                    ByteString data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }
            public static  CallStackProfile.StackSample parseFrom(byte[] data)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data);
            }
            public static  CallStackProfile.StackSample parseFrom(
                    byte[] data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }
            public static  CallStackProfile.StackSample parseFrom(InputStream input)
                    throws IOException {
              return parseFrom(DEFAULT_INSTANCE, input);
            }
            public static  CallStackProfile.StackSample parseFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
              return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }
            public static  CallStackProfile.StackSample parseDelimitedFrom(InputStream input)
                    throws IOException {
              return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }
            public static  CallStackProfile.StackSample parseDelimitedFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
              return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }
            public static  CallStackProfile.StackSample parseFrom(
                    CodedInputStream input)
                    throws IOException {
              return parseFrom(DEFAULT_INSTANCE, input);
            }
            public static  CallStackProfile.StackSample parseFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
              return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Builder newBuilder() {
              return DEFAULT_INSTANCE.createBuilder();
            }
            public static Builder newBuilder(CallStackProfile.StackSample prototype) {
              return DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static final class Builder extends
                    GeneratedMessageLite.Builder<
                        CallStackProfile.StackSample, Builder> implements
                     CallStackProfile.StackSampleOrBuilder {
                private Builder() {
                  super(DEFAULT_INSTANCE);
                }

                 @Override
                public boolean hasStackIndex() {
                  return instance.hasStackIndex();
                }
                 @Override
                public int getStackIndex() {
                  return instance.getStackIndex();
                }
                public Builder setStackIndex(int value) {
                  copyOnWrite();
                  instance.setStackIndex(value);
                  return this;
                }
                public Builder clearStackIndex() {
                  copyOnWrite();
                  instance.clearStackIndex();
                  return this;
                }

                 @Override
                public boolean hasSampleTimeOffsetMs() {
                  return instance.hasSampleTimeOffsetMs();
                }
                 @Override
                public int getSampleTimeOffsetMs() {
                  return instance.getSampleTimeOffsetMs();
                }
                public Builder setSampleTimeOffsetMs(int value) {
                  copyOnWrite();
                  instance.setSampleTimeOffsetMs(value);
                  return this;
                }
                public Builder clearSampleTimeOffsetMs() {
                  copyOnWrite();
                  instance.clearSampleTimeOffsetMs();
                  return this;
                }

                 @Override
                public boolean hasContinuedWork() {
                  return instance.hasContinuedWork();
                }
                 @Override
                public boolean getContinuedWork() {
                  return instance.getContinuedWork();
                }
                public Builder setContinuedWork(boolean value) {
                  copyOnWrite();
                  instance.setContinuedWork(value);
                  return this;
                }
                public Builder clearContinuedWork() {
                  copyOnWrite();
                  instance.clearContinuedWork();
                  return this;
                }

                 @Override
                public boolean hasAsyncBacktraceIndex() {
                  return instance.hasAsyncBacktraceIndex();
                }
                 @Override
                public int getAsyncBacktraceIndex() {
                  return instance.getAsyncBacktraceIndex();
                }
                public Builder setAsyncBacktraceIndex(int value) {
                  copyOnWrite();
                  instance.setAsyncBacktraceIndex(value);
                  return this;
                }
                public Builder clearAsyncBacktraceIndex() {
                  copyOnWrite();
                  instance.clearAsyncBacktraceIndex();
                  return this;
                }

                @Override
                public List<CallStackProfile.MetadataItem> getMetadataList() {
                  return Collections.unmodifiableList(
                      instance.getMetadataList());
                }
                @Override
                public int getMetadataCount() {
                  return instance.getMetadataCount();
                }
                @Override
                public CallStackProfile.MetadataItem getMetadata(int index) {
                  return instance.getMetadata(index);
                }
                public Builder setMetadata(
                    int index, CallStackProfile.MetadataItem value) {
                  copyOnWrite();
                  instance.setMetadata(index, value);
                  return this;
                }
                public Builder setMetadata(
                    int index, CallStackProfile.MetadataItem.Builder builderForValue) {
                  copyOnWrite();
                  instance.setMetadata(index, builderForValue.build());
                  return this;
                }
                public Builder addMetadata(CallStackProfile.MetadataItem value) {
                  copyOnWrite();
                  instance.addMetadata(value);
                  return this;
                }
                public Builder addMetadata(
                    int index, CallStackProfile.MetadataItem value) {
                  copyOnWrite();
                  instance.addMetadata(index, value);
                  return this;
                }
                public Builder addMetadata(
                    CallStackProfile.MetadataItem.Builder builderForValue) {
                  copyOnWrite();
                  instance.addMetadata(builderForValue.build());
                  return this;
                }
                public Builder addMetadata(
                    int index,
                    CallStackProfile.MetadataItem.Builder builderForValue) {
                  copyOnWrite();
                  instance.addMetadata(index, builderForValue.build());
                  return this;
                }
                public Builder addAllMetadata(
                    Iterable<? extends CallStackProfile.MetadataItem> values) {
                  copyOnWrite();
                  instance.addAllMetadata(values);
                  return this;
                }
                public Builder clearMetadata() {
                  copyOnWrite();
                  instance.clearMetadata();
                  return this;
                }
                public Builder removeMetadata(int index) {
                  copyOnWrite();
                  instance.removeMetadata(index);
                  return this;
                }

                 @Override
                public boolean hasWeight() {
                  return instance.hasWeight();
                }
                 @Override
                public long getWeight() {
                  return instance.getWeight();
                }
                public Builder setWeight(long value) {
                  copyOnWrite();
                  instance.setWeight(value);
                  return this;
                }
                public Builder clearWeight() {
                  copyOnWrite();
                  instance.clearWeight();
                  return this;
                }

                 @Override
                public boolean hasCount() {
                  return instance.hasCount();
                }
                 @Override
                public long getCount() {
                  return instance.getCount();
                }
                public Builder setCount(long value) {
                  copyOnWrite();
                  instance.setCount(value);
                  return this;
                }
                public Builder clearCount() {
                  copyOnWrite();
                  instance.clearCount();
                  return this;
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            protected final Object dynamicMethod(
                    MethodToInvoke method,
                    Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE: {
                        return new CallStackProfile.StackSample();
                    }
                    case NEW_BUILDER: {
                      return new Builder();
                    }
                    case BUILD_MESSAGE_INFO: {
                      // Field names and encoded schema read by the lite runtime.
                      Object[] objects = {"bitField0_", "stackIndex_", "sampleTimeOffsetMs_", "continuedWork_",
                          "asyncBacktraceIndex_", "metadata_", MetadataItem.class, "weight_", "count_"};
                      String info =
                          "\u0001\u0007\0\u0001\u0001\u0007\u0007\0\u0001\0\u0001\u1004\0\u0002\u1004\u0001\u0003\u1007\u0002\u0004\u1004\u0003\u0005\u001b\u0006\u1002\u0004\u0007\u1002\u0005";
                      return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                    }
                    case GET_DEFAULT_INSTANCE: {
                      return DEFAULT_INSTANCE;
                    }
                    case GET_PARSER: {
                      Parser<StackSample> parser = PARSER;
                      if (parser == null) {
                        synchronized (StackSample.class) {
                          parser = PARSER;
                          if (parser == null) {
                            parser = new DefaultInstanceBasedParser<StackSample>(DEFAULT_INSTANCE);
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
                    default:
                      throw new UnsupportedOperationException();
                }
            }

            private static final  CallStackProfile.StackSample DEFAULT_INSTANCE;
            static {
              DEFAULT_INSTANCE = new StackSample();
              GeneratedMessageLite.registerDefaultInstance(CallStackProfile.StackSample.class, DEFAULT_INSTANCE);
            }

            public static CallStackProfile.StackSample getDefaultInstance() {
              return DEFAULT_INSTANCE;
            }

            private static volatile Parser<StackSample> PARSER;

            public static Parser<StackSample> parser() {
              return DEFAULT_INSTANCE.getParserForType();
            }
        }

        public interface StackSampleOrBuilder extends
                MessageLiteOrBuilder {

            boolean hasStackIndex();
            int getStackIndex();

            boolean hasSampleTimeOffsetMs();
            int getSampleTimeOffsetMs();

            boolean hasContinuedWork();
            boolean getContinuedWork();

            boolean hasAsyncBacktraceIndex();
            int getAsyncBacktraceIndex();

            List<CallStackProfile.MetadataItem> 
                getMetadataList();
            CallStackProfile.MetadataItem getMetadata(int index);
            int getMetadataCount();

            boolean hasWeight();
            long getWeight();

            boolean hasCount();
            long getCount();
        }

        public  static final class Sample extends
                GeneratedMessageLite<
                    Sample, Sample.Builder> implements
                SampleOrBuilder {
            private Sample() {
                frame_ = emptyProtobufList();
                processPhase_ = emptyIntList();
            }
            private int bitField0_;
            public static final int FRAME_FIELD_NUMBER = 1;
            private Internal.ProtobufList<CallStackProfile.Location> frame_;
            @Override
            public List<CallStackProfile.Location> getFrameList() {
              return frame_;
            }
            public List<? extends CallStackProfile.LocationOrBuilder>
                getFrameOrBuilderList() {
              return frame_;
            }
            @Override
            public int getFrameCount() {
              return frame_.size();
            }
            @Override
            public CallStackProfile.Location getFrame(int index) {
              return frame_.get(index);
            }
            public CallStackProfile.LocationOrBuilder getFrameOrBuilder(
                int index) {
              return frame_.get(index);
            }
            private void ensureFrameIsMutable() {
              Internal.ProtobufList<CallStackProfile.Location> tmp = frame_;
              if (!tmp.isModifiable()) {
                frame_ =
                    GeneratedMessageLite.mutableCopy(tmp);
               }
            }

            private void setFrame(
                int index, CallStackProfile.Location value) {
              value.getClass();
        ensureFrameIsMutable();
              frame_.set(index, value);
            }
            private void addFrame(CallStackProfile.Location value) {
              value.getClass();
        ensureFrameIsMutable();
              frame_.add(value);
            }
            private void addFrame(
                int index, CallStackProfile.Location value) {
              value.getClass();
        ensureFrameIsMutable();
              frame_.add(index, value);
            }
            private void addAllFrame(
                Iterable<? extends CallStackProfile.Location> values) {
              ensureFrameIsMutable();
              AbstractMessageLite.addAll(
                  values, frame_);
            }
            private void clearFrame() {
              frame_ = emptyProtobufList();
            }
            private void removeFrame(int index) {
              ensureFrameIsMutable();
              frame_.remove(index);
            }

            public static final int COUNT_FIELD_NUMBER = 2;
            private long count_;
             @Override
            public boolean hasCount() {
              return ((bitField0_ & 0x00000001) == 0x00000001);
            }
             @Override
            public long getCount() {
              return count_;
            }
            private void setCount(long value) {
                bitField0_ |= 0x00000001;
              count_ = value;
            }
            private void clearCount() {
              bitField0_ = (bitField0_ & ~0x00000001);
              count_ = 0L;
            }

            public static final int PROCESS_PHASE_FIELD_NUMBER = 3;
            private Internal.IntList processPhase_;
            // Unknown enum numbers read back as MAIN_LOOP_START.
            private static final Internal.ListAdapter.Converter<
                Integer, ExecutionContextProtos.ProcessPhase> processPhase_converter_ =
                    new Internal.ListAdapter.Converter<
                        Integer, ExecutionContextProtos.ProcessPhase>() {
                      @Override
                      public ExecutionContextProtos.ProcessPhase convert(Integer from) {
                        ExecutionContextProtos.ProcessPhase result = ExecutionContextProtos.ProcessPhase.forNumber(from);
                        return result == null ? ExecutionContextProtos.ProcessPhase.MAIN_LOOP_START : result;
                      }
                    };
            @Override
            public List<ExecutionContextProtos.ProcessPhase> getProcessPhaseList() {
              return new Internal.ListAdapter<
                  Integer, ExecutionContextProtos.ProcessPhase>(processPhase_, processPhase_converter_);
            }
            @Override
            public int getProcessPhaseCount() {
              return processPhase_.size();
            }
            @Override
            public ExecutionContextProtos.ProcessPhase getProcessPhase(int index) {
              return processPhase_converter_.convert(processPhase_.getInt(index));
            }
            private void ensureProcessPhaseIsMutable() {
              Internal.IntList tmp = processPhase_;
              if (!tmp.isModifiable()) {
                processPhase_ =
                    GeneratedMessageLite.mutableCopy(tmp);
               }
            }

            private void setProcessPhase(
                int index, ExecutionContextProtos.ProcessPhase value) {
              value.getClass();
        ensureProcessPhaseIsMutable();
              processPhase_.setInt(index, value.getNumber());
            }
            private void addProcessPhase(ExecutionContextProtos.ProcessPhase value) {
              value.getClass();
        ensureProcessPhaseIsMutable();
              processPhase_.addInt(value.getNumber());
            }
            private void addAllProcessPhase(
                Iterable<? extends ExecutionContextProtos.ProcessPhase> values) {
              ensureProcessPhaseIsMutable();
              for (ExecutionContextProtos.ProcessPhase value : values) {
                processPhase_.addInt(value.getNumber());
              }
            }
            private void clearProcessPhase() {
              processPhase_ = emptyIntList();
            }

            public static  CallStackProfile.Sample parseFrom(
                    ByteBuffer data)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data);
            }
            public static  CallStackProfile.Sample parseFrom(
                    ByteBuffer data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }
            public static  CallStackProfile.Sample parseFrom(
                    ByteString data)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data);
            }
            public static  CallStackProfile.Sample parseFrom(
                    ByteString data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }
            public static  CallStackProfile.Sample parseFrom(byte[] data)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data);
            }
            public static  CallStackProfile.Sample parseFrom(
                    byte[] data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }
            public static  CallStackProfile.Sample parseFrom(InputStream input)
                    throws IOException {
              return parseFrom(DEFAULT_INSTANCE, input);
            }
            public static  CallStackProfile.Sample parseFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
              return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }
            public static  CallStackProfile.Sample parseDelimitedFrom(InputStream input)
                    throws IOException {
              return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }
            public static  CallStackProfile.Sample parseDelimitedFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
              return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }
            public static  CallStackProfile.Sample parseFrom(
                    CodedInputStream input)
                    throws IOException {
              return parseFrom(DEFAULT_INSTANCE, input);
            }
            public static  CallStackProfile.Sample parseFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
              return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Builder newBuilder() {
              return DEFAULT_INSTANCE.createBuilder();
            }
            public static Builder newBuilder(CallStackProfile.Sample prototype) {
              return DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static final class Builder extends
                    GeneratedMessageLite.Builder<
                        CallStackProfile.Sample, Builder> implements
                     CallStackProfile.SampleOrBuilder {
                private Builder() {
                  super(DEFAULT_INSTANCE);
                }

                @Override
                public List<CallStackProfile.Location> getFrameList() {
                  return Collections.unmodifiableList(
                      instance.getFrameList());
                }
                @Override
                public int getFrameCount() {
                  return instance.getFrameCount();
                }
                @Override
                public CallStackProfile.Location getFrame(int index) {
                  return instance.getFrame(index);
                }
                public Builder setFrame(
                    int index, CallStackProfile.Location value) {
                  copyOnWrite();
                  instance.setFrame(index, value);
                  return this;
                }
                public Builder setFrame(
                    int index, CallStackProfile.Location.Builder builderForValue) {
                  copyOnWrite();
                  instance.setFrame(index, builderForValue.build());
                  return this;
                }
                public Builder addFrame(CallStackProfile.Location value) {
                  copyOnWrite();
                  instance.addFrame(value);
                  return this;
                }
                public Builder addFrame(
                    int index, CallStackProfile.Location value) {
                  copyOnWrite();
                  instance.addFrame(index, value);
                  return this;
                }
                public Builder addFrame(
                    CallStackProfile.Location.Builder builderForValue) {
                  copyOnWrite();
                  instance.addFrame(builderForValue.build());
                  return this;
                }
                public Builder addFrame(
                    int index,
                    CallStackProfile.Location.Builder builderForValue) {
                  copyOnWrite();
                  instance.addFrame(index, builderForValue.build());
                  return this;
                }
                public Builder addAllFrame(
                    Iterable<? extends CallStackProfile.Location> values) {
                  copyOnWrite();
                  instance.addAllFrame(values);
                  return this;
                }
                public Builder clearFrame() {
                  copyOnWrite();
                  instance.clearFrame();
                  return this;
                }
                public Builder removeFrame(int index) {
                  copyOnWrite();
                  instance.removeFrame(index);
                  return this;
                }

                 @Override
                public boolean hasCount() {
                  return instance.hasCount();
                }
                 @Override
                public long getCount() {
                  return instance.getCount();
                }
                public Builder setCount(long value) {
                  copyOnWrite();
                  instance.setCount(value);
                  return this;
                }
                public Builder clearCount() {
                  copyOnWrite();
                  instance.clearCount();
                  return this;
                }

                @Override
                public List<ExecutionContextProtos.ProcessPhase> getProcessPhaseList() {
                  return instance.getProcessPhaseList();
                }
                @Override
                public int getProcessPhaseCount() {
                  return instance.getProcessPhaseCount();
                }
                @Override
                public ExecutionContextProtos.ProcessPhase getProcessPhase(int index) {
                  return instance.getProcessPhase(index);
                }
                public Builder setProcessPhase(
                    int index, ExecutionContextProtos.ProcessPhase value) {
                  copyOnWrite();
                  instance.setProcessPhase(index, value);
                  return this;
                }
                public Builder addProcessPhase(ExecutionContextProtos.ProcessPhase value) {
                  copyOnWrite();
                  instance.addProcessPhase(value);
                  return this;
                }
                public Builder addAllProcessPhase(
                    Iterable<? extends ExecutionContextProtos.ProcessPhase> values) {
                  copyOnWrite();
                  instance.addAllProcessPhase(values);
                  return this;
                }
                public Builder clearProcessPhase() {
                  copyOnWrite();
                  instance.clearProcessPhase();
                  return this;
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            protected final Object dynamicMethod(
                    MethodToInvoke method,
                    Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE: {
                        return new CallStackProfile.Sample();
                    }
                    case NEW_BUILDER: {
                      return new Builder();
                    }
                    case BUILD_MESSAGE_INFO: {
                      // Field names and encoded schema read by the lite runtime.
                      Object[] objects = {"bitField0_", "frame_", Location.class, "count_", "processPhase_",
                          ExecutionContextProtos.ProcessPhase.internalGetVerifier()};
                      String info =
                          "\u0001\u0003\0\u0001\u0001\u0003\u0003\0\u0002\0\u0001\u001b\u0002\u1002\0\u0003\u001e";
                      return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                    }
                    case GET_DEFAULT_INSTANCE: {
                      return DEFAULT_INSTANCE;
                    }
                    case GET_PARSER: {
                      Parser<Sample> parser = PARSER;
                      if (parser == null) {
                        synchronized (Sample.class) {
                          parser = PARSER;
                          if (parser == null) {
                            parser = new DefaultInstanceBasedParser<Sample>(DEFAULT_INSTANCE);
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
                    default:
                      throw new UnsupportedOperationException();
                }
            }

            private static final  CallStackProfile.Sample DEFAULT_INSTANCE;
            static {
              DEFAULT_INSTANCE = new Sample();
              GeneratedMessageLite.registerDefaultInstance(CallStackProfile.Sample.class, DEFAULT_INSTANCE);
            }

            public static CallStackProfile.Sample getDefaultInstance() {
              return DEFAULT_INSTANCE;
            }

            private static volatile Parser<Sample> PARSER;

            public static Parser<Sample> parser() {
              return DEFAULT_INSTANCE.getParserForType();
            }
        }

        public interface SampleOrBuilder extends
                MessageLiteOrBuilder {

            List<CallStackProfile.Location> 
                getFrameList();
            CallStackProfile.Location getFrame(int index);
            int getFrameCount();

            boolean hasCount();
            long getCount();

            List<ExecutionContextProtos.ProcessPhase> getProcessPhaseList();
            int getProcessPhaseCount();
            ExecutionContextProtos.ProcessPhase getProcessPhase(int index);
        }

        public  static final class ModuleIdentifier extends
                GeneratedMessageLite<
                    ModuleIdentifier, ModuleIdentifier.Builder> implements
                ModuleIdentifierOrBuilder {
            private ModuleIdentifier() {
              buildId_ = "";
            }
            private int bitField0_;
            public static final int BUILD_ID_FIELD_NUMBER = 1;
            private String buildId_;
             @Override
            public boolean hasBuildId() {
              return ((bitField0_ & 0x00000001) == 0x00000001);
            }
             @Override
            public String getBuildId() {
              return buildId_;
            }
             @Override
            public ByteString
                getBuildIdBytes() {
              return ByteString.copyFromUtf8(buildId_);
            }
            private void setBuildId(
                String value) {
              value.getClass();
        bitField0_ |= 0x00000001;
              buildId_ = value;
            }
            private void clearBuildId() {
              bitField0_ = (bitField0_ & ~0x00000001);
              buildId_ = getDefaultInstance().getBuildId();
            }
            private void setBuildIdBytes(
                ByteString value) {
              buildId_ = value.toStringUtf8();
              bitField0_ |= 0x00000001;
            }

            public static final int NAME_MD5_PREFIX_FIELD_NUMBER = 2;
            private long nameMd5Prefix_;
             @Override
            public boolean hasNameMd5Prefix() {
              return ((bitField0_ & 0x00000002) == 0x00000002);
            }
             @Override
            public long getNameMd5Prefix() {
              return nameMd5Prefix_;
            }
            private void setNameMd5Prefix(long value) {
                bitField0_ |= 0x00000002;
              nameMd5Prefix_ = value;
            }
            private void clearNameMd5Prefix() {
              bitField0_ = (bitField0_ & ~0x00000002);
              nameMd5Prefix_ = 0L;
            }

            public static  CallStackProfile.ModuleIdentifier parseFrom(
                    ByteBuffer data)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data);
            }
            public static  CallStackProfile.ModuleIdentifier parseFrom(
                    ByteBuffer data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }
            public static  CallStackProfile.ModuleIdentifier parseFrom(
                    ByteString data)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data);
            }
            public static  CallStackProfile.ModuleIdentifier parseFrom(
                    ByteString data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }
            public static  CallStackProfile.ModuleIdentifier parseFrom(byte[] data)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data);
            }
            public static  CallStackProfile.ModuleIdentifier parseFrom(
                    byte[] data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
              return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }
            public static  CallStackProfile.ModuleIdentifier parseFrom(InputStream input)
                    throws IOException {
              return parseFrom(DEFAULT_INSTANCE, input);
            }
            public static  CallStackProfile.ModuleIdentifier parseFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
              return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }
            public static  CallStackProfile.ModuleIdentifier parseDelimitedFrom(InputStream input)
                    throws IOException {
              return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }
            public static  CallStackProfile.ModuleIdentifier parseDelimitedFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
              return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }
            public static  CallStackProfile.ModuleIdentifier parseFrom(
                    CodedInputStream input)
                    throws IOException {
              return parseFrom(DEFAULT_INSTANCE, input);
            }
            public static  CallStackProfile.ModuleIdentifier parseFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
              return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Builder newBuilder() {
              return DEFAULT_INSTANCE.createBuilder();
            }
            public static Builder newBuilder(CallStackProfile.ModuleIdentifier prototype) {
              return DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static final class Builder extends
                    GeneratedMessageLite.Builder<
                        CallStackProfile.ModuleIdentifier, Builder> implements
                     CallStackProfile.ModuleIdentifierOrBuilder {
                private Builder() {
                  super(DEFAULT_INSTANCE);
                }

                 @Override
                public boolean hasBuildId() {
                  return instance.hasBuildId();
                }
                 @Override
                public String getBuildId() {
                  return instance.getBuildId();
                }
                 @Override
                public ByteString
                    getBuildIdBytes() {
                  return instance.getBuildIdBytes();
                }
                public Builder setBuildId(
                    String value) {
                  copyOnWrite();
                  instance.setBuildId(value);
                  return this;
                }
                public Builder clearBuildId() {
                  copyOnWrite();
                  instance.clearBuildId();
                  return this;
                }
                public Builder setBuildIdBytes(
                    ByteString value) {
                  copyOnWrite();
                  instance.setBuildIdBytes(value);
                  return this;
                }

                 @Override
                public boolean hasNameMd5Prefix() {
                  return instance.hasNameMd5Prefix();
                }
                 @Override
                public long getNameMd5Prefix() {
                  return instance.getNameMd5Prefix();
                }
                public Builder setNameMd5Prefix(long value) {
                  copyOnWrite();
                  instance.setNameMd5Prefix(value);
                  return this;
                }
                public Builder clearNameMd5Prefix() {
                  copyOnWrite();
                  instance.clearNameMd5Prefix();
                  return this;
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            protected final Object dynamicMethod(
                    MethodToInvoke method,
                    Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE: {
                        return new CallStackProfile.ModuleIdentifier();
                    }
                    case NEW_BUILDER: {
                      return new Builder();
                    }
                    case BUILD_MESSAGE_INFO: {
                      // Field names and encoded schema read by the lite runtime.
                      Object[] objects = {"bitField0_", "buildId_", "nameMd5Prefix_"};
                      String info = "\u0001\u0002\0\u0001\u0001\u0002\u0002\0\0\0\u0001\u1008\0\u0002\u1005\u0001";
                      return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                    }
                    case GET_DEFAULT_INSTANCE: {
                      return DEFAULT_INSTANCE;
                    }
                    case GET_PARSER: {
                      Parser<ModuleIdentifier> parser = PARSER;
                      if (parser == null) {
                        synchronized (ModuleIdentifier.class) {
                          parser = PARSER;
                          if (parser == null) {
                            parser = new DefaultInstanceBasedParser<ModuleIdentifier>(DEFAULT_INSTANCE);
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
                    default:
                      throw new UnsupportedOperationException();
                }
            }

            private static final  CallStackProfile.ModuleIdentifier DEFAULT_INSTANCE;
            static {
              DEFAULT_INSTANCE = new ModuleIdentifier();
              GeneratedMessageLite.registerDefaultInstance(CallStackProfile.ModuleIdentifier.class, DEFAULT_INSTANCE);
            }

            public static CallStackProfile.ModuleIdentifier getDefaultInstance() {
              return DEFAULT_INSTANCE;
            }

            private static volatile Parser<ModuleIdentifier> PARSER;

            public static Parser<ModuleIdentifier> parser() {
              return DEFAULT_INSTANCE.getParserForType();
            }
        }

        public interface ModuleIdentifierOrBuilder extends
                MessageLiteOrBuilder {

            boolean hasBuildId();
            String getBuildId();
            ByteString
                getBuildIdBytes();

            boolean hasNameMd5Prefix();
            long getNameMd5Prefix();
        }

        private int bitField0_;
        public static final int DEPRECATED_SAMPLE_FIELD_NUMBER = 1;
        private Internal.ProtobufList<CallStackProfile.Sample> dEPRECATEDSample_;
        @Deprecated
        @Override
        public List<CallStackProfile.Sample> getDEPRECATEDSampleList() {
          return dEPRECATEDSample_;
        }
        @Deprecated
        public List<? extends CallStackProfile.SampleOrBuilder>
            getDEPRECATEDSampleOrBuilderList() {
          return dEPRECATEDSample_;
        }
        @Deprecated
        @Override
        public int getDEPRECATEDSampleCount() {
          return dEPRECATEDSample_.size();
        }
        @Deprecated
        @Override
        public CallStackProfile.Sample getDEPRECATEDSample(int index) {
          return dEPRECATEDSample_.get(index);
        }
        @Deprecated
        public CallStackProfile.SampleOrBuilder getDEPRECATEDSampleOrBuilder(
            int index) {
          return dEPRECATEDSample_.get(index);
        }
        private void ensureDEPRECATEDSampleIsMutable() {
          Internal.ProtobufList<CallStackProfile.Sample> tmp = dEPRECATEDSample_;
          if (!tmp.isModifiable()) {
            dEPRECATEDSample_ =
                GeneratedMessageLite.mutableCopy(tmp);
           }
        }

        private void setDEPRECATEDSample(
            int index, CallStackProfile.Sample value) {
          value.getClass();
      ensureDEPRECATEDSampleIsMutable();
          dEPRECATEDSample_.set(index, value);
        }
        private void addDEPRECATEDSample(CallStackProfile.Sample value) {
          value.getClass();
      ensureDEPRECATEDSampleIsMutable();
          dEPRECATEDSample_.add(value);
        }
        private void addDEPRECATEDSample(
            int index, CallStackProfile.Sample value) {
          value.getClass();
      ensureDEPRECATEDSampleIsMutable();
          dEPRECATEDSample_.add(index, value);
        }
        private void addAllDEPRECATEDSample(
            Iterable<? extends CallStackProfile.Sample> values) {
          ensureDEPRECATEDSampleIsMutable();
          AbstractMessageLite.addAll(
              values, dEPRECATEDSample_);
        }
        private void clearDEPRECATEDSample() {
          dEPRECATEDSample_ = emptyProtobufList();
        }
        private void removeDEPRECATEDSample(int index) {
          ensureDEPRECATEDSampleIsMutable();
          dEPRECATEDSample_.remove(index);
        }

        public static final int MODULE_ID_FIELD_NUMBER = 2;
        private Internal.ProtobufList<CallStackProfile.ModuleIdentifier> moduleId_;
        @Override
        public List<CallStackProfile.ModuleIdentifier> getModuleIdList() {
          return moduleId_;
        }
        public List<? extends CallStackProfile.ModuleIdentifierOrBuilder>
            getModuleIdOrBuilderList() {
          return moduleId_;
        }
        @Override
        public int getModuleIdCount() {
          return moduleId_.size();
        }
        @Override
        public CallStackProfile.ModuleIdentifier getModuleId(int index) {
          return moduleId_.get(index);
        }
        public CallStackProfile.ModuleIdentifierOrBuilder getModuleIdOrBuilder(
            int index) {
          return moduleId_.get(index);
        }
        private void ensureModuleIdIsMutable() {
          Internal.ProtobufList<CallStackProfile.ModuleIdentifier> tmp = moduleId_;
          if (!tmp.isModifiable()) {
            moduleId_ =
                GeneratedMessageLite.mutableCopy(tmp);
           }
        }

        private void setModuleId(
            int index, CallStackProfile.ModuleIdentifier value) {
          value.getClass();
      ensureModuleIdIsMutable();
          moduleId_.set(index, value);
        }
        private void addModuleId(CallStackProfile.ModuleIdentifier value) {
          value.getClass();
      ensureModuleIdIsMutable();
          moduleId_.add(value);
        }
        private void addModuleId(
            int index, CallStackProfile.ModuleIdentifier value) {
          value.getClass();
      ensureModuleIdIsMutable();
          moduleId_.add(index, value);
        }
        private void addAllModuleId(
            Iterable<? extends CallStackProfile.ModuleIdentifier> values) {
          ensureModuleIdIsMutable();
          AbstractMessageLite.addAll(
              values, moduleId_);
        }
        private void clearModuleId() {
          moduleId_ = emptyProtobufList();
        }
        private void removeModuleId(int index) {
          ensureModuleIdIsMutable();
          moduleId_.remove(index);
        }

        public static final int PROFILE_DURATION_MS_FIELD_NUMBER = 3;
        private int profileDurationMs_;
         @Override
        public boolean hasProfileDurationMs() {
          return ((bitField0_ & 0x00000002) == 0x00000002);
        }
         @Override
        public int getProfileDurationMs() {
          return profileDurationMs_;
        }
        private void setProfileDurationMs(int value) {
            bitField0_ |= 0x00000002;
          profileDurationMs_ = value;
        }
        private void clearProfileDurationMs() {
          bitField0_ = (bitField0_ & ~0x00000002);
          profileDurationMs_ = 0;
        }

        public static final int SAMPLING_PERIOD_MS_FIELD_NUMBER = 4;
        private int samplingPeriodMs_;
         @Override
        public boolean hasSamplingPeriodMs() {
          return ((bitField0_ & 0x00000004) == 0x00000004);
        }
         @Override
        public int getSamplingPeriodMs() {
          return samplingPeriodMs_;
        }
        private void setSamplingPeriodMs(int value) {
            bitField0_ |= 0x00000004;
          samplingPeriodMs_ = value;
        }
        private void clearSamplingPeriodMs() {
          bitField0_ = (bitField0_ & ~0x00000004);
          samplingPeriodMs_ = 0;
        }

        public static final int METADATA_NAME_HASH_FIELD_NUMBER = 5;
        private Internal.LongList metadataNameHash_;
        @Override
        public List<Long>
            getMetadataNameHashList() {
          return metadataNameHash_;
        }
        @Override
        public int getMetadataNameHashCount() {
          return metadataNameHash_.size();
        }
        @Override
        public long getMetadataNameHash(int index) {
          return metadataNameHash_.getLong(index);
        }
        private void ensureMetadataNameHashIsMutable() {
          Internal.LongList tmp = metadataNameHash_;
          if (!tmp.isModifiable()) {
            metadataNameHash_ =
                GeneratedMessageLite.mutableCopy(tmp);
           }
        }

        private void setMetadataNameHash(
            int index, long value) {
      ensureMetadataNameHashIsMutable();
          metadataNameHash_.setLong(index, value);
        }
        private void addMetadataNameHash(long value) {
          ensureMetadataNameHashIsMutable();
          metadataNameHash_.addLong(value);
        }
        private void addAllMetadataNameHash(
            Iterable<? extends Long> values) {
          ensureMetadataNameHashIsMutable();
          AbstractMessageLite.addAll(
              values, metadataNameHash_);
        }
        private void clearMetadataNameHash() {
          metadataNameHash_ = emptyLongList();
        }

        public static final int PROFILE_METADATA_FIELD_NUMBER = 6;
        private Internal.ProtobufList<CallStackProfile.MetadataItem> profileMetadata_;
        @Override
        public List<CallStackProfile.MetadataItem> getProfileMetadataList() {
          return profileMetadata_;
        }
        public List<? extends CallStackProfile.MetadataItemOrBuilder>
            getProfileMetadataOrBuilderList() {
          return profileMetadata_;
        }
        @Override
        public int getProfileMetadataCount() {
          return profileMetadata_.size();
        }
        @Override
        public CallStackProfile.MetadataItem getProfileMetadata(int index) {
          return profileMetadata_.get(index);
        }
        public CallStackProfile.MetadataItemOrBuilder getProfileMetadataOrBuilder(
            int index) {
          return profileMetadata_.get(index);
        }
        private void ensureProfileMetadataIsMutable() {
          Internal.ProtobufList<CallStackProfile.MetadataItem> tmp = profileMetadata_;
          if (!tmp.isModifiable()) {
            profileMetadata_ =
                GeneratedMessageLite.mutableCopy(tmp);
           }
        }

        private void setProfileMetadata(
            int index, CallStackProfile.MetadataItem value) {
          value.getClass();
      ensureProfileMetadataIsMutable();
          profileMetadata_.set(index, value);
        }
        private void addProfileMetadata(CallStackProfile.MetadataItem value) {
          value.getClass();
      ensureProfileMetadataIsMutable();
          profileMetadata_.add(value);
        }
        private void addProfileMetadata(
            int index, CallStackProfile.MetadataItem value) {
          value.getClass();
      ensureProfileMetadataIsMutable();
          profileMetadata_.add(index, value);
        }
        private void addAllProfileMetadata(
            Iterable<? extends CallStackProfile.MetadataItem> values) {
          ensureProfileMetadataIsMutable();
          AbstractMessageLite.addAll(
              values, profileMetadata_);
        }
        private void clearProfileMetadata() {
          profileMetadata_ = emptyProtobufList();
        }
        private void removeProfileMetadata(int index) {
          ensureProfileMetadataIsMutable();
          profileMetadata_.remove(index);
        }

        public static final int ASYNC_BACKTRACE_FIELD_NUMBER = 7;
        private Internal.ProtobufList<CallStackProfile.AsyncBacktrace> asyncBacktrace_;
        @Override
        public List<CallStackProfile.AsyncBacktrace> getAsyncBacktraceList() {
          return asyncBacktrace_;
        }
        public List<? extends CallStackProfile.AsyncBacktraceOrBuilder>
            getAsyncBacktraceOrBuilderList() {
          return asyncBacktrace_;
        }
        @Override
        public int getAsyncBacktraceCount() {
          return asyncBacktrace_.size();
        }
        @Override
        public CallStackProfile.AsyncBacktrace getAsyncBacktrace(int index) {
          return asyncBacktrace_.get(index);
        }
        public CallStackProfile.AsyncBacktraceOrBuilder getAsyncBacktraceOrBuilder(
            int index) {
          return asyncBacktrace_.get(index);
        }
        private void ensureAsyncBacktraceIsMutable() {
          Internal.ProtobufList<CallStackProfile.AsyncBacktrace> tmp = asyncBacktrace_;
          if (!tmp.isModifiable()) {
            asyncBacktrace_ =
                GeneratedMessageLite.mutableCopy(tmp);
           }
        }

        private void setAsyncBacktrace(
            int index, CallStackProfile.AsyncBacktrace value) {
          value.getClass();
      ensureAsyncBacktraceIsMutable();
          asyncBacktrace_.set(index, value);
        }
        private void addAsyncBacktrace(CallStackProfile.AsyncBacktrace value) {
          value.getClass();
      ensureAsyncBacktraceIsMutable();
          asyncBacktrace_.add(value);
        }
        private void addAsyncBacktrace(
            int index, CallStackProfile.AsyncBacktrace value) {
          value.getClass();
      ensureAsyncBacktraceIsMutable();
          asyncBacktrace_.add(index, value);
        }
        private void addAllAsyncBacktrace(
            Iterable<? extends CallStackProfile.AsyncBacktrace> values) {
          ensureAsyncBacktraceIsMutable();
          AbstractMessageLite.addAll(
              values, asyncBacktrace_);
        }
        private void clearAsyncBacktrace() {
          asyncBacktrace_ = emptyProtobufList();
        }
        private void removeAsyncBacktrace(int index) {
          ensureAsyncBacktraceIsMutable();
          asyncBacktrace_.remove(index);
        }

        public static final int STACK_FIELD_NUMBER = 8;
        private Internal.ProtobufList<CallStackProfile.Stack> stack_;
        @Override
        public List<CallStackProfile.Stack> getStackList() {
          return stack_;
        }
        public List<? extends CallStackProfile.StackOrBuilder>
            getStackOrBuilderList() {
          return stack_;
        }
        @Override
        public int getStackCount() {
          return stack_.size();
        }
        @Override
        public CallStackProfile.Stack getStack(int index) {
          return stack_.get(index);
        }
        public CallStackProfile.StackOrBuilder getStackOrBuilder(
            int index) {
          return stack_.get(index);
        }
        private void ensureStackIsMutable() {
          Internal.ProtobufList<CallStackProfile.Stack> tmp = stack_;
          if (!tmp.isModifiable()) {
            stack_ =
                GeneratedMessageLite.mutableCopy(tmp);
           }
        }

        private void setStack(
            int index, CallStackProfile.Stack value) {
          value.getClass();
      ensureStackIsMutable();
          stack_.set(index, value);
        }
        private void addStack(CallStackProfile.Stack value) {
          value.getClass();
      ensureStackIsMutable();
          stack_.add(value);
        }
        private void addStack(
            int index, CallStackProfile.Stack value) {
          value.getClass();
      ensureStackIsMutable();
          stack_.add(index, value);
        }
        private void addAllStack(
            Iterable<? extends CallStackProfile.Stack> values) {
          ensureStackIsMutable();
          AbstractMessageLite.addAll(
              values, stack_);
        }
        private void clearStack() {
          stack_ = emptyProtobufList();
        }
        private void removeStack(int index) {
          ensureStackIsMutable();
          stack_.remove(index);
        }

        public static final int STACK_SAMPLE_FIELD_NUMBER = 9;
        private Internal.ProtobufList<CallStackProfile.StackSample> stackSample_;
        @Override
        public List<CallStackProfile.StackSample> getStackSampleList() {
          return stackSample_;
        }
        public List<? extends CallStackProfile.StackSampleOrBuilder>
            getStackSampleOrBuilderList() {
          return stackSample_;
        }
        @Override
        public int getStackSampleCount() {
          return stackSample_.size();
        }
        @Override
        public CallStackProfile.StackSample getStackSample(int index) {
          return stackSample_.get(index);
        }
        public CallStackProfile.StackSampleOrBuilder getStackSampleOrBuilder(
            int index) {
          return stackSample_.get(index);
        }
        private void ensureStackSampleIsMutable() {
          Internal.ProtobufList<CallStackProfile.StackSample> tmp = stackSample_;
          if (!tmp.isModifiable()) {
            stackSample_ =
                GeneratedMessageLite.mutableCopy(tmp);
           }
        }

        private void setStackSample(
            int index, CallStackProfile.StackSample value) {
          value.getClass();
      ensureStackSampleIsMutable();
          stackSample_.set(index, value);
        }
        private void addStackSample(CallStackProfile.StackSample value) {
          value.getClass();
      ensureStackSampleIsMutable();
          stackSample_.add(value);
        }
        private void addStackSample(
            int index, CallStackProfile.StackSample value) {
          value.getClass();
      ensureStackSampleIsMutable();
          stackSample_.add(index, value);
        }
        private void addAllStackSample(
            Iterable<? extends CallStackProfile.StackSample> values) {
          ensureStackSampleIsMutable();
          AbstractMessageLite.addAll(
              values, stackSample_);
        }
        private void clearStackSample() {
          stackSample_ = emptyProtobufList();
        }
        private void removeStackSample(int index) {
          ensureStackSampleIsMutable();
          stackSample_.remove(index);
        }

        public static final int PROFILE_TIME_OFFSET_MS_FIELD_NUMBER = 10;
        private long profileTimeOffsetMs_;
         @Override
        public boolean hasProfileTimeOffsetMs() {
          return ((bitField0_ & 0x00000001) == 0x00000001);
        }
         @Override
        public long getProfileTimeOffsetMs() {
          return profileTimeOffsetMs_;
        }
        private void setProfileTimeOffsetMs(long value) {
            bitField0_ |= 0x00000001;
          profileTimeOffsetMs_ = value;
        }
        private void clearProfileTimeOffsetMs() {
          bitField0_ = (bitField0_ & ~0x00000001);
          profileTimeOffsetMs_ = 0L;
        }

        public static  CallStackProfile parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
          return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static  CallStackProfile parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
          return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static  CallStackProfile parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
          return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static  CallStackProfile parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
          return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static  CallStackProfile parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
          return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static  CallStackProfile parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
          return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static  CallStackProfile parseFrom(InputStream input)
                throws IOException {
          return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static  CallStackProfile parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
          return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static  CallStackProfile parseDelimitedFrom(InputStream input)
                throws IOException {
          return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static  CallStackProfile parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
          return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static  CallStackProfile parseFrom(
                CodedInputStream input)
                throws IOException {
          return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static  CallStackProfile parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
          return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
          return DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(CallStackProfile prototype) {
          return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                    CallStackProfile, Builder> implements
                 CallStackProfileOrBuilder {
            private Builder() {
              super(DEFAULT_INSTANCE);
            }

            @Deprecated
            @Override
            public List<CallStackProfile.Sample> getDEPRECATEDSampleList() {
              return Collections.unmodifiableList(
                  instance.getDEPRECATEDSampleList());
            }
            @Deprecated
            @Override
            public int getDEPRECATEDSampleCount() {
              return instance.getDEPRECATEDSampleCount();
            }
            @Deprecated
            @Override
            public CallStackProfile.Sample getDEPRECATEDSample(int index) {
              return instance.getDEPRECATEDSample(index);
            }
            @Deprecated
            public Builder setDEPRECATEDSample(
                int index, CallStackProfile.Sample value) {
              copyOnWrite();
              instance.setDEPRECATEDSample(index, value);
              return this;
            }
            @Deprecated
            public Builder setDEPRECATEDSample(
                int index, CallStackProfile.Sample.Builder builderForValue) {
              copyOnWrite();
              instance.setDEPRECATEDSample(index, builderForValue.build());
              return this;
            }
            @Deprecated
            public Builder addDEPRECATEDSample(CallStackProfile.Sample value) {
              copyOnWrite();
              instance.addDEPRECATEDSample(value);
              return this;
            }
            @Deprecated
            public Builder addDEPRECATEDSample(
                int index, CallStackProfile.Sample value) {
              copyOnWrite();
              instance.addDEPRECATEDSample(index, value);
              return this;
            }
            @Deprecated
            public Builder addDEPRECATEDSample(
                CallStackProfile.Sample.Builder builderForValue) {
              copyOnWrite();
              instance.addDEPRECATEDSample(builderForValue.build());
              return this;
            }
            @Deprecated
            public Builder addDEPRECATEDSample(
                int index,
                CallStackProfile.Sample.Builder builderForValue) {
              copyOnWrite();
              instance.addDEPRECATEDSample(index, builderForValue.build());
              return this;
            }
            @Deprecated
            public Builder addAllDEPRECATEDSample(
                Iterable<? extends CallStackProfile.Sample> values) {
              copyOnWrite();
              instance.addAllDEPRECATEDSample(values);
              return this;
            }
            @Deprecated
            public Builder clearDEPRECATEDSample() {
              copyOnWrite();
              instance.clearDEPRECATEDSample();
              return this;
            }
            @Deprecated
            public Builder removeDEPRECATEDSample(int index) {
              copyOnWrite();
              instance.removeDEPRECATEDSample(index);
              return this;
            }

            @Override
            public List<CallStackProfile.ModuleIdentifier> getModuleIdList() {
              return Collections.unmodifiableList(
                  instance.getModuleIdList());
            }
            @Override
            public int getModuleIdCount() {
              return instance.getModuleIdCount();
            }
            @Override
            public CallStackProfile.ModuleIdentifier getModuleId(int index) {
              return instance.getModuleId(index);
            }
            public Builder setModuleId(
                int index, CallStackProfile.ModuleIdentifier value) {
              copyOnWrite();
              instance.setModuleId(index, value);
              return this;
            }
            public Builder setModuleId(
                int index, CallStackProfile.ModuleIdentifier.Builder builderForValue) {
              copyOnWrite();
              instance.setModuleId(index, builderForValue.build());
              return this;
            }
            public Builder addModuleId(CallStackProfile.ModuleIdentifier value) {
              copyOnWrite();
              instance.addModuleId(value);
              return this;
            }
            public Builder addModuleId(
                int index, CallStackProfile.ModuleIdentifier value) {
              copyOnWrite();
              instance.addModuleId(index, value);
              return this;
            }
            public Builder addModuleId(
                CallStackProfile.ModuleIdentifier.Builder builderForValue) {
              copyOnWrite();
              instance.addModuleId(builderForValue.build());
              return this;
            }
            public Builder addModuleId(
                int index,
                CallStackProfile.ModuleIdentifier.Builder builderForValue) {
              copyOnWrite();
              instance.addModuleId(index, builderForValue.build());
              return this;
            }
            public Builder addAllModuleId(
                Iterable<? extends CallStackProfile.ModuleIdentifier> values) {
              copyOnWrite();
              instance.addAllModuleId(values);
              return this;
            }
            public Builder clearModuleId() {
              copyOnWrite();
              instance.clearModuleId();
              return this;
            }
            public Builder removeModuleId(int index) {
              copyOnWrite();
              instance.removeModuleId(index);
              return this;
            }

             @Override
            public boolean hasProfileDurationMs() {
              return instance.hasProfileDurationMs();
            }
             @Override
            public int getProfileDurationMs() {
              return instance.getProfileDurationMs();
            }
            public Builder setProfileDurationMs(int value) {
              copyOnWrite();
              instance.setProfileDurationMs(value);
              return this;
            }
            public Builder clearProfileDurationMs() {
              copyOnWrite();
              instance.clearProfileDurationMs();
              return this;
            }

             @Override
            public boolean hasSamplingPeriodMs() {
              return instance.hasSamplingPeriodMs();
            }
             @Override
            public int getSamplingPeriodMs() {
              return instance.getSamplingPeriodMs();
            }
            public Builder setSamplingPeriodMs(int value) {
              copyOnWrite();
              instance.setSamplingPeriodMs(value);
              return this;
            }
            public Builder clearSamplingPeriodMs() {
              copyOnWrite();
              instance.clearSamplingPeriodMs();
              return this;
            }

            @Override
            public List<Long>
                getMetadataNameHashList() {
              return Collections.unmodifiableList(
                  instance.getMetadataNameHashList());
            }
            @Override
            public int getMetadataNameHashCount() {
              return instance.getMetadataNameHashCount();
            }
            @Override
            public long getMetadataNameHash(int index) {
              return instance.getMetadataNameHash(index);
            }
            public Builder setMetadataNameHash(
                int index, long value) {
              copyOnWrite();
              instance.setMetadataNameHash(index, value);
              return this;
            }
            public Builder addMetadataNameHash(long value) {
              copyOnWrite();
              instance.addMetadataNameHash(value);
              return this;
            }
            public Builder addAllMetadataNameHash(
                Iterable<? extends Long> values) {
              copyOnWrite();
              instance.addAllMetadataNameHash(values);
              return this;
            }
            public Builder clearMetadataNameHash() {
              copyOnWrite();
              instance.clearMetadataNameHash();
              return this;
            }

            @Override
            public List<CallStackProfile.MetadataItem> getProfileMetadataList() {
              return Collections.unmodifiableList(
                  instance.getProfileMetadataList());
            }
            @Override
            public int getProfileMetadataCount() {
              return instance.getProfileMetadataCount();
            }
            @Override
            public CallStackProfile.MetadataItem getProfileMetadata(int index) {
              return instance.getProfileMetadata(index);
            }
            public Builder setProfileMetadata(
                int index, CallStackProfile.MetadataItem value) {
              copyOnWrite();
              instance.setProfileMetadata(index, value);
              return this;
            }
            public Builder setProfileMetadata(
                int index, CallStackProfile.MetadataItem.Builder builderForValue) {
              copyOnWrite();
              instance.setProfileMetadata(index, builderForValue.build());
              return this;
            }
            public Builder addProfileMetadata(CallStackProfile.MetadataItem value) {
              copyOnWrite();
              instance.addProfileMetadata(value);
              return this;
            }
            public Builder addProfileMetadata(
                int index, CallStackProfile.MetadataItem value) {
              copyOnWrite();
              instance.addProfileMetadata(index, value);
              return this;
            }
            public Builder addProfileMetadata(
                CallStackProfile.MetadataItem.Builder builderForValue) {
              copyOnWrite();
              instance.addProfileMetadata(builderForValue.build());
              return this;
            }
            public Builder addProfileMetadata(
                int index,
                CallStackProfile.MetadataItem.Builder builderForValue) {
              copyOnWrite();
              instance.addProfileMetadata(index, builderForValue.build());
              return this;
            }
            public Builder addAllProfileMetadata(
                Iterable<? extends CallStackProfile.MetadataItem> values) {
              copyOnWrite();
              instance.addAllProfileMetadata(values);
              return this;
            }
            public Builder clearProfileMetadata() {
              copyOnWrite();
              instance.clearProfileMetadata();
              return this;
            }
            public Builder removeProfileMetadata(int index) {
              copyOnWrite();
              instance.removeProfileMetadata(index);
              return this;
            }

            @Override
            public List<CallStackProfile.AsyncBacktrace> getAsyncBacktraceList() {
              return Collections.unmodifiableList(
                  instance.getAsyncBacktraceList());
            }
            @Override
            public int getAsyncBacktraceCount() {
              return instance.getAsyncBacktraceCount();
            }
            @Override
            public CallStackProfile.AsyncBacktrace getAsyncBacktrace(int index) {
              return instance.getAsyncBacktrace(index);
            }
            public Builder setAsyncBacktrace(
                int index, CallStackProfile.AsyncBacktrace value) {
              copyOnWrite();
              instance.setAsyncBacktrace(index, value);
              return this;
            }
            public Builder setAsyncBacktrace(
                int index, CallStackProfile.AsyncBacktrace.Builder builderForValue) {
              copyOnWrite();
              instance.setAsyncBacktrace(index, builderForValue.build());
              return this;
            }
            public Builder addAsyncBacktrace(CallStackProfile.AsyncBacktrace value) {
              copyOnWrite();
              instance.addAsyncBacktrace(value);
              return this;
            }
            public Builder addAsyncBacktrace(
                int index, CallStackProfile.AsyncBacktrace value) {
              copyOnWrite();
              instance.addAsyncBacktrace(index, value);
              return this;
            }
            public Builder addAsyncBacktrace(
                CallStackProfile.AsyncBacktrace.Builder builderForValue) {
              copyOnWrite();
              instance.addAsyncBacktrace(builderForValue.build());
              return this;
            }
            public Builder addAsyncBacktrace(
                int index,
                CallStackProfile.AsyncBacktrace.Builder builderForValue) {
              copyOnWrite();
              instance.addAsyncBacktrace(index, builderForValue.build());
              return this;
            }
            public Builder addAllAsyncBacktrace(
                Iterable<? extends CallStackProfile.AsyncBacktrace> values) {
              copyOnWrite();
              instance.addAllAsyncBacktrace(values);
              return this;
            }
            public Builder clearAsyncBacktrace() {
              copyOnWrite();
              instance.clearAsyncBacktrace();
              return this;
            }
            public Builder removeAsyncBacktrace(int index) {
              copyOnWrite();
              instance.removeAsyncBacktrace(index);
              return this;
            }

            @Override
            public List<CallStackProfile.Stack> getStackList() {
              return Collections.unmodifiableList(
                  instance.getStackList());
            }
            @Override
            public int getStackCount() {
              return instance.getStackCount();
            }
            @Override
            public CallStackProfile.Stack getStack(int index) {
              return instance.getStack(index);
            }
            public Builder setStack(
                int index, CallStackProfile.Stack value) {
              copyOnWrite();
              instance.setStack(index, value);
              return this;
            }
            public Builder setStack(
                int index, CallStackProfile.Stack.Builder builderForValue) {
              copyOnWrite();
              instance.setStack(index, builderForValue.build());
              return this;
            }
            public Builder addStack(CallStackProfile.Stack value) {
              copyOnWrite();
              instance.addStack(value);
              return this;
            }
            public Builder addStack(
                int index, CallStackProfile.Stack value) {
              copyOnWrite();
              instance.addStack(index, value);
              return this;
            }
            public Builder addStack(
                CallStackProfile.Stack.Builder builderForValue) {
              copyOnWrite();
              instance.addStack(builderForValue.build());
              return this;
            }
            public Builder addStack(
                int index,
                CallStackProfile.Stack.Builder builderForValue) {
              copyOnWrite();
              instance.addStack(index, builderForValue.build());
              return this;
            }
            public Builder addAllStack(
                Iterable<? extends CallStackProfile.Stack> values) {
              copyOnWrite();
              instance.addAllStack(values);
              return this;
            }
            public Builder clearStack() {
              copyOnWrite();
              instance.clearStack();
              return this;
            }
            public Builder removeStack(int index) {
              copyOnWrite();
              instance.removeStack(index);
              return this;
            }

            @Override
            public List<CallStackProfile.StackSample> getStackSampleList() {
              return Collections.unmodifiableList(
                  instance.getStackSampleList());
            }
            @Override
            public int getStackSampleCount() {
              return instance.getStackSampleCount();
            }
            @Override
            public CallStackProfile.StackSample getStackSample(int index) {
              return instance.getStackSample(index);
            }
            public Builder setStackSample(
                int index, CallStackProfile.StackSample value) {
              copyOnWrite();
              instance.setStackSample(index, value);
              return this;
            }
            public Builder setStackSample(
                int index, CallStackProfile.StackSample.Builder builderForValue) {
              copyOnWrite();
              instance.setStackSample(index, builderForValue.build());
              return this;
            }
            public Builder addStackSample(CallStackProfile.StackSample value) {
              copyOnWrite();
              instance.addStackSample(value);
              return this;
            }
            public Builder addStackSample(
                int index, CallStackProfile.StackSample value) {
              copyOnWrite();
              instance.addStackSample(index, value);
              return this;
            }
            public Builder addStackSample(
                CallStackProfile.StackSample.Builder builderForValue) {
              copyOnWrite();
              instance.addStackSample(builderForValue.build());
              return this;
            }
            public Builder addStackSample(
                int index,
                CallStackProfile.StackSample.Builder builderForValue) {
              copyOnWrite();
              instance.addStackSample(index, builderForValue.build());
              return this;
            }
            public Builder addAllStackSample(
                Iterable<? extends CallStackProfile.StackSample> values) {
              copyOnWrite();
              instance.addAllStackSample(values);
              return this;
            }
            public Builder clearStackSample() {
              copyOnWrite();
              instance.clearStackSample();
              return this;
            }
            public Builder removeStackSample(int index) {
              copyOnWrite();
              instance.removeStackSample(index);
              return this;
            }

             @Override
            public boolean hasProfileTimeOffsetMs() {
              return instance.hasProfileTimeOffsetMs();
            }
             @Override
            public long getProfileTimeOffsetMs() {
              return instance.getProfileTimeOffsetMs();
            }
            public Builder setProfileTimeOffsetMs(long value) {
              copyOnWrite();
              instance.setProfileTimeOffsetMs(value);
              return this;
            }
            public Builder clearProfileTimeOffsetMs() {
              copyOnWrite();
              instance.clearProfileTimeOffsetMs();
              return this;
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new CallStackProfile();
                }
                case NEW_BUILDER: {
                  return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                  // Field names and encoded schema read by the lite runtime.
                  Object[] objects = {"bitField0_", "dEPRECATEDSample_", Sample.class, "moduleId_",
                      ModuleIdentifier.class, "profileDurationMs_", "samplingPeriodMs_", "metadataNameHash_",
                      "profileMetadata_", MetadataItem.class, "asyncBacktrace_", AsyncBacktrace.class,
                      "stack_", Stack.class, "stackSample_", StackSample.class, "profileTimeOffsetMs_"};
                  String info =
                      "\u0001\n\0\u0001\u0001\n\n\0\u0007\0\u0001\u001b\u0002\u001b\u0003\u1004\u0001\u0004\u1004\u0002\u0005\u0017\u0006\u001b\u0007\u001b\b\u001b\t\u001b\n\u1002\0";
                  return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                  return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                  Parser<CallStackProfile> parser = PARSER;
                  if (parser == null) {
                    synchronized (CallStackProfile.class) {
                      parser = PARSER;
                      if (parser == null) {
                        parser = new DefaultInstanceBasedParser<CallStackProfile>(DEFAULT_INSTANCE);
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
                default:
                  throw new UnsupportedOperationException();
            }
        }

        private static final  CallStackProfile DEFAULT_INSTANCE;
        static {
          DEFAULT_INSTANCE = new CallStackProfile();
          GeneratedMessageLite.registerDefaultInstance(CallStackProfile.class, DEFAULT_INSTANCE);
        }

        public static CallStackProfile getDefaultInstance() {
          return DEFAULT_INSTANCE;
        }

        private static volatile Parser<CallStackProfile> PARSER;

        public static Parser<CallStackProfile> parser() {
          return DEFAULT_INSTANCE.getParserForType();
        }
    }


}
