package unnamed

data class FileProperty(
    val name: String,
    val value: String
) {
    /**
     * Equality and hashCode use only name, so two properties with the same name and different
     * values count as equal. A set keeps one of them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FileProperty

        if (name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }

    /** The same row: rows are told apart by name. */
    fun itemsEqual(other: FileProperty): Boolean = name == other.name

    /** The row's changed value, or nothing. */
    fun collectDifferences(other: FileProperty): List<Any> = if (value != other.value) listOf(other.value) else emptyList()
}
