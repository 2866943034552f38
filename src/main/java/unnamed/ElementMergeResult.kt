package unnamed

/**
 * The merged file items of a sync and the photos each file phase must handle: local deletes,
 * uploads, downloads and remote deletes, as ElementSetMerger sorted them.
 */
class ElementMergeResult(
    val items: MutableMap<String, FileContainerItem>,
    val pendingUploadElements: List<PhotoElement>,
    val pendingRemoteCleanupElements: List<PhotoElement>,
    val localCleanupElements: List<PhotoElement>,
    val remoteCleanupElements: List<PhotoElement>
)
