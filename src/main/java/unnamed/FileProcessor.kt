package unnamed

import io.reactivex.Completable

/**
 * Handles a whole batch of files of type T in one call and returns a Completable.
 */
interface FileProcessor<T> {
    fun process(files: List<T>): Completable
}
