package unnamed;

/**
 * An action on one value.
 */
public interface ParamAction<T> {
    void call(T value);
}
