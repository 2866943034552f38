package unnamed

/**
 * Holds sync settings both as a settable value and as a subject-backed stream.
 */
interface StateHolder {
    val stateSubject: StateSubject<SyncSettings>
    var state: SyncSettings
    val observeState: Observable<SyncSettings>
}
