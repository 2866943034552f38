package unnamed

/**
 * Progress of a file transfer or crypt: bytes done so far out of the total.
 */
data class ByteRange(val loaded: Long, val total: Long)
