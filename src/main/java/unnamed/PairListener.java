package unnamed;

/**
 * Receives two values together.
 */
public interface PairListener<A, B> {
    void onPair(A first, B second);
}
