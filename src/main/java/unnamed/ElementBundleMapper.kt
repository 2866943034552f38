/*
 * Converts a PhotoElement to and from an Android Bundle, keeping only id, parent id, title, key,
 * times and weight. fromBundle fills every other field with fixed photo and image defaults and an
 * empty property map.
 */
package unnamed

import android.os.Bundle
import unnamed.MediaType2 as MediaType

object ElementBundleMapper {

    @JvmStatic
    fun fromBundle(bundle: Bundle): PhotoElement {
        return PhotoElement(
            id = bundle.getString("id")!!,
            parentId = bundle.getString("parent_id"),
            title = bundle.getString("title")!!,
            key = bundle.getString("key")!!,
            createTime = TimeConverter.toDate(bundle.getLong("create_time")),
            modifyTime = if (bundle.containsKey("modify_time")) TimeConverter.toDate(bundle.getLong("modify_time")) else null,
            weight = bundle.getLong("weight"),
            null,
            null,
            0L,
            DocumentType.PHOTO,
            MediaType.IMAGE,
            false,
            null,
            properties = HashMap()
        )
    }

    @JvmStatic
    fun toBundle(element: PhotoElement): Bundle {
        return Bundle().apply {
            this.putString("id", element.id)
            this.putString("parent_id", element.parentId)
            this.putString("title", element.title)
            this.putString("key", element.key)
            this.putLong("create_time", TimeConverter.fromTimestamp(element.createTime))
            element.modifyTime?.let { this.putLong("modify_time", TimeConverter.fromTimestamp(it)) }
            this.putLong("weight", element.weight)
        }
    }
}
