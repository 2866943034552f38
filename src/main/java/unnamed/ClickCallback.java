package unnamed;

/**
 * Told which item was clicked.
 */
public interface ClickCallback<T> {
    void onClick(T item);
}
