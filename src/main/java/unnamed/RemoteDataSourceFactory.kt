/*
 * Supplies remote container data sources, either as a stream or as one instance.
 */
package unnamed

import io.reactivex.Observable

abstract class RemoteDataSourceFactory {
    abstract fun observeContainerDataSources(): Observable<RemoteContainerDataSource>

    abstract fun getContainerDataSource(): RemoteContainerDataSource
}
