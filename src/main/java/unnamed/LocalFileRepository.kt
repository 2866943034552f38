package unnamed

import io.reactivex.Completable

/**
 * The local side of the file sync: deletes the encrypted files (`<id>.scf`) of the given ids.
 */
class LocalFileRepository(
    private val fileDataSource: FileDataSource2
) : FileProcessor<String> {
    override fun process(files: List<String>): Completable =
        Completable.fromAction { files.forEach { fileDataSource.delete(FileNameUtils.toScfName(it)) } }
}
