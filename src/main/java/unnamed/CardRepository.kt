package unnamed

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * The payment cards (the graph's CardStore) over the vault: a [CardModel] is stored as a
 * [PaymentCard], encrypted like every element; the payment system is detected from the number.
 */
class CardRepository(
    private val elements: SecureElementRepository,
    private val sortOrders: SortOrderRepository,
    private val paymentSystems: PaymentSystemsLoader,
    private val defaultTitle: String
) {
    private val validator = CardValidator()

    /** The cards in their stored order; a non-empty [query] keeps those whose title, bank or number holds it. */
    fun getCards(query: String?): Flowable<List<CardModel>> = elements.observeElements(VaultItem.ItemType.CARD)
        .map { list -> list.list.filterIsInstance<PaymentCard>().filter { it.matches(query) }.map { toModel(it) } }
        .subscribeOn(Schedulers.io())

    /** The stored card [id], again on every change; read from the card stream, as the list reads it. */
    fun getCard(id: String): Flowable<CardModel> = elements.observeElements(VaultItem.ItemType.CARD)
        .map { list -> toModel(list.list.first { it.id == id } as PaymentCard) }
        .subscribeOn(Schedulers.io())

    fun saveCard(card: CardModel): Completable = validator.validate2(card)
        .flatMap { elements.saveElement(toPaymentCard(it)) }
        .ignoreElement()
        .subscribeOn(Schedulers.io())

    fun deleteCard(id: String): Completable = elements.deleteElement(id).subscribeOn(Schedulers.io())

    /** Every element of the vault, the number the free limit counts. */
    fun getElementCount(): Single<Int> = elements.getElementCount()

    /** Stores [ids] as the manual order of the list. */
    fun saveOrder(ids: List<String>): Completable = sortOrders.saveElementOrder(SortOrder.MANUAL, ids).subscribeOn(Schedulers.io())

    fun detectPaymentSystem(number: String): Single<OptionalValue<PaymentSystem>> = Single.fromCallable {
        OptionalValue(detect(number).takeUnless { it == PaymentSystem.Unknown })
    }

    fun getFieldSuggestions(): Single<Map<FieldType, List<String>>> =
        elements.getValuesByType(VaultItem.ItemType.CARD).subscribeOn(Schedulers.io())

    /** The title a new card starts with: the default title numbered after the stored cards. */
    fun getDefaultName(): Single<String> = getCards(null).firstOrError().map { "$defaultTitle ${it.size + 1}" }

    private fun detect(number: String?) =
        PaymentSystemResolver.detectPaymentSystem(paymentSystems.getPaymentSystems().value, number)

    private fun PaymentCard.matches(query: String?): Boolean = query.isNullOrEmpty() ||
        listOfNotNull(title, bankName, number).any { it.contains(query, ignoreCase = true) }

    private fun toModel(card: PaymentCard): CardModel = CardModel(card.id, card.title).apply {
        createTime = card.creationTime
        setUpdateTime(card.updateTime)
        weight = card.weight
        bankName = card.bankName
        color = card.color
        background = card.background
        number = card.number
        cardHolderName = card.cardholderName
        companyName = card.companyName
        expirationDate = card.expirationDate
        cvv = card.cvv
        pin = card.pin
        currency = card.currency
        customFields = card.customFields.orEmpty().mapTo(ArrayList()) { CustomField(it.type, it.name, it.value) }
        paymentSystem = detect(card.number).takeUnless { it == PaymentSystem.Unknown }
    }

    private fun toPaymentCard(card: CardModel): PaymentCard = PaymentCard(
        card.id, card.createTime ?: org.threeten.bp.LocalDateTime.now(), null, card.weight, card.title,
        card.bankName, card.color, card.background, false, card.number, card.cardHolderName, card.companyName,
        card.expirationDate, card.cvv, card.pin, card.currency,
        card.customFields?.map { FileModel(it.type, it.name, it.value) }
    )
}
