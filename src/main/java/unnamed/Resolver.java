/*
 * Declares resolving a value of type T from a Factory.
 */
package unnamed;

public interface Resolver {
    <T> T resolve(Factory<T> constructor);

    interface Factory<T> {
        T create();
    }
}
