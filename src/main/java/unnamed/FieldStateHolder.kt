/*
 * Streams the selected NotificationState.Type2; callers can select a type, transform one type's
 * nullable state, or reset.
 */
package unnamed

import io.reactivex.Flowable

interface FieldStateHolder {

    fun observeSelectedType(): Flowable<NotificationState.Type2>

    fun updateType(
        type: NotificationState.Type2,
        transform: (NotificationState?) -> NotificationState?
    )

    fun reset()

    fun selectType(type: NotificationState.Type2)
}
