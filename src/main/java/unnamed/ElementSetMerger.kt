package unnamed

/**
 * Merges the file items (photos, folders) of the local and the remote container by id, keeping
 * the newer side, and sorts the photos into the four file phases:
 * - on both sides: the remote one is kept when isEarlier(local, remote), and downloaded when the
 *   device lacks its file; else the local one is kept, and uploaded when the storage lacks it;
 * - only local: trashed remotely → localDelete; else kept and uploaded;
 * - only remote: trashed locally → remoteDelete; else kept and downloaded.
 * localFiles and remoteFiles are the file ids present on the device and on the storage.
 */
object ElementSetMerger {
    fun interface Earlier<T> {
        fun test(local: T, remote: T): Boolean
    }

    fun interface Phase<T> {
        fun accept(element: T)
    }

    fun interface Put<T> {
        fun accept(id: String, element: T)
    }

    @JvmStatic
    fun <T> merge(
        local: Map<String, T>,
        remote: Map<String, T>,
        localTrash: Set<String>,
        remoteTrash: Set<String>,
        localFiles: Set<String>,
        remoteFiles: Set<String>,
        isEarlier: Earlier<T>,
        localDelete: Phase<T>,
        upload: Phase<T>,
        download: Phase<T>,
        remoteDelete: Phase<T>,
        putLocal: Put<T>,
        putRemote: Put<T>
    ) {
        for ((id, localValue) in local) {
            val remoteValue = remote[id]
            when {
                remoteValue != null && isEarlier.test(localValue, remoteValue) -> {
                    putRemote.accept(id, remoteValue)
                    if (id !in localFiles) download.accept(remoteValue)
                }
                remoteValue != null -> {
                    putLocal.accept(id, localValue)
                    if (id !in remoteFiles) upload.accept(localValue)
                }
                id in remoteTrash -> localDelete.accept(localValue)
                else -> {
                    putLocal.accept(id, localValue)
                    upload.accept(localValue)
                }
            }
        }
        for ((id, remoteValue) in remote) {
            if (id in local) continue
            if (id in localTrash) {
                remoteDelete.accept(remoteValue)
            } else {
                putRemote.accept(id, remoteValue)
                download.accept(remoteValue)
            }
        }
    }
}
