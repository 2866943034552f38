package unnamed

/**
 * Room column forms of the row types: the constant's name.
 */
class EnumConverter {
    fun fromType(type: FileContainerItem.ItemType?): String? = type?.name

    fun toType(value: String?): FileContainerItem.ItemType? = value?.let { FileContainerItem.ItemType.valueOf(it) }

    fun fromItemType(type: ContainerItem.ItemType?): String? = type?.name

    fun toItemType(value: String?): ContainerItem.ItemType? = value?.let { ContainerItem.ItemType.valueOf(it) }
}
