/*
 * Persists and observes two sort settings stored in one encrypted ORDER meta item: the discount
 * card sort order and the element order with its optional manual id list. Each write fetches the
 * META items and decrypts the ORDER element with the current keys. It then builds a new
 * OrderConfig that keeps whatever it does not change, encrypts it and saves it. Reads follow
 * observeItems, find the ORDER element and map its discount card order to a FileSortOrder. Writes
 * run inside Completable.fromAction, so nothing is stored until the returned Completable is
 * subscribed.
 */
package unnamed

import org.threeten.bp.LocalDateTime
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Flowable
import unnamed.ElementBase.OrderConfig
import java.util.UUID

class MetaSortRepository(
      private val gson: Gson,
      private val daoWrapper: ContainerRepository2,
      private val keysDataSource: KeyStore2,
      private val crypto: CryptoEngine) : SortOrderRepository {
  /**
   * One mapper decrypts the elements found and encrypts the new ones, using the same Gson and
   * crypto.
   */
  private val metaMapper = ItemMapper(gson, crypto)

  private fun sortOrderFromMeta(items: List<ContainerItem>): FileSortOrder {
    val keys = keysDataSource.getKeys()
    // If the element is missing or is not an OrderConfig, the safe cast gives null.
    val order = ElementFinder.find(items, ElementBase.ElementKind.ORDER, metaMapper, keys) as? OrderConfig

    // Falls back to LAST_TIME_USED, so observers see USE_TIME_DESC until a choice is saved.
    return (order?.discountCardOrderType ?: OrderConfig.DiscountCardOrder.LAST_TIME_USED).toDomainSortOrder()
  }

  private fun storeSortOrder(sortOrder: FileSortOrder) {
    val date = LocalDateTime.now(TimeConstants.ZONE)
    val keys = keysDataSource.getKeys()
    // This is a read-modify-write: stored fields are kept, discountCardOrderType is replaced and
    // updateTime is set to the current time. A missing item gets a random id and the current time.
    val order = ElementFinder.find(
          daoWrapper.getItemsByType(ContainerItem.ItemType.META),
          ElementBase.ElementKind.ORDER,
          metaMapper,
          keys) as? OrderConfig

    val metaSortOrder = sortOrder.toMetaSortOrder()
    val newOrder = OrderConfig(
          id = order?.id ?: UUID.randomUUID().toString(),
          creationTime = order?.creationTime ?: date,
          updateTime = date,
          orderType = order?.orderType ?: OrderConfig.defaultOrderType,
          ids = order?.ids ?: emptyList(),
          discountCardOrderType = metaSortOrder)

    val newItem = metaMapper.encryptItem(newOrder, keys)

    // If encryption returns null the assertion throws, and fromAction delivers that as the
    // Completable's error.
    daoWrapper.saveItem(newItem!!)

  }

  /**
   * Only the element ordering changes here; the stored discount card order is carried over, or
   * LAST_TIME_USED if none exists.
   */
  private fun storeItemOrder(ids: List<String>?, sortOrder: SortOrder) {
    val date = LocalDateTime.now(TimeConstants.ZONE)
    val keys = keysDataSource.getKeys()
    val order = ElementFinder.find(
          daoWrapper.getItemsByType(ContainerItem.ItemType.META),
          ElementBase.ElementKind.ORDER,
          metaMapper,
          keys) as? OrderConfig

    // A SortOrder that matches no ElementSortOrder falls back to the default order type.
    val elementSortOrder = OrderConfig.ElementSortOrder.values().firstOrNull { it.sortOrder == sortOrder }
          ?: OrderConfig.defaultOrderType

    // Manual order moves the given ids to the end of the stored list; without a stored list the given ids are kept
    var entries: List<String>? = ids
    if (elementSortOrder == OrderConfig.ElementSortOrder.MANUAL) {
      val storedIds = order?.ids?.toMutableList()
      if (storedIds != null) {
        // Null ids leave the stored list as it is.
        if (ids != null) {
          // Example: stored [a,b,c] with ids [b,d] gives [a,c,b,d]; removeAll also drops every
          // duplicate of a given id.
          storedIds.removeAll(ids)
          storedIds.addAll(ids)
        }
        entries = storedIds
      }
    } else {
      // Orders other than manual store no id list, which drops any list stored before.
      entries = null
    }

    val newOrder = OrderConfig(
          id = order?.id ?: UUID.randomUUID().toString(),
          creationTime = order?.creationTime ?: date,
          updateTime = date,
          orderType = elementSortOrder,
          ids = entries,
          discountCardOrderType = order?.discountCardOrderType ?:
                OrderConfig.DiscountCardOrder.LAST_TIME_USED)

    val newItem = metaMapper.encryptItem(newOrder, keys)

    daoWrapper.saveItem(newItem!!)

  }

  /**
   * These two mappings are exact inverses; because the when is exhaustive, a new enum constant
   * will not compile until it is mapped here.
   */
  private fun OrderConfig.DiscountCardOrder.toDomainSortOrder(): FileSortOrder = when (this) {
    OrderConfig.DiscountCardOrder.NAME_ASC -> FileSortOrder.NAME_A_Z
    OrderConfig.DiscountCardOrder.CREATION_TIME_DESC -> FileSortOrder.CREATION_DATE_DESC
    OrderConfig.DiscountCardOrder.LAST_TIME_USED -> FileSortOrder.USE_TIME_DESC
  }

  private fun FileSortOrder.toMetaSortOrder(): OrderConfig.DiscountCardOrder = when (this) {
    FileSortOrder.NAME_A_Z -> OrderConfig.DiscountCardOrder.NAME_ASC
    FileSortOrder.CREATION_DATE_DESC -> OrderConfig.DiscountCardOrder.CREATION_TIME_DESC
    FileSortOrder.USE_TIME_DESC -> OrderConfig.DiscountCardOrder.LAST_TIME_USED
  }

  /**
   * Each distinct emission of the container items fetches the keys again and searches the whole
   * list.
   */
  override fun observeSortOrder(): Flowable<FileSortOrder> = daoWrapper.observeItems().distinctUntilChanged()
        .map { sortOrderFromMeta(it) }

  override fun saveElementOrder(sortOrder: SortOrder, ids: List<String>?): Completable = Completable.fromAction {
    storeItemOrder(ids, sortOrder)
  }

  override fun saveSortOrder(sortOrder: FileSortOrder): Completable = Completable.fromAction { storeSortOrder(sortOrder) }
}
