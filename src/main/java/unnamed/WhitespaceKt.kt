/*
 * Counts a char as blank if Java sees whitespace or a Unicode space, so a non-breaking space also
 * qualifies.
 */
package unnamed

fun Char.isWhitespaceOrSpace(): Boolean = Character.isWhitespace(this) || Character.isSpaceChar(this)
