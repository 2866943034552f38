package unnamed

/**
 * States of the sync's file transfers: of one file (IdleState, IdleState2, EmptyState,
 * LoadingState, ProcessingState) and of a transfer queue (IdleState, RunningState).
 */
abstract class ProgressState
