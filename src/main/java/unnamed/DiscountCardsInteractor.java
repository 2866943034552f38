/*
 * Exposes discount-card operations as Rx streams for a view. Cards are read from, saved to and
 * deleted from cardRepository, card sides go through cardStore first, and the sort order is kept
 * in accountRepository. Most writes call view.restartIfSubscribed on completion and subscribe on
 * ioScheduler; saveCard sets no scheduler of its own. upsertCard is the shared save path, reached
 * from saveCard and updateCard through resolveCard for cards with a non-empty id. A direct
 * upsertCard call with an empty id also drives router prompts.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;
import kotlin.collections.CollectionsKt;

public class DiscountCardsInteractor {
    private final SecureElementRepository cardRepository;
    private final CloudStorageRepository cardStore;
    private final SortOrderRepository accountRepository;
    private final PromptPresenter router;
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
    }

    /**
     * Matches the query against each card's title, not a barcode. A null query becomes empty, and
     * an empty or blank query returns the input list itself. Otherwise a new list holds the
     * matching cards in their original order.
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
     * Runs after a save completes. An empty id on the card as passed in triggers the rate prompt
     * and then records a trial attempt.
     */
    private void handleEmptyBarcode(DiscountCard card) throws Exception {
        if (StringUtil.isEmpty(card.getId())) {
            router.promptRateNow();
            router.recordTrialAttempt();
        }
    }

    /**
     * A card with an empty id is passed on unsaved. Any other card is saved through upsertCard,
     * and the same card object is emitted once that save completes.
     */
    private Single<DiscountCard> resolveCard(DiscountCard card) {
        if (card.getId().isEmpty()) {
            return Single.just(card);
        } else {
            return upsertCard(card).toSingleDefault(card);
        }
    }

    /**
     * There is no subscribeOn here, so the upload runs where the caller subscribes. The view
     * restart here follows the one inside upsertCard, so a card with an id restarts the view
     * twice.
     */
    public Single<DiscountCard> saveCard(String id, DiscountCard card, CardSide side, PublishSubject<ByteRange> progress) {
        return cardStore.uploadDiscountCard(id, card, side, progress)
                .flatMap(this::resolveCard)
                .doOnSuccess(this::notifyViewUpdated);
    }

    public Completable syncCards(List<String> orderedCardIds) {
        return accountRepository.saveElementOrder(SortOrder.MANUAL, orderedCardIds)
                .doOnComplete(view::restartIfSubscribed)
                .subscribeOn(ioScheduler);
    }

    /**
     * Deletes the element with the given key. The three completion callbacks then run in order:
     * view restart, router.init, router.reset.
     */
    public Completable findCard(String discountCard) {
        return cardRepository.deleteElement(discountCard)
                .doOnComplete(view::restartIfSubscribed)
                .doOnComplete(router::init)
                .doOnComplete(router::reset)
                .subscribeOn(ioScheduler);
    }

    public Single<DiscountCard> updateCard(DiscountCard discountCard, CardSide cardSide) {
        return cardStore.saveDiscountCard(discountCard, cardSide)
                .flatMap(this::resolveCard)
                .doOnSuccess(this::notifyViewUpdatedAfterRemoval)
                .subscribeOn(ioScheduler);
    }

    /**
     * Recomputed for each list the repository emits: every element is cast to DiscountCard, then
     * filtered by title with the given text.
     */
    public Observable<List<DiscountCard>> searchDiscountCards(String barcode) {
        return cardRepository.observeElements(VaultItem.ItemType.DISCOUNT_CARD).toObservable()
                .map(this::mapCards)
                .map((cards) -> filterList(barcode, cards))
                .subscribeOn(ioScheduler);
    }

    /**
     * cast turns an element of another type into a ClassCastException error on the stream.
     */
    public Flowable<DiscountCard> observeCard(String key) {
        return cardRepository.observeElement(key)
                .cast(DiscountCard.class)
                .subscribeOn(ioScheduler);
    }

    public Completable setOrderType(FileSortOrder sortOrder) {
        return accountRepository.saveSortOrder(sortOrder)
                .doOnComplete(view::restartIfSubscribed)
                .subscribeOn(ioScheduler);
    }

    /**
     * prepare runs before saveElement, and ignoreElement drops the saved result. On completion the
     * steps run in this order: view restart, empty-id prompt check, router.reset.
     */
    public Completable upsertCard(DiscountCard discountCard) {
        return disposables.prepare(discountCard)
                .flatMap(cardRepository::saveElement)
                .ignoreElement()
                .doOnComplete(view::restartIfSubscribed)
                .doOnComplete(() -> handleEmptyBarcode(discountCard))
                .doOnComplete(router::reset)
                .subscribeOn(ioScheduler);
    }

    private void notifyViewUpdated(DiscountCard card) throws Exception {
        view.restartIfSubscribed();
    }

    private void notifyViewUpdatedAfterRemoval(DiscountCard removed) throws Exception {
        view.restartIfSubscribed();
    }


    private List<DiscountCard> filterList(String barcode, List<DiscountCard> cardsSave) throws Exception {
        return filterByBarcode(cardsSave, barcode);
    }


    private static DiscountCard castToCard(VaultItem v) {
        return (DiscountCard) v;
    }

    private List<DiscountCard> mapCards(ElementsList elements) {
        return CollectionsKt.map(elements.getList(), DiscountCardsInteractor::castToCard);
    }

    public DiscountCard getCurrentCard() {
        return cardRepository.getKeyStore();
    }

    public Observable<FileSortOrder> getOrderType() {
        return accountRepository.observeSortOrder().toObservable();
    }
}
