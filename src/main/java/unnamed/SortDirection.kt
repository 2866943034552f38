/*
 * Two-way ordering choice: top down or bottom up.
 */
package unnamed

enum class SortDirection {

    TOP_DOWN, BOTTOM_UP;

}
