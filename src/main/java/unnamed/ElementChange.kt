/*
 * Gson-mapped change records for elements. An ordering change carries a sort type, an explicit id
 * order and a discount card order. A trash change carries removed ids with their removal times.
 * The sealed class lets callers handle both kinds with an exhaustive when.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import org.threeten.bp.LocalDateTime
import unnamed.ElementBase.OrderConfig.DiscountCardOrder
import unnamed.ElementBase.OrderConfig.ElementSortOrder

sealed class ElementChange {
    data class Order(
        @SerializedName("order_type")
        val orderType: OrderType?,
        @SerializedName("ids")
        val ids: List<String>?,
        @SerializedName("discount_card_order_type")
        val discountCardOrderType: DiscountCardOrder?
    ) : ElementChange() {

        /**
         * Each JSON order name maps to one ElementSortOrder, and conversion from ElementSortOrder
         * back to this enum goes through metaOrderOrderType.
         */
        enum class OrderType(val metaOrderOrderType: ElementSortOrder) {
            @SerializedName("manual") MANUAL(ElementSortOrder.MANUAL),
            @SerializedName("creation_time_asc") CREATION_TIME_ASC(ElementSortOrder.CREATION_TIME_ASC),
            @SerializedName("creation_time_desc") CREATION_TIME_DESC(ElementSortOrder.CREATION_TIME_DESC);

            companion object {
                /**
                 * Linear search over the entries; returns null for a null argument or for a sort
                 * order that no entry maps to.
                 */
                fun fromMetaOrderType(metaOrderOrderType: ElementSortOrder?): OrderType? {
                    return OrderType.values().find { it.metaOrderOrderType == metaOrderOrderType }
                }
            }
        }

        enum class DiscountCardOrderOption(val order: DiscountCardOrder) {
            @SerializedName("last_time_used") LAST_TIME_USED(DiscountCardOrder.LAST_TIME_USED),
            @SerializedName("creation_time_desc") CREATION_TIME_DESC(DiscountCardOrder.CREATION_TIME_DESC),
            @SerializedName("name_asc") NAME_ASC(DiscountCardOrder.NAME_ASC);

            companion object
        }
    }

    /**
     * Because this is a Set, duplicate removals collapse according to RemovedItem's equality on id
     * and removal time.
     */
    data class Trash(
        @SerializedName("elements")
        val elements: Set<RemovedItem>
    ) : ElementChange() {

        class RemovedItem(
            @SerializedName("id")
            val id: String?,
            @SerializedName("remove_time")
            val removeTime: LocalDateTime
        ) {
            /**
             * Two items are equal when both id and removeTime match; two null ids count as equal.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is RemovedItem) return false

                if (id != other.id) return false
                if (removeTime != other.removeTime) return false

                return true
            }

            override fun hashCode(): Int {
                // A null id hashes as 0, which is consistent with equals treating two null ids as
                // equal.
                var result = id?.hashCode() ?: 0
                result = 31 * result + removeTime.hashCode()
                return result
            }

            override fun toString(): String {
                return "RemovedItem(id=$id, removeTime=$removeTime)"
            }
        }
    }
}
