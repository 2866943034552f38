package unnamed

object ItemModelMapper {
    @JvmStatic
    fun mapToItem(src: ElementRecord): ElementItem {
        return with(src) { ElementItem(id, parentId, type, creationTime, updateTime,
            weight, key, data, signature, isFavorite
        )}
    }

    @JvmStatic
    fun mapToRecord(src: ElementItem): ElementRecord {
        // The trailing 0 fills the record's extra field; it is never taken from the item.
        return with(src) { ElementRecord(id, parentId, type, creationTime, updateTime,
            weight, key, data, signature, isFavorite, 0
        )}
    }
}
