/*
 * Boolean supplier whose getAsBoolean may throw any Throwable.
 */
package unnamed;

@FunctionalInterface
public interface ThrowingBooleanSupplier {
    boolean getAsBoolean() throws Throwable;
}
