package unnamed

/**
 * Where the app reports events and caught exceptions.
 */
interface AnalyticsLogger {
    fun reset()

    fun logEvent(eventName: String)

    fun logException(throwable: Throwable)
}
