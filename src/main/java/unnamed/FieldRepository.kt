package unnamed

interface FieldRepository {

    fun observeFields(): Flowable<List<PromptState>>

    fun saveField(field: PromptState)

    /**
     * Removal and lookup are keyed by type; getField may return null.
     */
    fun removeByType(type: NotificationState.Type2)

    fun getField(type: NotificationState.Type2): PromptState?
}
