package unnamed;

/**
 * Receives the item of a list row that was tapped.
 */
public interface ItemClickListener<T> {
    void onClick(T item);
}
