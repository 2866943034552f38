/*
 * Callback interface for insertions, removals, moves and changes over position ranges in a list.
 */
package unnamed;

public interface RangeListener {

    void onRangeInserted(int positionStart, int itemCount);

    void onRangeRemoved(int positionStart, int itemCount);

    void onRangeMoved(int fromPosition, int toPosition);

    void onRangeChanged(int positionStart, int itemCount, Object payload);

}
