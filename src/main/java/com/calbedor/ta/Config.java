/*
 * Holds the settings handed to SDK init. The constructor is private, so callers fill the nested
 * Builder with the three required values (base URL, app key and mp id) and any optional flags and
 * strings. build() then copies them into a new Config that has getters only. Each build() call
 * gives a separate object, so later Builder changes do not affect a Config already built.
 */
package com.calbedor.ta;

public class Config {

    /**
     * Numeric platform id; SdkContext copies it and fillCommonInfo writes it under mpId into each
     * record map.
     */
    private long mpId;

    private String appKey;

    /**
     * When true, EventContext fills its machine code from DeviceInfo.getImei; when false the
     * machine code is an empty string.
     */
    private boolean collectDeviceId;

    private String deviceId;

    private String baseUrl;

    private String channel;

    private int logLevel;

    private boolean logEnabled;//开启或关闭日志开关

    private boolean debugMode;//设置是否测试状态

    private boolean encryptEnabled;//设置是否加密

    private Config(String baseUrl, String appKey, long mpId) {
        this.baseUrl = baseUrl;
        this.appKey = appKey;
        this.mpId = mpId;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isEncryptEnabled() {
        return encryptEnabled;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public long getMpId() {
        return mpId;
    }

    public boolean isCollectDeviceId() {
        return collectDeviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }


    public static final class Builder {

        private String appKey;

        /**
         * Logging starts on; every other flag starts false and logLevel starts at 0 unless a
         * setter changes it.
         */
        private boolean logEnabled = true;

        private boolean encryptEnabled;

        private boolean debugMode;

        private String channel;

        private long mpId;

        private boolean collectDeviceId;

        private int logLevel;

        private String deviceId;

        private String baseUrl;

        /**
         * The three required values have no setters, so this is the only place to give them, and
         * nothing here checks them for null.
         */
        public Builder(String baseUrl, String appKey, long mpId) {
            this.baseUrl = baseUrl;
            this.appKey = appKey;
            this.mpId = mpId;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder setEncryptEnabled(boolean encryptEnabled) {
            this.encryptEnabled = encryptEnabled;
            return this;
        }

        public Builder setCollectDeviceId(boolean collectDeviceId) {
            this.collectDeviceId = collectDeviceId;
            return this;
        }

        /**
         * baseUrl, appKey and mpId go through the private constructor; the remaining fields are
         * assigned directly, which a nested class may do with its outer class's private fields.
         */
        public Config build() {
            Config config = new Config(baseUrl, appKey, mpId);
            config.channel = channel;
            config.encryptEnabled = encryptEnabled;
            config.collectDeviceId = collectDeviceId;
            config.logLevel = logLevel;
            config.deviceId = deviceId;
            config.logEnabled = logEnabled;
            config.debugMode = debugMode;
            return config;
        }
    }
}
