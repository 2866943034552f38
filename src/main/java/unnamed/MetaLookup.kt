package unnamed

/**
 * Finds the META row of one kind among the files table's rows.
 */
internal object MetaLookup {
    /**
     * The first META row of that kind, or null.
     */
    @JvmStatic
    fun find(items: List<FileContainerItem>, kind: FileMeta.Kind, mapper: FileMetaMapper, keys: SecureKeys): FileMeta? =
        items.asSequence()
            .filter { it.type == FileContainerItem.ItemType.META }
            .map { mapper.decodeMeta(it, keys) }
            .firstOrNull { it.kind == kind }
}
