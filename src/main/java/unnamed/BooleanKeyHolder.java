/*
 * Holds one boolean and hashes it as a single-element array, so equal flags give equal hashes.
 */
package unnamed;

import java.util.Arrays;

public class BooleanKeyHolder {
    protected final boolean enabled;

    public BooleanKeyHolder(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{enabled});
    }
}
