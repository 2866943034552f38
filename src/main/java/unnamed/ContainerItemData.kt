/*
 * Describes the two kinds of entry a container can hold, a folder or a document, as Gson-mapped
 * data classes. Because the class is sealed, a `when` over it needs only the Folder and Document
 * branches. Each field carries @Expose, so a Gson built to require that annotation still reads and
 * writes it. @SerializedName fixes its JSON key.
 */
package unnamed

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

sealed class ContainerItemData {

    /**
     * orderType is the only var in Folder, so the sort mode can change after parsing while every
     * other field stays fixed.
     */
    data class Folder(
        @Expose
        @SerializedName("name")
        val name: String,
        @Expose
        @SerializedName("color")
        val color: String,
        @Expose
        @SerializedName("background")
        val background: String?,
        @Expose
        @SerializedName("icon")
        val icon: String?,
        @Expose
        @SerializedName("folder_type")
        val folderType: String,
        @Expose
        @SerializedName("order_type")
        var orderType: SortMode?,
        @Expose
        @SerializedName("custom_fields")
        val customFields: List<ElementCustomField>?
    ) : ContainerItemData()

    /**
     * Property names differ from their JSON keys: "name" fills fileName and "mediaType" fills
     * type.
     */
    data class Document(
        @Expose
        @SerializedName("name")
        val fileName: String,
        @Expose
        @SerializedName("key")
        val key: String,
        @Expose
        @SerializedName("size")
        val size: Long,
        @Expose
        @SerializedName("thumbnail")
        val thumbnail: String?,
        @Expose
        @SerializedName("format")
        val format: String?,
        @Expose
        @SerializedName("mediaType")
        val type: String,
        @Expose
        @SerializedName("data")
        val data: DocumentData?,
        @Expose
        @SerializedName("custom_fields")
        val customFields: List<ElementCustomField>?,
        @Expose
        @SerializedName("properties")
        val properties: Map<String, String>?
    ) : ContainerItemData() {
        /**
         * Nested under the "data" key, with its "type" key read into imageType.
         */
        data class DocumentData(
            @Expose
            @SerializedName("type")
            val imageType: String
        )
    }
}
