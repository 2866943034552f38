package unnamed;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * Moxy view state: each call becomes a command that is forwarded to attached views. It is then
 * kept or dropped per its strategy, so views attached later get the kept state replayed.
 */
public class CardsListViewState extends MvpViewState<CardsListView> implements CardsListView {

    public class ShowDeleteCardDialogCommand extends ViewCommand<CardsListView> {
        public final CardModel cardModel;

        ShowDeleteCardDialogCommand(CardModel cardModel) {
			// Kept until applied once, then dropped. The dialog reaches a view attached later if
			// no view saw it, and is never shown again on re-attach.
			super("showDeleteCardDialog", OneExecutionStateStrategy.class);
			
            this.cardModel = cardModel;
        }

        @Override
        public void apply(CardsListView mvpView) {
            // apply replays the stored card to a view that attaches after the call.
            mvpView.showDeleteCardDialog(this.cardModel);
        }
    }

    @Override
	public void showDeleteCardDialog(CardModel cardModel) {

		ShowDeleteCardDialogCommand showDeleteCardDialogCommand = new ShowDeleteCardDialogCommand(cardModel);
		// beforeApply runs before the view check, so the command is queued even when no view is
		// attached.
		this.viewCommands.beforeApply(showDeleteCardDialogCommand);

        // With no views, the loop and afterApply are both skipped and the command stays queued.
        if (this.hasNotView()) {
            return;
        }
		for (CardsListView mvpView : this.views) {
			mvpView.showDeleteCardDialog(cardModel);
		}

		// afterApply runs only after every view has received the call, so a command is never
		// dropped before delivery.
		this.viewCommands.afterApply(showDeleteCardDialogCommand);
	}

    public class ShowCreateCardScreenCommand extends ViewCommand<CardsListView> {


        ShowCreateCardScreenCommand() {
			// SkipStrategy keeps nothing in the queue, so this navigation reaches only views
			// attached at call time.
			super("showCreateCardScreen", SkipStrategy.class);
			
        }

        @Override
        public void apply(CardsListView mvpView) {
            mvpView.showCreateCardScreen();
        }
    }

    @Override
	public void showCreateCardScreen() {

		ShowCreateCardScreenCommand showCreateCardScreenCommand = new ShowCreateCardScreenCommand();
		this.viewCommands.beforeApply(showCreateCardScreenCommand);

        if (this.hasNotView()) {
            return;
        }
		for (CardsListView mvpView : this.views) {
			mvpView.showCreateCardScreen();
		}

		this.viewCommands.afterApply(showCreateCardScreenCommand);
	}

    public class ShowDetailCardScreenCommand extends ViewCommand<CardsListView> {
        public final CardModel cardModel;

        ShowDetailCardScreenCommand(CardModel cardModel) {
			// A detail request made with no view attached is lost, not replayed later.
			super("showDetailCardScreen", SkipStrategy.class);
			
            this.cardModel = cardModel;
        }

        @Override
        public void apply(CardsListView mvpView) {
            mvpView.showDetailCardScreen(this.cardModel);
        }
    }

    @Override
	public void showDetailCardScreen(CardModel cardModel) {

		ShowDetailCardScreenCommand showDetailCardScreenCommand = new ShowDetailCardScreenCommand(cardModel);
		this.viewCommands.beforeApply(showDetailCardScreenCommand);

        if (this.hasNotView()) {
            return;
        }
		for (CardsListView mvpView : this.views) {
			mvpView.showDetailCardScreen(cardModel);
		}

		this.viewCommands.afterApply(showDetailCardScreenCommand);
	}

    public class UpdateItemsListCommand extends ViewCommand<CardsListView> {
        public final List<CardModel> items;

        UpdateItemsListCommand(List<CardModel> items) {
			// Stores the caller's list itself, so later changes to that list show up when the
			// command is replayed.
			super("updateItemsList", OneCommandPerTypeStrategy.class);
			
            this.items = items;
        }

        @Override
        public void apply(CardsListView mvpView) {
            mvpView.updateItemsList(this.items);
        }
    }

    @Override
	public void updateItemsList(List<CardModel> items) {

		UpdateItemsListCommand updateItemsListCommand = new UpdateItemsListCommand(items);
		this.viewCommands.beforeApply(updateItemsListCommand);

        if (this.hasNotView()) {
            return;
        }
		for (CardsListView mvpView : this.views) {
			mvpView.updateItemsList(items);
		}

		this.viewCommands.afterApply(updateItemsListCommand);
	}

    public class ShowErrorMessageCommand extends ViewCommand<CardsListView> {
        public final ErrorCommand error;

        ShowErrorMessageCommand(ErrorCommand error) {
			// The error is shown once, even to a view that attaches later.
			super("showErrorMessage", OneExecutionStateStrategy.class);
			
            this.error = error;
        }

        @Override
        public void apply(CardsListView mvpView) {
            mvpView.showErrorMessage(this.error);
        }
    }

    @Override
	public void showErrorMessage(ErrorCommand error) {

		ShowErrorMessageCommand showErrorMessageCommand = new ShowErrorMessageCommand(error);
		this.viewCommands.beforeApply(showErrorMessageCommand);

        if (this.hasNotView()) {
            return;
        }
		for (CardsListView mvpView : this.views) {
			mvpView.showErrorMessage(error);
		}

		this.viewCommands.afterApply(showErrorMessageCommand);
	}

    public class NotifyItemMovedCommand extends ViewCommand<CardsListView> {
        public final int fromPosition;
        public final int toPosition;

        NotifyItemMovedCommand(int fromPosition, int toPosition) {
			// Not queued, so a view attached later never receives this move.
			super("notifyItemMoved", SkipStrategy.class);
			
            this.fromPosition = fromPosition;
            this.toPosition = toPosition;
        }

        @Override
        public void apply(CardsListView mvpView) {
            mvpView.notifyItemMoved(this.fromPosition, this.toPosition);
        }
    }

    @Override
	public void notifyItemMoved(int fromPosition, int toPosition) {

		NotifyItemMovedCommand notifyItemMovedCommand = new NotifyItemMovedCommand(fromPosition, toPosition);
		this.viewCommands.beforeApply(notifyItemMovedCommand);

        if (this.hasNotView()) {
            return;
        }
		for (CardsListView mvpView : this.views) {
			mvpView.notifyItemMoved(fromPosition, toPosition);
		}

		this.viewCommands.afterApply(notifyItemMovedCommand);
	}

    public class HideListCommand extends ViewCommand<CardsListView> {
        HideListCommand() {
			// The tag "list_state" is shared with showListContent, showListError and
			// setListEnabled instead of the method name. Their strategy therefore sees all four
			// under one key.
			super("list_state", SingleStateStrategy.class);
			
        }

        @Override
        public void apply(CardsListView mvpView) {
            mvpView.hideList();
        }
    }

    @Override
	public void hideList() {

		HideListCommand hideListCommand = new HideListCommand();
		this.viewCommands.beforeApply(hideListCommand);

        if (this.hasNotView()) {
            return;
        }
		for (CardsListView mvpView : this.views) {
			mvpView.hideList();
		}

		this.viewCommands.afterApply(hideListCommand);
	}

    public class ShowHellLockDialogCommand extends ViewCommand<CardsListView> {
        ShowHellLockDialogCommand() {
			// The dialog is shown once, including to a view that attaches after the call.
			super("showHellLockDialog", OneExecutionStateStrategy.class);
			
        }

        @Override
        public void apply(CardsListView mvpView) {
            mvpView.showHellLockDialog();
        }
    }

    @Override
	public void showHellLockDialog() {

		ShowHellLockDialogCommand showHellLockDialogCommand = new ShowHellLockDialogCommand();
		this.viewCommands.beforeApply(showHellLockDialogCommand);

        if (this.hasNotView()) {
            return;
        }
		for (CardsListView mvpView : this.views) {
			mvpView.showHellLockDialog();
		}

		this.viewCommands.afterApply(showHellLockDialogCommand);
	}

    public class ShowListContentCommand extends ViewCommand<CardsListView> {
        ShowListContentCommand() {
			super("list_state", SingleStateStrategy.class);
			
        }

        @Override
        public void apply(CardsListView mvpView) {
            mvpView.showListContent();
        }
    }

    @Override
	public void showListContent() {

		ShowListContentCommand showListContentCommand = new ShowListContentCommand();
		this.viewCommands.beforeApply(showListContentCommand);

        if (this.hasNotView()) {
            return;
        }
		for (CardsListView mvpView : this.views) {
			mvpView.showListContent();
		}

		this.viewCommands.afterApply(showListContentCommand);
	}

    public class ShowListErrorCommand extends ViewCommand<CardsListView> {
        public final ErrorCommand error;

        ShowListErrorCommand(ErrorCommand error) {
			super("list_state", SingleStateStrategy.class);
			
            this.error = error;
        }

        @Override
        public void apply(CardsListView mvpView) {
            mvpView.showListError(this.error);
        }
    }

    @Override
	public void showListError(ErrorCommand error) {

		ShowListErrorCommand showListErrorCommand = new ShowListErrorCommand(error);
		this.viewCommands.beforeApply(showListErrorCommand);

        if (this.hasNotView()) {
            return;
        }
		for (CardsListView mvpView : this.views) {
			mvpView.showListError(error);
		}

		this.viewCommands.afterApply(showListErrorCommand);
	}

    public class SetListEnabledCommand extends ViewCommand<CardsListView> {
        public final boolean enabled;

        SetListEnabledCommand(boolean enabled) {
			super("list_state", SingleStateStrategy.class);
			
            this.enabled = enabled;
        }

        @Override
        public void apply(CardsListView mvpView) {
            mvpView.setListEnabled(this.enabled);
        }
    }

    @Override
	public void setListEnabled(boolean enabled) {

		SetListEnabledCommand setListEnabledCommand = new SetListEnabledCommand(enabled);
		this.viewCommands.beforeApply(setListEnabledCommand);

        if (this.hasNotView()) {
            return;
        }
		for (CardsListView mvpView : this.views) {
			mvpView.setListEnabled(enabled);
		}

		this.viewCommands.afterApply(setListEnabledCommand);
	}

    public class ShowPurchaseDialogCommand extends ViewCommand<CardsListView> {
        public final int purchaseId;

        ShowPurchaseDialogCommand(int purchaseId) {
			// A purchase dialog requested with no view attached is lost.
			super("showPurchaseDialog", SkipStrategy.class);
			
            this.purchaseId = purchaseId;
        }

        @Override
        public void apply(CardsListView mvpView) {
            mvpView.showPurchaseDialog(this.purchaseId);
        }
    }

    @Override
	public void showPurchaseDialog(int purchaseId) {

		ShowPurchaseDialogCommand showPurchaseDialogCommand = new ShowPurchaseDialogCommand(purchaseId);
		this.viewCommands.beforeApply(showPurchaseDialogCommand);

        if (this.hasNotView()) {
            return;
        }
		for (CardsListView mvpView : this.views) {
			mvpView.showPurchaseDialog(purchaseId);
		}

		this.viewCommands.afterApply(showPurchaseDialogCommand);
	}

    public class CollapseAllItemsCommand extends ViewCommand<CardsListView> {


        CollapseAllItemsCommand() {
			super("collapseAllItems", SkipStrategy.class);
			
        }

        @Override
        public void apply(CardsListView mvpView) {
            mvpView.collapseAllItems();
        }
    }

    @Override
	public void collapseAllItems() {

		CollapseAllItemsCommand collapseAllItemsCommand = new CollapseAllItemsCommand();
		this.viewCommands.beforeApply(collapseAllItemsCommand);

        if (this.hasNotView()) {
            return;
        }
		for (CardsListView mvpView : this.views) {
			mvpView.collapseAllItems();
		}

		this.viewCommands.afterApply(collapseAllItemsCommand);
	}

    public class ShowAddItemButtonCommand extends ViewCommand<CardsListView> {
        public final boolean visible;

        ShowAddItemButtonCommand(boolean visible) {
			// Only the latest visibility stays queued, so a view attached later gets just the last
			// value.
			super("showAddItemButton", AddToEndSingleStrategy.class);
			
            this.visible = visible;
        }

        @Override
        public void apply(CardsListView mvpView) {
            mvpView.showAddItemButton(this.visible);
        }
    }

    @Override
	public void showAddItemButton(boolean visible) {

		ShowAddItemButtonCommand showAddItemButtonCommand = new ShowAddItemButtonCommand(visible);
		this.viewCommands.beforeApply(showAddItemButtonCommand);

        if (this.hasNotView()) {
            return;
        }
		for (CardsListView mvpView : this.views) {
			mvpView.showAddItemButton(visible);
		}

		this.viewCommands.afterApply(showAddItemButtonCommand);
	}

}
