package unnamed

class AddressMapper {

    fun toModel(dest: NotificationState?): PromptState? {
        // A null state or one without promptType maps to null. toEntity only rejects null.
        return if (dest == null || dest.promptType == null) {
            null
        } else {
            PromptState(
                dest.promptType, dest.visible, dest.counter, dest.openAppCounter,
                dest.notNowCounter, dest.openByUser, dest.time
            )
        }
    }

    fun toEntity(src: PromptState?): NotificationState? {
        return if (src == null) {
            null
        } else {
            NotificationState(
                src.type, src.visible, src.counter, src.openAppCounter,
                src.notNowCounter, src.openByUser, src.time
            )
        }
    }
}
