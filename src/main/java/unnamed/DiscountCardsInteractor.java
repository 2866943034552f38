package unnamed;

import java.util.ArrayList;
import java.util.List;

public class DiscountCardsInteractor {
    private final SecureElementRepository cardRepository;
    private final CloudStorageRepository cardStore;
    private final SortOrderRepository accountRepository;
    private final PromptPresenter router;
    private final Scheduler uiScheduler;
    private final Scheduler ioScheduler;
    private final SubscriptionViewModel view;
    private final DiscountCardPreparer disposables = new DiscountCardPreparer();

    public DiscountCardsInteractor(SecureElementRepository cardRepository,
                                   CloudStorageRepository cardStore,
                                   SortOrderRepository accountRepository,
                                   SubscriptionViewModel view,
                                   PromptPresenter router,
                                   Scheduler ioScheduler,
                                   Scheduler uiScheduler) {
        this.cardRepository = cardRepository;
        this.cardStore = cardStore;
        this.accountRepository = accountRepository;
        this.view = view;
        this.router = router;
        this.ioScheduler = ioScheduler;
        this.uiScheduler = uiScheduler;
    }

    /**
     * Matches on the card title, not the barcode. A null or blank query returns the input list
     * itself; otherwise a new list is returned.
     */
    private List<DiscountCard> filterByBarcode(List<DiscountCard> cards, final String searchQuery) {
        String query;
        if (searchQuery != null) {
            query = searchQuery.trim();
        } else {
            query = "";
        }
        if (StringUtil.isEmpty(query)) {
            return cards;
        }
        List<DiscountCard> context = new ArrayList<>();
        for (DiscountCard card : cards) {
            if (TextMatcher.matches(card.getTitle(), query)) {
                context.add(card);
            }
        }
        List<DiscountCard> filtered = new ArrayList<>();
        filtered.addAll(context);
        return filtered;
    }

    /**
     * Acts only for cards with an empty id: the router prompts, then records a trial attempt.
     */
    private void handleEmptyBarcode(DiscountCard card) throws Throwable {
        if (StringUtil.isEmpty(card.getId())) {
            router.promptRateNow();
            router.recordTrialAttempt();
        }
    }

    /**
     * Cards with an empty id are emitted unchanged. Others are first validated and saved, then the
     * same card is emitted.
     */
    private Single<DiscountCard> resolveCard(DiscountCard card) {
        if (card.getId().isEmpty()) {
            return Single.q(card);
        } else {
            return validateCard(card).G(card);
        }
    }

    /**
     * Upload first, then resolve the card, then restart the view.
     */
    public Single<DiscountCard> saveCard(String id, DiscountCard card, CardSide side, ProgressSubject<ByteRange> progress) {
        return cardStore.uploadDiscountCard(id, card, side, progress)
                .l(this::resolveCard)
                .i(this::notifyViewUpdated);
    }

    /**
     * Stores the ids in the given order under the MANUAL sort order.
     */
    public Completable syncCards(List<String> orderedCardIds) {
        return accountRepository.setSortOrder(SortOrder.MANUAL, orderedCardIds)
                .j(view::restartIfSubscribed)
                .B(uiScheduler);
    }

    /**
     * Deletes the element with this key, then restarts the view and calls router init and reset,
     * in that order.
     */
    public Completable findCard(String discountCard) {
        return cardRepository.deleteElement(discountCard)
                .j(view::restartIfSubscribed)
                .j(router::init)
                .j(router::reset)
                .B(ioScheduler);
    }

    public Single<DiscountCard> updateCard(DiscountCard discountCard, CardSide cardSide) {
        return cardStore.saveDiscountCard(discountCard, cardSide)
                .l(this::resolveCard)
                .i(this::notifyViewUpdatedAfterRemoval)
                .z(ioScheduler);
    }

    /**
     * Every observed element is cast to DiscountCard, so an element of another type throws
     * ClassCastException.
     */
    public Single2<List<DiscountCard>> searchDiscountCards(String barcode) {
        return cardRepository.observeElements(VaultItem.ItemType.DISCOUNT_CARD).U()
                .map(this::mapCards)
                .map((cards) -> filterList(barcode, cards))
                .subscribeOn(ioScheduler);
    }

    public Flowable<DiscountCard> observeCard(String key) {
        return cardRepository.observeElement(key)
                .i(DiscountCard.class)
                .S(ioScheduler);
    }

    public Completable createCard(FileSortOrder sortOrder) {
        return accountRepository.saveSortOrder(sortOrder)
                .j(view::restartIfSubscribed)
                .B(ioScheduler);
    }

    /**
     * Order: prepare, save, restart the view, empty-id prompt, router reset. Each step runs only
     * after the previous one completes.
     */
    public Completable validateCard(DiscountCard discountCard) {
        return disposables.prepare(discountCard)
                .l(cardRepository::saveElement)
                .p()
                .j(view::restartIfSubscribed)
                .j(() -> handleEmptyBarcode(discountCard))
                .j(router::reset)
                .B(ioScheduler);
    }

    private void notifyViewUpdated(DiscountCard card) throws Throwable {
        view.restartIfSubscribed();
    }

    private void notifyViewUpdatedAfterRemoval(DiscountCard removed) throws Throwable {
        view.restartIfSubscribed();
    }


    private List filterList(String barcode, List cardsSave) throws Throwable {
        return filterByBarcode(cardsSave, barcode);
    }


    private static DiscountCard castToCard(VaultItem v) {
        return (DiscountCard) v;
    }

    private List<DiscountCard> mapCards(ElementsList elements) {
        return ListConverter.map(elements.getList(), DiscountCardsInteractor::castToCard);
    }

    /**
     * Returns whatever the repository's getKeyStore gives.
     */
    public DiscountCard getCurrentCard() {
        return cardRepository.getKeyStore();
    }

    public Single2<FileSortOrder> getCards() {
        return accountRepository.observeSortOrder();
    }
}
