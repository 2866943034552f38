/*
 * Wraps a Configuration.Builder as a ConfigProvider, held in a final field.
 */
package unnamed;

public final class ConfigHolder implements ConfigProvider {
    private final Configuration.Builder config;

    public ConfigHolder(Configuration.Builder config) {
        this.config = config;
    }
}
