package unnamed

import java.io.IOException
import java.util.StringTokenizer

/**
 * A code range padded to six characters: start is filled with '0' and end with '9'. For example,
 * "12" covers "120000" to "129999". Longer input is kept unchanged.
 */
class PageRange(start: String, end: String? = null) {
    val start: String
    val startLength: Int
    val end: String

    init {
        // Length before padding, so callers can tell how many characters were given.
        startLength = start.length

        val startBuf = StringBuilder(start)
        while (startBuf.length < 6) {
            startBuf.append('0')
        }
        this.start = startBuf.toString()

        // Without an end, the start is padded with '9', so a single value covers every code with
        // that prefix.
        val endBuf = StringBuilder(end ?: start)
        while (endBuf.length < 6) {
            endBuf.append('9')
        }
        this.end = endBuf.toString()
    }

    companion object {
        /**
         * Parses the given range string and returns a list of [PageRange]s.
         * E.g. parsing 1-5,6-10 will return a List with elements 1-5, 6-10,
         * and parsing 1,2,8,12 a List with one element per number.
         * Characters other than digits, ',' and '-' are ignored.
         *
         * @param reqPageRange the requested page range string
         * @return list of [PageRange]s computed from the given string, or null if it is null.
         */
        @Throws(IOException::class)
        fun parseRanges(reqPageRange: String?): List<PageRange>? {
            if (reqPageRange == null) {
                return null
            }
            val noWhitespaceBuilder = StringBuilder()
            // Only digits, ',' and '-' survive, so "1 - 5" parses as "1-5".
            for (c in reqPageRange) {
                if (Character.isDigit(c) || c == ',' || c == '-') {
                    noWhitespaceBuilder.append(c)
                }
            }
            val noWhitespaceString = noWhitespaceBuilder.toString()
            val pageRanges: MutableList<PageRange> =
                java.util.ArrayList<PageRange>()

            // With returnDelims set to true, ',' and '-' come back as tokens, which lets the loop
            // tell separators from numbers.
            val tokenizer = StringTokenizer(noWhitespaceString, ",-", true)
            var start: String? = null
            while (tokenizer.hasMoreTokens()) {
                val next = tokenizer.nextToken()

                if (next == "," && start != null) {
                    // e.g. in "1,2" -> at comma we have a range and no end as "1"
                    pageRanges.add(PageRange(start))
                    start = null
                    continue
                }

                if (next == "-" && start != null && tokenizer.hasMoreTokens()) {
                    // the token after the dash is the end of the range
                    val end = tokenizer.nextToken() ?: continue
                    pageRanges.add(PageRange(start, end))
                    start = null
                    continue
                }

                // mark start range
                if (next != "," && next != "-") {
                    start = next
                }
            }

            if (start != null) {
                // a trailing start without an end becomes a range of its own
                pageRanges.add(PageRange(start))
            }

            return pageRanges
        }
    }
}
