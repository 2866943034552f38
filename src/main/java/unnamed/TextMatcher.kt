package unnamed

/**
 * Search by title: the query matches anywhere in the text, ignoring case.
 */
object TextMatcher {
    @JvmStatic
    fun matches(text: String?, query: String): Boolean = text?.contains(query, ignoreCase = true) ?: false
}
