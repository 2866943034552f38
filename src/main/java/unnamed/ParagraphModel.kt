/*
 * Pairs a paragraph number with an optional checkbox flag.
 */
package unnamed

data class ParagraphModel(
        val number: Int,
        val checkbox: Boolean?
)
