/*
 * Holds SyncSettings as a mutable value and as a replaying subject.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

interface StateHolder {
    val stateSubject: BehaviorSubject<SyncSettings>
    var state: SyncSettings
    val observeState: Observable<SyncSettings>
}
