package unnamed

/**
 * Only parentId and updateTime may be null; id and parentId are fixed.
 */
public data class FileContainerItemEntity(

    val id: String,

    val parentId: String?,

    var type: FileContainerItem.ItemType,

    var creationTime: Timestamp,

    var updateTime: Timestamp?,

    var weight: Long,

    var key: String,

    var data: String,

    var signature: String,

    var isFavorite: Boolean,

)
