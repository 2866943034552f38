/*
 * Reports whether two override modes are both ALWAYS_OVERRIDE or both REQUIRED; mixed modes, other
 * modes or nulls give false.
 */
package unnamed;

public final class OverrideModeChecks {
    public static boolean bothAlwaysOverrideOrRequired(Overrides.OverrideMode mode1, Overrides.OverrideMode mode2) {
        if (mode1 == Overrides.OverrideMode.ALWAYS_OVERRIDE && mode2 == Overrides.OverrideMode.ALWAYS_OVERRIDE) {
            return true;
        }
        return (mode1 == Overrides.OverrideMode.REQUIRED && mode2 == Overrides.OverrideMode.REQUIRED);
    }
}
