package unnamed

/**
 * What a screen shows for a failure: its kind, when the app knows it, and the text.
 */
class ErrorCommand(val type: ErrorType?, val message: String)
