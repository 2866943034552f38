package unnamed

import java.util.Locale

object FileNameUtils {
    // Returns the extension including the leading dot, lower-cased, or null when there is none.
    @JvmStatic
    fun getFileExtension(fileName: String): String? =
            fileName.lastIndexOf('.')
                    .takeIf { it != -1 }
                    ?.let { fileName.substring(it, fileName.length).lowercase(Locale.getDefault()) }

    /**
     * Cuts at the last dot, so archive.tar.gz becomes archive.tar and .hidden becomes empty. A
     * name with no dot comes back unchanged.
     */
    @JvmStatic
    fun stripExtension(fileName: String): String =
            fileName.lastIndexOf('.')
                    .takeIf { it != -1 }
                    ?.let { fileName.substring(0, it) }
                    ?: fileName

    @JvmStatic
    fun toScfName(id: String): String = "$id.scf"
}
