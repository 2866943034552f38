/*
 * Declares a source that delivers the AppInfo list once, as an Rx Single.
 */
package unnamed

import io.reactivex.Single

interface ItemsProvider {
    fun getItems(): Single<List<AppInfo>>
}
