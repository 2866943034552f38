package unnamed

import com.bumptech.glide.Priority
import com.bumptech.glide.load.data.DataFetcher
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

class FileStreamLoader : ModelLoaderAdapter<ImageSource, InputStream>() {

    override fun fetchData(model: ImageSource, priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        val cacheRoot = AppComponentHolder.getAppComponent().getFileStorage().getScannerFilesFolder()
        // Opens the scanner folder's file named after the model id. This class never closes the stream.
        callback.onDataReady(FileInputStream(File(cacheRoot, model.id.toString())))
    }

    /**
     * The model itself is the cache key, so its equals and hashCode decide reuse.
     */
    override fun getKey(model: ImageSource): Any {
        return model
    }
}
