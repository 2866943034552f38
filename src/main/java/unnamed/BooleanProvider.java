package unnamed;

/** Answers a yes/no question when asked (for example: is any row swiped open). */
public interface BooleanProvider<T> {
    T call();
}
