package unnamed

/** The message under the name the document screen reads. */
val ErrorCommand.text: String get() = message

/** The bytes done so far, under the name the document screen reads. */
val ByteRange.current: Long get() = loaded
