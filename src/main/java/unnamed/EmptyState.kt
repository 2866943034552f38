/*
 * The single shared ProgressState instance, so every use is the same object.
 */
package unnamed

object EmptyState : ProgressState()
