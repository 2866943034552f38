/*
 * Converts vault items to and from encrypted container items. fromItem decrypts a container's
 * data, reads a JSON envelope holding an element_type tag and a value object, and uses Gson to
 * build the matching domain item. toItem does the reverse: it wraps the Gson tree in the same
 * envelope, encrypts it and stores ContainerCrypto.encryptContainerItem's output, computed with
 * the MAC key, as the signature. reencryptItem moves an existing item from one key set to another
 * in place. Barcode type names are mapped between two naming schemes, one mapping for each
 * direction.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.cysavio.secureapp.data.crypt.CryptoException
import java.util.Locale

class ElementItemConverter(
    private val gson: Gson,
    private val crypto: CryptoEngine
) {

    /**
     * Returns null for a null source, a missing id, a missing element_type, an unknown tag, or a
     * password or card without a title; notes and discount cards are built even when their name
     * fields are null.
     */
    @Throws(CryptoException::class)
    fun fromItem(src: ContainerItem?, secureKeys: SecureKeys): VaultItem? {
        if (src == null) return null

        // The id is checked before decryption, so a record without one is skipped without calling
        // the crypto engine.
        val id = src.id ?: return null
        val createdAt = src.creationTime
        val updatedAt = src.updateTime

        // Decryption uses the item's own encrypted key together with secureKeys.
        val decryptedValue = ContainerCrypto.decryptValue(
            cryptedValue = src.data,
            cryptedKey = src.key,
            secureKeys = secureKeys,
            crypto = crypto
        )
        // If the plaintext is malformed or is not a JSON object, Gson throws here rather than
        // returning null.
        val withTypeJson = JsonParser().parse(decryptedValue).asJsonObject

        // A missing element_type key gives null through the safe call, and the item is skipped.
        val elementType = withTypeJson.get("element_type")?.asString ?: return null
        // The value object is turned back into JSON text so that Gson can bind it to the class for
        // its tag.
        val valueJson = withTypeJson.get("value").toString()

        // The tags password, discountCard, card and note must match the ones toItem writes; any
        // other tag returns null.
        return when (elementType) {
            "password" -> {
                val password = gson.fromJson(valueJson, VaultItem2.Password::class.java)
                // A password without a title is dropped. On read, position is always 0, as weight
                // is for the other types.
                val title = password.title ?: return null

                // The icon id is lowercased with the device's default locale, a null isFavorite
                // becomes false, and custom fields that CustomFieldMapper maps to null are
                // dropped.
                PasswordItem(
                    id = id,
                    created = createdAt,
                    updated = updatedAt,
                    position = 0L,
                    title = title,
                    colorHex = password.color,
                    backgroundHex = password.background,
                    iconFileId = password.icon?.lowercase(Locale.getDefault()),
                    isFavorite = password.isFavorite ?: false,
                    website = password.url,
                    login = password.login,
                    password = password.password,
                    note = password.text,
                    customFields = password.customFields?.mapNotNull { CustomFieldMapper.toStoredField(it) }
                )
            }
            "discountCard" -> {
                val discountCard = gson.fromJson(valueJson, VaultItem2.DiscountCard::class.java)
                // The name may be null here, and isFavorite is copied without a false default; the
                // barcode type is translated from the reverse-domain form to the enum-style form.
                DiscountCard(
                    id = id,
                    creationTime = createdAt,
                    updateTime = updatedAt,
                    weight = 0L,
                    title = discountCard.name,
                    lastUsedTime = discountCard.lastUsedTime,
                    cardNumber = discountCard.cardNumber,
                    barcodeNumber = discountCard.barcodeNumber?.let { cardDocument ->
                        val name = cardDocument.type.toBarcodeEnumName()
                        // Example: a barcode typed org.gs1.EAN-13 is stored with type EAN_13; a
                        // type string with no mapping is kept unchanged.
                        PhoneEntry(
                            number = cardDocument.number,
                            type = name
                        )
                    },
                    description = discountCard.description,
                    isFavorite = discountCard.isFavorite,
                    imagesPublicKey = discountCard.imagesPublicKey,
                    frontImageId = discountCard.frontImageId,
                    frontImageLastModifiedTime = discountCard.frontImageLastModifiedTime,
                    backImageId = discountCard.backImageId,
                    backImageLastModifiedTime = discountCard.backImageLastModifiedTime,
                    frontThumbnail = discountCard.frontThumbnail,
                    backThumbnail = discountCard.backThumbnail
                )
            }
            "card" -> {
                val legacyCard = gson.fromJson(valueJson, VaultItem2.Card::class.java)
                // As with passwords, a card without a title is skipped.
                val title = legacyCard.title ?: return null
                PaymentCard(
                    id = id,
                    creationTime = createdAt,
                    updateTime = updatedAt,
                    weight = 0L,
                    title = title,
                    bankName = legacyCard.bankName,
                    color = legacyCard.color,
                    background = legacyCard.background,
                    isFavorite = legacyCard.isFavorite ?: false,
                    number = legacyCard.number,
                    cardholderName = legacyCard.cardholderName,
                    companyName = legacyCard.companyName,
                    expirationDate = legacyCard.expirationDate,
                    cvv = legacyCard.cvv,
                    pin = legacyCard.pin,
                    currency = legacyCard.currency,
                    customFields = legacyCard.customFields?.mapNotNull { CustomFieldMapper.toStoredField(it) }
                )
            }
            "note" -> {
                val legacyNote = gson.fromJson(valueJson, VaultItem2.Note::class.java)
                // Paragraphs are collected into an ArrayList, each keeping its number and the
                // checkbox's isOn value, or null when it had no checkbox.
                NoteItem(
                    id = id,
                    creationTime = createdAt,
                    updateTime = updatedAt,
                    weight = 0L,
                    title = legacyNote.title,
                    color = legacyNote.color,
                    background = legacyNote.background,
                    isFavorite = legacyNote.isFavorite ?: false,
                    text = legacyNote.text,
                    customFields = legacyNote.customFields?.mapNotNull { CustomFieldMapper.toStoredField(it) },
                    paragraphs = legacyNote.paragraphs
                        ?.mapTo(ArrayList()) { element -> mapParagraphToModel(element) }
                )
            }
            else -> null
        }
    }

    /**
     * A paragraph with no checkbox yields a model whose checkbox is null, and mapModelToParagraph
     * returns null for such a model, so toItem omits it.
     */
    private fun mapParagraphToModel(elementItemDataParagraph: ParagraphElementData): ParagraphModel {
        return ParagraphModel(
            elementItemDataParagraph.number,
            elementItemDataParagraph.checkbox?.isOn
        )
    }

    /**
     * Returns null when checkbox is null, and toItem's mapNotNull then drops that paragraph.
     * Example: a model with checkbox false is kept, written with isOn false.
     */
    private fun mapModelToParagraph(paragraphModel: ParagraphModel): ParagraphElementData? {
        return paragraphModel.checkbox?.let { on ->
            ParagraphElementData(
                number = paragraphModel.number,
                checkbox = ElementItemDataCheckbox(isOn = on)
            )
        }
    }

    /**
     * Returns null only for a null input; a VaultItem subtype other than the four handled here
     * throws IllegalStateException through error.
     */
    @Throws(CryptoException::class)
    fun toItem(dest: VaultItem?, secureKeys: SecureKeys): ContainerItem? {
        if (dest == null) return null
        // Each branch pairs the Gson value object with the tag string that fromItem matches on
        // when reading.
        val item = when (dest) {
            is PasswordItem -> {
                // Custom fields go through CustomFieldMapper.fromNullableStored, and null results
                // are dropped; the card and note branches do the same.
                VaultItem2.Password(
                    title = dest.title,
                    color = dest.colorHex,
                    background = dest.backgroundHex,
                    icon = dest.iconFileId,
                    isFavorite = dest.isFavorite,
                    login = dest.login,
                    password = dest.password,
                    text = dest.note,
                    url = dest.website,
                    customFields = dest.customFields?.mapNotNull { CustomFieldMapper.fromNullableStored(it) }
                ) to "password"
            }
            is PaymentCard -> {
                VaultItem2.Card(
                    title = dest.title,
                    color = dest.color,
                    background = dest.background,
                    isFavorite = dest.isFavorite,
                    bankName = dest.bankName,
                    number = dest.number,
                    cardholderName = dest.cardholderName,
                    companyName = dest.companyName,
                    expirationDate = dest.expirationDate,
                    cvv = dest.cvv,
                    pin = dest.pin,
                    currency = dest.currency,
                    customFields = dest.customFields?.mapNotNull { CustomFieldMapper.fromNullableStored(it) }
                ) to "card"
            }
            is NoteItem -> {
                // Paragraphs whose checkbox is null are left out of the stored note.
                VaultItem2.Note(
                    title = dest.title,
                    color = dest.color,
                    background = dest.background,
                    isFavorite = dest.isFavorite,
                    text = dest.text,
                    customFields = dest.customFields?.mapNotNull { CustomFieldMapper.fromNullableStored(it) },
                    paragraphs = dest.paragraphs
                        ?.mapNotNull { mapModelToParagraph(it) }
                ) to "note"
            }
            is DiscountCard -> {
                // The title is written as name, and the barcode type is translated back; for
                // example, EAN_13 becomes org.gs1.EAN-13.
                VaultItem2.DiscountCard(
                    name = dest.title,
                    lastUsedTime = dest.lastUsedTime,
                    cardNumber = dest.cardNumber,
                    barcodeNumber = dest.barcodeNumber?.let { barcodeNumber ->
                        DocumentEntry(
                            number = barcodeNumber.number,
                            type = barcodeNumber.type.toBarcodeFormatName()
                        )
                    },
                    description = dest.description,
                    isFavorite = dest.isFavorite,
                    imagesPublicKey = dest.imagesPublicKey,
                    frontImageId = dest.frontImageId,
                    frontImageLastModifiedTime = dest.frontImageLastModifiedTime,
                    backImageId = dest.backImageId,
                    backImageLastModifiedTime = dest.backImageLastModifiedTime,
                    frontThumbnail = dest.frontThumbnail,
                    backThumbnail = dest.backThumbnail
                ) to "discountCard"
            }
            else -> error("unexpected element type")
        }
        val valueJson = item.first
        val itemType = item.second

        // Builds {element_type: tag, value: object}, the shape fromItem parses; toJsonTree keeps
        // value as a nested object rather than a quoted string.
        val json = JsonObject().apply {
            addProperty("element_type", itemType)
            add("value", gson.toJsonTree(valueJson))
        }.toString()

        // The pair is destructured by position, so the first component is stored as data and the
        // second as the item key.
        val (encryptedData, encodedKey) = ContainerCrypto.encryptValueWithKeys(
            value = json,
            secureKeys = secureKeys,
            crypto = crypto
        )

        // The signature starts as null and is filled in by also, because encryptContainerItem is
        // given the built item itself along with the MAC key. Type is always ELEMENT, and the
        // times are copied from the vault item.
        return ContainerItem(
            id = dest.id,
            type = ContainerItem.ItemType.ELEMENT,
            creationTime = dest.creationTime,
            updateTime = dest.updateTime,
            data = encryptedData,
            key = encodedKey,
            signature = null
        ).also { item ->
            item.signature = ContainerCrypto.encryptContainerItem(item, secureKeys.macKey, crypto)
        }
    }

    /**
     * Mutates item in place. It decrypts with the old keys, encrypts the same plaintext under
     * newSecureKeys, and then recomputes the signature with the new MAC key.
     */
    fun reencryptItem(item: ContainerItem, secureKeys: SecureKeys, newSecureKeys: SecureKeys) {
        val encryptedItemKey = item.key
        val encryptedDataItem = item.data

        val decryptedValue = ContainerCrypto.decryptValue(
            encryptedDataItem,
            encryptedItemKey,
            secureKeys,
            crypto
        )
        // The first component is the new data and the second the new key, the same order toItem
        // uses.
        val (reencryptedDataItem, reencryptedItem) = ContainerCrypto.encryptValueWithKeys(
            decryptedValue,
            newSecureKeys,
            crypto
        )
        // Both key and data are replaced before the signature is recomputed, since
        // encryptContainerItem is given the whole updated item.
        item.key = reencryptedItem
        item.data = reencryptedDataItem
        item.signature = ContainerCrypto.encryptContainerItem(item, newSecureKeys.macKey, crypto)
    }

    /**
     * Maps reverse-domain barcode names to enum-style names, and unknown strings pass through. For
     * the eleven listed names, this mapping and toBarcodeFormatName are exact inverses.
     */
    private fun String.toBarcodeEnumName(): String {
        return when (this) {
            "org.iso.Aztec" -> "AZTEC"
            "org.iso.Code39" -> "CODE_39"
            "com.intermec.Code93" -> "CODE_93"
            "org.iso.Code128" -> "CODE_128"
            "org.gs1.EAN-13" -> "EAN_13"
            "org.gs1.EAN-8" -> "EAN_8"
            "org.gs1.ITF14" -> "ITF"
            "org.iso.PDF417" -> "PDF_417"
            "org.iso.QRCode" -> "QR_CODE"
            "org.gs1.UPC-E" -> "UPC_E"
            "org.iso.DataMatrix" -> "DATA_MATRIX"
            else -> this
        }
    }

    /**
     * The inverse of toBarcodeEnumName; for example, ITF becomes org.gs1.ITF14, and a value with
     * no entry is written unchanged.
     */
    private fun String.toBarcodeFormatName(): String {
        return when (this) {
            "AZTEC" -> "org.iso.Aztec"
            "CODE_39" -> "org.iso.Code39"
            "CODE_93" -> "com.intermec.Code93"
            "CODE_128" -> "org.iso.Code128"
            "EAN_13" -> "org.gs1.EAN-13"
            "EAN_8" -> "org.gs1.EAN-8"
            "ITF" -> "org.gs1.ITF14"
            "PDF_417" -> "org.iso.PDF417"
            "QR_CODE" -> "org.iso.QRCode"
            "UPC_E" -> "org.gs1.UPC-E"
            "DATA_MATRIX" -> "org.iso.DataMatrix"
            else -> this
        }
    }
}
