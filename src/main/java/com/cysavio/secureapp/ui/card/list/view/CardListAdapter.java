/*
 * Feeds card models into a RecyclerView through a diff-based list adapter and coordinates the
 * swipe state of the rows it shows. Each holder is added to a shared set when it gets a full bind
 * and removed when it is recycled. Holders get two callbacks into the adapter. closeOthers
 * animates every other tracked holder when one reports a swipe. isAnySwipeOpen lets a holder
 * ignore long clicks while any tracked row is swiped. collapseItems animates all tracked holders
 * at once.
 */
package com.cysavio.secureapp.ui.card.list.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.CardItemComparator;
import unnamed.CardModel;
import unnamed.DiffCallback;
import unnamed.DiffListAdapter;
import unnamed.ItemAction;
import unnamed.Listener;

public class CardListAdapter extends DiffListAdapter<CardModel, CardViewHolder> {

    private final ItemAction<CardModel> onBackClick;
    private final ItemAction<CardModel> onSecondAction;
    private final ItemAction<CardModel> onFirstAction;
    private final ItemAction<CardViewHolder> onCardLongClick;
    private final Runnable onCopied;
    private final Listener<Boolean> swipeStateListener;

    /**
     * Holders that got a full bind and have not been recycled since; a hash set, so rebinding the
     * same holder does not add it twice.
     */
    private final Set<CardViewHolder> holders = new HashSet<>();

    public CardListAdapter(RecyclerView recyclerView,
                           ItemAction<CardModel> onBackClick,
                           ItemAction<CardModel> onSecondAction,
                           ItemAction<CardModel> onFirstAction,
                           ItemAction<CardViewHolder> onCardLongClick,
                           Runnable onCopied,
                           Listener<Boolean> swipeStateListener) {
        // Items are matched by identity and by content through CardItemComparator, so the diff can
        // tell moved or changed items from new ones.
        super(recyclerView, new DiffCallback<>(
                CardItemComparator::isSameItem,
                CardItemComparator::isSameContent));
        this.onBackClick = onBackClick;
        this.onSecondAction = onSecondAction;
        this.onFirstAction = onFirstAction;
        this.onCardLongClick = onCardLongClick;
        this.onCopied = onCopied;
        this.swipeStateListener = swipeStateListener;
    }

    /**
     * Calls animateSwipe on every tracked holder except the one given; passing null excludes none.
     */
    private void animateOthers(CardViewHolder animateOthersExcept, boolean isLeft) {
        for (CardViewHolder abstractViewHolder : holders) {
            if (abstractViewHolder != animateOthersExcept) {
                abstractViewHolder.animateSwipe(isLeft);
            }
        }
    }

    /**
     * Returns true as soon as one tracked holder reports isSwiped, and false when the set is
     * empty.
     */
    private boolean isAnySwipeOpen() {
        for (CardViewHolder holder : holders) {
            if (holder.isSwiped()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        // Registering at bind time rather than creation time puts a reused holder back into the
        // set each time it is rebound after recycling.
        holders.add(holder);
        holder.bind(getItem(position));
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind; otherwise the holder applies only the listed
        // changes to the new item.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.bindWithPayloads(getItem(position), payloads);
        }
    }

    @Override
    public void onViewRecycled(CardViewHolder holder) {
        super.onViewRecycled(holder);
        holders.remove(holder);
    }

    /**
     * Passed to each holder as its swipe callback, so a swipe on one row animates all other
     * tracked rows with isLeft false.
     */
    private void closeOthers(CardViewHolder holder) {
        animateOthers(holder, false);
    }

    /**
     * Animates every tracked holder, since the null exclusion skips none, with isLeft true.
     */
    public void collapseItems() {
        animateOthers(null, true);
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(LayoutInflater.from(parent.getContext()),
                parent,
                onBackClick,
                onSecondAction,
                onFirstAction,
                onCardLongClick,
                this::closeOthers,
                this::isAnySwipeOpen,
                onCopied,
                swipeStateListener);
    }
}
