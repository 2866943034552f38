/*
 * Contract for the encrypted element store: unlocking with a password, changing it, observing,
 * saving and deleting vault items, and reading counts, status and sync settings. One-off reads
 * return Single and live reads return Flowable. Writes return Completable, except saveElement,
 * which returns the stored item.
 */
package unnamed

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

interface SecureElementRepository {

    fun getVault(): Completable

    /**
     * Changes the password
     */
    fun changePassword(oldPassword: String, newPassword: String, requestSync: Boolean): Completable

    fun getElementCount(): Single<Int>

    fun observeElements(elementType: VaultItem.ItemType): Flowable<ElementsList>

    fun getStatus(): Single<EraseStatus>

    fun isSyncEnabled(): Single<Boolean>;

    fun getValuesByType(elementType: VaultItem.ItemType): Single<Map<FieldType, List<String>>>

    fun observeElement(elementId: String): Flowable<VaultItem>

    fun setAutoLock(pinAtLeastSet: Boolean)

    fun unlock(password: String): Completable

    fun deleteElement(elementId: String): Completable
    fun saveElement(element: VaultItem): Single<VaultItem>

    fun getKeyStore(): DiscountCard

    val version: Int
}
