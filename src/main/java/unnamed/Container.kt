package unnamed

/**
 * One whole container as the sync merges it: its keys, info, element items and file items.
 */
class Container(
    val keys: ContainerKeys,
    val info: ContainerInfo,
    val items: List<ContainerItem>,
    val fileItems: List<FileContainerItem>
)
