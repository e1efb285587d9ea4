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

public final class ChromeUserMetricsExtensionProtos {
    private ChromeUserMetricsExtensionProtos() {}

    public static void registerAllExtensions(ExtensionRegistryLite registry) {}

    public static final class ChromeUserMetricsExtension
            extends GeneratedMessageLite<
                    ChromeUserMetricsExtension, ChromeUserMetricsExtension.Builder>
            implements ChromeUserMetricsExtensionOrBuilder {
        public static final int CAST_LOGS_FIELD_NUMBER = 12;
        public static final int CHROME_OS_APP_LIST_LAUNCH_EVENT_FIELD_NUMBER = 20;
        public static final int CLIENT_ID_FIELD_NUMBER = 1;
        public static final int CUSTOM_TAB_SESSION_FIELD_NUMBER = 27;
        private static final ChromeUserMetricsExtension DEFAULT_INSTANCE;
        public static final int HISTOGRAM_EVENT_FIELD_NUMBER = 6;
        public static final int OMNIBOX_EVENT_FIELD_NUMBER = 5;
        private static volatile Parser<ChromeUserMetricsExtension> PARSER = null;
        public static final int PRINTER_EVENT_FIELD_NUMBER = 16;
        public static final int PRODUCT_FIELD_NUMBER = 10;
        public static final int RECORD_ID_FIELD_NUMBER = 28;
        public static final int REPORTING_INFO_FIELD_NUMBER = 17;
        public static final int SAMPLED_PROFILE_FIELD_NUMBER = 11;
        public static final int SESSION_ID_FIELD_NUMBER = 2;
        public static final int STRUCTURED_DATA_FIELD_NUMBER = 23;
        public static final int SYSTEM_PROFILE_FIELD_NUMBER = 3;
        public static final int TIME_LOG_CLOSED_FIELD_NUMBER = 26;
        public static final int TIME_LOG_CREATED_FIELD_NUMBER = 25;
        public static final int TRACE_LOG_FIELD_NUMBER = 19;
        public static final int TRANSLATE_EVENT_FIELD_NUMBER = 15;
        public static final int USER_ACTION_EVENT_FIELD_NUMBER = 4;
        public static final int USER_DEMOGRAPHICS_FIELD_NUMBER = 21;
        public static final int USER_ID_FIELD_NUMBER = 24;
        private int bitField0_;
        private CastLogsProtos.CastLogsProto castLogs_;
        private long clientId_;
        private CustomTabSessionProtos.CustomTabSessionProto customTabSession_;
        private int product_;
        private long recordId_;
        private ReportingInfoOuterClass.ReportingInfo reportingInfo_;
        private int sessionId_;
        private StructuredData.StructuredDataProto structuredData_;
        private SystemProfileProtos.SystemProfileProto systemProfile_;
        private RealLocalTime timeLogClosed_;
        private RealLocalTime timeLogCreated_;
        private UserDemographicsProtos.UserDemographicsProto userDemographics_;
        private long userId_;
        private Internal.ProtobufList<UserActionEventProtos.UserActionEventProto> userActionEvent_ =
                emptyProtobufList();
        private Internal.ProtobufList<OmniboxEventProtos.OmniboxEventProto> omniboxEvent_ =
                emptyProtobufList();
        private Internal.ProtobufList<HistogramEventProtos.HistogramEventProto> histogramEvent_ =
                emptyProtobufList();
        private Internal.ProtobufList<TranslateEventProtos.TranslateEventProto> translateEvent_ =
                emptyProtobufList();
        private Internal.ProtobufList<PrinterEventProtos.PrinterEventProto> printerEvent_ =
                emptyProtobufList();
        private Internal.ProtobufList<ChromeOsAppListLaunchEvent.ChromeOSAppListLaunchEventProto>
                chromeOsAppListLaunchEvent_ = emptyProtobufList();
        private Internal.ProtobufList<SampledProfileProtos.SampledProfile> sampledProfile_ =
                emptyProtobufList();
        private Internal.ProtobufList<TraceLogProtos.TraceLog> traceLog_ = emptyProtobufList();

        private ChromeUserMetricsExtension() {}

        private void addAllChromeOsAppListLaunchEvent(
                Iterable<? extends ChromeOsAppListLaunchEvent.ChromeOSAppListLaunchEventProto>
                        values) {
            ensureChromeOsAppListLaunchEventIsMutable();
            AbstractMessageLite.addAll(values, this.chromeOsAppListLaunchEvent_);
        }

        private void addAllHistogramEvent(
                Iterable<? extends HistogramEventProtos.HistogramEventProto> values) {
            ensureHistogramEventIsMutable();
            AbstractMessageLite.addAll(values, this.histogramEvent_);
        }

        private void addAllOmniboxEvent(
                Iterable<? extends OmniboxEventProtos.OmniboxEventProto> values) {
            ensureOmniboxEventIsMutable();
            AbstractMessageLite.addAll(values, this.omniboxEvent_);
        }

        private void addAllPrinterEvent(
                Iterable<? extends PrinterEventProtos.PrinterEventProto> values) {
            ensurePrinterEventIsMutable();
            AbstractMessageLite.addAll(values, this.printerEvent_);
        }

        private void addAllSampledProfile(
                Iterable<? extends SampledProfileProtos.SampledProfile> values) {
            ensureSampledProfileIsMutable();
            AbstractMessageLite.addAll(values, this.sampledProfile_);
        }

        private void addAllTraceLog(Iterable<? extends TraceLogProtos.TraceLog> values) {
            ensureTraceLogIsMutable();
            AbstractMessageLite.addAll(values, this.traceLog_);
        }

        private void addAllTranslateEvent(
                Iterable<? extends TranslateEventProtos.TranslateEventProto> values) {
            ensureTranslateEventIsMutable();
            AbstractMessageLite.addAll(values, this.translateEvent_);
        }

        private void addAllUserActionEvent(
                Iterable<? extends UserActionEventProtos.UserActionEventProto> values) {
            ensureUserActionEventIsMutable();
            AbstractMessageLite.addAll(values, this.userActionEvent_);
        }

        private void addChromeOsAppListLaunchEvent(
                ChromeOsAppListLaunchEvent.ChromeOSAppListLaunchEventProto value) {
            value.getClass();
            ensureChromeOsAppListLaunchEventIsMutable();
            this.chromeOsAppListLaunchEvent_.add(value);
        }

        private void addHistogramEvent(HistogramEventProtos.HistogramEventProto value) {
            value.getClass();
            ensureHistogramEventIsMutable();
            this.histogramEvent_.add(value);
        }

        private void addOmniboxEvent(OmniboxEventProtos.OmniboxEventProto value) {
            value.getClass();
            ensureOmniboxEventIsMutable();
            this.omniboxEvent_.add(value);
        }

        private void addPrinterEvent(PrinterEventProtos.PrinterEventProto value) {
            value.getClass();
            ensurePrinterEventIsMutable();
            this.printerEvent_.add(value);
        }

        private void addSampledProfile(SampledProfileProtos.SampledProfile value) {
            value.getClass();
            ensureSampledProfileIsMutable();
            this.sampledProfile_.add(value);
        }

        private void addTraceLog(TraceLogProtos.TraceLog value) {
            value.getClass();
            ensureTraceLogIsMutable();
            this.traceLog_.add(value);
        }

        private void addTranslateEvent(TranslateEventProtos.TranslateEventProto value) {
            value.getClass();
            ensureTranslateEventIsMutable();
            this.translateEvent_.add(value);
        }

        private void addUserActionEvent(UserActionEventProtos.UserActionEventProto value) {
            value.getClass();
            ensureUserActionEventIsMutable();
            this.userActionEvent_.add(value);
        }

        private void clearCastLogs() {
            this.castLogs_ = null;
            this.bitField0_ &= -1025;
        }

        private void clearChromeOsAppListLaunchEvent() {
            this.chromeOsAppListLaunchEvent_ = emptyProtobufList();
        }

        private void clearClientId() {
            this.bitField0_ &= -3;
            this.clientId_ = 0;
        }

        private void clearCustomTabSession() {
            this.customTabSession_ = null;
            this.bitField0_ &= -4097;
        }

        private void clearHistogramEvent() {
            this.histogramEvent_ = emptyProtobufList();
        }

        private void clearOmniboxEvent() {
            this.omniboxEvent_ = emptyProtobufList();
        }

        private void clearPrinterEvent() {
            this.printerEvent_ = emptyProtobufList();
        }

        private void clearProduct() {
            this.bitField0_ &= -2;
            this.product_ = 0;
        }

        private void clearRecordId() {
            this.bitField0_ &= -17;
            this.recordId_ = 0;
        }

        private void clearReportingInfo() {
            this.reportingInfo_ = null;
            this.bitField0_ &= -2049;
        }

        private void clearSampledProfile() {
            this.sampledProfile_ = emptyProtobufList();
        }

        private void clearSessionId() {
            this.bitField0_ &= -5;
            this.sessionId_ = 0;
        }

        private void clearStructuredData() {
            this.structuredData_ = null;
            this.bitField0_ &= -513;
        }

        private void clearSystemProfile() {
            this.systemProfile_ = null;
            this.bitField0_ &= -129;
        }

        private void clearTimeLogClosed() {
            this.timeLogClosed_ = null;
            this.bitField0_ &= -65;
        }

        private void clearTimeLogCreated() {
            this.timeLogCreated_ = null;
            this.bitField0_ &= -33;
        }

        private void clearTraceLog() {
            this.traceLog_ = emptyProtobufList();
        }

        private void clearTranslateEvent() {
            this.translateEvent_ = emptyProtobufList();
        }

        private void clearUserActionEvent() {
            this.userActionEvent_ = emptyProtobufList();
        }

        private void clearUserDemographics() {
            this.userDemographics_ = null;
            this.bitField0_ &= -257;
        }

        private void clearUserId() {
            this.bitField0_ &= -9;
            this.userId_ = 0;
        }

        private void ensureChromeOsAppListLaunchEventIsMutable() {
            Internal.ProtobufList<ChromeOsAppListLaunchEvent.ChromeOSAppListLaunchEventProto>
                    protobufList = this.chromeOsAppListLaunchEvent_;
            if (!protobufList.isModifiable()) {
                this.chromeOsAppListLaunchEvent_ = GeneratedMessageLite.mutableCopy(protobufList);
            }
        }

        private void ensureHistogramEventIsMutable() {
            Internal.ProtobufList<HistogramEventProtos.HistogramEventProto> protobufList =
                    this.histogramEvent_;
            if (!protobufList.isModifiable()) {
                this.histogramEvent_ = GeneratedMessageLite.mutableCopy(protobufList);
            }
        }

        private void ensureOmniboxEventIsMutable() {
            Internal.ProtobufList<OmniboxEventProtos.OmniboxEventProto> protobufList =
                    this.omniboxEvent_;
            if (!protobufList.isModifiable()) {
                this.omniboxEvent_ = GeneratedMessageLite.mutableCopy(protobufList);
            }
        }

        private void ensurePrinterEventIsMutable() {
            Internal.ProtobufList<PrinterEventProtos.PrinterEventProto> protobufList =
                    this.printerEvent_;
            if (!protobufList.isModifiable()) {
                this.printerEvent_ = GeneratedMessageLite.mutableCopy(protobufList);
            }
        }

        private void ensureSampledProfileIsMutable() {
            Internal.ProtobufList<SampledProfileProtos.SampledProfile> protobufList =
                    this.sampledProfile_;
            if (!protobufList.isModifiable()) {
                this.sampledProfile_ = GeneratedMessageLite.mutableCopy(protobufList);
            }
        }

        private void ensureTraceLogIsMutable() {
            Internal.ProtobufList<TraceLogProtos.TraceLog> protobufList = this.traceLog_;
            if (!protobufList.isModifiable()) {
                this.traceLog_ = GeneratedMessageLite.mutableCopy(protobufList);
            }
        }

        private void ensureTranslateEventIsMutable() {
            Internal.ProtobufList<TranslateEventProtos.TranslateEventProto> protobufList =
                    this.translateEvent_;
            if (!protobufList.isModifiable()) {
                this.translateEvent_ = GeneratedMessageLite.mutableCopy(protobufList);
            }
        }

        private void ensureUserActionEventIsMutable() {
            Internal.ProtobufList<UserActionEventProtos.UserActionEventProto> protobufList =
                    this.userActionEvent_;
            if (!protobufList.isModifiable()) {
                this.userActionEvent_ = GeneratedMessageLite.mutableCopy(protobufList);
            }
        }

        public static ChromeUserMetricsExtension getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private void mergeCastLogs(CastLogsProtos.CastLogsProto value) {
            value.getClass();
            CastLogsProtos.CastLogsProto castLogsProto = this.castLogs_;
            if (castLogsProto == null
                    || castLogsProto == CastLogsProtos.CastLogsProto.getDefaultInstance()) {
                this.castLogs_ = value;
            } else {
                this.castLogs_ =
                        ((CastLogsProtos.CastLogsProto.Builder)
                                        CastLogsProtos.CastLogsProto.newBuilder(this.castLogs_)
                                                .mergeFrom(value))
                                .buildPartial();
            }
            this.bitField0_ |= 1024;
        }

        private void mergeCustomTabSession(
                CustomTabSessionProtos.CustomTabSessionProto value) {
            value.getClass();
            CustomTabSessionProtos.CustomTabSessionProto customTabSessionProto =
                    this.customTabSession_;
            if (customTabSessionProto == null
                    || customTabSessionProto
                            == CustomTabSessionProtos.CustomTabSessionProto.getDefaultInstance()) {
                this.customTabSession_ = value;
            } else {
                this.customTabSession_ =
                        ((CustomTabSessionProtos.CustomTabSessionProto.Builder)
                                        CustomTabSessionProtos.CustomTabSessionProto.newBuilder(
                                                        this.customTabSession_)
                                                .mergeFrom(value))
                                .buildPartial();
            }
            this.bitField0_ |= 4096;
        }

        private void mergeReportingInfo(
                ReportingInfoOuterClass.ReportingInfo value) {
            value.getClass();
            ReportingInfoOuterClass.ReportingInfo reportingInfo = this.reportingInfo_;
            if (reportingInfo == null
                    || reportingInfo == ReportingInfoOuterClass.ReportingInfo.getDefaultInstance()) {
                this.reportingInfo_ = value;
            } else {
                this.reportingInfo_ =
                        ((ReportingInfoOuterClass.ReportingInfo.Builder)
                                        ReportingInfoOuterClass.ReportingInfo.newBuilder(
                                                        this.reportingInfo_)
                                                .mergeFrom(value))
                                .buildPartial();
            }
            this.bitField0_ |= 2048;
        }

        private void mergeStructuredData(
                StructuredData.StructuredDataProto value) {
            value.getClass();
            StructuredData.StructuredDataProto structuredDataProto = this.structuredData_;
            if (structuredDataProto == null
                    || structuredDataProto
                            == StructuredData.StructuredDataProto.getDefaultInstance()) {
                this.structuredData_ = value;
            } else {
                this.structuredData_ =
                        ((StructuredData.StructuredDataProto.Builder)
                                        StructuredData.StructuredDataProto.newBuilder(
                                                        this.structuredData_)
                                                .mergeFrom(value))
                                .buildPartial();
            }
            this.bitField0_ |= 512;
        }

        private void mergeSystemProfile(
                SystemProfileProtos.SystemProfileProto value) {
            value.getClass();
            SystemProfileProtos.SystemProfileProto systemProfileProto = this.systemProfile_;
            if (systemProfileProto == null
                    || systemProfileProto
                            == SystemProfileProtos.SystemProfileProto.getDefaultInstance()) {
                this.systemProfile_ = value;
            } else {
                this.systemProfile_ =
                        ((SystemProfileProtos.SystemProfileProto.Builder)
                                        SystemProfileProtos.SystemProfileProto
                                                .newBuilder(this.systemProfile_)
                                                .mergeFrom(value))
                                .buildPartial();
            }
            this.bitField0_ |= 128;
        }

        private void mergeTimeLogClosed(RealLocalTime value) {
            value.getClass();
            RealLocalTime realLocalTime = this.timeLogClosed_;
            if (realLocalTime == null
                    || realLocalTime == RealLocalTime.getDefaultInstance()) {
                this.timeLogClosed_ = value;
            } else {
                this.timeLogClosed_ =
                        ((RealLocalTime.Builder) RealLocalTime.newBuilder(this.timeLogClosed_)
                                        .mergeFrom(value))
                                .buildPartial();
            }
            this.bitField0_ |= 64;
        }

        private void mergeTimeLogCreated(RealLocalTime value) {
            value.getClass();
            RealLocalTime realLocalTime = this.timeLogCreated_;
            if (realLocalTime == null
                    || realLocalTime == RealLocalTime.getDefaultInstance()) {
                this.timeLogCreated_ = value;
            } else {
                this.timeLogCreated_ =
                        ((RealLocalTime.Builder) RealLocalTime.newBuilder(this.timeLogCreated_)
                                        .mergeFrom(value))
                                .buildPartial();
            }
            this.bitField0_ |= 32;
        }

        private void mergeUserDemographics(
                UserDemographicsProtos.UserDemographicsProto value) {
            value.getClass();
            UserDemographicsProtos.UserDemographicsProto userDemographicsProto =
                    this.userDemographics_;
            if (userDemographicsProto == null
                    || userDemographicsProto
                            == UserDemographicsProtos.UserDemographicsProto.getDefaultInstance()) {
                this.userDemographics_ = value;
            } else {
                this.userDemographics_ =
                        ((UserDemographicsProtos.UserDemographicsProto.Builder)
                                        UserDemographicsProtos.UserDemographicsProto
                                                .newBuilder(this.userDemographics_)
                                                .mergeFrom(value))
                                .buildPartial();
            }
            this.bitField0_ |= 256;
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static ChromeUserMetricsExtension parseDelimitedFrom(InputStream input)
                throws IOException {
            return (ChromeUserMetricsExtension)
                    parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ChromeUserMetricsExtension parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            return (ChromeUserMetricsExtension)
                    GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<ChromeUserMetricsExtension> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void removeChromeOsAppListLaunchEvent(int index) {
            ensureChromeOsAppListLaunchEventIsMutable();
            this.chromeOsAppListLaunchEvent_.remove(index);
        }

        private void removeHistogramEvent(int index) {
            ensureHistogramEventIsMutable();
            this.histogramEvent_.remove(index);
        }

        private void removeOmniboxEvent(int index) {
            ensureOmniboxEventIsMutable();
            this.omniboxEvent_.remove(index);
        }

        private void removePrinterEvent(int index) {
            ensurePrinterEventIsMutable();
            this.printerEvent_.remove(index);
        }

        private void removeSampledProfile(int index) {
            ensureSampledProfileIsMutable();
            this.sampledProfile_.remove(index);
        }

        private void removeTraceLog(int index) {
            ensureTraceLogIsMutable();
            this.traceLog_.remove(index);
        }

        private void removeTranslateEvent(int index) {
            ensureTranslateEventIsMutable();
            this.translateEvent_.remove(index);
        }

        private void removeUserActionEvent(int index) {
            ensureUserActionEventIsMutable();
            this.userActionEvent_.remove(index);
        }

        private void setCastLogs(CastLogsProtos.CastLogsProto value) {
            value.getClass();
            this.castLogs_ = value;
            this.bitField0_ |= 1024;
        }

        private void setChromeOsAppListLaunchEvent(
                int index,
                ChromeOsAppListLaunchEvent.ChromeOSAppListLaunchEventProto value) {
            value.getClass();
            ensureChromeOsAppListLaunchEventIsMutable();
            this.chromeOsAppListLaunchEvent_.set(index, value);
        }

        private void setClientId(long value) {
            this.bitField0_ |= 2;
            this.clientId_ = value;
        }

        private void setCustomTabSession(
                CustomTabSessionProtos.CustomTabSessionProto value) {
            value.getClass();
            this.customTabSession_ = value;
            this.bitField0_ |= 4096;
        }

        private void setHistogramEvent(
                int index, HistogramEventProtos.HistogramEventProto value) {
            value.getClass();
            ensureHistogramEventIsMutable();
            this.histogramEvent_.set(index, value);
        }

        private void setOmniboxEvent(
                int index, OmniboxEventProtos.OmniboxEventProto value) {
            value.getClass();
            ensureOmniboxEventIsMutable();
            this.omniboxEvent_.set(index, value);
        }

        private void setPrinterEvent(
                int index, PrinterEventProtos.PrinterEventProto value) {
            value.getClass();
            ensurePrinterEventIsMutable();
            this.printerEvent_.set(index, value);
        }

        private void setProduct(int value) {
            this.bitField0_ |= 1;
            this.product_ = value;
        }

        private void setRecordId(long value) {
            this.bitField0_ |= 16;
            this.recordId_ = value;
        }

        private void setReportingInfo(
                ReportingInfoOuterClass.ReportingInfo value) {
            value.getClass();
            this.reportingInfo_ = value;
            this.bitField0_ |= 2048;
        }

        private void setSampledProfile(
                int index, SampledProfileProtos.SampledProfile value) {
            value.getClass();
            ensureSampledProfileIsMutable();
            this.sampledProfile_.set(index, value);
        }

        private void setSessionId(int value) {
            this.bitField0_ |= 4;
            this.sessionId_ = value;
        }

        private void setStructuredData(
                StructuredData.StructuredDataProto value) {
            value.getClass();
            this.structuredData_ = value;
            this.bitField0_ |= 512;
        }

        private void setSystemProfile(
                SystemProfileProtos.SystemProfileProto value) {
            value.getClass();
            this.systemProfile_ = value;
            this.bitField0_ |= 128;
        }

        private void setTimeLogClosed(RealLocalTime value) {
            value.getClass();
            this.timeLogClosed_ = value;
            this.bitField0_ |= 64;
        }

        private void setTimeLogCreated(RealLocalTime value) {
            value.getClass();
            this.timeLogCreated_ = value;
            this.bitField0_ |= 32;
        }

        private void setTraceLog(int index, TraceLogProtos.TraceLog value) {
            value.getClass();
            ensureTraceLogIsMutable();
            this.traceLog_.set(index, value);
        }

        private void setTranslateEvent(
                int index, TranslateEventProtos.TranslateEventProto value) {
            value.getClass();
            ensureTranslateEventIsMutable();
            this.translateEvent_.set(index, value);
        }

        private void setUserActionEvent(
                int index, UserActionEventProtos.UserActionEventProto value) {
            value.getClass();
            ensureUserActionEventIsMutable();
            this.userActionEvent_.set(index, value);
        }

        private void setUserDemographics(
                UserDemographicsProtos.UserDemographicsProto value) {
            value.getClass();
            this.userDemographics_ = value;
            this.bitField0_ |= 256;
        }

        private void setUserId(long value) {
            this.bitField0_ |= 8;
            this.userId_ = value;
        }

        @Override
        protected final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ChromeUserMetricsExtension();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE,
                            "\u0001\u0015\u0000\u0001\u0001\u001c\u0015\u0000\b\u0000\u0001\u1005\u0001\u0002\u1004\u0002\u0003\u1009\u0007\u0004\u001b\u0005\u001b\u0006\u001b\n\u1004\u0000\u000b\u001b\f\u1009\n\u000f\u001b\u0010\u001b\u0011\u1009\u000b\u0013\u001b\u0014\u001b\u0015\u1009\b\u0017\u1009\t\u0018\u1005\u0003\u0019\u1009\u0005\u001a\u1009\u0006\u001b\u1009\f\u001c\u1002\u0004",
                            new Object[] {"bitField0_", "clientId_", "sessionId_", "systemProfile_", "userActionEvent_", UserActionEventProtos.UserActionEventProto.class, "omniboxEvent_", OmniboxEventProtos.OmniboxEventProto.class, "histogramEvent_", HistogramEventProtos.HistogramEventProto.class, "product_", "sampledProfile_", SampledProfileProtos.SampledProfile.class, "castLogs_", "translateEvent_", TranslateEventProtos.TranslateEventProto.class, "printerEvent_", PrinterEventProtos.PrinterEventProto.class, "reportingInfo_", "traceLog_", TraceLogProtos.TraceLog.class, "chromeOsAppListLaunchEvent_", ChromeOsAppListLaunchEvent.ChromeOSAppListLaunchEventProto.class, "userDemographics_", "structuredData_", "userId_", "timeLogCreated_", "timeLogClosed_", "customTabSession_", "recordId_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<ChromeUserMetricsExtension> parser = PARSER;
                    if (parser == null) {
                        synchronized (ChromeUserMetricsExtension.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<ChromeUserMetricsExtension>(
                                        DEFAULT_INSTANCE);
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

        @Override
        public CastLogsProtos.CastLogsProto getCastLogs() {
            CastLogsProtos.CastLogsProto castLogsProto = this.castLogs_;
            return castLogsProto == null ? CastLogsProtos.CastLogsProto.getDefaultInstance()
                    : castLogsProto;
        }

        @Override
        public ChromeOsAppListLaunchEvent.ChromeOSAppListLaunchEventProto
        getChromeOsAppListLaunchEvent(int index) {
            return chromeOsAppListLaunchEvent_.get(index);
        }

        @Override
        public int getChromeOsAppListLaunchEventCount() {
            return chromeOsAppListLaunchEvent_.size();
        }

        @Override
        public List<ChromeOsAppListLaunchEvent.ChromeOSAppListLaunchEventProto>
        getChromeOsAppListLaunchEventList() {
            return chromeOsAppListLaunchEvent_;
        }

        public ChromeOsAppListLaunchEvent.ChromeOSAppListLaunchEventProtoOrBuilder
        getChromeOsAppListLaunchEventOrBuilder(
                int index) {
            return chromeOsAppListLaunchEvent_.get(index);
        }

        public List<? extends ChromeOsAppListLaunchEvent.ChromeOSAppListLaunchEventProtoOrBuilder>
        getChromeOsAppListLaunchEventOrBuilderList() {
            return chromeOsAppListLaunchEvent_;
        }

        @Override
        public long getClientId() {
            return this.clientId_;
        }

        @Override
        public CustomTabSessionProtos.CustomTabSessionProto
        getCustomTabSession() {
            CustomTabSessionProtos.CustomTabSessionProto customTabSessionProto =
                    this.customTabSession_;
            return customTabSessionProto == null
                    ? CustomTabSessionProtos.CustomTabSessionProto.getDefaultInstance()
                    : customTabSessionProto;
        }

        @Override
        public HistogramEventProtos.HistogramEventProto getHistogramEvent(int index) {
            return histogramEvent_.get(index);
        }

        @Override
        public int getHistogramEventCount() {
            return histogramEvent_.size();
        }

        @Override
        public List<HistogramEventProtos.HistogramEventProto> getHistogramEventList() {
            return histogramEvent_;
        }

        public HistogramEventProtos.HistogramEventProtoOrBuilder getHistogramEventOrBuilder(
                int index) {
            return histogramEvent_.get(index);
        }

        public List<? extends HistogramEventProtos.HistogramEventProtoOrBuilder>
        getHistogramEventOrBuilderList() {
            return histogramEvent_;
        }

        @Override
        public OmniboxEventProtos.OmniboxEventProto getOmniboxEvent(int index) {
            return omniboxEvent_.get(index);
        }

        @Override
        public int getOmniboxEventCount() {
            return omniboxEvent_.size();
        }

        @Override
        public List<OmniboxEventProtos.OmniboxEventProto> getOmniboxEventList() {
            return omniboxEvent_;
        }

        public OmniboxEventProtos.OmniboxEventProtoOrBuilder getOmniboxEventOrBuilder(int index) {
            return omniboxEvent_.get(index);
        }

        public List<? extends OmniboxEventProtos.OmniboxEventProtoOrBuilder>
        getOmniboxEventOrBuilderList() {
            return omniboxEvent_;
        }

        @Override
        public PrinterEventProtos.PrinterEventProto getPrinterEvent(int index) {
            return printerEvent_.get(index);
        }

        @Override
        public int getPrinterEventCount() {
            return printerEvent_.size();
        }

        @Override
        public List<PrinterEventProtos.PrinterEventProto> getPrinterEventList() {
            return printerEvent_;
        }

        public PrinterEventProtos.PrinterEventProtoOrBuilder getPrinterEventOrBuilder(int index) {
            return printerEvent_.get(index);
        }

        public List<? extends PrinterEventProtos.PrinterEventProtoOrBuilder>
        getPrinterEventOrBuilderList() {
            return printerEvent_;
        }

        @Override
        public int getProduct() {
            return this.product_;
        }

        @Override
        public long getRecordId() {
            return this.recordId_;
        }

        @Override
        public ReportingInfoOuterClass.ReportingInfo getReportingInfo() {
            ReportingInfoOuterClass.ReportingInfo reportingInfo = this.reportingInfo_;
            return reportingInfo == null
                    ? ReportingInfoOuterClass.ReportingInfo.getDefaultInstance()
                    : reportingInfo;
        }

        @Override
        public SampledProfileProtos.SampledProfile getSampledProfile(int index) {
            return sampledProfile_.get(index);
        }

        @Override
        public int getSampledProfileCount() {
            return sampledProfile_.size();
        }

        @Override
        public List<SampledProfileProtos.SampledProfile> getSampledProfileList() {
            return sampledProfile_;
        }

        public SampledProfileProtos.SampledProfileOrBuilder getSampledProfileOrBuilder(
                int index) {
            return sampledProfile_.get(index);
        }

        public List<? extends SampledProfileProtos.SampledProfileOrBuilder>
        getSampledProfileOrBuilderList() {
            return sampledProfile_;
        }

        @Override
        public int getSessionId() {
            return this.sessionId_;
        }

        @Override
        public StructuredData.StructuredDataProto getStructuredData() {
            StructuredData.StructuredDataProto structuredDataProto = this.structuredData_;
            return structuredDataProto == null
                    ? StructuredData.StructuredDataProto.getDefaultInstance()
                    : structuredDataProto;
        }

        @Override
        public SystemProfileProtos.SystemProfileProto getSystemProfile() {
            SystemProfileProtos.SystemProfileProto systemProfileProto = this.systemProfile_;
            return systemProfileProto == null
                    ? SystemProfileProtos.SystemProfileProto.getDefaultInstance()
                    : systemProfileProto;
        }

        @Override
        public RealLocalTime getTimeLogClosed() {
            RealLocalTime realLocalTime = this.timeLogClosed_;
            return realLocalTime == null ? RealLocalTime.getDefaultInstance() : realLocalTime;
        }

        @Override
        public RealLocalTime getTimeLogCreated() {
            RealLocalTime realLocalTime = this.timeLogCreated_;
            return realLocalTime == null ? RealLocalTime.getDefaultInstance() : realLocalTime;
        }

        @Override
        public TraceLogProtos.TraceLog getTraceLog(int index) {
            return traceLog_.get(index);
        }

        @Override
        public int getTraceLogCount() {
            return traceLog_.size();
        }

        @Override
        public List<TraceLogProtos.TraceLog> getTraceLogList() {
            return traceLog_;
        }

        public TraceLogProtos.TraceLogOrBuilder getTraceLogOrBuilder(int index) {
            return traceLog_.get(index);
        }

        public List<? extends TraceLogProtos.TraceLogOrBuilder> getTraceLogOrBuilderList() {
            return traceLog_;
        }

        @Override
        public TranslateEventProtos.TranslateEventProto getTranslateEvent(int index) {
            return translateEvent_.get(index);
        }

        @Override
        public int getTranslateEventCount() {
            return translateEvent_.size();
        }

        @Override
        public List<TranslateEventProtos.TranslateEventProto> getTranslateEventList() {
            return translateEvent_;
        }

        public TranslateEventProtos.TranslateEventProtoOrBuilder getTranslateEventOrBuilder(
                int index) {
            return translateEvent_.get(index);
        }

        public List<? extends TranslateEventProtos.TranslateEventProtoOrBuilder>
        getTranslateEventOrBuilderList() {
            return translateEvent_;
        }

        @Override
        public UserActionEventProtos.UserActionEventProto getUserActionEvent(int index) {
            return userActionEvent_.get(index);
        }

        @Override
        public int getUserActionEventCount() {
            return userActionEvent_.size();
        }

        @Override
        public List<UserActionEventProtos.UserActionEventProto> getUserActionEventList() {
            return userActionEvent_;
        }

        public UserActionEventProtos.UserActionEventProtoOrBuilder getUserActionEventOrBuilder(
                int index) {
            return userActionEvent_.get(index);
        }

        public List<? extends UserActionEventProtos.UserActionEventProtoOrBuilder>
        getUserActionEventOrBuilderList() {
            return userActionEvent_;
        }

        @Override
        public UserDemographicsProtos.UserDemographicsProto getUserDemographics() {
            UserDemographicsProtos.UserDemographicsProto userDemographicsProto =
                    this.userDemographics_;
            return userDemographicsProto == null
                    ? UserDemographicsProtos.UserDemographicsProto.getDefaultInstance()
                    : userDemographicsProto;
        }

        @Override
        public long getUserId() {
            return this.userId_;
        }

        @Override
        public boolean hasCastLogs() {
            return (this.bitField0_ & 1024) != 0;
        }

        @Override
        public boolean hasClientId() {
            return (this.bitField0_ & 2) != 0;
        }

        @Override
        public boolean hasCustomTabSession() {
            return (this.bitField0_ & 4096) != 0;
        }

        @Override
        public boolean hasProduct() {
            return (this.bitField0_ & 1) != 0;
        }

        @Override
        public boolean hasRecordId() {
            return (this.bitField0_ & 16) != 0;
        }

        @Override
        public boolean hasReportingInfo() {
            return (this.bitField0_ & 2048) != 0;
        }

        @Override
        public boolean hasSessionId() {
            return (this.bitField0_ & 4) != 0;
        }

        @Override
        public boolean hasStructuredData() {
            return (this.bitField0_ & 512) != 0;
        }

        @Override
        public boolean hasSystemProfile() {
            return (this.bitField0_ & 128) != 0;
        }

        @Override
        public boolean hasTimeLogClosed() {
            return (this.bitField0_ & 64) != 0;
        }

        @Override
        public boolean hasTimeLogCreated() {
            return (this.bitField0_ & 32) != 0;
        }

        @Override
        public boolean hasUserDemographics() {
            return (this.bitField0_ & 256) != 0;
        }

        @Override
        public boolean hasUserId() {
            return (this.bitField0_ & 8) != 0;
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<
                        ChromeUserMetricsExtension, Builder>
                implements ChromeUserMetricsExtensionOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder addAllChromeOsAppListLaunchEvent(
                    Iterable<? extends
                            ChromeOsAppListLaunchEvent.ChromeOSAppListLaunchEventProto>
                            values) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance)
                        .addAllChromeOsAppListLaunchEvent(values);
                return this;
            }

            public Builder addAllHistogramEvent(
                    Iterable<? extends HistogramEventProtos.HistogramEventProto>
                            values) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance)
                        .addAllHistogramEvent(values);
                return this;
            }

            public Builder addAllOmniboxEvent(
                    Iterable<? extends OmniboxEventProtos.OmniboxEventProto>
                            values) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance)
                        .addAllOmniboxEvent(values);
                return this;
            }

            public Builder addAllPrinterEvent(
                    Iterable<? extends PrinterEventProtos.PrinterEventProto>
                            values) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance)
                        .addAllPrinterEvent(values);
                return this;
            }

            public Builder addAllSampledProfile(
                    Iterable<? extends SampledProfileProtos.SampledProfile>
                            values) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance)
                        .addAllSampledProfile(values);
                return this;
            }

            public Builder addAllTraceLog(
                    Iterable<? extends TraceLogProtos.TraceLog> values) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance)
                        .addAllTraceLog(values);
                return this;
            }

            public Builder addAllTranslateEvent(
                    Iterable<? extends TranslateEventProtos.TranslateEventProto>
                            values) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance)
                        .addAllTranslateEvent(values);
                return this;
            }

            public Builder addAllUserActionEvent(
                    Iterable<? extends UserActionEventProtos.UserActionEventProto>
                            values) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance)
                        .addAllUserActionEvent(values);
                return this;
            }

            public Builder addChromeOsAppListLaunchEvent(
                    ChromeOsAppListLaunchEvent.ChromeOSAppListLaunchEventProto value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance)
                        .addChromeOsAppListLaunchEvent(value);
                return this;
            }

            public Builder addHistogramEvent(HistogramEventProtos.HistogramEventProto value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).addHistogramEvent(value);
                return this;
            }

            public Builder addOmniboxEvent(
                    OmniboxEventProtos.OmniboxEventProto value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance)
                        .addOmniboxEvent(value);
                return this;
            }

            public Builder addPrinterEvent(
                    PrinterEventProtos.PrinterEventProto value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).addPrinterEvent(value);
                return this;
            }

            public Builder addSampledProfile(SampledProfileProtos.SampledProfile value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).addSampledProfile(value);
                return this;
            }

            public Builder addTraceLog(TraceLogProtos.TraceLog value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).addTraceLog(value);
                return this;
            }

            public Builder addTranslateEvent(
                    TranslateEventProtos.TranslateEventProto value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).addTranslateEvent(value);
                return this;
            }

            public Builder addUserActionEvent(
                    UserActionEventProtos.UserActionEventProto value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance)
                        .addUserActionEvent(value);
                return this;
            }

            public Builder clearCastLogs() {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).clearCastLogs();
                return this;
            }

            public Builder clearChromeOsAppListLaunchEvent() {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).clearChromeOsAppListLaunchEvent();
                return this;
            }

            public Builder clearClientId() {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).clearClientId();
                return this;
            }

            public Builder clearCustomTabSession() {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).clearCustomTabSession();
                return this;
            }

            public Builder clearHistogramEvent() {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).clearHistogramEvent();
                return this;
            }

            public Builder clearOmniboxEvent() {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).clearOmniboxEvent();
                return this;
            }

            public Builder clearPrinterEvent() {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).clearPrinterEvent();
                return this;
            }

            public Builder clearProduct() {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).clearProduct();
                return this;
            }

            public Builder clearRecordId() {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).clearRecordId();
                return this;
            }

            public Builder clearReportingInfo() {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).clearReportingInfo();
                return this;
            }

            public Builder clearSampledProfile() {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).clearSampledProfile();
                return this;
            }

            public Builder clearSessionId() {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).clearSessionId();
                return this;
            }

            public Builder clearStructuredData() {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).clearStructuredData();
                return this;
            }

            public Builder clearSystemProfile() {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).clearSystemProfile();
                return this;
            }

            public Builder clearTimeLogClosed() {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).clearTimeLogClosed();
                return this;
            }

            public Builder clearTimeLogCreated() {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).clearTimeLogCreated();
                return this;
            }

            public Builder clearTraceLog() {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).clearTraceLog();
                return this;
            }

            public Builder clearTranslateEvent() {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).clearTranslateEvent();
                return this;
            }

            public Builder clearUserActionEvent() {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).clearUserActionEvent();
                return this;
            }

            public Builder clearUserDemographics() {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).clearUserDemographics();
                return this;
            }

            public Builder clearUserId() {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).clearUserId();
                return this;
            }

            @Override
            public CastLogsProtos.CastLogsProto getCastLogs() {
                return ((ChromeUserMetricsExtension) this.instance).getCastLogs();
            }

            @Override
            public ChromeOsAppListLaunchEvent.ChromeOSAppListLaunchEventProto
            getChromeOsAppListLaunchEvent(int index) {
                return ((ChromeUserMetricsExtension) this.instance).getChromeOsAppListLaunchEvent(index);
            }

            @Override
            public int getChromeOsAppListLaunchEventCount() {
                return ((ChromeUserMetricsExtension) this.instance).getChromeOsAppListLaunchEventCount();
            }

            @Override
            public List<ChromeOsAppListLaunchEvent.ChromeOSAppListLaunchEventProto>
            getChromeOsAppListLaunchEventList() {
                return Collections.unmodifiableList(((ChromeUserMetricsExtension) this.instance).getChromeOsAppListLaunchEventList());
            }

            @Override
            public long getClientId() {
                return ((ChromeUserMetricsExtension) this.instance).getClientId();
            }

            @Override
            public CustomTabSessionProtos.CustomTabSessionProto
            getCustomTabSession() {
                return ((ChromeUserMetricsExtension) this.instance).getCustomTabSession();
            }

            @Override
            public HistogramEventProtos.HistogramEventProto getHistogramEvent(
                    int index) {
                return ((ChromeUserMetricsExtension) this.instance).getHistogramEvent(index);
            }

            @Override
            public int getHistogramEventCount() {
                return ((ChromeUserMetricsExtension) this.instance).getHistogramEventCount();
            }

            @Override
            public List<HistogramEventProtos.HistogramEventProto>
            getHistogramEventList() {
                return Collections.unmodifiableList(((ChromeUserMetricsExtension) this.instance).getHistogramEventList());
            }

            @Override
            public OmniboxEventProtos.OmniboxEventProto getOmniboxEvent(
                    int index) {
                return ((ChromeUserMetricsExtension) this.instance).getOmniboxEvent(index);
            }

            @Override
            public int getOmniboxEventCount() {
                return ((ChromeUserMetricsExtension) this.instance).getOmniboxEventCount();
            }

            @Override
            public List<OmniboxEventProtos.OmniboxEventProto> getOmniboxEventList() {
                return Collections.unmodifiableList(((ChromeUserMetricsExtension) this.instance).getOmniboxEventList());
            }

            @Override
            public PrinterEventProtos.PrinterEventProto getPrinterEvent(int index) {
                return ((ChromeUserMetricsExtension) this.instance).getPrinterEvent(index);
            }

            @Override
            public int getPrinterEventCount() {
                return ((ChromeUserMetricsExtension) this.instance).getPrinterEventCount();
            }

            @Override
            public List<PrinterEventProtos.PrinterEventProto>
            getPrinterEventList() {
                return Collections.unmodifiableList(((ChromeUserMetricsExtension) this.instance).getPrinterEventList());
            }

            @Override
            public int getProduct() {
                return ((ChromeUserMetricsExtension) this.instance).getProduct();
            }

            @Override
            public long getRecordId() {
                return ((ChromeUserMetricsExtension) this.instance).getRecordId();
            }

            @Override
            public ReportingInfoOuterClass.ReportingInfo getReportingInfo() {
                return ((ChromeUserMetricsExtension) this.instance).getReportingInfo();
            }

            @Override
            public SampledProfileProtos.SampledProfile getSampledProfile(
                    int index) {
                return ((ChromeUserMetricsExtension) this.instance).getSampledProfile(index);
            }

            @Override
            public int getSampledProfileCount() {
                return ((ChromeUserMetricsExtension) this.instance).getSampledProfileCount();
            }

            @Override
            public List<SampledProfileProtos.SampledProfile> getSampledProfileList() {
                return Collections.unmodifiableList(((ChromeUserMetricsExtension) this.instance).getSampledProfileList());
            }

            @Override
            public int getSessionId() {
                return ((ChromeUserMetricsExtension) this.instance).getSessionId();
            }

            @Override
            public StructuredData.StructuredDataProto getStructuredData() {
                return ((ChromeUserMetricsExtension) this.instance).getStructuredData();
            }

            @Override
            public SystemProfileProtos.SystemProfileProto getSystemProfile() {
                return ((ChromeUserMetricsExtension) this.instance).getSystemProfile();
            }

            @Override
            public RealLocalTime getTimeLogClosed() {
                return ((ChromeUserMetricsExtension) this.instance).getTimeLogClosed();
            }

            @Override
            public RealLocalTime getTimeLogCreated() {
                return ((ChromeUserMetricsExtension) this.instance).getTimeLogCreated();
            }

            @Override
            public TraceLogProtos.TraceLog getTraceLog(int index) {
                return ((ChromeUserMetricsExtension) this.instance).getTraceLog(index);
            }

            @Override
            public int getTraceLogCount() {
                return ((ChromeUserMetricsExtension) this.instance).getTraceLogCount();
            }

            @Override
            public List<TraceLogProtos.TraceLog> getTraceLogList() {
                return Collections.unmodifiableList(((ChromeUserMetricsExtension) this.instance).getTraceLogList());
            }

            @Override
            public TranslateEventProtos.TranslateEventProto getTranslateEvent(
                    int index) {
                return ((ChromeUserMetricsExtension) this.instance).getTranslateEvent(index);
            }

            @Override
            public int getTranslateEventCount() {
                return ((ChromeUserMetricsExtension) this.instance).getTranslateEventCount();
            }

            @Override
            public List<TranslateEventProtos.TranslateEventProto>
            getTranslateEventList() {
                return Collections.unmodifiableList(((ChromeUserMetricsExtension) this.instance).getTranslateEventList());
            }

            @Override
            public UserActionEventProtos.UserActionEventProto getUserActionEvent(
                    int index) {
                return ((ChromeUserMetricsExtension) this.instance).getUserActionEvent(index);
            }

            @Override
            public int getUserActionEventCount() {
                return ((ChromeUserMetricsExtension) this.instance).getUserActionEventCount();
            }

            @Override
            public List<UserActionEventProtos.UserActionEventProto>
            getUserActionEventList() {
                return Collections.unmodifiableList(((ChromeUserMetricsExtension) this.instance).getUserActionEventList());
            }

            @Override
            public UserDemographicsProtos.UserDemographicsProto
            getUserDemographics() {
                return ((ChromeUserMetricsExtension) this.instance).getUserDemographics();
            }

            @Override
            public long getUserId() {
                return ((ChromeUserMetricsExtension) this.instance).getUserId();
            }

            @Override
            public boolean hasCastLogs() {
                return ((ChromeUserMetricsExtension) this.instance).hasCastLogs();
            }

            @Override
            public boolean hasClientId() {
                return ((ChromeUserMetricsExtension) this.instance).hasClientId();
            }

            @Override
            public boolean hasCustomTabSession() {
                return ((ChromeUserMetricsExtension) this.instance).hasCustomTabSession();
            }

            @Override
            public boolean hasProduct() {
                return ((ChromeUserMetricsExtension) this.instance).hasProduct();
            }

            @Override
            public boolean hasRecordId() {
                return ((ChromeUserMetricsExtension) this.instance).hasRecordId();
            }

            @Override
            public boolean hasReportingInfo() {
                return ((ChromeUserMetricsExtension) this.instance).hasReportingInfo();
            }

            @Override
            public boolean hasSessionId() {
                return ((ChromeUserMetricsExtension) this.instance).hasSessionId();
            }

            @Override
            public boolean hasStructuredData() {
                return ((ChromeUserMetricsExtension) this.instance).hasStructuredData();
            }

            @Override
            public boolean hasSystemProfile() {
                return ((ChromeUserMetricsExtension) this.instance).hasSystemProfile();
            }

            @Override
            public boolean hasTimeLogClosed() {
                return ((ChromeUserMetricsExtension) this.instance).hasTimeLogClosed();
            }

            @Override
            public boolean hasTimeLogCreated() {
                return ((ChromeUserMetricsExtension) this.instance).hasTimeLogCreated();
            }

            @Override
            public boolean hasUserDemographics() {
                return ((ChromeUserMetricsExtension) this.instance).hasUserDemographics();
            }

            @Override
            public boolean hasUserId() {
                return ((ChromeUserMetricsExtension) this.instance).hasUserId();
            }

            public Builder mergeCastLogs(CastLogsProtos.CastLogsProto value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).mergeCastLogs(value);
                return this;
            }

            public Builder mergeCustomTabSession(
                    CustomTabSessionProtos.CustomTabSessionProto value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance)
                        .mergeCustomTabSession(value);
                return this;
            }

            public Builder mergeReportingInfo(
                    ReportingInfoOuterClass.ReportingInfo value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance)
                        .mergeReportingInfo(value);
                return this;
            }

            public Builder mergeStructuredData(
                    StructuredData.StructuredDataProto value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance)
                        .mergeStructuredData(value);
                return this;
            }

            public Builder mergeSystemProfile(
                    SystemProfileProtos.SystemProfileProto value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance)
                        .mergeSystemProfile(value);
                return this;
            }

            public Builder mergeTimeLogClosed(RealLocalTime value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).mergeTimeLogClosed(value);
                return this;
            }

            public Builder mergeTimeLogCreated(RealLocalTime value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).mergeTimeLogCreated(value);
                return this;
            }

            public Builder mergeUserDemographics(
                    UserDemographicsProtos.UserDemographicsProto value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance)
                        .mergeUserDemographics(value);
                return this;
            }

            public Builder removeChromeOsAppListLaunchEvent(int index) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).removeChromeOsAppListLaunchEvent(index);
                return this;
            }

            public Builder removeHistogramEvent(int index) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).removeHistogramEvent(index);
                return this;
            }

            public Builder removeOmniboxEvent(int index) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).removeOmniboxEvent(index);
                return this;
            }

            public Builder removePrinterEvent(int index) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).removePrinterEvent(index);
                return this;
            }

            public Builder removeSampledProfile(int index) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).removeSampledProfile(index);
                return this;
            }

            public Builder removeTraceLog(int index) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).removeTraceLog(index);
                return this;
            }

            public Builder removeTranslateEvent(int index) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).removeTranslateEvent(index);
                return this;
            }

            public Builder removeUserActionEvent(int index) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).removeUserActionEvent(index);
                return this;
            }

            public Builder setCastLogs(CastLogsProtos.CastLogsProto value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).setCastLogs(value);
                return this;
            }

            public Builder setChromeOsAppListLaunchEvent(
                    int index,
                    ChromeOsAppListLaunchEvent.ChromeOSAppListLaunchEventProto value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).setChromeOsAppListLaunchEvent(index, value);
                return this;
            }

            public Builder setClientId(long value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).setClientId(value);
                return this;
            }

            public Builder setCustomTabSession(
                    CustomTabSessionProtos.CustomTabSessionProto value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance)
                        .setCustomTabSession(value);
                return this;
            }

            public Builder setHistogramEvent(
                    int index, HistogramEventProtos.HistogramEventProto value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance)
                        .setHistogramEvent(index, value);
                return this;
            }

            public Builder setOmniboxEvent(
                    int index, OmniboxEventProtos.OmniboxEventProto value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).setOmniboxEvent(index, value);
                return this;
            }

            public Builder setPrinterEvent(
                    int index, PrinterEventProtos.PrinterEventProto value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).setPrinterEvent(index, value);
                return this;
            }

            public Builder setProduct(int value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).setProduct(value);
                return this;
            }

            public Builder setRecordId(long value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).setRecordId(value);
                return this;
            }

            public Builder setReportingInfo(ReportingInfoOuterClass.ReportingInfo value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance)
                        .setReportingInfo(value);
                return this;
            }

            public Builder setSampledProfile(int index, SampledProfileProtos.SampledProfile value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).setSampledProfile(index, value);
                return this;
            }

            public Builder setSessionId(int value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).setSessionId(value);
                return this;
            }

            public Builder setStructuredData(StructuredData.StructuredDataProto value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance)
                        .setStructuredData(value);
                return this;
            }

            public Builder setSystemProfile(SystemProfileProtos.SystemProfileProto value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance)
                        .setSystemProfile(value);
                return this;
            }

            public Builder setTimeLogClosed(RealLocalTime value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).setTimeLogClosed(value);
                return this;
            }

            public Builder setTimeLogCreated(RealLocalTime value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).setTimeLogCreated(value);
                return this;
            }

            public Builder setTraceLog(int index, TraceLogProtos.TraceLog value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).setTraceLog(index, value);
                return this;
            }

            public Builder setTranslateEvent(int index, TranslateEventProtos.TranslateEventProto value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).setTranslateEvent(index, value);
                return this;
            }

            public Builder setUserActionEvent(int index, UserActionEventProtos.UserActionEventProto value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).setUserActionEvent(index, value);
                return this;
            }

            public Builder setUserDemographics(UserDemographicsProtos.UserDemographicsProto value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).setUserDemographics(value);
                return this;
            }

            public Builder setUserId(long value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).setUserId(value);
                return this;
            }

            public Builder addChromeOsAppListLaunchEvent(
                    int index,
                    ChromeOsAppListLaunchEvent.ChromeOSAppListLaunchEventProto value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).addChromeOsAppListLaunchEvent(index, value);
                return this;
            }

            public Builder addHistogramEvent(int index, HistogramEventProtos.HistogramEventProto value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).addHistogramEvent(index, value);
                return this;
            }

            public Builder addOmniboxEvent(int index, OmniboxEventProtos.OmniboxEventProto value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).addOmniboxEvent(index, value);
                return this;
            }

            public Builder addPrinterEvent(int index, PrinterEventProtos.PrinterEventProto value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).addPrinterEvent(index, value);
                return this;
            }

            public Builder addSampledProfile(int index, SampledProfileProtos.SampledProfile value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).addSampledProfile(index, value);
                return this;
            }

            public Builder addTraceLog(int index, TraceLogProtos.TraceLog value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).addTraceLog(index, value);
                return this;
            }

            public Builder addTranslateEvent(int index, TranslateEventProtos.TranslateEventProto value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).addTranslateEvent(index, value);
                return this;
            }

            public Builder addUserActionEvent(int index, UserActionEventProtos.UserActionEventProto value) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).addUserActionEvent(index, value);
                return this;
            }

            public Builder setCastLogs(CastLogsProtos.CastLogsProto.Builder builderForValue) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).setCastLogs(builderForValue.build());
                return this;
            }

            public Builder setChromeOsAppListLaunchEvent(
                    int index,
                    ChromeOsAppListLaunchEvent.ChromeOSAppListLaunchEventProto.Builder builderForValue) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance)
                        .setChromeOsAppListLaunchEvent(index, builderForValue.build());
                return this;
            }

            public Builder setCustomTabSession(
                    CustomTabSessionProtos.CustomTabSessionProto.Builder builderForValue) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance)
                        .setCustomTabSession(builderForValue.build());
                return this;
            }

            public Builder setHistogramEvent(
                    int index,
                    HistogramEventProtos.HistogramEventProto.Builder builderForValue) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance)
                        .setHistogramEvent(index, builderForValue.build());
                return this;
            }

            public Builder setOmniboxEvent(
                    int index, OmniboxEventProtos.OmniboxEventProto.Builder builderForValue) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).setOmniboxEvent(index, builderForValue.build());
                return this;
            }

            public Builder setPrinterEvent(
                    int index, PrinterEventProtos.PrinterEventProto.Builder builderForValue) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).setPrinterEvent(index, builderForValue.build());
                return this;
            }

            public Builder setReportingInfo(ReportingInfoOuterClass.ReportingInfo.Builder builderForValue) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance)
                        .setReportingInfo(builderForValue.build());
                return this;
            }

            public Builder setSampledProfile(int index, SampledProfileProtos.SampledProfile.Builder builderForValue) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).setSampledProfile(index, builderForValue.build());
                return this;
            }

            public Builder setStructuredData(StructuredData.StructuredDataProto.Builder builderForValue) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance)
                        .setStructuredData(builderForValue.build());
                return this;
            }

            public Builder setSystemProfile(SystemProfileProtos.SystemProfileProto.Builder builderForValue) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance)
                        .setSystemProfile(builderForValue.build());
                return this;
            }

            public Builder setTimeLogClosed(RealLocalTime.Builder builderForValue) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).setTimeLogClosed(builderForValue.build());
                return this;
            }

            public Builder setTimeLogCreated(RealLocalTime.Builder builderForValue) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).setTimeLogCreated(builderForValue.build());
                return this;
            }

            public Builder setTraceLog(int index, TraceLogProtos.TraceLog.Builder builderForValue) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).setTraceLog(index, builderForValue.build());
                return this;
            }

            public Builder setTranslateEvent(int index, TranslateEventProtos.TranslateEventProto.Builder builderForValue) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).setTranslateEvent(index, builderForValue.build());
                return this;
            }

            public Builder setUserActionEvent(int index, UserActionEventProtos.UserActionEventProto.Builder builderForValue) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).setUserActionEvent(index, builderForValue.build());
                return this;
            }

            public Builder setUserDemographics(
                    UserDemographicsProtos.UserDemographicsProto.Builder builderForValue) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance)
                        .setUserDemographics(builderForValue.build());
                return this;
            }

            public Builder addChromeOsAppListLaunchEvent(
                    ChromeOsAppListLaunchEvent.ChromeOSAppListLaunchEventProto.Builder builderForValue) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).addChromeOsAppListLaunchEvent(builderForValue.build());
                return this;
            }

            public Builder addHistogramEvent(HistogramEventProtos.HistogramEventProto.Builder builderForValue) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).addHistogramEvent(builderForValue.build());
                return this;
            }

            public Builder addOmniboxEvent(OmniboxEventProtos.OmniboxEventProto.Builder builderForValue) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).addOmniboxEvent(builderForValue.build());
                return this;
            }

            public Builder addPrinterEvent(PrinterEventProtos.PrinterEventProto.Builder builderForValue) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).addPrinterEvent(builderForValue.build());
                return this;
            }

            public Builder addSampledProfile(SampledProfileProtos.SampledProfile.Builder builderForValue) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).addSampledProfile(builderForValue.build());
                return this;
            }

            public Builder addTraceLog(TraceLogProtos.TraceLog.Builder builderForValue) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).addTraceLog(builderForValue.build());
                return this;
            }

            public Builder addTranslateEvent(TranslateEventProtos.TranslateEventProto.Builder builderForValue) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).addTranslateEvent(builderForValue.build());
                return this;
            }

            public Builder addUserActionEvent(UserActionEventProtos.UserActionEventProto.Builder builderForValue) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).addUserActionEvent(builderForValue.build());
                return this;
            }

            public Builder addChromeOsAppListLaunchEvent(
                    int index,
                    ChromeOsAppListLaunchEvent.ChromeOSAppListLaunchEventProto.Builder builderForValue) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).addChromeOsAppListLaunchEvent(index, builderForValue.build());
                return this;
            }

            public Builder addHistogramEvent(int index, HistogramEventProtos.HistogramEventProto.Builder builderForValue) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).addHistogramEvent(index, builderForValue.build());
                return this;
            }

            public Builder addOmniboxEvent(int index, OmniboxEventProtos.OmniboxEventProto.Builder builderForValue) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).addOmniboxEvent(index, builderForValue.build());
                return this;
            }

            public Builder addPrinterEvent(int index, PrinterEventProtos.PrinterEventProto.Builder builderForValue) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).addPrinterEvent(index, builderForValue.build());
                return this;
            }

            public Builder addSampledProfile(int index, SampledProfileProtos.SampledProfile.Builder builderForValue) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).addSampledProfile(index, builderForValue.build());
                return this;
            }

            public Builder addTraceLog(int index, TraceLogProtos.TraceLog.Builder builderForValue) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).addTraceLog(index, builderForValue.build());
                return this;
            }

            public Builder addTranslateEvent(int index, TranslateEventProtos.TranslateEventProto.Builder builderForValue) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).addTranslateEvent(index, builderForValue.build());
                return this;
            }

            public Builder addUserActionEvent(int index, UserActionEventProtos.UserActionEventProto.Builder builderForValue) {
                copyOnWrite();
                ((ChromeUserMetricsExtension) this.instance).addUserActionEvent(index, builderForValue.build());
                return this;
            }
        }

        static {
            ChromeUserMetricsExtension defaultInstance = new ChromeUserMetricsExtension();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    ChromeUserMetricsExtension.class, defaultInstance);
        }

        public static ChromeUserMetricsExtension parseFrom(
                ByteString data) throws InvalidProtocolBufferException {
            return (ChromeUserMetricsExtension)
                    GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        private void addChromeOsAppListLaunchEvent(
                int index,
                ChromeOsAppListLaunchEvent.ChromeOSAppListLaunchEventProto value) {
            value.getClass();
            ensureChromeOsAppListLaunchEventIsMutable();
            this.chromeOsAppListLaunchEvent_.add(index, value);
        }

        private void addHistogramEvent(
                int index, HistogramEventProtos.HistogramEventProto value) {
            value.getClass();
            ensureHistogramEventIsMutable();
            this.histogramEvent_.add(index, value);
        }

        private void addOmniboxEvent(
                int index, OmniboxEventProtos.OmniboxEventProto value) {
            value.getClass();
            ensureOmniboxEventIsMutable();
            this.omniboxEvent_.add(index, value);
        }

        private void addPrinterEvent(
                int index, PrinterEventProtos.PrinterEventProto value) {
            value.getClass();
            ensurePrinterEventIsMutable();
            this.printerEvent_.add(index, value);
        }

        private void addSampledProfile(int index, SampledProfileProtos.SampledProfile value) {
            value.getClass();
            ensureSampledProfileIsMutable();
            this.sampledProfile_.add(index, value);
        }

        private void addTraceLog(int index, TraceLogProtos.TraceLog value) {
            value.getClass();
            ensureTraceLogIsMutable();
            this.traceLog_.add(index, value);
        }

        private void addTranslateEvent(
                int index, TranslateEventProtos.TranslateEventProto value) {
            value.getClass();
            ensureTranslateEventIsMutable();
            this.translateEvent_.add(index, value);
        }

        private void addUserActionEvent(
                int index, UserActionEventProtos.UserActionEventProto value) {
            value.getClass();
            ensureUserActionEventIsMutable();
            this.userActionEvent_.add(index, value);
        }

        public static ChromeUserMetricsExtension parseFrom(
                ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return (ChromeUserMetricsExtension)
                    GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ChromeUserMetricsExtension parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return (ChromeUserMetricsExtension)
                    GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ChromeUserMetricsExtension parseFrom(
                byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return (ChromeUserMetricsExtension)
                    GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ChromeUserMetricsExtension parseFrom(InputStream input)
                throws IOException {
            return (ChromeUserMetricsExtension)
                    GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ChromeUserMetricsExtension parseFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ChromeUserMetricsExtension)
                    GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ChromeUserMetricsExtension parseDelimitedFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ChromeUserMetricsExtension)
                    parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ChromeUserMetricsExtension parseFrom(CodedInputStream input)
                throws IOException {
            return (ChromeUserMetricsExtension)
                    GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ChromeUserMetricsExtension parseFrom(
                CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return (ChromeUserMetricsExtension)
                    GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static final class RealLocalTime extends
                GeneratedMessageLite<RealLocalTime, RealLocalTime.Builder> implements
                RealLocalTimeOrBuilder {
            private static final RealLocalTime DEFAULT_INSTANCE;
            private static volatile Parser<RealLocalTime> PARSER = null;
            public static final int TIME_SEC_FIELD_NUMBER = 2;
            public static final int TIME_SOURCE_FIELD_NUMBER = 1;
            public static final int TIME_ZONE_OFFSET_FROM_GMT_SEC_FIELD_NUMBER = 3;
            private int bitField0_;
            private long timeSec_;
            private int timeSource_;
            private int timeZoneOffsetFromGmtSec_;

            public enum TimeSource implements Internal.EnumLite {
                UNSPECIFIED(0),
                CLIENT_CLOCK(1),
                NETWORK_TIME_CLOCK(2);

                public static final int CLIENT_CLOCK_VALUE = 1;
                public static final int NETWORK_TIME_CLOCK_VALUE = 2;
                public static final int UNSPECIFIED_VALUE = 0;
                private static final Internal.EnumLiteMap<TimeSource> internalValueMap =
                        new Internal.EnumLiteMap<TimeSource>() {
                            public TimeSource findValueByNumber(int number) {
                                return TimeSource.forNumber(number);
                            }
                        };
                private final int value;

                private TimeSource(int value) {
                    this.value = value;
                }

                public static TimeSource forNumber(int value) {
                    if (value == 0) {
                        return UNSPECIFIED;
                    }
                    if (value == 1) {
                        return CLIENT_CLOCK;
                    }
                    if (value != 2) {
                        return null;
                    }
                    return NETWORK_TIME_CLOCK;
                }

                public static Internal.EnumLiteMap<TimeSource> internalGetValueMap() {
                    return internalValueMap;
                }

                public static Internal.EnumVerifier internalGetVerifier() {
                    return TimeSourceVerifier.INSTANCE;
                }

                @Override
                public final int getNumber() {
                    return this.value;
                }

                @Deprecated
                public static TimeSource valueOf(int value) {
                    return forNumber(value);
                }

                private static final class TimeSourceVerifier implements Internal.EnumVerifier {
                    static final Internal.EnumVerifier INSTANCE = new TimeSourceVerifier();

                    private TimeSourceVerifier() {
                    }

                    @Override
                    public boolean isInRange(int number) {
                        return TimeSource.forNumber(number) != null;
                    }
                }
            }

            private RealLocalTime() {
            }

            private void clearTimeSec() {
                this.bitField0_ &= -3;
                this.timeSec_ = 0;
            }

            private void clearTimeSource() {
                this.bitField0_ &= -2;
                this.timeSource_ = 0;
            }

            private void clearTimeZoneOffsetFromGmtSec() {
                this.bitField0_ &= -5;
                this.timeZoneOffsetFromGmtSec_ = 0;
            }

            public static RealLocalTime getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static Builder newBuilder() {
                return (Builder) DEFAULT_INSTANCE.createBuilder();
            }

            public static RealLocalTime parseDelimitedFrom(InputStream input) throws IOException {
                return (RealLocalTime) parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }

            public static RealLocalTime parseFrom(ByteBuffer data)
                    throws InvalidProtocolBufferException {
                return (RealLocalTime) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static Parser<RealLocalTime> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            private void setTimeSec(long value) {
                this.bitField0_ |= 2;
                this.timeSec_ = value;
            }

            private void setTimeSource(TimeSource value) {
                this.timeSource_ = value.getNumber();
                this.bitField0_ |= 1;
            }

            private void setTimeZoneOffsetFromGmtSec(int value) {
                this.bitField0_ |= 4;
                this.timeZoneOffsetFromGmtSec_ = value;
            }

            @Override
            protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE:
                        return new RealLocalTime();
                    case NEW_BUILDER:
                        return new Builder();
                    case BUILD_MESSAGE_INFO:
                        return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u100c\u0000\u0002\u1002\u0001\u0003\u1004\u0002", new Object[]{"bitField0_", "timeSource_", TimeSource.internalGetVerifier(), "timeSec_", "timeZoneOffsetFromGmtSec_"});
                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;
                    case GET_PARSER:
                        Parser<RealLocalTime> parser = PARSER;
                        if (parser == null) {
                            synchronized (RealLocalTime.class) {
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

            @Override
            public long getTimeSec() {
                return this.timeSec_;
            }

            @Override
            public TimeSource getTimeSource() {
                TimeSource result = TimeSource.forNumber(this.timeSource_);
                return result == null ? TimeSource.UNSPECIFIED : result;
            }

            @Override
            public int getTimeZoneOffsetFromGmtSec() {
                return this.timeZoneOffsetFromGmtSec_;
            }

            @Override
            public boolean hasTimeSec() {
                return (this.bitField0_ & 2) != 0;
            }

            @Override
            public boolean hasTimeSource() {
                return (this.bitField0_ & 1) != 0;
            }

            @Override
            public boolean hasTimeZoneOffsetFromGmtSec() {
                return (this.bitField0_ & 4) != 0;
            }

            public static Builder newBuilder(RealLocalTime prototype) {
                return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static final class Builder
                    extends GeneratedMessageLite.Builder<RealLocalTime, Builder>
                    implements RealLocalTimeOrBuilder {
                private Builder() {
                    super(RealLocalTime.DEFAULT_INSTANCE);
                }

                public Builder clearTimeSec() {
                    copyOnWrite();
                    ((RealLocalTime) this.instance).clearTimeSec();
                    return this;
                }

                public Builder clearTimeSource() {
                    copyOnWrite();
                    ((RealLocalTime) this.instance).clearTimeSource();
                    return this;
                }

                public Builder clearTimeZoneOffsetFromGmtSec() {
                    copyOnWrite();
                    ((RealLocalTime) this.instance).clearTimeZoneOffsetFromGmtSec();
                    return this;
                }

                @Override
                public long getTimeSec() {
                    return ((RealLocalTime) this.instance).getTimeSec();
                }

                @Override
                public TimeSource getTimeSource() {
                    return ((RealLocalTime) this.instance).getTimeSource();
                }

                @Override
                public int getTimeZoneOffsetFromGmtSec() {
                    return ((RealLocalTime) this.instance).getTimeZoneOffsetFromGmtSec();
                }

                @Override
                public boolean hasTimeSec() {
                    return ((RealLocalTime) this.instance).hasTimeSec();
                }

                @Override
                public boolean hasTimeSource() {
                    return ((RealLocalTime) this.instance).hasTimeSource();
                }

                @Override
                public boolean hasTimeZoneOffsetFromGmtSec() {
                    return ((RealLocalTime) this.instance).hasTimeZoneOffsetFromGmtSec();
                }

                public Builder setTimeSec(long value) {
                    copyOnWrite();
                    ((RealLocalTime) this.instance).setTimeSec(value);
                    return this;
                }

                public Builder setTimeSource(TimeSource value) {
                    copyOnWrite();
                    ((RealLocalTime) this.instance).setTimeSource(value);
                    return this;
                }

                public Builder setTimeZoneOffsetFromGmtSec(int value) {
                    copyOnWrite();
                    ((RealLocalTime) this.instance).setTimeZoneOffsetFromGmtSec(value);
                    return this;
                }
            }

            static {
                RealLocalTime defaultInstance = new RealLocalTime();
                DEFAULT_INSTANCE = defaultInstance;
                GeneratedMessageLite.registerDefaultInstance(RealLocalTime.class, defaultInstance);
            }

            public static RealLocalTime parseFrom(ByteString data)
                    throws InvalidProtocolBufferException {
                return (RealLocalTime) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static RealLocalTime parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return (RealLocalTime) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static RealLocalTime parseFrom(byte[] data)
                    throws InvalidProtocolBufferException {
                return (RealLocalTime) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static RealLocalTime parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return (RealLocalTime) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static RealLocalTime parseFrom(InputStream input) throws IOException {
                return (RealLocalTime) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static RealLocalTime parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return (RealLocalTime) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static RealLocalTime parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return (RealLocalTime) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static RealLocalTime parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return (RealLocalTime) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static RealLocalTime parseFrom(CodedInputStream input) throws IOException {
                return (RealLocalTime) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static RealLocalTime parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return (RealLocalTime) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }
        }

        public interface RealLocalTimeOrBuilder extends MessageLiteOrBuilder {
            long getTimeSec();

            RealLocalTime.TimeSource getTimeSource();

            int getTimeZoneOffsetFromGmtSec();

            boolean hasTimeSec();

            boolean hasTimeSource();

            boolean hasTimeZoneOffsetFromGmtSec();
        }

        public static Builder newBuilder(ChromeUserMetricsExtension prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static ChromeUserMetricsExtension parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return (ChromeUserMetricsExtension) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public enum Product implements Internal.EnumLite {
            CHROME(0),
            ANDROID_WEBVIEW(20),
            CAST_ASSISTANT(25),
            CAST(35),
            ANDROID_WEBLAYER(56);

            public static final int ANDROID_WEBLAYER_VALUE = 56;
            public static final int ANDROID_WEBVIEW_VALUE = 20;
            public static final int CAST_ASSISTANT_VALUE = 25;
            public static final int CAST_VALUE = 35;
            public static final int CHROME_VALUE = 0;
            private static final Internal.EnumLiteMap<Product> internalValueMap =
                    new Internal.EnumLiteMap<Product>() {
                        public Product findValueByNumber(int number) {
                            return Product.forNumber(number);
                        }
                    };
            private final int value;

            private Product(int value) {
                this.value = value;
            }

            public static Product forNumber(int number) {
                if (number == 0) {
                    return CHROME;
                }
                if (number == 20) {
                    return ANDROID_WEBVIEW;
                }
                if (number == 25) {
                    return CAST_ASSISTANT;
                }
                if (number == 35) {
                    return CAST;
                }
                if (number != 56) {
                    return null;
                }
                return ANDROID_WEBLAYER;
            }

            public static Internal.EnumLiteMap<Product> internalGetValueMap() {
                return internalValueMap;
            }

            public static Internal.EnumVerifier internalGetVerifier() {
                return ProductVerifier.INSTANCE;
            }

            @Override
            public final int getNumber() {
                return this.value;
            }

            @Deprecated
            public static Product valueOf(int number) {
                return forNumber(number);
            }

            private static final class ProductVerifier implements Internal.EnumVerifier {
                static final Internal.EnumVerifier INSTANCE = new ProductVerifier();

                private ProductVerifier() {
                }

                @Override
                public boolean isInRange(int number) {
                    return Product.forNumber(number) != null;
                }
            }
        }
    }

    public interface ChromeUserMetricsExtensionOrBuilder extends MessageLiteOrBuilder {
        CastLogsProtos.CastLogsProto getCastLogs();

        ChromeOsAppListLaunchEvent.ChromeOSAppListLaunchEventProto getChromeOsAppListLaunchEvent(int i);

        int getChromeOsAppListLaunchEventCount();

        List<ChromeOsAppListLaunchEvent.ChromeOSAppListLaunchEventProto> getChromeOsAppListLaunchEventList();

        long getClientId();

        CustomTabSessionProtos.CustomTabSessionProto getCustomTabSession();

        HistogramEventProtos.HistogramEventProto getHistogramEvent(int i);

        int getHistogramEventCount();

        List<HistogramEventProtos.HistogramEventProto> getHistogramEventList();

        OmniboxEventProtos.OmniboxEventProto getOmniboxEvent(int i);

        int getOmniboxEventCount();

        List<OmniboxEventProtos.OmniboxEventProto> getOmniboxEventList();

        PrinterEventProtos.PrinterEventProto getPrinterEvent(int i);

        int getPrinterEventCount();

        List<PrinterEventProtos.PrinterEventProto> getPrinterEventList();

        int getProduct();

        long getRecordId();

        ReportingInfoOuterClass.ReportingInfo getReportingInfo();

        SampledProfileProtos.SampledProfile getSampledProfile(int i);

        int getSampledProfileCount();

        List<SampledProfileProtos.SampledProfile> getSampledProfileList();

        int getSessionId();

        StructuredData.StructuredDataProto getStructuredData();

        SystemProfileProtos.SystemProfileProto getSystemProfile();

        ChromeUserMetricsExtension.RealLocalTime getTimeLogClosed();

        ChromeUserMetricsExtension.RealLocalTime getTimeLogCreated();

        TraceLogProtos.TraceLog getTraceLog(int i);

        int getTraceLogCount();

        List<TraceLogProtos.TraceLog> getTraceLogList();

        TranslateEventProtos.TranslateEventProto getTranslateEvent(int i);

        int getTranslateEventCount();

        List<TranslateEventProtos.TranslateEventProto> getTranslateEventList();

        UserActionEventProtos.UserActionEventProto getUserActionEvent(int i);

        int getUserActionEventCount();

        List<UserActionEventProtos.UserActionEventProto> getUserActionEventList();

        UserDemographicsProtos.UserDemographicsProto getUserDemographics();

        long getUserId();

        boolean hasCastLogs();

        boolean hasClientId();

        boolean hasCustomTabSession();

        boolean hasProduct();

        boolean hasRecordId();

        boolean hasReportingInfo();

        boolean hasSessionId();

        boolean hasStructuredData();

        boolean hasSystemProfile();

        boolean hasTimeLogClosed();

        boolean hasTimeLogCreated();

        boolean hasUserDemographics();

        boolean hasUserId();
    }
}
