/*
 * Callback receiving two integers whenever a pair changes.
 */
package unnamed;

public interface OnPairChangedListener {
    void onPairChanged(int first, int second);
}
