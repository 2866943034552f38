package unnamed

/**
 * key and data may be null here; type is the only mutable field.
 */
class ContainerItemRecord(

    val id: String,

    var type: ContainerItem.ItemType,

    val creationTime: Timestamp,

    val updateTime: Timestamp?,

    val weight: Long,

    val key: String?,

    val data: String?,

    val signature: String,
) {

    companion object
}
