package unnamed;

/**
 * A callback taking two values.
 */
public interface BiCallback<A, B> {
    void call(A first, B second);
}
