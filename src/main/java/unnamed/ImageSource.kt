package unnamed

/**
 * A scanned page: its file in the scanner folder is named by [id] (the capture time); [corners]
 * are the document's corners once found or set.
 */
data class ImageSource(val id: Long, var corners: ImageCorners? = null)
