package unnamed

/**
 * A file being downloaded, with the bytes done so far.
 */
class ProcessingState(val loadingInfo: ByteRange) : ProgressState()
