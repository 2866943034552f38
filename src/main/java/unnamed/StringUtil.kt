package unnamed

object StringUtil {
    @JvmStatic
    fun isEmpty(value: CharSequence?): Boolean = value.isNullOrEmpty()

    /** Whether [value] holds [part], in any case; a null on either side holds nothing. */
    @JvmStatic
    fun contains(value: CharSequence?, part: CharSequence?): Boolean =
        value != null && part != null && value.contains(part, ignoreCase = true)

    /** Whether both hold the same text; two nulls are equal. */
    @JvmStatic
    fun isEqual(first: CharSequence?, second: CharSequence?): Boolean = first?.toString() == second?.toString()

    /** [isEqual] under the name the PIN screens call. */
    @JvmStatic
    fun areEqual(a: CharSequence?, b: CharSequence?): Boolean = isEqual(a, b)
}
