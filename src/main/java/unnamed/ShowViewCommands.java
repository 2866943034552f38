/*
 * Keeps the view state for a list screen using Moxy. Each ListStateView call is wrapped in a
 * ViewCommand, recorded in the command queue according to its strategy, forwarded to every
 * attached view, and replayed to views that attach later. Each nested command class stores its
 * call's arguments and repeats that call in apply. Four commands share the "list_state" tag, so
 * only the latest of setSelectionMode, updateItem, hideLoading and showLoading stays queued.
 * SkipStrategy commands never enter the queue, and OneExecutionStateStrategy commands leave it
 * once delivered.
 */
package unnamed;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public class ShowViewCommands extends MvpViewState<ListStateView> implements ListStateView {

    @Override
    public void showItems(List<DiscountCard> items) {
        // beforeApply lets the strategy update the queue first. If no view is attached, the method
        // returns here and the queued command waits to be replayed through apply when a view
        // attaches. Otherwise each attached view gets the call directly, and afterApply lets the
        // strategy clean up, for instance by dropping a one-shot command. Every method below
        // follows this same order.
        UpdateItemsListCommand command = new UpdateItemsListCommand(items);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ListStateView view : views) {
            view.showItems(items);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Calls setRefreshing; AddToEndSingleStrategy keeps only the newest command of this class, so
     * the last value wins on replay.
     */
    public class ShowAddItemButtonCommand extends ViewCommand<ListStateView> {
        public final boolean visible;

        ShowAddItemButtonCommand(boolean visible) {
            super("showAddItemButton", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(ListStateView mvpView) {
            mvpView.setRefreshing(visible);
        }
    }

    @Override
    public void setRefreshing(boolean visible) {
        ShowAddItemButtonCommand command = new ShowAddItemButtonCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ListStateView view : views) {
            view.setRefreshing(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Carries the position for removeItemAt in the field price. SkipStrategy keeps it out of the
     * queue, so a removal sent while no view is attached is lost.
     */
    public class ShowPurchaseDialogCommand extends ViewCommand<ListStateView> {
        public final int price;

        ShowPurchaseDialogCommand(int price) {
            super("showPurchaseDialog", SkipStrategy.class);
            this.price = price;
        }

        @Override
        public void apply(ListStateView mvpView) {
            mvpView.removeItemAt(price);
        }
    }

    @Override
    public void removeItemAt(int price) {
        ShowPurchaseDialogCommand command = new ShowPurchaseDialogCommand(price);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ListStateView view : views) {
            view.removeItemAt(price);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Shows the item dialog for the card once; after a view receives it, afterApply removes it, so
     * it is not shown again when the view re-attaches.
     */
    public class ShowDeleteCardDialogCommand extends ViewCommand<ListStateView> {
        public final DiscountCard card;

        ShowDeleteCardDialogCommand(DiscountCard card) {
            super("showDeleteCardDialog", OneExecutionStateStrategy.class);
            this.card = card;
        }

        @Override
        public void apply(ListStateView mvpView) {
            mvpView.showItemDialog(card);
        }
    }

    @Override
    public void showItemDialog(DiscountCard card) {
        ShowDeleteCardDialogCommand command = new ShowDeleteCardDialogCommand(card);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ListStateView view : views) {
            view.showItemDialog(card);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Shares the tag "list_state" with three other commands, and adding any of them removes the
     * others from the queue. For example, setSelectionMode(true) followed by showLoading() leaves
     * only the loading command to replay.
     */
    public class SetListRefreshingCommand extends ViewCommand<ListStateView> {
        public final boolean refreshing;

        SetListRefreshingCommand(boolean refreshing) {
            super("list_state", AddToEndSingleTagStrategy.class);
            this.refreshing = refreshing;
        }

        @Override
        public void apply(ListStateView mvpView) {
            mvpView.setSelectionMode(refreshing);
        }
    }

    @Override
    public void setSelectionMode(boolean isSelectionMode) {
        SetListRefreshingCommand command = new SetListRefreshingCommand(isSelectionMode);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ListStateView view : views) {
            view.setSelectionMode(isSelectionMode);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Calls removeItem; like the other SkipStrategy commands, it is never queued.
     */
    public class ShowDetailCardScreenCommand extends ViewCommand<ListStateView> {
        public final DiscountCard card;

        ShowDetailCardScreenCommand(DiscountCard card) {
            super("showDetailCardScreen", SkipStrategy.class);
            this.card = card;
        }

        @Override
        public void apply(ListStateView mvpView) {
            mvpView.removeItem(card);
        }
    }

    @Override
    public void removeItem(DiscountCard card) {
        ShowDetailCardScreenCommand command = new ShowDetailCardScreenCommand(card);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ListStateView view : views) {
            view.removeItem(card);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Replaces any queued command tagged "list_state" with the given state for updateItem.
     */
    public class ShowListStateCommand extends ViewCommand<ListStateView> {
        public final ErrorCommand listState;

        ShowListStateCommand(ErrorCommand listState) {
            super("list_state", AddToEndSingleTagStrategy.class);
            this.listState = listState;
        }

        @Override
        public void apply(ListStateView mvpView) {
            mvpView.updateItem(listState);
        }
    }

    @Override
    public void updateItem(ErrorCommand listState) {
        ShowListStateCommand command = new ShowListStateCommand(listState);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ListStateView view : views) {
            view.updateItem(listState);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Calls hideLoading; its "list_state" tag removes a queued showLoading.
     */
    public class ShowListLoadingCommand extends ViewCommand<ListStateView> {
        ShowListLoadingCommand() {
            super("list_state", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(ListStateView mvpView) {
            mvpView.hideLoading();
        }
    }

    @Override
    public void hideLoading() {
        ShowListLoadingCommand command = new ShowListLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ListStateView view : views) {
            view.hideLoading();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Calls showError and is dropped once delivered, so a re-attached view does not see the error
     * again.
     */
    public class ShowHellLockDialogCommand extends ViewCommand<ListStateView> {
        ShowHellLockDialogCommand() {
            super("showHellLockDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ListStateView mvpView) {
            mvpView.showError();
        }
    }

    @Override
    public void showError() {
        ShowHellLockDialogCommand command = new ShowHellLockDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ListStateView view : views) {
            view.showError();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Calls showLoading; its "list_state" tag removes a queued hideLoading, updateItem or
     * selection mode.
     */
    public class ShowListEmptyCommand extends ViewCommand<ListStateView> {
        ShowListEmptyCommand() {
            super("list_state", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(ListStateView mvpView) {
            mvpView.showLoading();
        }
    }

    @Override
    public void showLoading() {
        ShowListEmptyCommand command = new ShowListEmptyCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ListStateView view : views) {
            view.showLoading();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot: passes the error to showItem, then leaves the queue.
     */
    public class ShowErrorMessageCommand extends ViewCommand<ListStateView> {
        public final ErrorCommand error;

        ShowErrorMessageCommand(ErrorCommand error) {
            super("showErrorMessage", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(ListStateView mvpView) {
            mvpView.showItem(error);
        }
    }

    @Override
    public void showItem(ErrorCommand error) {
        ShowErrorMessageCommand command = new ShowErrorMessageCommand(error);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ListStateView view : views) {
            view.showItem(error);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Calls showEmptyState; it is skipped when no view is attached.
     */
    public class ShowCreateCardScreenCommand extends ViewCommand<ListStateView> {
        ShowCreateCardScreenCommand() {
            super("showCreateCardScreen", SkipStrategy.class);
        }

        @Override
        public void apply(ListStateView mvpView) {
            mvpView.showEmptyState();
        }
    }

    @Override
    public void showEmptyState() {
        ShowCreateCardScreenCommand command = new ShowCreateCardScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ListStateView view : views) {
            view.showEmptyState();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Only the latest sort order is kept for replay.
     */
    public class ShowOrderTypeCommand extends ViewCommand<ListStateView> {
        public final FileSortOrder orderType;

        ShowOrderTypeCommand(FileSortOrder orderType) {
            super("showOrderType", AddToEndSingleStrategy.class);
            this.orderType = orderType;
        }

        @Override
        public void apply(ListStateView mvpView) {
            mvpView.showSortOption(orderType);
        }
    }

    @Override
    public void showSortOption(FileSortOrder orderType) {
        ShowOrderTypeCommand command = new ShowOrderTypeCommand(orderType);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ListStateView view : views) {
            view.showSortOption(orderType);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Move notifications are never queued, so a newly attached view does not replay old positions.
     */
    public class NotifyItemMovedCommand extends ViewCommand<ListStateView> {
        public final int fromPosition;
        public final int toPosition;

        NotifyItemMovedCommand(int fromPosition, int toPosition) {
            super("notifyItemMoved", SkipStrategy.class);
            this.fromPosition = fromPosition;
            this.toPosition = toPosition;
        }

        @Override
        public void apply(ListStateView mvpView) {
            mvpView.notifyItemMoved(fromPosition, toPosition);
        }
    }

    @Override
    public void notifyItemMoved(int fromPosition, int toPosition) {
        NotifyItemMovedCommand command = new NotifyItemMovedCommand(fromPosition, toPosition);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ListStateView view : views) {
            view.notifyItemMoved(fromPosition, toPosition);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Keeps a reference to the newest list only, so replay shows the last items passed in; if that
     * list is changed later, the changed list is what gets replayed.
     */
    public class UpdateItemsListCommand extends ViewCommand<ListStateView> {
        public final List<DiscountCard> items;

        UpdateItemsListCommand(List<DiscountCard> items) {
            super("updateItemsList", AddToEndSingleStrategy.class);
            this.items = items;
        }

        @Override
        public void apply(ListStateView mvpView) {
            mvpView.showItems(items);
        }
    }
}
