/*
 * Progress state for an ongoing load, carrying its ByteRange.
 */
package unnamed

class LoadingState(val loadingInfo: ByteRange) : ProgressState()
