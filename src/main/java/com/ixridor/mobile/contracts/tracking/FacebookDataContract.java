package com.ixridor.mobile.contracts.tracking;

import com.google.protobuf.b0_2;
import com.google.protobuf.b1_2;
import com.google.protobuf.c0_2;
import com.google.protobuf.i_2;
import com.google.protobuf.j_2;
import com.google.protobuf.q_2;
import com.google.protobuf.s0_2;
import com.google.protobuf.t0_2;
import com.google.protobuf.z_2;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class FacebookDataContract {
    private FacebookDataContract() {
    }

    public static void registerAllExtensions(q_2 extensionRegistry) {
    }

    public static final class KeyValueStringString extends
            z_2<
                    KeyValueStringString, KeyValueStringString.Builder>
            implements
            KeyValueStringStringOrBuilder {

        public static final int KEY_FIELD_NUMBER = 1;
        public static final int VALUE_FIELD_NUMBER = 2;
        private static final KeyValueStringString DEFAULT_INSTANCE;
        private static volatile b1_2<KeyValueStringString> PARSER;
        private int bitField0_;
        private byte memoizedIsInitialized = 2;
        private String key_ = "";
        private String value_ = "";

        static {
            KeyValueStringString defaultInstance = new KeyValueStringString();
            DEFAULT_INSTANCE = defaultInstance;
            z_2.registerDefaultInstance(KeyValueStringString.class, defaultInstance);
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
            return z_2.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static KeyValueStringString parseFrom(ByteBuffer data) throws c0_2 {
            return z_2.parseFrom(DEFAULT_INSTANCE, data);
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
                i_2 value) {
            key_ = value.G();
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
                i_2 value) {
            value_ = value.G();
            bitField0_ |= 0x00000002;
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                z_2.f_2 method,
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
                    b1_2<KeyValueStringString> parser = PARSER;
                    if (parser == null) {
                        synchronized (KeyValueStringString.class) {
                            parser = PARSER;
                            if (parser == null) {
                                PARSER = parser =
                                        new z_2.b_2<KeyValueStringString>(DEFAULT_INSTANCE);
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

        public static KeyValueStringString parseDelimitedFrom(InputStream input, q_2 extensionRegistry) throws IOException {
            return z_2.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static KeyValueStringString parseFrom(ByteBuffer data, q_2 extensionRegistry) throws c0_2 {
            return z_2.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static KeyValueStringString parseFrom(i_2 data) throws c0_2 {
            return z_2.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static KeyValueStringString parseFrom(
                i_2 data, q_2 extensionRegistry)
                throws c0_2 {
            return z_2.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static KeyValueStringString parseFrom(byte[] data) throws c0_2 {
            return z_2.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static KeyValueStringString parseFrom(
                byte[] data, q_2 extensionRegistry)
                throws c0_2 {
            return z_2.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static KeyValueStringString parseFrom(InputStream input) throws IOException {
            return z_2.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static KeyValueStringString parseFrom(
                InputStream input, q_2 extensionRegistry)
                throws IOException {
            return z_2.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static KeyValueStringString parseFrom(j_2 input)
                throws IOException {
            return z_2.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static KeyValueStringString parseFrom(
                j_2 input, q_2 extensionRegistry)
                throws IOException {
            return z_2.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static KeyValueStringString getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static b1_2<KeyValueStringString> parser() {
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
        public i_2 getKeyBytes() {
            return i_2.n(key_);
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
        public i_2 getValueBytes() {
            return i_2.n(value_);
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
                z_2.a_2<KeyValueStringString, Builder> implements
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
            public i_2 getKeyBytes() {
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
            public i_2 getValueBytes() {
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
                    i_2 value) {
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
                    i_2 value) {
                copyOnWrite();
                instance.setValueBytes(value);
                return this;
            }
        }

    }

    public interface KeyValueStringStringOrBuilder extends
            t0_2 {

        /**
         * <code>required string key = 1;</code>
         */
        String getKey();

        /**
         * <code>required string key = 1;</code>
         */
        i_2 getKeyBytes();

        /**
         * <code>required string value = 2;</code>
         */
        String getValue();

        /**
         * <code>required string value = 2;</code>
         */
        i_2 getValueBytes();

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
            z_2<
                    CustomEventsFile, CustomEventsFile.Builder>
            implements
            CustomEventsFileOrBuilder {

        public static final int EVENT_NAME_FIELD_NUMBER = 1;
        public static final int LOG_TIME_FIELD_NUMBER = 2;
        public static final int UI_FIELD_NUMBER = 3;
        public static final int CUSTOM_PARAMETERS_FIELD_NUMBER = 4;
        private static final CustomEventsFile DEFAULT_INSTANCE;
        private static volatile b1_2<CustomEventsFile> PARSER;
        private int bitField0_;
        private long logTime_;
        private byte memoizedIsInitialized = 2;
        private String eventName_ = "";
        private String ui_ = "";
        private b0_2.i_2<KeyValueStringString> customParameters_ = z_2.emptyProtobufList();

        static {
            CustomEventsFile defaultInstance = new CustomEventsFile();
            DEFAULT_INSTANCE = defaultInstance;
            z_2.registerDefaultInstance(CustomEventsFile.class, defaultInstance);
        }

        private CustomEventsFile() {
        }

        private void addAllCustomParameters(
                Iterable<? extends KeyValueStringString> values) {
            ensureCustomParametersIsMutable();
            com.google.protobuf.a_2.addAll(values, customParameters_);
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
            b0_2.i_2<KeyValueStringString> tmp = customParameters_;
            if (!tmp.S()) {
                customParameters_ =
                        z_2.mutableCopy(tmp);
            }
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static CustomEventsFile parseDelimitedFrom(InputStream input) throws IOException {
            return z_2.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static CustomEventsFile parseFrom(ByteBuffer data) throws c0_2 {
            return z_2.parseFrom(DEFAULT_INSTANCE, data);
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
                i_2 value) {
            eventName_ = value.G();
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
                i_2 value) {
            ui_ = value.G();
            bitField0_ |= 0x00000004;
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                z_2.f_2 method,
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
                    b1_2<CustomEventsFile> parser = PARSER;
                    if (parser == null) {
                        synchronized (CustomEventsFile.class) {
                            parser = PARSER;
                            if (parser == null) {
                                PARSER = parser =
                                        new z_2.b_2<CustomEventsFile>(DEFAULT_INSTANCE);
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

        public static CustomEventsFile parseDelimitedFrom(InputStream input, q_2 extensionRegistry) throws IOException {
            return z_2.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static CustomEventsFile parseFrom(ByteBuffer data, q_2 extensionRegistry) throws c0_2 {
            return z_2.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CustomEventsFile parseFrom(i_2 data) throws c0_2 {
            return z_2.parseFrom(DEFAULT_INSTANCE, data);
        }

        private void addCustomParameters(int index, KeyValueStringString value) {
            value.getClass();
            ensureCustomParametersIsMutable();
            customParameters_.add(index, value);
        }

        public static CustomEventsFile parseFrom(
                i_2 data, q_2 extensionRegistry)
                throws c0_2 {
            return z_2.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CustomEventsFile parseFrom(byte[] data) throws c0_2 {
            return z_2.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static CustomEventsFile parseFrom(
                byte[] data, q_2 extensionRegistry)
                throws c0_2 {
            return z_2.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CustomEventsFile parseFrom(InputStream input) throws IOException {
            return z_2.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static CustomEventsFile parseFrom(
                InputStream input, q_2 extensionRegistry)
                throws IOException {
            return z_2.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static CustomEventsFile parseFrom(j_2 input)
                throws IOException {
            return z_2.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static CustomEventsFile parseFrom(
                j_2 input, q_2 extensionRegistry)
                throws IOException {
            return z_2.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        private void clearCustomParameters() {
            customParameters_ = z_2.emptyProtobufList();
        }

        public static CustomEventsFile getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static b1_2<CustomEventsFile> parser() {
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
        public i_2 getEventNameBytes() {
            return i_2.n(eventName_);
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
        public i_2 getUiBytes() {
            return i_2.n(ui_);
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
                z_2.a_2<CustomEventsFile, Builder> implements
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
            public i_2 getEventNameBytes() {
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
            public i_2 getUiBytes() {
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
                    i_2 value) {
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
                    i_2 value) {
                copyOnWrite();
                instance.setUiBytes(value);
                return this;
            }
        }

    }

    public interface CustomEventsFileOrBuilder extends
            t0_2 {

        /**
         * <code>required string event_name = 1;</code>
         */
        String getEventName();

        /**
         * <code>required string event_name = 1;</code>
         */
        i_2 getEventNameBytes();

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
        i_2 getUiBytes();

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
            z_2<
                    FacebookData, FacebookData.Builder>
            implements
            FacebookDataOrBuilder {

        public static final int EVENT_FIELD_NUMBER = 1;
        public static final int EXTINFO_FIELD_NUMBER = 2;
        public static final int ATTRIBUTION_FIELD_NUMBER = 3;
        public static final int URL_SCHEMES_FIELD_NUMBER = 4;
        public static final int CUSTOM_EVENTS_FILE_FIELD_NUMBER = 5;
        private static final FacebookData DEFAULT_INSTANCE;
        private static volatile b1_2<FacebookData> PARSER;
        private int bitField0_;
        private byte memoizedIsInitialized = 2;
        private String event_ = "";
        private b0_2.i_2<String> extinfo_ = z_2.emptyProtobufList();
        private String attribution_ = "";
        private b0_2.i_2<String> urlSchemes_ = z_2.emptyProtobufList();
        private b0_2.i_2<CustomEventsFile> customEventsFile_ = z_2.emptyProtobufList();

        static {
            FacebookData defaultInstance = new FacebookData();
            DEFAULT_INSTANCE = defaultInstance;
            z_2.registerDefaultInstance(FacebookData.class, defaultInstance);
        }

        private FacebookData() {
        }

        private void addAllCustomEventsFile(
                Iterable<? extends CustomEventsFile> values) {
            ensureCustomEventsFileIsMutable();
            com.google.protobuf.a_2.addAll(values, customEventsFile_);
        }

        /**
         * <code>repeated string extinfo = 2;</code>
         */
        private void addAllExtinfo(
                Iterable<String> values) {
            ensureExtinfoIsMutable();
            com.google.protobuf.a_2.addAll(values, extinfo_);
        }

        /**
         * <code>repeated string url_schemes = 4;</code>
         */
        private void addAllUrlSchemes(
                Iterable<String> values) {
            ensureUrlSchemesIsMutable();
            com.google.protobuf.a_2.addAll(values, urlSchemes_);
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
                i_2 value) {
            ensureExtinfoIsMutable();
            extinfo_.add(value.G());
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
                i_2 value) {
            ensureUrlSchemesIsMutable();
            urlSchemes_.add(value.G());
        }

        /**
         * <code>optional string event = 1;</code>
         */
        private void clearEvent() {
            bitField0_ = (bitField0_ & ~0x00000001);
            event_ = getDefaultInstance().getEvent();
        }

        private void ensureExtinfoIsMutable() {
            b0_2.i_2<String> tmp = extinfo_;
            if (!tmp.S()) {
                extinfo_ = z_2.mutableCopy(tmp);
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
            b0_2.i_2<String> tmp = urlSchemes_;
            if (!tmp.S()) {
                urlSchemes_ = z_2.mutableCopy(tmp);
            }
        }

        private void ensureCustomEventsFileIsMutable() {
            b0_2.i_2<CustomEventsFile> tmp = customEventsFile_;
            if (!tmp.S()) {
                customEventsFile_ =
                        z_2.mutableCopy(tmp);
            }
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static FacebookData parseDelimitedFrom(InputStream input) throws IOException {
            return z_2.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static FacebookData parseFrom(ByteBuffer data) throws c0_2 {
            return z_2.parseFrom(DEFAULT_INSTANCE, data);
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
                i_2 value) {
            event_ = value.G();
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
                i_2 value) {
            attribution_ = value.G();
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
                z_2.f_2 method,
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
                    b1_2<FacebookData> parser = PARSER;
                    if (parser == null) {
                        synchronized (FacebookData.class) {
                            parser = PARSER;
                            if (parser == null) {
                                PARSER = parser =
                                        new z_2.b_2<FacebookData>(DEFAULT_INSTANCE);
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
        public i_2 getExtinfoBytes(
                int index) {
            return i_2.n(extinfo_.get(index));
        }

        /**
         * <code>repeated string url_schemes = 4;</code>
         */
        @Override
        public i_2 getUrlSchemesBytes(
                int index) {
            return i_2.n(urlSchemes_.get(index));
        }

        public static Builder newBuilder(FacebookData prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static FacebookData parseDelimitedFrom(InputStream input, q_2 extensionRegistry) throws IOException {
            return z_2.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static FacebookData parseFrom(ByteBuffer data, q_2 extensionRegistry) throws c0_2 {
            return z_2.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static FacebookData parseFrom(i_2 data) throws c0_2 {
            return z_2.parseFrom(DEFAULT_INSTANCE, data);
        }

        private void addCustomEventsFile(int index, CustomEventsFile value) {
            value.getClass();
            ensureCustomEventsFileIsMutable();
            customEventsFile_.add(index, value);
        }

        public static FacebookData parseFrom(
                i_2 data, q_2 extensionRegistry)
                throws c0_2 {
            return z_2.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static FacebookData parseFrom(byte[] data) throws c0_2 {
            return z_2.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static FacebookData parseFrom(
                byte[] data, q_2 extensionRegistry)
                throws c0_2 {
            return z_2.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static FacebookData parseFrom(InputStream input) throws IOException {
            return z_2.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static FacebookData parseFrom(
                InputStream input, q_2 extensionRegistry)
                throws IOException {
            return z_2.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static FacebookData parseFrom(j_2 input)
                throws IOException {
            return z_2.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static FacebookData parseFrom(
                j_2 input, q_2 extensionRegistry)
                throws IOException {
            return z_2.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        private void clearCustomEventsFile() {
            customEventsFile_ = z_2.emptyProtobufList();
        }

        /**
         * <code>repeated string extinfo = 2;</code>
         */
        private void clearExtinfo() {
            extinfo_ = z_2.emptyProtobufList();
        }

        public static FacebookData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static b1_2<FacebookData> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * <code>repeated string url_schemes = 4;</code>
         */
        private void clearUrlSchemes() {
            urlSchemes_ = z_2.emptyProtobufList();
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
        public i_2 getEventBytes() {
            return i_2.n(event_);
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
        public i_2 getAttributionBytes() {
            return i_2.n(attribution_);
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
                z_2.a_2<FacebookData, Builder> implements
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
            public i_2 getEventBytes() {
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
            public i_2 getExtinfoBytes(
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
            public i_2 getAttributionBytes() {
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
            public i_2 getUrlSchemesBytes(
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
                    i_2 value) {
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
                    i_2 value) {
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
                    i_2 value) {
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
                    i_2 value) {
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
            t0_2 {

        /**
         * <code>optional string event = 1;</code>
         */
        String getEvent();

        /**
         * <code>optional string event = 1;</code>
         */
        i_2 getEventBytes();

        /**
         * <code>repeated string extinfo = 2;</code>
         */
        String getExtinfo(int index);

        /**
         * <code>repeated string extinfo = 2;</code>
         */
        i_2 getExtinfoBytes(int index);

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
        i_2 getAttributionBytes();

        /**
         * <code>repeated string url_schemes = 4;</code>
         */
        String getUrlSchemes(int index);

        /**
         * <code>repeated string url_schemes = 4;</code>
         */
        i_2 getUrlSchemesBytes(int index);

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
