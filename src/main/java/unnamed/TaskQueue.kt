package unnamed

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.subjects.BehaviorSubject

/**
 * Runs one transfer task per file, one after another. Files can join or leave while it runs.
 * A file whose task completes is passed to taskRollback (which drops it from the stored task
 * list); a failed one stays listed for the next sync round.
 */
class TaskQueue<T>(
    private val taskLauncher: (T) -> Completable?,
    private val taskRollback: (T) -> Unit,
    private val scheduler: Scheduler
) {
    private val pending = LinkedHashSet<T>()

    private var finished = 0

    @Volatile
    private var inProgress = false

    private val stateSubject = BehaviorSubject.createDefault<ProgressState>(IdleState)

    fun startTasks(files: List<T>): Completable = Completable.defer {
        synchronized(pending) {
            pending.clear()
            pending.addAll(files)
            finished = 0
        }
        inProgress = true
        Completable.defer(::runNext)
            .repeatUntil { synchronized(pending) { pending.isEmpty() } }
            .doFinally {
                inProgress = false
                stateSubject.onNext(IdleState)
            }
    }.subscribeOn(scheduler)

    private fun runNext(): Completable {
        val file = synchronized(pending) {
            val next = pending.firstOrNull() ?: return Completable.complete()
            pending.remove(next)
            stateSubject.onNext(RunningState(finished, finished + pending.size + 1))
            next
        }
        return (taskLauncher(file) ?: Completable.complete())
            .doOnComplete { taskRollback(file) }
            .doOnError(Throwable::printStackTrace)
            .onErrorComplete()
            .doOnTerminate { synchronized(pending) { finished++ } }
    }

    fun isInProgress(): Boolean = inProgress

    fun enqueueFiles(files: List<T>) {
        synchronized(pending) { pending.addAll(files) }
    }

    fun removeFile(file: T) {
        synchronized(pending) { pending.remove(file) }
    }

    fun getStateObservable(): Observable<ProgressState> = stateSubject.hide()
}
