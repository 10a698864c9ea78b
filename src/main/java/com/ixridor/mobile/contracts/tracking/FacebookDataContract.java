package com.ixridor.mobile.contracts.tracking;

import com.google.protobuf.Internal;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class FacebookDataContract {
    private FacebookDataContract() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {
    }

    public static final class KeyValueStringString extends
            GeneratedMessageLite<
                    KeyValueStringString, KeyValueStringString.Builder>
            implements
            KeyValueStringStringOrBuilder {

        public static final int KEY_FIELD_NUMBER = 1;
        public static final int VALUE_FIELD_NUMBER = 2;
        private static final KeyValueStringString DEFAULT_INSTANCE;
        private static volatile Parser<KeyValueStringString> PARSER;
        private int bitField0_;
        private byte memoizedIsInitialized = 2;
        private String key_ = "";
        private String value_ = "";

        static {
            KeyValueStringString defaultInstance = new KeyValueStringString();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(KeyValueStringString.class, defaultInstance);
        }

        private KeyValueStringString() {
        }

        /**
         * <code>required string key = 1;</code>
         */
        private void clearKey() {
            bitField0_ = (bitField0_ & ~0x00000001);
            key_ = getDefaultInstance().getKey();
        }

        /**
         * <code>required string value = 2;</code>
         */
        private void clearValue() {
            bitField0_ = (bitField0_ & ~0x00000002);
            value_ = getDefaultInstance().getValue();
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static KeyValueStringString parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static KeyValueStringString parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * <code>required string key = 1;</code>
         */
        private void setKey(
                String value) {
            value.getClass();
            bitField0_ |= 0x00000001;
            key_ = value;
        }

        /**
         * <code>required string key = 1;</code>
         */
        private void setKeyBytes(
                ByteString value) {
            key_ = value.toStringUtf8();
            bitField0_ |= 0x00000001;
        }

        /**
         * <code>required string value = 2;</code>
         */
        private void setValue(
                String value) {
            value.getClass();
            bitField0_ |= 0x00000002;
            value_ = value;
        }

        /**
         * <code>required string value = 2;</code>
         */
        private void setValueBytes(
                ByteString value) {
            value_ = value.toStringUtf8();
            bitField0_ |= 0x00000002;
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new KeyValueStringString();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "bitField0_",
                            "key_",
                            "value_",
                    };
                    String info =
                            "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0002\u0001\u1508\u0000" +
                                    "\u0002\u1508\u0001";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<KeyValueStringString> parser = PARSER;
                    if (parser == null) {
                        synchronized (KeyValueStringString.class) {
                            parser = PARSER;
                            if (parser == null) {
                                PARSER = parser =
                                        new GeneratedMessageLite.DefaultInstanceBasedParser<KeyValueStringString>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return memoizedIsInitialized;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static Builder newBuilder(KeyValueStringString prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static KeyValueStringString parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static KeyValueStringString parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static KeyValueStringString parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static KeyValueStringString parseFrom(
                ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static KeyValueStringString parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static KeyValueStringString parseFrom(
                byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static KeyValueStringString parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static KeyValueStringString parseFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static KeyValueStringString parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static KeyValueStringString parseFrom(
                CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static KeyValueStringString getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<KeyValueStringString> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * <code>required string key = 1;</code>
         */
        @Override
        public String getKey() {
            return key_;
        }

        /**
         * <code>required string key = 1;</code>
         */
        @Override
        public ByteString getKeyBytes() {
            return ByteString.copyFromUtf8(key_);
        }

        /**
         * <code>required string value = 2;</code>
         */
        @Override
        public String getValue() {
            return value_;
        }

        /**
         * <code>required string value = 2;</code>
         */
        @Override
        public ByteString getValueBytes() {
            return ByteString.copyFromUtf8(value_);
        }

        /**
         * <code>required string key = 1;</code>
         */
        @Override
        public boolean hasKey() {
            return (bitField0_ & 0x00000001) != 0;
        }

        /**
         * <code>required string value = 2;</code>
         */
        @Override
        public boolean hasValue() {
            return (bitField0_ & 0x00000002) != 0;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<KeyValueStringString, Builder> implements
                KeyValueStringStringOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * <code>required string key = 1;</code>
             */
            @Override
            public String getKey() {
                return instance.getKey();
            }

            /**
             * <code>required string key = 1;</code>
             */
            @Override
            public ByteString getKeyBytes() {
                return instance.getKeyBytes();
            }

            /**
             * <code>required string value = 2;</code>
             */
            @Override
            public String getValue() {
                return instance.getValue();
            }

            /**
             * <code>required string value = 2;</code>
             */
            @Override
            public ByteString getValueBytes() {
                return instance.getValueBytes();
            }

            /**
             * <code>required string key = 1;</code>
             */
            @Override
            public boolean hasKey() {
                return instance.hasKey();
            }

            /**
             * <code>required string value = 2;</code>
             */
            @Override
            public boolean hasValue() {
                return instance.hasValue();
            }

            /**
             * <code>required string key = 1;</code>
             */
            public Builder clearKey() {
                copyOnWrite();
                instance.clearKey();
                return this;
            }

            /**
             * <code>required string value = 2;</code>
             */
            public Builder clearValue() {
                copyOnWrite();
                instance.clearValue();
                return this;
            }

            /**
             * <code>required string key = 1;</code>
             */
            public Builder setKey(
                    String value) {
                copyOnWrite();
                instance.setKey(value);
                return this;
            }

            /**
             * <code>required string key = 1;</code>
             */
            public Builder setKeyBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setKeyBytes(value);
                return this;
            }

            /**
             * <code>required string value = 2;</code>
             */
            public Builder setValue(
                    String value) {
                copyOnWrite();
                instance.setValue(value);
                return this;
            }

            /**
             * <code>required string value = 2;</code>
             */
            public Builder setValueBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setValueBytes(value);
                return this;
            }
        }

    }

    public interface KeyValueStringStringOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>required string key = 1;</code>
         */
        String getKey();

        /**
         * <code>required string key = 1;</code>
         */
        ByteString getKeyBytes();

        /**
         * <code>required string value = 2;</code>
         */
        String getValue();

        /**
         * <code>required string value = 2;</code>
         */
        ByteString getValueBytes();

        /**
         * <code>required string key = 1;</code>
         */
        boolean hasKey();

        /**
         * <code>required string value = 2;</code>
         */
        boolean hasValue();
    }

    public static final class CustomEventsFile extends
            GeneratedMessageLite<
                    CustomEventsFile, CustomEventsFile.Builder>
            implements
            CustomEventsFileOrBuilder {

        public static final int EVENT_NAME_FIELD_NUMBER = 1;
        public static final int LOG_TIME_FIELD_NUMBER = 2;
        public static final int UI_FIELD_NUMBER = 3;
        public static final int CUSTOM_PARAMETERS_FIELD_NUMBER = 4;
        private static final CustomEventsFile DEFAULT_INSTANCE;
        private static volatile Parser<CustomEventsFile> PARSER;
        private int bitField0_;
        private long logTime_;
        private byte memoizedIsInitialized = 2;
        private String eventName_ = "";
        private String ui_ = "";
        private Internal.ProtobufList<KeyValueStringString> customParameters_ = GeneratedMessageLite.emptyProtobufList();

        static {
            CustomEventsFile defaultInstance = new CustomEventsFile();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(CustomEventsFile.class, defaultInstance);
        }

        private CustomEventsFile() {
        }

        private void addAllCustomParameters(
                Iterable<? extends KeyValueStringString> values) {
            ensureCustomParametersIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(values, customParameters_);
        }

        private void addCustomParameters(KeyValueStringString value) {
            value.getClass();
            ensureCustomParametersIsMutable();
            customParameters_.add(value);
        }

        /**
         * <code>required string event_name = 1;</code>
         */
        private void clearEventName() {
            bitField0_ = (bitField0_ & ~0x00000001);
            eventName_ = getDefaultInstance().getEventName();
        }

        /**
         * <code>required int64 log_time = 2;</code>
         */
        private void clearLogTime() {
            bitField0_ = (bitField0_ & ~0x00000002);
            logTime_ = 0L;
        }

        /**
         * <code>required string ui = 3;</code>
         */
        private void clearUi() {
            bitField0_ = (bitField0_ & ~0x00000004);
            ui_ = getDefaultInstance().getUi();
        }

        private void ensureCustomParametersIsMutable() {
            Internal.ProtobufList<KeyValueStringString> tmp = customParameters_;
            if (!tmp.isModifiable()) {
                customParameters_ =
                        GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static CustomEventsFile parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static CustomEventsFile parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        private void removeCustomParameters(int index) {
            ensureCustomParametersIsMutable();
            customParameters_.remove(index);
        }

        private void setCustomParameters(
                int index, KeyValueStringString value) {
            value.getClass();
            ensureCustomParametersIsMutable();
            customParameters_.set(index, value);
        }

        /**
         * <code>required string event_name = 1;</code>
         */
        private void setEventName(
                String value) {
            value.getClass();
            bitField0_ |= 0x00000001;
            eventName_ = value;
        }

        /**
         * <code>required string event_name = 1;</code>
         */
        private void setEventNameBytes(
                ByteString value) {
            eventName_ = value.toStringUtf8();
            bitField0_ |= 0x00000001;
        }

        /**
         * <code>required int64 log_time = 2;</code>
         */
        private void setLogTime(long value) {
            bitField0_ |= 0x00000002;
            logTime_ = value;
        }

        /**
         * <code>required string ui = 3;</code>
         */
        private void setUi(
                String value) {
            value.getClass();
            bitField0_ |= 0x00000004;
            ui_ = value;
        }

        /**
         * <code>required string ui = 3;</code>
         */
        private void setUiBytes(
                ByteString value) {
            ui_ = value.toStringUtf8();
            bitField0_ |= 0x00000004;
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new CustomEventsFile();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "bitField0_",
                            "eventName_",
                            "logTime_",
                            "ui_",
                            "customParameters_",
                            KeyValueStringString.class,
                    };
                    String info =
                            "\u0001\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0001\u0004\u0001\u1508\u0000" +
                                    "\u0002\u1503\u0001\u0003\u1508\u0002\u0004\u041b";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<CustomEventsFile> parser = PARSER;
                    if (parser == null) {
                        synchronized (CustomEventsFile.class) {
                            parser = PARSER;
                            if (parser == null) {
                                PARSER = parser =
                                        new GeneratedMessageLite.DefaultInstanceBasedParser<CustomEventsFile>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return memoizedIsInitialized;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static Builder newBuilder(CustomEventsFile prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static CustomEventsFile parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static CustomEventsFile parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CustomEventsFile parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        private void addCustomParameters(int index, KeyValueStringString value) {
            value.getClass();
            ensureCustomParametersIsMutable();
            customParameters_.add(index, value);
        }

        public static CustomEventsFile parseFrom(
                ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CustomEventsFile parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static CustomEventsFile parseFrom(
                byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CustomEventsFile parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static CustomEventsFile parseFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static CustomEventsFile parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static CustomEventsFile parseFrom(
                CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        private void clearCustomParameters() {
            customParameters_ = GeneratedMessageLite.emptyProtobufList();
        }

        public static CustomEventsFile getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<CustomEventsFile> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * <code>required string event_name = 1;</code>
         */
        @Override
        public String getEventName() {
            return eventName_;
        }

        /**
         * <code>required string event_name = 1;</code>
         */
        @Override
        public ByteString getEventNameBytes() {
            return ByteString.copyFromUtf8(eventName_);
        }

        /**
         * <code>required int64 log_time = 2;</code>
         */
        @Override
        public long getLogTime() {
            return logTime_;
        }

        /**
         * <code>required string ui = 3;</code>
         */
        @Override
        public String getUi() {
            return ui_;
        }

        /**
         * <code>required string ui = 3;</code>
         */
        @Override
        public ByteString getUiBytes() {
            return ByteString.copyFromUtf8(ui_);
        }

        @Override
        public KeyValueStringString getCustomParameters(int index) {
            return customParameters_.get(index);
        }

        @Override
        public int getCustomParametersCount() {
            return customParameters_.size();
        }

        @Override
        public List<KeyValueStringString> getCustomParametersList() {
            return customParameters_;
        }

        public KeyValueStringStringOrBuilder getCustomParametersOrBuilder(
                int index) {
            return customParameters_.get(index);
        }

        public List<? extends KeyValueStringStringOrBuilder>
        getCustomParametersOrBuilderList() {
            return customParameters_;
        }

        /**
         * <code>required string event_name = 1;</code>
         */
        @Override
        public boolean hasEventName() {
            return (bitField0_ & 0x00000001) != 0;
        }

        /**
         * <code>required int64 log_time = 2;</code>
         */
        @Override
        public boolean hasLogTime() {
            return (bitField0_ & 0x00000002) != 0;
        }

        /**
         * <code>required string ui = 3;</code>
         */
        @Override
        public boolean hasUi() {
            return (bitField0_ & 0x00000004) != 0;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<CustomEventsFile, Builder> implements
                CustomEventsFileOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * <code>required string event_name = 1;</code>
             */
            @Override
            public String getEventName() {
                return instance.getEventName();
            }

            /**
             * <code>required string event_name = 1;</code>
             */
            @Override
            public ByteString getEventNameBytes() {
                return instance.getEventNameBytes();
            }

            /**
             * <code>required int64 log_time = 2;</code>
             */
            @Override
            public long getLogTime() {
                return instance.getLogTime();
            }

            /**
             * <code>required string ui = 3;</code>
             */
            @Override
            public String getUi() {
                return instance.getUi();
            }

            /**
             * <code>required string ui = 3;</code>
             */
            @Override
            public ByteString getUiBytes() {
                return instance.getUiBytes();
            }

            @Override
            public KeyValueStringString getCustomParameters(int index) {
                return instance.getCustomParameters(index);
            }

            @Override
            public int getCustomParametersCount() {
                return instance.getCustomParametersCount();
            }

            @Override
            public List<KeyValueStringString> getCustomParametersList() {
                return Collections.unmodifiableList(
                        instance.getCustomParametersList());
            }

            /**
             * <code>required string event_name = 1;</code>
             */
            @Override
            public boolean hasEventName() {
                return instance.hasEventName();
            }

            /**
             * <code>required int64 log_time = 2;</code>
             */
            @Override
            public boolean hasLogTime() {
                return instance.hasLogTime();
            }

            /**
             * <code>required string ui = 3;</code>
             */
            @Override
            public boolean hasUi() {
                return instance.hasUi();
            }

            /**
             * <code>required string event_name = 1;</code>
             */
            public Builder clearEventName() {
                copyOnWrite();
                instance.clearEventName();
                return this;
            }

            /**
             * <code>required int64 log_time = 2;</code>
             */
            public Builder clearLogTime() {
                copyOnWrite();
                instance.clearLogTime();
                return this;
            }

            /**
             * <code>required string ui = 3;</code>
             */
            public Builder clearUi() {
                copyOnWrite();
                instance.clearUi();
                return this;
            }

            public Builder addAllCustomParameters(
                    Iterable<? extends KeyValueStringString> values) {
                copyOnWrite();
                instance.addAllCustomParameters(values);
                return this;
            }

            public Builder addCustomParameters(
                    int index, KeyValueStringString value) {
                copyOnWrite();
                instance.addCustomParameters(index, value);
                return this;
            }

            public Builder addCustomParameters(
                    KeyValueStringString value) {
                copyOnWrite();
                instance.addCustomParameters(value);
                return this;
            }

            public Builder addCustomParameters(
                    int index, KeyValueStringString.Builder builderForValue) {
                copyOnWrite();
                instance.addCustomParameters(index, builderForValue.build());
                return this;
            }

            public Builder addCustomParameters(
                    KeyValueStringString.Builder builderForValue) {
                copyOnWrite();
                instance.addCustomParameters(builderForValue.build());
                return this;
            }

            public Builder clearCustomParameters() {
                copyOnWrite();
                instance.clearCustomParameters();
                return this;
            }

            public Builder removeCustomParameters(int index) {
                copyOnWrite();
                instance.removeCustomParameters(index);
                return this;
            }

            /**
             * <code>required string event_name = 1;</code>
             */
            public Builder setEventName(
                    String value) {
                copyOnWrite();
                instance.setEventName(value);
                return this;
            }

            /**
             * <code>required string event_name = 1;</code>
             */
            public Builder setEventNameBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setEventNameBytes(value);
                return this;
            }

            /**
             * <code>required int64 log_time = 2;</code>
             */
            public Builder setLogTime(long value) {
                copyOnWrite();
                instance.setLogTime(value);
                return this;
            }

            public Builder setCustomParameters(
                    int index, KeyValueStringString value) {
                copyOnWrite();
                instance.setCustomParameters(index, value);
                return this;
            }

            public Builder setCustomParameters(
                    int index, KeyValueStringString.Builder builderForValue) {
                copyOnWrite();
                instance.setCustomParameters(index, builderForValue.build());
                return this;
            }

            /**
             * <code>required string ui = 3;</code>
             */
            public Builder setUi(
                    String value) {
                copyOnWrite();
                instance.setUi(value);
                return this;
            }

            /**
             * <code>required string ui = 3;</code>
             */
            public Builder setUiBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setUiBytes(value);
                return this;
            }
        }

    }

    public interface CustomEventsFileOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>required string event_name = 1;</code>
         */
        String getEventName();

        /**
         * <code>required string event_name = 1;</code>
         */
        ByteString getEventNameBytes();

        /**
         * <code>required int64 log_time = 2;</code>
         */
        long getLogTime();

        /**
         * <code>required string ui = 3;</code>
         */
        String getUi();

        /**
         * <code>required string ui = 3;</code>
         */
        ByteString getUiBytes();

        KeyValueStringString getCustomParameters(int index);

        int getCustomParametersCount();

        List<KeyValueStringString> getCustomParametersList();

        /**
         * <code>required string event_name = 1;</code>
         */
        boolean hasEventName();

        /**
         * <code>required int64 log_time = 2;</code>
         */
        boolean hasLogTime();

        /**
         * <code>required string ui = 3;</code>
         */
        boolean hasUi();
    }

    public static final class FacebookData extends
            GeneratedMessageLite<
                    FacebookData, FacebookData.Builder>
            implements
            FacebookDataOrBuilder {

        public static final int EVENT_FIELD_NUMBER = 1;
        public static final int EXTINFO_FIELD_NUMBER = 2;
        public static final int ATTRIBUTION_FIELD_NUMBER = 3;
        public static final int URL_SCHEMES_FIELD_NUMBER = 4;
        public static final int CUSTOM_EVENTS_FILE_FIELD_NUMBER = 5;
        private static final FacebookData DEFAULT_INSTANCE;
        private static volatile Parser<FacebookData> PARSER;
        private int bitField0_;
        private byte memoizedIsInitialized = 2;
        private String event_ = "";
        private Internal.ProtobufList<String> extinfo_ = GeneratedMessageLite.emptyProtobufList();
        private String attribution_ = "";
        private Internal.ProtobufList<String> urlSchemes_ = GeneratedMessageLite.emptyProtobufList();
        private Internal.ProtobufList<CustomEventsFile> customEventsFile_ = GeneratedMessageLite.emptyProtobufList();

        static {
            FacebookData defaultInstance = new FacebookData();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(FacebookData.class, defaultInstance);
        }

        private FacebookData() {
        }

        private void addAllCustomEventsFile(
                Iterable<? extends CustomEventsFile> values) {
            ensureCustomEventsFileIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(values, customEventsFile_);
        }

        /**
         * <code>repeated string extinfo = 2;</code>
         */
        private void addAllExtinfo(
                Iterable<String> values) {
            ensureExtinfoIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(values, extinfo_);
        }

        /**
         * <code>repeated string url_schemes = 4;</code>
         */
        private void addAllUrlSchemes(
                Iterable<String> values) {
            ensureUrlSchemesIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(values, urlSchemes_);
        }

        private void addCustomEventsFile(CustomEventsFile value) {
            value.getClass();
            ensureCustomEventsFileIsMutable();
            customEventsFile_.add(value);
        }

        /**
         * <code>repeated string extinfo = 2;</code>
         */
        private void addExtinfo(
                String value) {
            value.getClass();
            ensureExtinfoIsMutable();
            extinfo_.add(value);
        }

        /**
         * <code>repeated string extinfo = 2;</code>
         */
        private void addExtinfoBytes(
                ByteString value) {
            ensureExtinfoIsMutable();
            extinfo_.add(value.toStringUtf8());
        }

        /**
         * <code>repeated string url_schemes = 4;</code>
         */
        private void addUrlSchemes(
                String value) {
            value.getClass();
            ensureUrlSchemesIsMutable();
            urlSchemes_.add(value);
        }

        /**
         * <code>repeated string url_schemes = 4;</code>
         */
        private void addUrlSchemesBytes(
                ByteString value) {
            ensureUrlSchemesIsMutable();
            urlSchemes_.add(value.toStringUtf8());
        }

        /**
         * <code>optional string event = 1;</code>
         */
        private void clearEvent() {
            bitField0_ = (bitField0_ & ~0x00000001);
            event_ = getDefaultInstance().getEvent();
        }

        private void ensureExtinfoIsMutable() {
            Internal.ProtobufList<String> tmp = extinfo_;
            if (!tmp.isModifiable()) {
                extinfo_ = GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        /**
         * <code>optional string attribution = 3;</code>
         */
        private void clearAttribution() {
            bitField0_ = (bitField0_ & ~0x00000002);
            attribution_ = getDefaultInstance().getAttribution();
        }

        private void ensureUrlSchemesIsMutable() {
            Internal.ProtobufList<String> tmp = urlSchemes_;
            if (!tmp.isModifiable()) {
                urlSchemes_ = GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        private void ensureCustomEventsFileIsMutable() {
            Internal.ProtobufList<CustomEventsFile> tmp = customEventsFile_;
            if (!tmp.isModifiable()) {
                customEventsFile_ =
                        GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static FacebookData parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static FacebookData parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        private void removeCustomEventsFile(int index) {
            ensureCustomEventsFileIsMutable();
            customEventsFile_.remove(index);
        }

        /**
         * <code>optional string event = 1;</code>
         */
        private void setEvent(
                String value) {
            value.getClass();
            bitField0_ |= 0x00000001;
            event_ = value;
        }

        /**
         * <code>optional string event = 1;</code>
         */
        private void setEventBytes(
                ByteString value) {
            event_ = value.toStringUtf8();
            bitField0_ |= 0x00000001;
        }

        /**
         * <code>repeated string extinfo = 2;</code>
         */
        private void setExtinfo(
                int index, String value) {
            value.getClass();
            ensureExtinfoIsMutable();
            extinfo_.set(index, value);
        }

        /**
         * <code>optional string attribution = 3;</code>
         */
        private void setAttribution(
                String value) {
            value.getClass();
            bitField0_ |= 0x00000002;
            attribution_ = value;
        }

        /**
         * <code>optional string attribution = 3;</code>
         */
        private void setAttributionBytes(
                ByteString value) {
            attribution_ = value.toStringUtf8();
            bitField0_ |= 0x00000002;
        }

        /**
         * <code>repeated string url_schemes = 4;</code>
         */
        private void setUrlSchemes(
                int index, String value) {
            value.getClass();
            ensureUrlSchemesIsMutable();
            urlSchemes_.set(index, value);
        }

        private void setCustomEventsFile(
                int index, CustomEventsFile value) {
            value.getClass();
            ensureCustomEventsFileIsMutable();
            customEventsFile_.set(index, value);
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new FacebookData();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "bitField0_",
                            "event_",
                            "extinfo_",
                            "attribution_",
                            "urlSchemes_",
                            "customEventsFile_",
                            CustomEventsFile.class,
                    };
                    String info =
                            "\u0001\u0005\u0000\u0001\u0001\u0005\u0005\u0000\u0003\u0001\u0001\u1008\u0000" +
                                    "\u0002\u001a\u0003\u1008\u0001\u0004\u001a\u0005\u041b";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<FacebookData> parser = PARSER;
                    if (parser == null) {
                        synchronized (FacebookData.class) {
                            parser = PARSER;
                            if (parser == null) {
                                PARSER = parser =
                                        new GeneratedMessageLite.DefaultInstanceBasedParser<FacebookData>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return memoizedIsInitialized;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }

        /**
         * <code>repeated string extinfo = 2;</code>
         */
        @Override
        public ByteString getExtinfoBytes(
                int index) {
            return ByteString.copyFromUtf8(extinfo_.get(index));
        }

        /**
         * <code>repeated string url_schemes = 4;</code>
         */
        @Override
        public ByteString getUrlSchemesBytes(
                int index) {
            return ByteString.copyFromUtf8(urlSchemes_.get(index));
        }

        public static Builder newBuilder(FacebookData prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static FacebookData parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static FacebookData parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static FacebookData parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        private void addCustomEventsFile(int index, CustomEventsFile value) {
            value.getClass();
            ensureCustomEventsFileIsMutable();
            customEventsFile_.add(index, value);
        }

        public static FacebookData parseFrom(
                ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static FacebookData parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static FacebookData parseFrom(
                byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static FacebookData parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static FacebookData parseFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static FacebookData parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static FacebookData parseFrom(
                CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        private void clearCustomEventsFile() {
            customEventsFile_ = GeneratedMessageLite.emptyProtobufList();
        }

        /**
         * <code>repeated string extinfo = 2;</code>
         */
        private void clearExtinfo() {
            extinfo_ = GeneratedMessageLite.emptyProtobufList();
        }

        public static FacebookData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<FacebookData> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * <code>repeated string url_schemes = 4;</code>
         */
        private void clearUrlSchemes() {
            urlSchemes_ = GeneratedMessageLite.emptyProtobufList();
        }

        /**
         * <code>optional string event = 1;</code>
         */
        @Override
        public String getEvent() {
            return event_;
        }

        /**
         * <code>optional string event = 1;</code>
         */
        @Override
        public ByteString getEventBytes() {
            return ByteString.copyFromUtf8(event_);
        }

        /**
         * <code>repeated string extinfo = 2;</code>
         */
        @Override
        public String getExtinfo(int index) {
            return extinfo_.get(index);
        }

        /**
         * <code>repeated string extinfo = 2;</code>
         */
        @Override
        public int getExtinfoCount() {
            return extinfo_.size();
        }

        /**
         * <code>optional string attribution = 3;</code>
         */
        @Override
        public String getAttribution() {
            return attribution_;
        }

        /**
         * <code>optional string attribution = 3;</code>
         */
        @Override
        public ByteString getAttributionBytes() {
            return ByteString.copyFromUtf8(attribution_);
        }

        /**
         * <code>repeated string extinfo = 2;</code>
         */
        @Override
        public List<String> getExtinfoList() {
            return extinfo_;
        }

        /**
         * <code>repeated string url_schemes = 4;</code>
         */
        @Override
        public String getUrlSchemes(int index) {
            return urlSchemes_.get(index);
        }

        /**
         * <code>repeated string url_schemes = 4;</code>
         */
        @Override
        public int getUrlSchemesCount() {
            return urlSchemes_.size();
        }

        /**
         * <code>repeated string url_schemes = 4;</code>
         */
        @Override
        public List<String> getUrlSchemesList() {
            return urlSchemes_;
        }

        @Override
        public CustomEventsFile getCustomEventsFile(int index) {
            return customEventsFile_.get(index);
        }

        @Override
        public int getCustomEventsFileCount() {
            return customEventsFile_.size();
        }

        @Override
        public List<CustomEventsFile> getCustomEventsFileList() {
            return customEventsFile_;
        }

        public CustomEventsFileOrBuilder getCustomEventsFileOrBuilder(
                int index) {
            return customEventsFile_.get(index);
        }

        public List<? extends CustomEventsFileOrBuilder>
        getCustomEventsFileOrBuilderList() {
            return customEventsFile_;
        }

        /**
         * <code>optional string event = 1;</code>
         */
        @Override
        public boolean hasEvent() {
            return (bitField0_ & 0x00000001) != 0;
        }

        /**
         * <code>optional string attribution = 3;</code>
         */
        @Override
        public boolean hasAttribution() {
            return (bitField0_ & 0x00000002) != 0;
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<FacebookData, Builder> implements
                FacebookDataOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * <code>optional string event = 1;</code>
             */
            @Override
            public String getEvent() {
                return instance.getEvent();
            }

            /**
             * <code>optional string event = 1;</code>
             */
            @Override
            public ByteString getEventBytes() {
                return instance.getEventBytes();
            }

            /**
             * <code>repeated string extinfo = 2;</code>
             */
            @Override
            public String getExtinfo(int index) {
                return instance.getExtinfo(index);
            }

            /**
             * <code>repeated string extinfo = 2;</code>
             */
            @Override
            public ByteString getExtinfoBytes(
                    int index) {
                return instance.getExtinfoBytes(index);
            }

            /**
             * <code>repeated string extinfo = 2;</code>
             */
            @Override
            public int getExtinfoCount() {
                return instance.getExtinfoCount();
            }

            /**
             * <code>optional string attribution = 3;</code>
             */
            @Override
            public String getAttribution() {
                return instance.getAttribution();
            }

            /**
             * <code>optional string attribution = 3;</code>
             */
            @Override
            public ByteString getAttributionBytes() {
                return instance.getAttributionBytes();
            }

            /**
             * <code>repeated string extinfo = 2;</code>
             */
            @Override
            public List<String> getExtinfoList() {
                return Collections.unmodifiableList(
                        instance.getExtinfoList());
            }

            /**
             * <code>repeated string url_schemes = 4;</code>
             */
            @Override
            public String getUrlSchemes(int index) {
                return instance.getUrlSchemes(index);
            }

            /**
             * <code>repeated string url_schemes = 4;</code>
             */
            @Override
            public ByteString getUrlSchemesBytes(
                    int index) {
                return instance.getUrlSchemesBytes(index);
            }

            /**
             * <code>repeated string url_schemes = 4;</code>
             */
            @Override
            public int getUrlSchemesCount() {
                return instance.getUrlSchemesCount();
            }

            /**
             * <code>repeated string url_schemes = 4;</code>
             */
            @Override
            public List<String> getUrlSchemesList() {
                return Collections.unmodifiableList(
                        instance.getUrlSchemesList());
            }

            @Override
            public CustomEventsFile getCustomEventsFile(int index) {
                return instance.getCustomEventsFile(index);
            }

            @Override
            public int getCustomEventsFileCount() {
                return instance.getCustomEventsFileCount();
            }

            @Override
            public List<CustomEventsFile> getCustomEventsFileList() {
                return Collections.unmodifiableList(
                        instance.getCustomEventsFileList());
            }

            /**
             * <code>optional string event = 1;</code>
             */
            @Override
            public boolean hasEvent() {
                return instance.hasEvent();
            }

            /**
             * <code>optional string attribution = 3;</code>
             */
            @Override
            public boolean hasAttribution() {
                return instance.hasAttribution();
            }

            /**
             * <code>optional string event = 1;</code>
             */
            public Builder clearEvent() {
                copyOnWrite();
                instance.clearEvent();
                return this;
            }

            /**
             * <code>repeated string extinfo = 2;</code>
             */
            public Builder clearExtinfo() {
                copyOnWrite();
                instance.clearExtinfo();
                return this;
            }

            /**
             * <code>optional string attribution = 3;</code>
             */
            public Builder clearAttribution() {
                copyOnWrite();
                instance.clearAttribution();
                return this;
            }

            /**
             * <code>repeated string url_schemes = 4;</code>
             */
            public Builder clearUrlSchemes() {
                copyOnWrite();
                instance.clearUrlSchemes();
                return this;
            }

            public Builder addAllCustomEventsFile(
                    Iterable<? extends CustomEventsFile> values) {
                copyOnWrite();
                instance.addAllCustomEventsFile(values);
                return this;
            }

            public Builder addCustomEventsFile(
                    int index, CustomEventsFile value) {
                copyOnWrite();
                instance.addCustomEventsFile(index, value);
                return this;
            }

            public Builder addCustomEventsFile(
                    CustomEventsFile value) {
                copyOnWrite();
                instance.addCustomEventsFile(value);
                return this;
            }

            public Builder addCustomEventsFile(
                    int index, CustomEventsFile.Builder builderForValue) {
                copyOnWrite();
                instance.addCustomEventsFile(index, builderForValue.build());
                return this;
            }

            public Builder addCustomEventsFile(
                    CustomEventsFile.Builder builderForValue) {
                copyOnWrite();
                instance.addCustomEventsFile(builderForValue.build());
                return this;
            }

            public Builder clearCustomEventsFile() {
                copyOnWrite();
                instance.clearCustomEventsFile();
                return this;
            }

            public Builder removeCustomEventsFile(int index) {
                copyOnWrite();
                instance.removeCustomEventsFile(index);
                return this;
            }

            /**
             * <code>optional string event = 1;</code>
             */
            public Builder setEvent(
                    String value) {
                copyOnWrite();
                instance.setEvent(value);
                return this;
            }

            /**
             * <code>optional string event = 1;</code>
             */
            public Builder setEventBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setEventBytes(value);
                return this;
            }

            /**
             * <code>repeated string extinfo = 2;</code>
             */
            public Builder setExtinfo(
                    int index, String value) {
                copyOnWrite();
                instance.setExtinfo(index, value);
                return this;
            }

            /**
             * <code>optional string attribution = 3;</code>
             */
            public Builder setAttribution(
                    String value) {
                copyOnWrite();
                instance.setAttribution(value);
                return this;
            }

            /**
             * <code>optional string attribution = 3;</code>
             */
            public Builder setAttributionBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setAttributionBytes(value);
                return this;
            }

            public Builder setCustomEventsFile(
                    int index, CustomEventsFile value) {
                copyOnWrite();
                instance.setCustomEventsFile(index, value);
                return this;
            }

            public Builder setCustomEventsFile(
                    int index, CustomEventsFile.Builder builderForValue) {
                copyOnWrite();
                instance.setCustomEventsFile(index, builderForValue.build());
                return this;
            }

            /**
             * <code>repeated string extinfo = 2;</code>
             */
            public Builder addExtinfo(
                    String value) {
                copyOnWrite();
                instance.addExtinfo(value);
                return this;
            }

            /**
             * <code>repeated string extinfo = 2;</code>
             */
            public Builder addExtinfoBytes(
                    ByteString value) {
                copyOnWrite();
                instance.addExtinfoBytes(value);
                return this;
            }

            /**
             * <code>repeated string extinfo = 2;</code>
             */
            public Builder addAllExtinfo(
                    Iterable<String> values) {
                copyOnWrite();
                instance.addAllExtinfo(values);
                return this;
            }

            /**
             * <code>repeated string url_schemes = 4;</code>
             */
            public Builder setUrlSchemes(
                    int index, String value) {
                copyOnWrite();
                instance.setUrlSchemes(index, value);
                return this;
            }

            /**
             * <code>repeated string url_schemes = 4;</code>
             */
            public Builder addUrlSchemes(
                    String value) {
                copyOnWrite();
                instance.addUrlSchemes(value);
                return this;
            }

            /**
             * <code>repeated string url_schemes = 4;</code>
             */
            public Builder addUrlSchemesBytes(
                    ByteString value) {
                copyOnWrite();
                instance.addUrlSchemesBytes(value);
                return this;
            }

            /**
             * <code>repeated string url_schemes = 4;</code>
             */
            public Builder addAllUrlSchemes(
                    Iterable<String> values) {
                copyOnWrite();
                instance.addAllUrlSchemes(values);
                return this;
            }
        }

    }

    public interface FacebookDataOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>optional string event = 1;</code>
         */
        String getEvent();

        /**
         * <code>optional string event = 1;</code>
         */
        ByteString getEventBytes();

        /**
         * <code>repeated string extinfo = 2;</code>
         */
        String getExtinfo(int index);

        /**
         * <code>repeated string extinfo = 2;</code>
         */
        ByteString getExtinfoBytes(int index);

        /**
         * <code>repeated string extinfo = 2;</code>
         */
        int getExtinfoCount();

        /**
         * <code>repeated string extinfo = 2;</code>
         */
        List<String> getExtinfoList();

        /**
         * <code>optional string attribution = 3;</code>
         */
        String getAttribution();

        /**
         * <code>optional string attribution = 3;</code>
         */
        ByteString getAttributionBytes();

        /**
         * <code>repeated string url_schemes = 4;</code>
         */
        String getUrlSchemes(int index);

        /**
         * <code>repeated string url_schemes = 4;</code>
         */
        ByteString getUrlSchemesBytes(int index);

        /**
         * <code>repeated string url_schemes = 4;</code>
         */
        int getUrlSchemesCount();

        /**
         * <code>repeated string url_schemes = 4;</code>
         */
        List<String> getUrlSchemesList();

        CustomEventsFile getCustomEventsFile(int index);

        int getCustomEventsFileCount();

        List<CustomEventsFile> getCustomEventsFileList();

        /**
         * <code>optional string event = 1;</code>
         */
        boolean hasEvent();

        /**
         * <code>optional string attribution = 3;</code>
         */
        boolean hasAttribution();
    }
}
