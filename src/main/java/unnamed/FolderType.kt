/*
 * Folder categories, each with the string used to serialize it.
 */
package unnamed

enum class FolderType(
    val serializedName: String,
) {
    UNKNOWN("unknown"),
    CUSTOM("custom"),
    DOCUMENTS("documents"),
    PASSPORTS("passports"),
    PHOTOS("photos");

    /**
     * True when this value equals any argument; false when called with no arguments.
     */
    fun isOneOf(vararg folderTypes: FolderType) = folderTypes.any { this == it }

    companion object {
        /**
         * Any name not listed, and null, maps to UNKNOWN.
         */
        fun fromSerializedName(
            name: String?
        ) = when (name) {
            "custom" -> CUSTOM
            "documents" -> DOCUMENTS
            "passports" -> PASSPORTS
            "photos" -> PHOTOS
            "unknown" -> UNKNOWN
            else -> UNKNOWN
        }
    }
}
