/*
 * Singleton progress state that carries no data, unlike LoadingState with its byte range.
 */
package unnamed

object IdleState2 : ProgressState()
