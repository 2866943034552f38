package unnamed

object StringUtil {
    @JvmStatic
    fun isEmpty(value: CharSequence?): Boolean = value.isNullOrEmpty()

    /** Whether [value] holds [part], in any case; a null on either side holds nothing. */
    @JvmStatic
    fun contains(value: CharSequence?, part: CharSequence?): Boolean =
        value != null && part != null && value.contains(part, ignoreCase = true)

    /** Whether both are null or both hold the same characters. */
    @JvmStatic
    fun areEqual(a: CharSequence?, b: CharSequence?): Boolean = a?.toString() == b?.toString()
}
