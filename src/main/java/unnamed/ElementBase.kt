/*
 * Models the two kinds of configuration element that Gson reads and writes under snake_case keys.
 * The sealed base holds the id, the creation time, an optional update time and a type tag, and
 * each subclass fixes that tag in its constructor call. OrderConfig carries the sort settings for
 * items and for discount cards, plus an optional list of ids. TrashConfig carries a set of Element
 * values. Because the class is sealed, a when over ElementBase can cover both subclasses without
 * an else branch.
 */
package unnamed

import org.threeten.bp.LocalDateTime
import com.google.gson.annotations.SerializedName

sealed class ElementBase(@SerializedName("id") 
                  val id: String,

                  @SerializedName("creation_time")
                  val creationTime: LocalDateTime,

                  @SerializedName("update_time")
                  val updateTime: LocalDateTime?,

                  @SerializedName("type") val 
                  type: ElementKind) {
    /**
     * The serialized names "order" and "trash" are the values of the "type" key, and each subclass
     * passes its own constant, so type always matches the subclass.
     */
    enum class ElementKind {
        @SerializedName("order")
        ORDER,
        @SerializedName("trash")
        TRASH
    }
    class OrderConfig(id: String, creationTime: LocalDateTime, updateTime: LocalDateTime?,
        @SerializedName("order_type")
        val orderType: ElementSortOrder,

        @SerializedName("ids") var ids: List<String>?,

        @SerializedName("discount_card_order_type") val discountCardOrderType: DiscountCardOrder
    ): ElementBase(id, creationTime, updateTime, ElementKind.ORDER) {
        companion object{@JvmField val defaultOrderType = ElementSortOrder.CREATION_TIME_DESC
        }
        /**
         * Each constant pairs a serialized name with the SortOrder of the same meaning, which
         * sortOrder exposes.
         */
        enum class ElementSortOrder(val sortOrder: SortOrder) {
            @SerializedName("manual")
            MANUAL(SortOrder.MANUAL),
            @SerializedName("creation_time_asc")
            CREATION_TIME_ASC(SortOrder.CREATION_TIME_ASC),
            @SerializedName("creation_time_desc")
            CREATION_TIME_DESC(SortOrder.CREATION_TIME_DESC)
        }
        /**
         * Each constant wraps the FileSortOrder of the same meaning.
         */
        enum class DiscountCardOrder(private val type: FileSortOrder){
            @SerializedName("last_time_used")
            LAST_TIME_USED(FileSortOrder.USE_TIME_DESC),
            @SerializedName("creation_time_desc")
            CREATION_TIME_DESC(FileSortOrder.CREATION_DATE_DESC),
            @SerializedName("name_asc")
            NAME_ASC(FileSortOrder.NAME_A_Z)
        }
    }
    class TrashConfig(id: String, creationTime: LocalDateTime, updateTime: LocalDateTime?,
        @SerializedName("elements")
        val elements: Set<Element>
    ): ElementBase(id, creationTime, updateTime, ElementKind.TRASH)
}
