package unnamed;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public class ShowViewCommands extends MvpViewState<ListStateView> implements ListStateView {

    @Override
    public void updateItemsList(List<DiscountCard> items) {
        UpdateItemsListCommand command = new UpdateItemsListCommand(items);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ListStateView view : views) {
            view.updateItemsList(items);
        }

        viewCommands.afterApply(command);
    }

    public class ShowAddItemButtonCommand extends ViewCommand<ListStateView> {
        public final boolean visible;

        ShowAddItemButtonCommand(boolean visible) {
            super("showAddItemButton", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(ListStateView mvpView) {
            mvpView.showAddItemButton(visible);
        }
    }

    @Override
    public void showAddItemButton(boolean visible) {
        ShowAddItemButtonCommand command = new ShowAddItemButtonCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ListStateView view : views) {
            view.showAddItemButton(visible);
        }

        viewCommands.afterApply(command);
    }

    public class ShowPurchaseDialogCommand extends ViewCommand<ListStateView> {
        public final int price;

        ShowPurchaseDialogCommand(int price) {
            super("showPurchaseDialog", SkipStrategy.class);
            this.price = price;
        }

        @Override
        public void apply(ListStateView mvpView) {
            mvpView.showPurchaseDialog(price);
        }
    }

    @Override
    public void showPurchaseDialog(int price) {
        ShowPurchaseDialogCommand command = new ShowPurchaseDialogCommand(price);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ListStateView view : views) {
            view.showPurchaseDialog(price);
        }

        viewCommands.afterApply(command);
    }

    public class ShowDeleteCardDialogCommand extends ViewCommand<ListStateView> {
        public final DiscountCard card;

        ShowDeleteCardDialogCommand(DiscountCard card) {
            super("showDeleteCardDialog", OneExecutionStateStrategy.class);
            this.card = card;
        }

        @Override
        public void apply(ListStateView mvpView) {
            mvpView.showDeleteCardDialog(card);
        }
    }

    @Override
    public void showDeleteCardDialog(DiscountCard card) {
        ShowDeleteCardDialogCommand command = new ShowDeleteCardDialogCommand(card);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ListStateView view : views) {
            view.showDeleteCardDialog(card);
        }

        viewCommands.afterApply(command);
    }

    public class SetListRefreshingCommand extends ViewCommand<ListStateView> {
        public final boolean refreshing;

        SetListRefreshingCommand(boolean refreshing) {
            super("list_state", ListStateStrategy.class);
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

    public class ShowDetailCardScreenCommand extends ViewCommand<ListStateView> {
        public final DiscountCard card;

        ShowDetailCardScreenCommand(DiscountCard card) {
            super("showDetailCardScreen", SkipStrategy.class);
            this.card = card;
        }

        @Override
        public void apply(ListStateView mvpView) {
            mvpView.showDetailCardScreen(card);
        }
    }

    @Override
    public void showDetailCardScreen(DiscountCard card) {
        ShowDetailCardScreenCommand command = new ShowDetailCardScreenCommand(card);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ListStateView view : views) {
            view.showDetailCardScreen(card);
        }

        viewCommands.afterApply(command);
    }

    public class ShowListStateCommand extends ViewCommand<ListStateView> {
        public final ErrorCommand listState;

        ShowListStateCommand(ErrorCommand listState) {
            super("list_state", ListStateStrategy.class);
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

    public class ShowListLoadingCommand extends ViewCommand<ListStateView> {
        ShowListLoadingCommand() {
            super("list_state", ListStateStrategy.class);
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

    public class ShowHellLockDialogCommand extends ViewCommand<ListStateView> {
        ShowHellLockDialogCommand() {
            super("showHellLockDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ListStateView mvpView) {
            mvpView.showHellLockDialog();
        }
    }

    @Override
    public void showHellLockDialog() {
        ShowHellLockDialogCommand command = new ShowHellLockDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ListStateView view : views) {
            view.showHellLockDialog();
        }

        viewCommands.afterApply(command);
    }

    public class ShowListEmptyCommand extends ViewCommand<ListStateView> {
        ShowListEmptyCommand() {
            super("list_state", ListStateStrategy.class);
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

    public class ShowErrorMessageCommand extends ViewCommand<ListStateView> {
        public final ErrorCommand error;

        ShowErrorMessageCommand(ErrorCommand error) {
            super("showErrorMessage", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(ListStateView mvpView) {
            mvpView.showErrorMessage(error);
        }
    }

    @Override
    public void showErrorMessage(ErrorCommand error) {
        ShowErrorMessageCommand command = new ShowErrorMessageCommand(error);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ListStateView view : views) {
            view.showErrorMessage(error);
        }

        viewCommands.afterApply(command);
    }

    public class ShowCreateCardScreenCommand extends ViewCommand<ListStateView> {
        ShowCreateCardScreenCommand() {
            super("showCreateCardScreen", SkipStrategy.class);
        }

        @Override
        public void apply(ListStateView mvpView) {
            mvpView.showCreateCardScreen();
        }
    }

    @Override
    public void showCreateCardScreen() {
        ShowCreateCardScreenCommand command = new ShowCreateCardScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ListStateView view : views) {
            view.showCreateCardScreen();
        }

        viewCommands.afterApply(command);
    }

    public class ShowOrderTypeCommand extends ViewCommand<ListStateView> {
        public final FileSortOrder orderType;

        ShowOrderTypeCommand(FileSortOrder orderType) {
            super("showOrderType", AddToEndSingleStrategy.class);
            this.orderType = orderType;
        }

        @Override
        public void apply(ListStateView mvpView) {
            mvpView.showOrderType(orderType);
        }
    }

    @Override
    public void showOrderType(FileSortOrder orderType) {
        ShowOrderTypeCommand command = new ShowOrderTypeCommand(orderType);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ListStateView view : views) {
            view.showOrderType(orderType);
        }

        viewCommands.afterApply(command);
    }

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

    public class UpdateItemsListCommand extends ViewCommand<ListStateView> {
        public final List<DiscountCard> items;

        UpdateItemsListCommand(List<DiscountCard> items) {
            super("updateItemsList", AddToEndSingleStrategy.class);
            this.items = items;
        }

        @Override
        public void apply(ListStateView mvpView) {
            mvpView.updateItemsList(items);
        }
    }
}
