package unnamed

import org.threeten.bp.LocalDateTime

/**
 * A file or folder of the photo vault as lists show it.
 */
interface ContentElement {
    val title: String

    fun lastModified(): LocalDateTime?
}
