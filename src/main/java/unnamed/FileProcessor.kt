package unnamed

/**
 * Handles a whole batch of files of type T in one call and returns vw.
 */
interface FileProcessor<T> {
    fun process(files: List<T>): vw
}
