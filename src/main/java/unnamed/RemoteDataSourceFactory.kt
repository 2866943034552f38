package unnamed

/**
 * Supplies remote container data sources, either as a stream or as one current instance.
 */
abstract class RemoteDataSourceFactory {
    abstract fun observeContainerDataSources(): v52<RemoteContainerDataSource>

    abstract fun getContainerDataSource(): RemoteContainerDataSource
}
