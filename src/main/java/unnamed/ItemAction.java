package unnamed;

/** An action a list row performs on its item. */
public interface ItemAction<T> {
    void perform(T item);
}
