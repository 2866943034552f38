/*
 * Binds one card row, made of a flippable card wrapper over two swipe layouts, front and back,
 * each with two action views. Taps and long presses are checked against swipe state first: while
 * either layout is offset, a tap closes both layouts instead of flipping the card or running the
 * back-click action. Both layouts share one SwipeStateTracker, which reports a swipe to the
 * adapter so it can animate the other rows; the adapter in turn calls animateSwipe and isSwiped.
 * bind or bindWithPayloads sets the item that every action callback passes on.
 */
package com.cysavio.secureapp.ui.card.list.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cysavio.secureapp.ui.card.common.CardViewWrapper;
import com.cysavio.secureapp.ui.util.views.swipe_layout.CustomSwipeLayout;
import com.cysavio.secureapp.ui.util.views.swipe_layout.SwipeStateTracker;

import java.util.List;

import unnamed.BooleanProvider;
import unnamed.CardModel;
import unnamed.Clicks;
import unnamed.IdRes;
import unnamed.ItemAction;
import unnamed.Listener;
import unnamed.R2;
import unnamed.SwipeLayoutGroup;

public class CardViewHolder extends RecyclerView.ViewHolder {

    @BindView(IdRes.swipeLayoutBackId)
    CustomSwipeLayout swipeLayoutBack;

    @BindView(IdRes.swipeLayoutFrontId)
    CustomSwipeLayout swipeLayoutFront;

    private SwipeStateTracker swipeListener;
    /**
     * Groups both layouts so enable, disable, reset, close and animate reach front and back
     * together.
     */
    private SwipeLayoutGroup<CustomSwipeLayout> swipeLayouts = new SwipeLayoutGroup<>();

    /**
     * Time in milliseconds of the last accepted animateSwipe; it starts at zero, so the first call
     * passes the 200 ms check.
     */
    private long lastToggleTime;
    /**
     * Replaced on every bind; each action callback passes whichever item is current when the view
     * is clicked.
     */
    private CardModel item;
    private CardViewWrapper cardWrapper;

    CardViewHolder(LayoutInflater inflater,
                   ViewGroup root,
                   ItemAction<CardModel> onCardClick,
                   ItemAction<CardModel> onBottomSecondAction,
                   ItemAction<CardModel> onBottomFirstAction,
                   ItemAction<CardViewHolder> onCardLongClick,
                   Listener<CardViewHolder> captureSwipe,
                   BooleanProvider<Boolean> isOpened,
                   Runnable onCopied,
                   Listener<Boolean> isExpandedChangedListener) {
        // Inflated with attachToRoot false because the RecyclerView attaches item views itself.
        super(inflater.inflate(R2.cardItemLayout, root, false));
        // Must run before the lines below read swipeLayoutBack and swipeLayoutFront, which this
        // call fills in.
        ButterKnife.bind(this, itemView);
        cardWrapper = new CardViewWrapper(itemView, onCopied, v -> onCardClick(v), true);
        cardWrapper.setClickListeners(v -> onBackClick(onCardClick, v));
        cardWrapper.setLongClickListeners(v -> onCardLongClick(isOpened, onCardLongClick, v));

        swipeLayouts.add(swipeLayoutBack);
        swipeLayouts.add(swipeLayoutFront);

        // Both layouts hold views with the same action ids, so each lookup is scoped to its own
        // layout; front and back both route the first id to onBottomFirstAction and the second id
        // to onBottomSecondAction.
        View firstSwipeFront = swipeLayoutFront.findViewById(IdRes.firstActionId);
        View secondSwipeFront = swipeLayoutFront.findViewById(IdRes.secondActionId);

        Clicks.setOnClick(firstSwipeFront, () -> onFrontFirstAction(onBottomFirstAction));
        Clicks.setOnClick(secondSwipeFront, () -> onFrontSecondAction(onBottomSecondAction));

        View firstSwipeBack = swipeLayoutBack.findViewById(IdRes.firstActionId);
        View secondSwipeBack = swipeLayoutBack.findViewById(IdRes.secondActionId);

        Clicks.setOnClick(firstSwipeBack, () -> onBackFirstAction(onBottomFirstAction));
        Clicks.setOnClick(secondSwipeBack, () -> onBackSecondAction(onBottomSecondAction));

        // One tracker is shared by both layouts, so isSwiped reads a single opened flag for the
        // pair.
        swipeListener = new SwipeStateTracker(() -> notifySwipe(captureSwipe));
        swipeLayoutFront.setOnSwipeListener(swipeListener);
        swipeLayoutFront.setSwipeStateListener(isExpandedChangedListener);
        swipeLayoutBack.setOnSwipeListener(swipeListener);
        swipeLayoutBack.setSwipeStateListener(isExpandedChangedListener);
    }

    /**
     * Scheduled 250 ms after an accepted animateSwipe: turns swiping back on, then resets both
     * layouts.
     */
    private void restoreSwipe() {
        swipeLayouts.forEach(CardViewHolder::enableSwipe);
        swipeLayouts.forEach(CustomSwipeLayout::reset);
    }

    /**
     * A tap on the card body closes both layouts if either is offset, and flips the card
     * otherwise.
     */
    private void onCardClick(View v) {
        if (isAnySwipeOpen()) {
            swipeLayouts.forEach(CustomSwipeLayout::close);
        } else {
            cardWrapper.flip();
        }
    }

    private void onBackClick(ItemAction<CardModel> onCardClick, View v) {
        if (isAnySwipeOpen()) {
            swipeLayouts.forEach(CustomSwipeLayout::close);
        } else {
            onCardClick.perform(item);
        }
    }

    /**
     * isOpened is the adapter's check across all rows, so a long press is ignored while any row,
     * not just this one, is swiped.
     */
    private void onCardLongClick(BooleanProvider<Boolean> isOpened, ItemAction<CardViewHolder> onCardLongClick, View v) {
        if (isOpened.call()) {
            return;
        }

        onCardLongClick.perform(this);
    }

    void bind(CardModel item) {
        this.item = item;
        cardWrapper.bindCard(item);
    }

    /**
     * Throttled to one run per 200 ms. For example, calls at t=1000 and t=1150 run once, and a
     * third call at t=1250 runs again. Swiping is disabled while the animation starts and restored
     * 250 ms later.
     */
    void animateSwipe(boolean isLeft) {
        long now = System.currentTimeMillis();
        if (now > lastToggleTime + 200) {
            swipeLayouts.forEach(CardViewHolder::disableSwipe);
            itemView.postDelayed(this::restoreSwipe, 250);
            swipeLayouts.forEach((swipeLayout) -> applyAnimation(isLeft, swipeLayout));
            lastToggleTime = now;
        }
    }

    /**
     * Requires both a displaced layout and the shared tracker reporting opened; isAnySwipeOpen
     * checks only the offsets.
     */
    boolean isSwiped() {
        return (swipeLayoutFront.getOffset() != 0 || swipeLayoutBack.getOffset() != 0) && swipeListener.isOpened();
    }

    /**
     * Like bind, but lets the wrapper update only the parts named in payloads.
     */
    void bindWithPayloads(CardModel item, List<Object> payloads) {
        this.item = item;
        cardWrapper.applyChanges(item, payloads);
    }

    private boolean isAnySwipeOpen() {
        return swipeLayoutFront.getOffset() != 0 || swipeLayoutBack.getOffset() != 0;
    }

    private static void applyAnimation(boolean isLeft, CustomSwipeLayout layout) {
        layout.animate(isLeft);
    }

    private static void disableSwipe(CustomSwipeLayout layout) {
        layout.setSwipeEnabled(false);
    }

    private static void enableSwipe(CustomSwipeLayout layout) {
        layout.setSwipeEnabled(true);
    }

    private void onFrontFirstAction(ItemAction<CardModel> action) {
        action.perform(item);
    }

    private void onFrontSecondAction(ItemAction<CardModel> action) {
        action.perform(item);
    }

    private void onBackFirstAction(ItemAction<CardModel> action) {
        action.perform(item);
    }

    private void onBackSecondAction(ItemAction<CardModel> action) {
        action.perform(item);
    }

    /**
     * Hands this holder to the adapter, which then animates every other tracked row.
     */
    private void notifySwipe(Listener<CardViewHolder> captureSwipe) {
        captureSwipe.accept(this);
    }
}
