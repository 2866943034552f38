package unnamed

import java.io.File
import java.io.FileInputStream
import java.io.InputStream

class FileStreamLoader : ModelLoaderAdapter<ImageSource, InputStream>() {

    override fun fetchData(model: ImageSource, priority: LoadPriority, callback: ResourceFetcher.Callback<in InputStream>) {
        val cacheRoot = AppComponentHolder.getAppComponent().getStorage().getCacheDir()
        // Opens the cache file named after the model id. This class never closes the stream.
        callback.onDataReady(FileInputStream(File(cacheRoot, model.getId().toString())))
    }

    /**
     * The model itself is the cache key, so its equals and hashCode decide reuse.
     */
    override fun getKey(model: ImageSource): Any {
        return model
    }
}
