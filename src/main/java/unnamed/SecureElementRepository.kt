package unnamed

interface SecureElementRepository {

    fun getVault(): vw

    /**
     * Changes the password
     */
    fun changePassword(oldPassword: String, newPassword: String, requestSync: Boolean): vw

    fun getElementCount(): k63<Int>

    fun observeElements(elementType: VaultItem.ItemType): w41<ElementsList>

    fun getStatus(): k63<VaultStatus>

    fun isSyncEnabled(): k63<Boolean>;

    /**
     * Values are grouped by field type, with each type mapping to a list of strings.
     */
    fun getValuesByType(elementType: VaultItem.ItemType): k63<Map<FieldType, List<String>>>

    fun observeElement(elementId: String): w41<VaultItem>

    fun setAutoLock(pinAtLeastSet: Boolean)

    fun unlock(password: String): vw

    fun deleteElement(elementId: String): vw
    fun saveElement(element: VaultItem): k63<VaultItem>

    fun getKeyStore(): DiscountCard

    /**
     * Read-only; implementations only supply a getter.
     */
    val version: Int
}
