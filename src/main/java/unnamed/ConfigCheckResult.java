/*
 * Read-only result of a configuration check carrying config data, token, message, OK or BAD_CONFIG
 * status and details; newBuilder hands out the ConfigCheckResultImpl builder that creates
 * instances.
 */
package unnamed;

abstract public class ConfigCheckResult {
    public enum ConfigStatus {OK, BAD_CONFIG}

    public abstract ConfigData getConfig();
    public abstract String getToken();
    public abstract String getMessage();
    public abstract ConfigStatus getStatus();
    public abstract String getDetails();

    public static Builder newBuilder() {
        return new ConfigCheckResultImpl.Builder();
    }

    /**
     * Each setter returns the builder, so calls chain up to build.
     */
    public abstract static class Builder {
        public abstract Builder setConfig(ConfigData config);
        public abstract Builder setMessage(String message);
        public abstract Builder setToken(String token);
        public abstract Builder setStatus(ConfigStatus status);
        public abstract Builder setDetails(String errorDetails);
        public abstract ConfigCheckResult build();
    }
}
