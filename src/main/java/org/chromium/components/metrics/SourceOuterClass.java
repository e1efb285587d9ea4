package org.chromium.components.metrics;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class SourceOuterClass {
    private SourceOuterClass() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static final class Source extends GeneratedMessageLite<Source, Source.Builder> implements SourceOrBuilder {
        public static final int ANDROID_ACTIVITY_TYPE_FIELD_NUMBER = 18;
        private static final Source DEFAULT_INSTANCE = new Source();
        public static final int DEPRECATED_INITIAL_URL_FIELD_NUMBER = 6;
        public static final int DEPRECATED_URL_FIELD_NUMBER = 2;
        public static final int ID_FIELD_NUMBER = 1;
        public static final int IS_SAME_DOCUMENT_NAVIGATION_FIELD_NUMBER = 13;
        public static final int NAVIGATION_METADATA_FIELD_NUMBER = 17;
        public static final int NAVIGATION_TIME_MSEC_FIELD_NUMBER = 3;
        public static final int OPENER_SOURCE_ID_FIELD_NUMBER = 12;
        private static volatile Parser<Source> PARSER = null;
        public static final int PREVIOUS_SAME_DOCUMENT_SOURCE_ID_FIELD_NUMBER = 14;
        public static final int PREVIOUS_SOURCE_ID_FIELD_NUMBER = 11;
        public static final int RESOLVED_URLS_FIELD_NUMBER = 15;
        public static final int TAB_ID_FIELD_NUMBER = 10;
        public static final int TYPE_FIELD_NUMBER = 16;
        public static final int URLS_FIELD_NUMBER = 8;
        private int androidActivityType_;
        private int bitField0_;
        private long id_;
        private boolean isSameDocumentNavigation_;
        private NavigationMetadata navigationMetadata_;
        private long navigationTimeMsec_;
        private long openerSourceId_;
        private long previousSameDocumentSourceId_;
        private long previousSourceId_;
        private long tabId_;
        private int type_;
        private Internal.ProtobufList<UrlInfo> urls_ = emptyProtobufList();
        private Internal.ProtobufList<UrlInfo> resolvedUrls_ = emptyProtobufList();
        private String deprecatedUrl_ = "";
        private String deprecatedInitialUrl_ = "";

        private Source() {
        }

        @Override
        public boolean hasId() {
            return (this.bitField0_ & 1) != 0;
        }

        static void applySetId(Source instance, long value) {
            instance.setId(value);
        }

        private void setId(long value) {
            this.bitField0_ |= 1;
            this.id_ = value;
        }

        @Override
        public long getId() {
            return this.id_;
        }

        static void applyClearId(Source instance) {
            instance.clearId();
        }

        private void clearId() {
            this.bitField0_ &= -2;
            this.id_ = 0;
        }

        @Deprecated
        @Override
        public boolean hasDeprecatedUrl() {
            return (this.bitField0_ & 256) != 0;
        }

        @Deprecated
        @Override
        public String getDeprecatedUrl() {
            return this.deprecatedUrl_;
        }

        @Override
        @Deprecated
        public ByteString getDeprecatedUrlBytes() {
            return ByteString.copyFromUtf8(this.deprecatedUrl_);
        }

        static void applySetDeprecatedUrl(Source instance, String value) {
            instance.setDeprecatedUrl(value);
        }

        private void setDeprecatedUrl(String value) {
            value.getClass();
            this.bitField0_ |= 256;
            this.deprecatedUrl_ = value;
        }

        static void applySetDeprecatedUrlBytes(Source instance, ByteString value) {
            instance.setDeprecatedUrlBytes(value);
        }

        private void setDeprecatedUrlBytes(ByteString value) {
            this.deprecatedUrl_ = value.toStringUtf8();
            this.bitField0_ |= 256;
        }

        static void applyClearDeprecatedUrl(Source instance) {
            instance.clearDeprecatedUrl();
        }

        private void clearDeprecatedUrl() {
            this.bitField0_ &= -257;
            this.deprecatedUrl_ = getDefaultInstance().getDeprecatedUrl();
        }

        @Override
        public boolean hasNavigationTimeMsec() {
            return (this.bitField0_ & 2048) != 0;
        }

        static void applySetNavigationTimeMsec(Source instance, long value) {
            instance.setNavigationTimeMsec(value);
        }

        private void setNavigationTimeMsec(long value) {
            this.bitField0_ |= 2048;
            this.navigationTimeMsec_ = value;
        }

        @Override
        public long getNavigationTimeMsec() {
            return this.navigationTimeMsec_;
        }

        static void applyClearNavigationTimeMsec(Source instance) {
            instance.clearNavigationTimeMsec();
        }

        private void clearNavigationTimeMsec() {
            this.bitField0_ &= -2049;
            this.navigationTimeMsec_ = 0;
        }

        @Deprecated
        @Override
        public boolean hasDeprecatedInitialUrl() {
            return (this.bitField0_ & 512) != 0;
        }

        @Deprecated
        @Override
        public String getDeprecatedInitialUrl() {
            return this.deprecatedInitialUrl_;
        }

        @Override
        @Deprecated
        public ByteString getDeprecatedInitialUrlBytes() {
            return ByteString.copyFromUtf8(this.deprecatedInitialUrl_);
        }

        static void applySetDeprecatedInitialUrl(Source instance, String value) {
            instance.setDeprecatedInitialUrl(value);
        }

        private void setDeprecatedInitialUrl(String value) {
            value.getClass();
            this.bitField0_ |= 512;
            this.deprecatedInitialUrl_ = value;
        }

        static void applySetDeprecatedInitialUrlBytes(Source instance, ByteString value) {
            instance.setDeprecatedInitialUrlBytes(value);
        }

        private void setDeprecatedInitialUrlBytes(ByteString value) {
            this.deprecatedInitialUrl_ = value.toStringUtf8();
            this.bitField0_ |= 512;
        }

        static void applyClearDeprecatedInitialUrl(Source instance) {
            instance.clearDeprecatedInitialUrl();
        }

        private void clearDeprecatedInitialUrl() {
            this.bitField0_ &= -513;
            this.deprecatedInitialUrl_ = getDefaultInstance().getDeprecatedInitialUrl();
        }

        @Override
        public List<UrlInfo> getUrlsList() {
            return this.urls_;
        }

        public List<? extends UrlInfoOrBuilder> getUrlsOrBuilderList() {
            return this.urls_;
        }

        @Override
        public int getUrlsCount() {
            return this.urls_.size();
        }

        @Override
        public UrlInfo getUrls(int index) {
            return this.urls_.get(index);
        }

        public UrlInfoOrBuilder getUrlsOrBuilder(int index) {
            return this.urls_.get(index);
        }

        static void applySetUrls(Source instance, int index, UrlInfo value) {
            instance.setUrls(index, value);
        }

        private void setUrls(int index, UrlInfo value) {
            value.getClass();
            ensureUrlsIsMutable();
            this.urls_.set(index, value);
        }

        static void applyAddUrls(Source instance, UrlInfo value) {
            instance.addUrls(value);
        }

        private void addUrls(UrlInfo value) {
            value.getClass();
            ensureUrlsIsMutable();
            this.urls_.add(value);
        }

        static void applyAddUrlsAt(Source instance, int index, UrlInfo value) {
            instance.addUrls(index, value);
        }

        private void addUrls(int index, UrlInfo value) {
            value.getClass();
            ensureUrlsIsMutable();
            this.urls_.add(index, value);
        }

        static void applyAddAllUrls(Source instance, Iterable values) {
            instance.addAllUrls(values);
        }

        private void addAllUrls(Iterable<? extends UrlInfo> values) {
            ensureUrlsIsMutable();
            AbstractMessageLite.addAll(values, this.urls_);
        }

        static void applyClearUrls(Source instance) {
            instance.clearUrls();
        }

        private void clearUrls() {
            this.urls_ = emptyProtobufList();
        }

        static void applyRemoveUrls(Source instance, int index) {
            instance.removeUrls(index);
        }

        private void removeUrls(int index) {
            ensureUrlsIsMutable();
            this.urls_.remove(index);
        }

        // Replaces a shared immutable list with a private mutable copy before writing.
        private void ensureUrlsIsMutable() {
            Internal.ProtobufList<UrlInfo> tmp = this.urls_;
            if (!tmp.isModifiable()) {
                this.urls_ = GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        @Override
        public boolean hasOpenerSourceId() {
            return (this.bitField0_ & 32) != 0;
        }

        static void applySetOpenerSourceId(Source instance, long value) {
            instance.setOpenerSourceId(value);
        }

        private void setOpenerSourceId(long value) {
            this.bitField0_ |= 32;
            this.openerSourceId_ = value;
        }

        @Override
        public long getOpenerSourceId() {
            return this.openerSourceId_;
        }

        static void applyClearOpenerSourceId(Source instance) {
            instance.clearOpenerSourceId();
        }

        private void clearOpenerSourceId() {
            this.bitField0_ &= -33;
            this.openerSourceId_ = 0;
        }

        static void applySetPreviousSourceId(Source instance, long value) {
            instance.setPreviousSourceId(value);
        }

        private void setPreviousSourceId(long value) {
            this.bitField0_ |= 8;
            this.previousSourceId_ = value;
        }

        @Override
        public boolean hasTabId() {
            return (this.bitField0_ & 4) != 0;
        }

        static void applySetTabId(Source instance, long value) {
            instance.setTabId(value);
        }

        private void setTabId(long value) {
            this.bitField0_ |= 4;
            this.tabId_ = value;
        }

        @Override
        public long getTabId() {
            return this.tabId_;
        }

        static void applyClearTabId(Source instance) {
            instance.clearTabId();
        }

        private void clearTabId() {
            this.bitField0_ &= -5;
            this.tabId_ = 0;
        }

        @Override
        public boolean hasType() {
            return (this.bitField0_ & 2) != 0;
        }

        @Override
        public SourceType getType() {
            SourceType result = SourceType.forNumber(this.type_);
            return result == null ? SourceType.DEFAULT : result;
        }

        static void applySetType(Source instance, SourceType value) {
            instance.setType(value);
        }

        private void setType(SourceType value) {
            this.type_ = value.getNumber();
            this.bitField0_ |= 2;
        }

        static void applyClearType(Source instance) {
            instance.clearType();
        }

        private void clearType() {
            this.bitField0_ &= -3;
            this.type_ = 0;
        }

        @Override
        public List<UrlInfo> getResolvedUrlsList() {
            return this.resolvedUrls_;
        }

        public List<? extends UrlInfoOrBuilder> getResolvedUrlsOrBuilderList() {
            return this.resolvedUrls_;
        }

        @Override
        public int getResolvedUrlsCount() {
            return this.resolvedUrls_.size();
        }

        @Override
        public UrlInfo getResolvedUrls(int index) {
            return this.resolvedUrls_.get(index);
        }

        public UrlInfoOrBuilder getResolvedUrlsOrBuilder(int index) {
            return this.resolvedUrls_.get(index);
        }

        static void applySetResolvedUrls(Source instance, int index, UrlInfo value) {
            instance.setResolvedUrls(index, value);
        }

        private void setResolvedUrls(int index, UrlInfo value) {
            value.getClass();
            ensureResolvedUrlsIsMutable();
            this.resolvedUrls_.set(index, value);
        }

        static void applyAddResolvedUrls(Source instance, UrlInfo value) {
            instance.addResolvedUrls(value);
        }

        private void addResolvedUrls(UrlInfo value) {
            value.getClass();
            ensureResolvedUrlsIsMutable();
            this.resolvedUrls_.add(value);
        }

        static void applyAddResolvedUrlsAt(Source instance, int index, UrlInfo value) {
            instance.addResolvedUrls(index, value);
        }

        private void addResolvedUrls(int index, UrlInfo value) {
            value.getClass();
            ensureResolvedUrlsIsMutable();
            this.resolvedUrls_.add(index, value);
        }

        static void applyAddAllResolvedUrls(Source instance, Iterable values) {
            instance.addAllResolvedUrls(values);
        }

        private void addAllResolvedUrls(Iterable<? extends UrlInfo> values) {
            ensureResolvedUrlsIsMutable();
            AbstractMessageLite.addAll(values, this.resolvedUrls_);
        }

        static void applyClearResolvedUrls(Source instance) {
            instance.clearResolvedUrls();
        }

        private void clearResolvedUrls() {
            this.resolvedUrls_ = emptyProtobufList();
        }

        static void applyRemoveResolvedUrls(Source instance, int index) {
            instance.removeResolvedUrls(index);
        }

        private void removeResolvedUrls(int index) {
            ensureResolvedUrlsIsMutable();
            this.resolvedUrls_.remove(index);
        }

        private void ensureResolvedUrlsIsMutable() {
            Internal.ProtobufList<UrlInfo> tmp = this.resolvedUrls_;
            if (!tmp.isModifiable()) {
                this.resolvedUrls_ = GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        @Override
        public boolean hasNavigationMetadata() {
            return (this.bitField0_ & 128) != 0;
        }

        @Override
        public NavigationMetadata getNavigationMetadata() {
            NavigationMetadata navigationMetadata = this.navigationMetadata_;
            return navigationMetadata == null ? NavigationMetadata.getDefaultInstance() : navigationMetadata;
        }

        static void applySetNavigationMetadata(Source instance, NavigationMetadata value) {
            instance.setNavigationMetadata(value);
        }

        private void setNavigationMetadata(NavigationMetadata value) {
            value.getClass();
            this.navigationMetadata_ = value;
            this.bitField0_ |= 128;
        }

        static void applyMergeNavigationMetadata(Source instance, NavigationMetadata value) {
            instance.mergeNavigationMetadata(value);
        }

        private void mergeNavigationMetadata(NavigationMetadata value) {
            value.getClass();
            NavigationMetadata navigationMetadata = this.navigationMetadata_;
            if (navigationMetadata == null || navigationMetadata == NavigationMetadata.getDefaultInstance()) {
                this.navigationMetadata_ = value;
            } else {
                this.navigationMetadata_ = NavigationMetadata.newBuilder(this.navigationMetadata_).mergeFrom(value).buildPartial();
            }
            this.bitField0_ |= 128;
        }

        static void applyClearNavigationMetadata(Source instance) {
            instance.clearNavigationMetadata();
        }

        private void clearNavigationMetadata() {
            this.navigationMetadata_ = null;
            this.bitField0_ &= -129;
        }

        @Override
        public boolean hasAndroidActivityType() {
            return (this.bitField0_ & 1024) != 0;
        }

        @Override
        public AndroidActivityType getAndroidActivityType() {
            AndroidActivityType result = AndroidActivityType.forNumber(this.androidActivityType_);
            return result == null ? AndroidActivityType.TABBED : result;
        }

        static void applySetAndroidActivityType(Source instance, AndroidActivityType value) {
            instance.setAndroidActivityType(value);
        }

        private void setAndroidActivityType(AndroidActivityType value) {
            this.androidActivityType_ = value.getNumber();
            this.bitField0_ |= 1024;
        }

        static void applyClearAndroidActivityType(Source instance) {
            instance.clearAndroidActivityType();
        }

        private void clearAndroidActivityType() {
            this.bitField0_ &= -1025;
            this.androidActivityType_ = 0;
        }

        @Override
        public boolean hasPreviousSourceId() {
            return (this.bitField0_ & 8) != 0;
        }

        @Override
        public long getPreviousSourceId() {
            return this.previousSourceId_;
        }

        static void applyClearPreviousSourceId(Source instance) {
            instance.clearPreviousSourceId();
        }

        private void clearPreviousSourceId() {
            this.bitField0_ &= -9;
            this.previousSourceId_ = 0;
        }

        @Override
        public boolean hasIsSameDocumentNavigation() {
            return (this.bitField0_ & 64) != 0;
        }

        @Override
        public boolean getIsSameDocumentNavigation() {
            return this.isSameDocumentNavigation_;
        }

        static void applySetIsSameDocumentNavigation(Source instance, boolean value) {
            instance.setIsSameDocumentNavigation(value);
        }

        private void setIsSameDocumentNavigation(boolean value) {
            this.bitField0_ |= 64;
            this.isSameDocumentNavigation_ = value;
        }

        static void applyClearIsSameDocumentNavigation(Source instance) {
            instance.clearIsSameDocumentNavigation();
        }

        private void clearIsSameDocumentNavigation() {
            this.bitField0_ &= -65;
            this.isSameDocumentNavigation_ = false;
        }

        static void applySetPreviousSameDocumentSourceId(Source instance, long value) {
            instance.setPreviousSameDocumentSourceId(value);
        }

        private void setPreviousSameDocumentSourceId(long value) {
            this.bitField0_ |= 16;
            this.previousSameDocumentSourceId_ = value;
        }

        static void applyClearPreviousSameDocumentSourceId(Source instance) {
            instance.clearPreviousSameDocumentSourceId();
        }

        private void clearPreviousSameDocumentSourceId() {
            this.bitField0_ &= -17;
            this.previousSameDocumentSourceId_ = 0;
        }

        @Override
        public boolean hasPreviousSameDocumentSourceId() {
            return (this.bitField0_ & 16) != 0;
        }

        @Override
        public long getPreviousSameDocumentSourceId() {
            return this.previousSameDocumentSourceId_;
        }

        public static Source parseFrom(ByteBuffer data) throws com.google.protobuf.InvalidProtocolBufferException {
            return (Source) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Source parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
            return (Source) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Source parseFrom(ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return (Source) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Source parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
            return (Source) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Source parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return (Source) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Source parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
            return (Source) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Source parseFrom(InputStream input) throws java.io.IOException {
            return (Source) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Source parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return (Source) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Source parseDelimitedFrom(InputStream input) throws java.io.IOException {
            return (Source) parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Source parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return (Source) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Source parseFrom(CodedInputStream input) throws java.io.IOException {
            return (Source) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Source parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return (Source) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        static Source defaultInstanceForBuilder() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(Source prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Source();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    // Field names in the order the encoded layout string refers to them.
                    Object[] objects = {"bitField0_", "id_", "deprecatedUrl_", "navigationTimeMsec_", "deprecatedInitialUrl_", "urls_", UrlInfo.class, "tabId_", "previousSourceId_", "openerSourceId_", "isSameDocumentNavigation_", "previousSameDocumentSourceId_", "resolvedUrls_", UrlInfo.class, "type_", SourceType.internalGetVerifier(), "navigationMetadata_", "androidActivityType_", AndroidActivityType.internalGetVerifier()};
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u000e\u0000\u0001\u0001\u0012\u000e\u0000\u0002\u0000\u0001\u1002\u0000\u0002\u1008\b\u0003\u1002\u000b\u0006\u1008\t\b\u001b\n\u1002\u0002\u000b\u1002\u0003\f\u1002\u0005\r\u1007\u0006\u000e\u1002\u0004\u000f\u001b\u0010\u100c\u0001\u0011\u1009\u0007\u0012\u100c\n", objects);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<Source> parser = PARSER;
                    if (parser == null) {
                        synchronized (Source.class) {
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
            }
            throw new UnsupportedOperationException();
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(Source.class, DEFAULT_INSTANCE);
        }

        public static Source getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Source> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Source, Builder> implements SourceOrBuilder {
            private Builder() {
                super(Source.defaultInstanceForBuilder());
            }

            @Override
            public boolean hasId() {
                return ((Source) this.instance).hasId();
            }

            @Override
            public long getId() {
                return ((Source) this.instance).getId();
            }

            public Builder setId(long value) {
                copyOnWrite();
                Source.applySetId((Source) this.instance, value);
                return this;
            }

            public Builder clearId() {
                copyOnWrite();
                Source.applyClearId((Source) this.instance);
                return this;
            }

            @Override
            @Deprecated
            public boolean hasDeprecatedUrl() {
                return ((Source) this.instance).hasDeprecatedUrl();
            }

            @Override
            @Deprecated
            public String getDeprecatedUrl() {
                return ((Source) this.instance).getDeprecatedUrl();
            }

            @Override
            @Deprecated
            public ByteString getDeprecatedUrlBytes() {
                return ((Source) this.instance).getDeprecatedUrlBytes();
            }

            @Deprecated
            public Builder setDeprecatedUrl(String value) {
                copyOnWrite();
                Source.applySetDeprecatedUrl((Source) this.instance, value);
                return this;
            }

            @Deprecated
            public Builder setDeprecatedUrlBytes(ByteString value) {
                copyOnWrite();
                Source.applySetDeprecatedUrlBytes((Source) this.instance, value);
                return this;
            }

            @Deprecated
            public Builder clearDeprecatedUrl() {
                copyOnWrite();
                Source.applyClearDeprecatedUrl((Source) this.instance);
                return this;
            }

            @Override
            public boolean hasNavigationTimeMsec() {
                return ((Source) this.instance).hasNavigationTimeMsec();
            }

            @Override
            public long getNavigationTimeMsec() {
                return ((Source) this.instance).getNavigationTimeMsec();
            }

            public Builder setNavigationTimeMsec(long value) {
                copyOnWrite();
                Source.applySetNavigationTimeMsec((Source) this.instance, value);
                return this;
            }

            public Builder clearNavigationTimeMsec() {
                copyOnWrite();
                Source.applyClearNavigationTimeMsec((Source) this.instance);
                return this;
            }

            @Override
            @Deprecated
            public boolean hasDeprecatedInitialUrl() {
                return ((Source) this.instance).hasDeprecatedInitialUrl();
            }

            @Override
            @Deprecated
            public String getDeprecatedInitialUrl() {
                return ((Source) this.instance).getDeprecatedInitialUrl();
            }

            @Override
            @Deprecated
            public ByteString getDeprecatedInitialUrlBytes() {
                return ((Source) this.instance).getDeprecatedInitialUrlBytes();
            }

            @Deprecated
            public Builder setDeprecatedInitialUrl(String value) {
                copyOnWrite();
                Source.applySetDeprecatedInitialUrl((Source) this.instance, value);
                return this;
            }

            @Deprecated
            public Builder setDeprecatedInitialUrlBytes(ByteString value) {
                copyOnWrite();
                Source.applySetDeprecatedInitialUrlBytes((Source) this.instance, value);
                return this;
            }

            @Deprecated
            public Builder clearDeprecatedInitialUrl() {
                copyOnWrite();
                Source.applyClearDeprecatedInitialUrl((Source) this.instance);
                return this;
            }

            @Override
            public List<UrlInfo> getUrlsList() {
                return Collections.unmodifiableList(((Source) this.instance).getUrlsList());
            }

            @Override
            public int getUrlsCount() {
                return ((Source) this.instance).getUrlsCount();
            }

            @Override
            public UrlInfo getUrls(int index) {
                return ((Source) this.instance).getUrls(index);
            }

            public Builder setUrls(int index, UrlInfo value) {
                copyOnWrite();
                Source.applySetUrls((Source) this.instance, index, value);
                return this;
            }

            public Builder setUrls(int index, UrlInfo.Builder builderForValue) {
                copyOnWrite();
                Source.applySetUrls((Source) this.instance, index, builderForValue.build());
                return this;
            }

            public Builder addUrls(UrlInfo value) {
                copyOnWrite();
                Source.applyAddUrls((Source) this.instance, value);
                return this;
            }

            public Builder addUrls(int index, UrlInfo value) {
                copyOnWrite();
                Source.applyAddUrlsAt((Source) this.instance, index, value);
                return this;
            }

            public Builder addUrls(UrlInfo.Builder builderForValue) {
                copyOnWrite();
                Source.applyAddUrls((Source) this.instance, builderForValue.build());
                return this;
            }

            public Builder addUrls(int index, UrlInfo.Builder builderForValue) {
                copyOnWrite();
                Source.applyAddUrlsAt((Source) this.instance, index, builderForValue.build());
                return this;
            }

            public Builder addAllUrls(Iterable<? extends UrlInfo> values) {
                copyOnWrite();
                Source.applyAddAllUrls((Source) this.instance, values);
                return this;
            }

            public Builder clearUrls() {
                copyOnWrite();
                Source.applyClearUrls((Source) this.instance);
                return this;
            }

            public Builder removeUrls(int index) {
                copyOnWrite();
                Source.applyRemoveUrls((Source) this.instance, index);
                return this;
            }

            @Override
            public boolean hasOpenerSourceId() {
                return ((Source) this.instance).hasOpenerSourceId();
            }

            @Override
            public long getOpenerSourceId() {
                return ((Source) this.instance).getOpenerSourceId();
            }

            public Builder setOpenerSourceId(long value) {
                copyOnWrite();
                Source.applySetOpenerSourceId((Source) this.instance, value);
                return this;
            }

            public Builder clearOpenerSourceId() {
                copyOnWrite();
                Source.applyClearOpenerSourceId((Source) this.instance);
                return this;
            }

            @Override
            public boolean hasPreviousSourceId() {
                return ((Source) this.instance).hasPreviousSourceId();
            }

            @Override
            public long getPreviousSourceId() {
                return ((Source) this.instance).getPreviousSourceId();
            }

            public Builder setPreviousSourceId(long value) {
                copyOnWrite();
                Source.applySetPreviousSourceId((Source) this.instance, value);
                return this;
            }

            public Builder clearPreviousSourceId() {
                copyOnWrite();
                Source.applyClearPreviousSourceId((Source) this.instance);
                return this;
            }

            @Override
            public boolean hasTabId() {
                return ((Source) this.instance).hasTabId();
            }

            @Override
            public long getTabId() {
                return ((Source) this.instance).getTabId();
            }

            public Builder setTabId(long value) {
                copyOnWrite();
                Source.applySetTabId((Source) this.instance, value);
                return this;
            }

            public Builder clearTabId() {
                copyOnWrite();
                Source.applyClearTabId((Source) this.instance);
                return this;
            }

            @Override
            public boolean hasType() {
                return ((Source) this.instance).hasType();
            }

            @Override
            public SourceType getType() {
                return ((Source) this.instance).getType();
            }

            public Builder setType(SourceType value) {
                copyOnWrite();
                Source.applySetType((Source) this.instance, value);
                return this;
            }

            public Builder clearType() {
                copyOnWrite();
                Source.applyClearType((Source) this.instance);
                return this;
            }

            @Override
            public List<UrlInfo> getResolvedUrlsList() {
                return Collections.unmodifiableList(((Source) this.instance).getResolvedUrlsList());
            }

            @Override
            public int getResolvedUrlsCount() {
                return ((Source) this.instance).getResolvedUrlsCount();
            }

            @Override
            public UrlInfo getResolvedUrls(int index) {
                return ((Source) this.instance).getResolvedUrls(index);
            }

            public Builder setResolvedUrls(int index, UrlInfo value) {
                copyOnWrite();
                Source.applySetResolvedUrls((Source) this.instance, index, value);
                return this;
            }

            public Builder setResolvedUrls(int index, UrlInfo.Builder builderForValue) {
                copyOnWrite();
                Source.applySetResolvedUrls((Source) this.instance, index, builderForValue.build());
                return this;
            }

            public Builder addResolvedUrls(UrlInfo value) {
                copyOnWrite();
                Source.applyAddResolvedUrls((Source) this.instance, value);
                return this;
            }

            public Builder addResolvedUrls(int index, UrlInfo value) {
                copyOnWrite();
                Source.applyAddResolvedUrlsAt((Source) this.instance, index, value);
                return this;
            }

            public Builder addResolvedUrls(UrlInfo.Builder builderForValue) {
                copyOnWrite();
                Source.applyAddResolvedUrls((Source) this.instance, builderForValue.build());
                return this;
            }

            public Builder addResolvedUrls(int index, UrlInfo.Builder builderForValue) {
                copyOnWrite();
                Source.applyAddResolvedUrlsAt((Source) this.instance, index, builderForValue.build());
                return this;
            }

            public Builder addAllResolvedUrls(Iterable<? extends UrlInfo> values) {
                copyOnWrite();
                Source.applyAddAllResolvedUrls((Source) this.instance, values);
                return this;
            }

            public Builder clearResolvedUrls() {
                copyOnWrite();
                Source.applyClearResolvedUrls((Source) this.instance);
                return this;
            }

            public Builder removeResolvedUrls(int index) {
                copyOnWrite();
                Source.applyRemoveResolvedUrls((Source) this.instance, index);
                return this;
            }

            @Override
            public boolean hasNavigationMetadata() {
                return ((Source) this.instance).hasNavigationMetadata();
            }

            @Override
            public NavigationMetadata getNavigationMetadata() {
                return ((Source) this.instance).getNavigationMetadata();
            }

            public Builder setNavigationMetadata(NavigationMetadata value) {
                copyOnWrite();
                Source.applySetNavigationMetadata((Source) this.instance, value);
                return this;
            }

            public Builder setNavigationMetadata(NavigationMetadata.Builder builderForValue) {
                copyOnWrite();
                Source.applySetNavigationMetadata((Source) this.instance, builderForValue.build());
                return this;
            }

            public Builder mergeNavigationMetadata(NavigationMetadata value) {
                copyOnWrite();
                Source.applyMergeNavigationMetadata((Source) this.instance, value);
                return this;
            }

            public Builder clearNavigationMetadata() {
                copyOnWrite();
                Source.applyClearNavigationMetadata((Source) this.instance);
                return this;
            }

            @Override
            public boolean hasAndroidActivityType() {
                return ((Source) this.instance).hasAndroidActivityType();
            }

            @Override
            public AndroidActivityType getAndroidActivityType() {
                return ((Source) this.instance).getAndroidActivityType();
            }

            public Builder setAndroidActivityType(AndroidActivityType value) {
                copyOnWrite();
                Source.applySetAndroidActivityType((Source) this.instance, value);
                return this;
            }

            public Builder clearAndroidActivityType() {
                copyOnWrite();
                Source.applyClearAndroidActivityType((Source) this.instance);
                return this;
            }

            @Override
            public boolean hasIsSameDocumentNavigation() {
                return ((Source) this.instance).hasIsSameDocumentNavigation();
            }

            @Override
            public boolean getIsSameDocumentNavigation() {
                return ((Source) this.instance).getIsSameDocumentNavigation();
            }

            public Builder setIsSameDocumentNavigation(boolean value) {
                copyOnWrite();
                Source.applySetIsSameDocumentNavigation((Source) this.instance, value);
                return this;
            }

            public Builder clearIsSameDocumentNavigation() {
                copyOnWrite();
                Source.applyClearIsSameDocumentNavigation((Source) this.instance);
                return this;
            }

            public Builder setPreviousSameDocumentSourceId(long value) {
                copyOnWrite();
                Source.applySetPreviousSameDocumentSourceId((Source) this.instance, value);
                return this;
            }

            public Builder clearPreviousSameDocumentSourceId() {
                copyOnWrite();
                Source.applyClearPreviousSameDocumentSourceId((Source) this.instance);
                return this;
            }

            @Override
            public boolean hasPreviousSameDocumentSourceId() {
                return ((Source) this.instance).hasPreviousSameDocumentSourceId();
            }

            @Override
            public long getPreviousSameDocumentSourceId() {
                return ((Source) this.instance).getPreviousSameDocumentSourceId();
            }
        }
    }

    public interface SourceOrBuilder extends MessageLiteOrBuilder {
        AndroidActivityType getAndroidActivityType();

        @Deprecated
        String getDeprecatedInitialUrl();

        @Deprecated
        ByteString getDeprecatedInitialUrlBytes();

        @Deprecated
        String getDeprecatedUrl();

        @Deprecated
        ByteString getDeprecatedUrlBytes();

        long getId();

        boolean getIsSameDocumentNavigation();

        NavigationMetadata getNavigationMetadata();

        long getNavigationTimeMsec();

        long getOpenerSourceId();

        long getPreviousSameDocumentSourceId();

        long getPreviousSourceId();

        UrlInfo getResolvedUrls(int i);

        int getResolvedUrlsCount();

        List<UrlInfo> getResolvedUrlsList();

        long getTabId();

        SourceType getType();

        UrlInfo getUrls(int i);

        int getUrlsCount();

        List<UrlInfo> getUrlsList();

        boolean hasAndroidActivityType();

        @Deprecated
        boolean hasDeprecatedInitialUrl();

        @Deprecated
        boolean hasDeprecatedUrl();

        boolean hasId();

        boolean hasIsSameDocumentNavigation();

        boolean hasNavigationMetadata();

        boolean hasNavigationTimeMsec();

        boolean hasOpenerSourceId();

        boolean hasPreviousSameDocumentSourceId();

        boolean hasPreviousSourceId();

        boolean hasTabId();

        boolean hasType();
    }

    public interface NavigationMetadataOrBuilder extends MessageLiteOrBuilder {
        boolean getIsErrorPage();

        boolean getIsRendererInitiated();

        SameOriginStatus getSameOriginStatus();

        boolean hasIsErrorPage();

        boolean hasIsRendererInitiated();

        boolean hasSameOriginStatus();
    }

    public static final class NavigationMetadata extends GeneratedMessageLite<NavigationMetadata, NavigationMetadata.Builder> implements NavigationMetadataOrBuilder {
        private static final NavigationMetadata DEFAULT_INSTANCE = new NavigationMetadata();
        public static final int IS_ERROR_PAGE_FIELD_NUMBER = 3;
        public static final int IS_RENDERER_INITIATED_FIELD_NUMBER = 2;
        private static volatile Parser<NavigationMetadata> PARSER = null;
        public static final int SAME_ORIGIN_STATUS_FIELD_NUMBER = 1;
        private int bitField0_;
        private boolean isErrorPage_;
        private boolean isRendererInitiated_;
        private int sameOriginStatus_;

        private NavigationMetadata() {
        }

        @Override
        public boolean hasSameOriginStatus() {
            return (this.bitField0_ & 1) != 0;
        }

        @Override
        public SameOriginStatus getSameOriginStatus() {
            SameOriginStatus result = SameOriginStatus.forNumber(this.sameOriginStatus_);
            return result == null ? SameOriginStatus.SAME_ORIGIN_STATUS_UNSET : result;
        }

        static void applySetSameOriginStatus(NavigationMetadata instance, SameOriginStatus value) {
            instance.setSameOriginStatus(value);
        }

        private void setSameOriginStatus(SameOriginStatus value) {
            this.sameOriginStatus_ = value.getNumber();
            this.bitField0_ |= 1;
        }

        static void applyClearSameOriginStatus(NavigationMetadata instance) {
            instance.clearSameOriginStatus();
        }

        private void clearSameOriginStatus() {
            this.bitField0_ &= -2;
            this.sameOriginStatus_ = 0;
        }

        @Override
        public boolean hasIsRendererInitiated() {
            return (this.bitField0_ & 2) != 0;
        }

        @Override
        public boolean getIsRendererInitiated() {
            return this.isRendererInitiated_;
        }

        static void applySetIsRendererInitiated(NavigationMetadata instance, boolean value) {
            instance.setIsRendererInitiated(value);
        }

        private void setIsRendererInitiated(boolean value) {
            this.bitField0_ |= 2;
            this.isRendererInitiated_ = value;
        }

        static void applyClearIsRendererInitiated(NavigationMetadata instance) {
            instance.clearIsRendererInitiated();
        }

        private void clearIsRendererInitiated() {
            this.bitField0_ &= -3;
            this.isRendererInitiated_ = false;
        }

        @Override
        public boolean hasIsErrorPage() {
            return (this.bitField0_ & 4) != 0;
        }

        @Override
        public boolean getIsErrorPage() {
            return this.isErrorPage_;
        }

        static void applySetIsErrorPage(NavigationMetadata instance, boolean value) {
            instance.setIsErrorPage(value);
        }

        private void setIsErrorPage(boolean value) {
            this.bitField0_ |= 4;
            this.isErrorPage_ = value;
        }

        static void applyClearIsErrorPage(NavigationMetadata instance) {
            instance.clearIsErrorPage();
        }

        private void clearIsErrorPage() {
            this.bitField0_ &= -5;
            this.isErrorPage_ = false;
        }

        public static NavigationMetadata parseFrom(ByteBuffer data) throws com.google.protobuf.InvalidProtocolBufferException {
            return (NavigationMetadata) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static NavigationMetadata parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
            return (NavigationMetadata) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static NavigationMetadata parseFrom(ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return (NavigationMetadata) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static NavigationMetadata parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
            return (NavigationMetadata) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static NavigationMetadata parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return (NavigationMetadata) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static NavigationMetadata parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
            return (NavigationMetadata) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static NavigationMetadata parseFrom(InputStream input) throws java.io.IOException {
            return (NavigationMetadata) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static NavigationMetadata parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return (NavigationMetadata) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static NavigationMetadata parseDelimitedFrom(InputStream input) throws java.io.IOException {
            return (NavigationMetadata) parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static NavigationMetadata parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return (NavigationMetadata) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static NavigationMetadata parseFrom(CodedInputStream input) throws java.io.IOException {
            return (NavigationMetadata) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static NavigationMetadata parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return (NavigationMetadata) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        static NavigationMetadata defaultInstanceForBuilder() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(NavigationMetadata prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<NavigationMetadata, Builder> implements NavigationMetadataOrBuilder {
            private Builder() {
                super(NavigationMetadata.defaultInstanceForBuilder());
            }

            @Override
            public boolean hasSameOriginStatus() {
                return ((NavigationMetadata) this.instance).hasSameOriginStatus();
            }

            @Override
            public SameOriginStatus getSameOriginStatus() {
                return ((NavigationMetadata) this.instance).getSameOriginStatus();
            }

            public Builder setSameOriginStatus(SameOriginStatus value) {
                copyOnWrite();
                NavigationMetadata.applySetSameOriginStatus((NavigationMetadata) this.instance, value);
                return this;
            }

            public Builder clearSameOriginStatus() {
                copyOnWrite();
                NavigationMetadata.applyClearSameOriginStatus((NavigationMetadata) this.instance);
                return this;
            }

            @Override
            public boolean hasIsRendererInitiated() {
                return ((NavigationMetadata) this.instance).hasIsRendererInitiated();
            }

            @Override
            public boolean getIsRendererInitiated() {
                return ((NavigationMetadata) this.instance).getIsRendererInitiated();
            }

            public Builder setIsRendererInitiated(boolean value) {
                copyOnWrite();
                NavigationMetadata.applySetIsRendererInitiated((NavigationMetadata) this.instance, value);
                return this;
            }

            public Builder clearIsRendererInitiated() {
                copyOnWrite();
                NavigationMetadata.applyClearIsRendererInitiated((NavigationMetadata) this.instance);
                return this;
            }

            @Override
            public boolean hasIsErrorPage() {
                return ((NavigationMetadata) this.instance).hasIsErrorPage();
            }

            @Override
            public boolean getIsErrorPage() {
                return ((NavigationMetadata) this.instance).getIsErrorPage();
            }

            public Builder setIsErrorPage(boolean value) {
                copyOnWrite();
                NavigationMetadata.applySetIsErrorPage((NavigationMetadata) this.instance, value);
                return this;
            }

            public Builder clearIsErrorPage() {
                copyOnWrite();
                NavigationMetadata.applyClearIsErrorPage((NavigationMetadata) this.instance);
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new NavigationMetadata();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = {"bitField0_", "sameOriginStatus_", SameOriginStatus.internalGetVerifier(), "isRendererInitiated_", "isErrorPage_"};
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u100c\u0000\u0002\u1007\u0001\u0003\u1007\u0002", objects);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<NavigationMetadata> parser = PARSER;
                    if (parser == null) {
                        synchronized (NavigationMetadata.class) {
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
            }
            throw new UnsupportedOperationException();
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(NavigationMetadata.class, DEFAULT_INSTANCE);
        }

        public static NavigationMetadata getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<NavigationMetadata> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public static final class UrlInfo extends GeneratedMessageLite<UrlInfo, UrlInfo.Builder> implements UrlInfoOrBuilder {
        private static final UrlInfo DEFAULT_INSTANCE = new UrlInfo();
        private static volatile Parser<UrlInfo> PARSER = null;
        public static final int PREVIOUS_URL_COUNT_FIELD_NUMBER = 2;
        public static final int URL_FIELD_NUMBER = 1;
        private int bitField0_;
        private int previousUrlCount_;
        private String url_ = "";

        private UrlInfo() {
        }

        @Override
        public boolean hasUrl() {
            return (this.bitField0_ & 1) != 0;
        }

        @Override
        public String getUrl() {
            return this.url_;
        }

        @Override
        public ByteString getUrlBytes() {
            return ByteString.copyFromUtf8(this.url_);
        }

        static void applySetUrl(UrlInfo instance, String value) {
            instance.setUrl(value);
        }

        private void setUrl(String value) {
            value.getClass();
            this.bitField0_ |= 1;
            this.url_ = value;
        }

        static void applySetUrlBytes(UrlInfo instance, ByteString value) {
            instance.setUrlBytes(value);
        }

        private void setUrlBytes(ByteString value) {
            this.url_ = value.toStringUtf8();
            this.bitField0_ |= 1;
        }

        static void applyClearUrl(UrlInfo instance) {
            instance.clearUrl();
        }

        private void clearUrl() {
            this.bitField0_ &= -2;
            this.url_ = getDefaultInstance().getUrl();
        }

        @Override
        public boolean hasPreviousUrlCount() {
            return (this.bitField0_ & 2) != 0;
        }

        @Override
        public int getPreviousUrlCount() {
            return this.previousUrlCount_;
        }

        static void applySetPreviousUrlCount(UrlInfo instance, int value) {
            instance.setPreviousUrlCount(value);
        }

        private void setPreviousUrlCount(int value) {
            this.bitField0_ |= 2;
            this.previousUrlCount_ = value;
        }

        static void applyClearPreviousUrlCount(UrlInfo instance) {
            instance.clearPreviousUrlCount();
        }

        private void clearPreviousUrlCount() {
            this.bitField0_ &= -3;
            this.previousUrlCount_ = 0;
        }

        public static UrlInfo parseFrom(ByteBuffer data) throws com.google.protobuf.InvalidProtocolBufferException {
            return (UrlInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static UrlInfo parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
            return (UrlInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static UrlInfo parseFrom(ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return (UrlInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static UrlInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
            return (UrlInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static UrlInfo parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return (UrlInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static UrlInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
            return (UrlInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static UrlInfo parseFrom(InputStream input) throws java.io.IOException {
            return (UrlInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static UrlInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return (UrlInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static UrlInfo parseDelimitedFrom(InputStream input) throws java.io.IOException {
            return (UrlInfo) parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static UrlInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return (UrlInfo) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static UrlInfo parseFrom(CodedInputStream input) throws java.io.IOException {
            return (UrlInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static UrlInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return (UrlInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        static UrlInfo defaultInstanceForBuilder() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(UrlInfo prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<UrlInfo, Builder> implements UrlInfoOrBuilder {
            private Builder() {
                super(UrlInfo.defaultInstanceForBuilder());
            }

            @Override
            public boolean hasUrl() {
                return ((UrlInfo) this.instance).hasUrl();
            }

            @Override
            public String getUrl() {
                return ((UrlInfo) this.instance).getUrl();
            }

            @Override
            public ByteString getUrlBytes() {
                return ((UrlInfo) this.instance).getUrlBytes();
            }

            public Builder setUrl(String value) {
                copyOnWrite();
                UrlInfo.applySetUrl((UrlInfo) this.instance, value);
                return this;
            }

            public Builder setUrlBytes(ByteString value) {
                copyOnWrite();
                UrlInfo.applySetUrlBytes((UrlInfo) this.instance, value);
                return this;
            }

            public Builder clearUrl() {
                copyOnWrite();
                UrlInfo.applyClearUrl((UrlInfo) this.instance);
                return this;
            }

            @Override
            public boolean hasPreviousUrlCount() {
                return ((UrlInfo) this.instance).hasPreviousUrlCount();
            }

            @Override
            public int getPreviousUrlCount() {
                return ((UrlInfo) this.instance).getPreviousUrlCount();
            }

            public Builder setPreviousUrlCount(int value) {
                copyOnWrite();
                UrlInfo.applySetPreviousUrlCount((UrlInfo) this.instance, value);
                return this;
            }

            public Builder clearPreviousUrlCount() {
                copyOnWrite();
                UrlInfo.applyClearPreviousUrlCount((UrlInfo) this.instance);
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new UrlInfo();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = {"bitField0_", "url_", "previousUrlCount_"};
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u1008\u0000\u0002\u1004\u0001", objects);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<UrlInfo> parser = PARSER;
                    if (parser == null) {
                        synchronized (UrlInfo.class) {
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
            }
            throw new UnsupportedOperationException();
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(UrlInfo.class, DEFAULT_INSTANCE);
        }

        public static UrlInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<UrlInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface UrlInfoOrBuilder extends MessageLiteOrBuilder {
        int getPreviousUrlCount();

        String getUrl();

        ByteString getUrlBytes();

        boolean hasPreviousUrlCount();

        boolean hasUrl();
    }

    public enum SameOriginStatus implements Internal.EnumLite {
        SAME_ORIGIN_STATUS_UNSET(0),
        SAME_ORIGIN(1),
        CROSS_ORIGIN(2);

        public static final int CROSS_ORIGIN_VALUE = 2;
        public static final int SAME_ORIGIN_STATUS_UNSET_VALUE = 0;
        public static final int SAME_ORIGIN_VALUE = 1;
        private static final Internal.EnumLiteMap<SameOriginStatus> internalValueMap = new Internal.EnumLiteMap<SameOriginStatus>() {
            @Override
            public SameOriginStatus findValueByNumber(int number) {
                return SameOriginStatus.forNumber(number);
            }
        };
        private final int value;

        @Override
        public final int getNumber() {
            return this.value;
        }

        @Deprecated
        public static SameOriginStatus valueOf(int value2) {
            return forNumber(value2);
        }

        public static SameOriginStatus forNumber(int value2) {
            if (value2 == 0) {
                return SAME_ORIGIN_STATUS_UNSET;
            }
            if (value2 == 1) {
                return SAME_ORIGIN;
            }
            if (value2 != 2) {
                return null;
            }
            return CROSS_ORIGIN;
        }

        public static Internal.EnumLiteMap<SameOriginStatus> internalGetValueMap() {
            return internalValueMap;
        }

        public static Internal.EnumVerifier internalGetVerifier() {
            return SameOriginStatusVerifier.INSTANCE;
        }

        SameOriginStatus(int value2) {
            this.value = value2;
        }

        private static final class SameOriginStatusVerifier implements Internal.EnumVerifier {
            static final Internal.EnumVerifier INSTANCE = new SameOriginStatusVerifier();

            private SameOriginStatusVerifier() {
            }

            @Override
            public boolean isInRange(int number) {
                return SameOriginStatus.forNumber(number) != null;
            }
        }
    }

    public enum AndroidActivityType implements Internal.EnumLite {
        TABBED(0),
        CUSTOM_TAB(1),
        TRUSTED_WEB_ACTIVITY(2),
        WEB_APP(3),
        WEB_APK(4),
        PRE_FIRST_TAB(5);

        public static final int CUSTOM_TAB_VALUE = 1;
        public static final int PRE_FIRST_TAB_VALUE = 5;
        public static final int TABBED_VALUE = 0;
        public static final int TRUSTED_WEB_ACTIVITY_VALUE = 2;
        public static final int WEB_APK_VALUE = 4;
        public static final int WEB_APP_VALUE = 3;
        private static final Internal.EnumLiteMap<AndroidActivityType> internalValueMap = new Internal.EnumLiteMap<AndroidActivityType>() {
            @Override
            public AndroidActivityType findValueByNumber(int number) {
                return AndroidActivityType.forNumber(number);
            }
        };
        private final int value;

        @Override
        public final int getNumber() {
            return this.value;
        }

        @Deprecated
        public static AndroidActivityType valueOf(int value2) {
            return forNumber(value2);
        }

        public static AndroidActivityType forNumber(int value2) {
            if (value2 == 0) {
                return TABBED;
            }
            if (value2 == 1) {
                return CUSTOM_TAB;
            }
            if (value2 == 2) {
                return TRUSTED_WEB_ACTIVITY;
            }
            if (value2 == 3) {
                return WEB_APP;
            }
            if (value2 == 4) {
                return WEB_APK;
            }
            if (value2 != 5) {
                return null;
            }
            return PRE_FIRST_TAB;
        }

        public static Internal.EnumLiteMap<AndroidActivityType> internalGetValueMap() {
            return internalValueMap;
        }

        public static Internal.EnumVerifier internalGetVerifier() {
            return AndroidActivityTypeVerifier.INSTANCE;
        }

        AndroidActivityType(int value2) {
            this.value = value2;
        }

        private static final class AndroidActivityTypeVerifier implements Internal.EnumVerifier {
            static final Internal.EnumVerifier INSTANCE = new AndroidActivityTypeVerifier();

            private AndroidActivityTypeVerifier() {
            }

            @Override
            public boolean isInRange(int number) {
                return AndroidActivityType.forNumber(number) != null;
            }
        }
    }

    public enum SourceType implements Internal.EnumLite {
        DEFAULT(0),
        NAVIGATION_ID(1),
        APP_ID(2),
        HISTORY_ID(3),
        WEBAPK_ID(4),
        PAYMENT_APP_ID(5),
        DESKTOP_WEB_APP_ID(6),
        WORKER_ID(7),
        NO_URL_ID(8),
        REDIRECT_ID(9),
        WEB_IDENTITY_ID(10),
        CHROMEOS_WEBSITE_ID(11),
        EXTENSION_ID(12);

        public static final int APP_ID_VALUE = 2;
        public static final int CHROMEOS_WEBSITE_ID_VALUE = 11;
        public static final int DEFAULT_VALUE = 0;
        public static final int DESKTOP_WEB_APP_ID_VALUE = 6;
        public static final int EXTENSION_ID_VALUE = 12;
        public static final int HISTORY_ID_VALUE = 3;
        public static final int NAVIGATION_ID_VALUE = 1;
        public static final int NO_URL_ID_VALUE = 8;
        public static final int PAYMENT_APP_ID_VALUE = 5;
        public static final int REDIRECT_ID_VALUE = 9;
        public static final int WEBAPK_ID_VALUE = 4;
        public static final int WEB_IDENTITY_ID_VALUE = 10;
        public static final int WORKER_ID_VALUE = 7;
        private static final Internal.EnumLiteMap<SourceType> internalValueMap = new Internal.EnumLiteMap<SourceType>() {
            @Override
            public SourceType findValueByNumber(int number) {
                return SourceType.forNumber(number);
            }
        };
        private final int value;

        @Override
        public final int getNumber() {
            return this.value;
        }

        @Deprecated
        public static SourceType valueOf(int value2) {
            return forNumber(value2);
        }

        public static SourceType forNumber(int value2) {
            switch (value2) {
                case 0:
                    return DEFAULT;
                case 1:
                    return NAVIGATION_ID;
                case 2:
                    return APP_ID;
                case 3:
                    return HISTORY_ID;
                case 4:
                    return WEBAPK_ID;
                case 5:
                    return PAYMENT_APP_ID;
                case 6:
                    return DESKTOP_WEB_APP_ID;
                case 7:
                    return WORKER_ID;
                case 8:
                    return NO_URL_ID;
                case 9:
                    return REDIRECT_ID;
                case 10:
                    return WEB_IDENTITY_ID;
                case 11:
                    return CHROMEOS_WEBSITE_ID;
                case 12:
                    return EXTENSION_ID;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<SourceType> internalGetValueMap() {
            return internalValueMap;
        }

        public static Internal.EnumVerifier internalGetVerifier() {
            return SourceTypeVerifier.INSTANCE;
        }

        SourceType(int value2) {
            this.value = value2;
        }

        private static final class SourceTypeVerifier implements Internal.EnumVerifier {
            static final Internal.EnumVerifier INSTANCE = new SourceTypeVerifier();

            private SourceTypeVerifier() {
            }

            @Override
            public boolean isInRange(int number) {
                return SourceType.forNumber(number) != null;
            }
        }
    }

    public enum UrlScheme implements Internal.EnumLite {
        URL_SCHEME_UNSUPPORTED(0),
        HTTP(1),
        HTTPS(2),
        FTP(3),
        ABOUT(4),
        CHROME(5),
        CHROME_EXTENSION(6),
        APP(7);

        public static final int ABOUT_VALUE = 4;
        public static final int APP_VALUE = 7;
        public static final int CHROME_EXTENSION_VALUE = 6;
        public static final int CHROME_VALUE = 5;
        public static final int FTP_VALUE = 3;
        public static final int HTTPS_VALUE = 2;
        public static final int HTTP_VALUE = 1;
        public static final int URL_SCHEME_UNSUPPORTED_VALUE = 0;
        private static final Internal.EnumLiteMap<UrlScheme> internalValueMap = new Internal.EnumLiteMap<UrlScheme>() {
            @Override
            public UrlScheme findValueByNumber(int number) {
                return UrlScheme.forNumber(number);
            }
        };
        private final int value;

        @Override
        public final int getNumber() {
            return this.value;
        }

        @Deprecated
        public static UrlScheme valueOf(int value2) {
            return forNumber(value2);
        }

        public static UrlScheme forNumber(int value2) {
            switch (value2) {
                case 0:
                    return URL_SCHEME_UNSUPPORTED;
                case 1:
                    return HTTP;
                case 2:
                    return HTTPS;
                case 3:
                    return FTP;
                case 4:
                    return ABOUT;
                case 5:
                    return CHROME;
                case 6:
                    return CHROME_EXTENSION;
                case 7:
                    return APP;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<UrlScheme> internalGetValueMap() {
            return internalValueMap;
        }

        public static Internal.EnumVerifier internalGetVerifier() {
            return UrlSchemeVerifier.INSTANCE;
        }

        UrlScheme(int value2) {
            this.value = value2;
        }

        private static final class UrlSchemeVerifier implements Internal.EnumVerifier {
            static final Internal.EnumVerifier INSTANCE = new UrlSchemeVerifier();

            private UrlSchemeVerifier() {
            }

            @Override
            public boolean isInRange(int number) {
                return UrlScheme.forNumber(number) != null;
            }
        }
    }
}
