/*
 * Declares EmptyState, one shared ProgressState object that adds no members.
 */
package unnamed

object EmptyState : ProgressState() {
}
