/*
 * Stateless singleton ProgressState shared by all callers.
 */
package unnamed

object IdleState : ProgressState()
