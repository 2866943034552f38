/*
 * Callback receiving the integer index that was selected.
 */
package unnamed;

public interface OnIndexSelectedListener {
  void onIndexSelected(int index);
}
