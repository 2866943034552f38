/*
 * Describes the JSON shapes of four kinds of vault entries as a sealed hierarchy, so a when over
 * VaultItem2 must cover the card, note, password and discount card cases. Each property carries
 * @Expose and @SerializedName, so Gson reads and writes it under the quoted key and, when Gson is
 * set to honor @Expose, includes only these fields. In the first three classes every field is
 * nullable, so a missing key simply leaves null, while the discount card uses its own keys and
 * required fields.
 */
package unnamed

import org.threeten.bp.LocalDateTime
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

sealed class VaultItem2 {
    /**
     * Payment card entry with snake_case keys; all thirteen fields are nullable, so any of them
     * may be absent from the JSON.
     */
    data class Card(
        @Expose
        @SerializedName("title")
        val title: String?,
        @Expose
        @SerializedName("color")
        val color: String?,
        @Expose
        @SerializedName("background")
        val background: String?,
        @Expose
        @SerializedName("is_favorite")
        val isFavorite: Boolean?,
        @Expose
        @SerializedName("bank_name")
        val bankName: String?,
        @Expose
        @SerializedName("number")
        val number: String?,
        @Expose
        @SerializedName("cardholder_name")
        val cardholderName: String?,
        @Expose
        @SerializedName("company_name")
        val companyName: String?,
        @Expose
        @SerializedName("expiration_date")
        val expirationDate: LocalDateTime?,
        @Expose
        @SerializedName("cvv")
        val cvv: String?,
        @Expose
        @SerializedName("pin")
        val pin: String?,
        @Expose
        @SerializedName("currency")
        val currency: String?,
        @Expose
        @SerializedName("custom_fields")
        val customFields: List<ElementCustomField>?
    ) : VaultItem2()


    /**
     * Shares the title, color, background, is_favorite and custom_fields keys with Card and
     * Password and adds a text key and a paragraphs list; both are nullable and nothing here ties
     * one to the other.
     */
    data class Note(

        @Expose
        @SerializedName("title")
        val title: String?,


        @Expose
        @SerializedName("color")
        val color: String?,


        @Expose
        @SerializedName("background")
        val background: String?,


        @Expose
        @SerializedName("is_favorite")
        val isFavorite: Boolean?,

        @Expose
        @SerializedName("text")
        val text: String?,

        @Expose
        @SerializedName("custom_fields")
        val customFields: List<ElementCustomField>?,

        @Expose
        @SerializedName("paragraphs")
        val paragraphs: List<ParagraphElementData>?,

        ) : VaultItem2()


    /**
     * Password entry with the same snake_case keys as the others; it is the only subclass with an
     * icon key, and text sits beside login and password.
     */
    data class Password(
        @Expose
        @SerializedName("title")
        val title : String?,

        @Expose
        @SerializedName("color")
        val color: String?,

        @Expose
        @SerializedName("background")
        val background: String?,

        @Expose
        @SerializedName("icon")
        val icon: String?,

        @Expose
        @SerializedName("is_favorite")
        val isFavorite: Boolean?,

        @Expose
        @SerializedName("url")
        val url: String?,

        @Expose
        @SerializedName("login")
        val login: String?,

        @Expose
        @SerializedName("password")
        val password: String?,

        @Expose
        @SerializedName("text")
        val text: String?,

        @Expose
        @SerializedName("custom_fields")
        val customFields: List<ElementCustomField>?,

        ) : VaultItem2()


    /**
     * Unlike the other three, it uses camelCase keys, and some property names differ from their
     * keys: cardNumber maps to number, barcodeNumber to barcode, and the image ids to frontImageID
     * and backImageID. The fields name, isFavorite and imagesPublicKey, along with both image
     * timestamps, are declared non-nullable. The two Long timestamps are primitives, so a missing
     * key leaves 0 rather than null.
     */
    data class DiscountCard(

        @Expose
        @SerializedName("name")
        val name: String,

        @Expose
        @SerializedName("lastUsedTime")
        val lastUsedTime: LocalDateTime?,

        @Expose
        @SerializedName("number")
        val cardNumber: String?,

        @Expose
        @SerializedName("barcode")
        val barcodeNumber: DocumentEntry?,

        @Expose
        @SerializedName("description")
        val description: String?,

        @Expose
        @SerializedName("isFavorite")
        val isFavorite: Boolean,

        @Expose
        @SerializedName("imagesPublicKey")
        val imagesPublicKey: String,

        @Expose
        @SerializedName("frontImageID")
        val frontImageId: String?,

        @Expose
        @SerializedName("frontImageLastModifiedTime")
        val frontImageLastModifiedTime: Long,

        @Expose
        @SerializedName("backImageID")
        val backImageId: String?,

        @Expose
        @SerializedName("backImageLastModifiedTime")
        val backImageLastModifiedTime: Long,

        @Expose
        @SerializedName("frontThumbnail")
        val frontThumbnail: String?,

        @Expose
        @SerializedName("backThumbnail")
        val backThumbnail: String?,

    ) : VaultItem2()

}
