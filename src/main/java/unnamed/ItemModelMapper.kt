/*
 * Converts between FileContainerItem and FileContainerItem2 field by field; mapToRecord passes a
 * trailing 0 that mapToItem drops, so that value is not kept across a round trip.
 */
package unnamed

object ItemModelMapper {
    @JvmStatic
    fun mapToItem(src: FileContainerItem): FileContainerItem2 {
        return with(src) { FileContainerItem2(id, parentId, type, creationTime, updateTime,
            weight, key, data, signature, isFavorite
        )}
    }

    @JvmStatic
    fun mapToRecord(src: FileContainerItem2): FileContainerItem {
        return with(src) { FileContainerItem(id, parentId, type, creationTime, updateTime,
            weight, key, data, signature, isFavorite, 0
        )}
    }
}
