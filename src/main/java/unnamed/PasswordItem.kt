package unnamed

import org.threeten.bp.LocalDateTime

/**
 * Vault item whose type is always PASSWORD: a login for a website.
 */
class PasswordItem(
    id: String,
    created: LocalDateTime,
    updated: LocalDateTime?,
    position: Long,
    val title: String,
    val colorHex: String?,
    val backgroundHex: String?,
    val iconFileId: String?,
    val isFavorite: Boolean,
    val website: String?,
    val login: String?,
    val password: String?,
    val note: String?,
    val customFields: List<FileModel>?
) : VaultItem(id, created, updated, VaultItem.ItemType.PASSWORD, position)
