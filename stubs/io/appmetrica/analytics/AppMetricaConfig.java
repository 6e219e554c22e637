package io.appmetrica.analytics;

/** Stand-in for AppMetrica's activation settings: the API key and the reporting switches. */
public final class AppMetricaConfig {
    public final String apiKey;
    public final boolean logs;
    public final boolean crashReporting;
    public final boolean nativeCrashReporting;

    private AppMetricaConfig(Builder builder) {
        apiKey = builder.apiKey;
        logs = builder.logs;
        crashReporting = builder.crashReporting;
        nativeCrashReporting = builder.nativeCrashReporting;
    }

    public static Builder newConfigBuilder(String apiKey) {
        return new Builder(apiKey);
    }

    public static final class Builder {
        private final String apiKey;
        private boolean logs;
        private boolean crashReporting;
        private boolean nativeCrashReporting;

        private Builder(String apiKey) {
            this.apiKey = apiKey;
        }

        public Builder withLogs() {
            logs = true;
            return this;
        }

        public Builder withCrashReporting(boolean enabled) {
            crashReporting = enabled;
            return this;
        }

        public Builder withNativeCrashReporting(boolean enabled) {
            nativeCrashReporting = enabled;
            return this;
        }

        public AppMetricaConfig build() {
            return new AppMetricaConfig(this);
        }
    }
}
