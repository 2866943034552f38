/*
 * Converts ContainerItem to and from ContainerItemRecord; the record's extra field is set to 0
 * going in and dropped coming out.
 */
package unnamed

class SecureItemMapper {

    /**
     * id, type and signature must be non-null; if any is null, the !! here throws
     * NullPointerException.
     */
    fun mapToEntity(dest: ContainerItem): ContainerItemRecord {
        with(dest) {
            return ContainerItemRecord(
                id!!,
                type!!,
                creationTime,
                updateTime,
                0,
                key,
                data,
                signature!!
            )
        }
    }

    fun mapToDto(src: ContainerItemRecord): ContainerItem {
        with(src) {
            return ContainerItem(
                id,
                type,
                creationTime,
                updateTime,
                key,
                data,
                signature
            )
        }
    }
}
