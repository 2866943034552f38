/*
 * Converts between the stored NotificationState and the PromptState model in both directions by
 * copying the same seven fields.
 */
package unnamed

class AddressMapper {

    fun toModel(dest: NotificationState?): PromptState? {
        // A null state maps to null, as in toEntity.
        return if (dest == null) {
            null
        } else {
            PromptState(
                dest.notificationType, dest.visible, dest.count, dest.openAppCount,
                dest.notNowCount, dest.openByUserCount, dest.timestamp
            )
        }
    }

    fun toEntity(src: PromptState?): NotificationState? {
        return if (src == null) {
            null
        } else {
            // The arguments are positional, so their order must follow this constructor's
            // parameter order. Type, counter and time come back as notificationType, count and
            // timestamp in toModel.
            NotificationState(
                src.type, src.visible, src.counter, src.openAppCounter,
                src.notNowCounter, src.openByUser, src.time
            )
        }
    }
}
