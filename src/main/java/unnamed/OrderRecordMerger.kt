package unnamed

import org.threeten.bp.LocalDateTime
import java.util.UUID

/**
 * Merges the element order records of the two containers.
 */
object OrderRecordMerger {
    /**
     * The record updated later wins (a tie goes to remote, as for the file order); ids only the
     * other side knows are appended after its own. Without either record the default order.
     */
    @JvmStatic
    fun merge(remote: ElementBase.OrderConfig?, local: ElementBase.OrderConfig?): ElementBase.OrderConfig {
        if (remote == null && local == null) {
            val now = LocalDateTime.now(TimeConstants.UTC)
            return ElementBase.OrderConfig(
                UUID.randomUUID().toString(), now, now, ElementBase.OrderConfig.defaultOrderType,
                ArrayList(), ElementBase.OrderConfig.DiscountCardOrder.CREATION_TIME_DESC
            )
        }
        if (remote == null) return local!!
        if (local == null) return remote
        val localWins = isAfter(local.updateTime, remote.updateTime)
        val winner = if (localWins) local else remote
        val other = if (localWins) remote else local
        val ids = ArrayList(winner.ids.orEmpty())
        other.ids.orEmpty().filterTo(ids) { it !in ids }
        winner.ids = ids
        return winner
    }

    private fun isAfter(local: LocalDateTime?, remote: LocalDateTime?): Boolean =
        local != null && (remote == null || local.isAfter(remote))
}
