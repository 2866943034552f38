package unnamed

import java.util.Date

/**
 * What the user has bought. [Unlimited] is the state without any purchase (the free version),
 * [NoAccess] a lifetime purchase, [Limited] a subscription running until [Limited.expirationDate].
 */
sealed class AccessState {
    object NoAccess : AccessState()

    object Unlimited : AccessState()

    data class Limited(val expirationDate: Date, val duration: Long) : AccessState()
}
