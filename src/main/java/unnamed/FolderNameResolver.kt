package unnamed

/**
 * The name a folder shows: built-in folders get their localized label.
 */
interface FolderNameResolver {
    fun resolveName(folderElement: FolderElement): String
}
