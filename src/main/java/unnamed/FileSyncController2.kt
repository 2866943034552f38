package unnamed

import android.content.Context

/**
 * Only holds a context and a String-keyed FileSyncController; declares no methods.
 */
class FileSyncController2(
    private val context: Context,
    private val fileSyncInteractor: FileSyncController<String>
)
