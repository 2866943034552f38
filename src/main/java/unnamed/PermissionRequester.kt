package unnamed

import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.ActivityResultCaller
import io.reactivex.Observable
import io.reactivex.subjects.ReplaySubject

/**
 * Asks the system for one runtime permission at a time and reports whether it was granted. Made in
 * onCreate, because the activity registers for the result before it starts.
 */
class PermissionRequester(activity: ActivityResultCaller) {

    private var pending: ReplaySubject<Boolean>? = null

    private val launcher = activity.registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted -> pending?.onNext(granted) }

    fun request(permission: String): Observable<Boolean> = Observable.defer {
        val result = ReplaySubject.create<Boolean>()
        pending = result
        launcher.launch(permission)
        result.take(1)
    }
}
