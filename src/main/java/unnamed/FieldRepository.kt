package unnamed

import io.reactivex.Flowable

interface FieldRepository {

    fun getAll(): Flowable<List<PromptState>>

    fun insert(field: PromptState)

    /**
     * Removal and lookup are keyed by type; getByType may return null.
     */
    fun deleteByType(type: NotificationState.Type2)

    fun getByType(type: NotificationState.Type2): PromptState?
}
