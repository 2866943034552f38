/*
 * Mirrors every list view call as a Moxy view command, so the call reaches the views attached now
 * and can be replayed to views that attach later. Each interface method builds a command holding
 * its arguments and passes it to viewCommands.beforeApply, where the command's strategy may queue
 * it. When at least one view is attached, the method then calls the same method on each view in
 * views and finishes with afterApply. The tag and strategy class given to each command's
 * constructor decide what stays queued. When a queued command is replayed, apply repeats the
 * original call with the stored arguments.
 */
package unnamed;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * Every method below keeps the same order: beforeApply, an early return when no view is attached,
 * the direct calls, then afterApply. Keep that order in any new method so the strategies see each
 * command both before and after it runs.
 */
public class CardsListViewState extends MvpViewState<CardListView> implements CardListView {

    public class ShowDeleteCardDialogCommand extends ViewCommand<CardListView> {
        public final CardModel cardModel;

        ShowDeleteCardDialogCommand(CardModel cardModel) {
			// OneExecutionStateStrategy keeps the command queued until it has run once. With no
			// view attached, the early return skips afterApply, so the confirmation is shown when
			// a view next attaches and is then dropped.
			super("showDeleteConfirmation", OneExecutionStateStrategy.class);
			
            this.cardModel = cardModel;
        }

        /**
         * apply is used when the queue replays this command to a view, passing the cardModel
         * captured at call time.
         */
        @Override
        public void apply(CardListView mvpView) {
            mvpView.showDeleteConfirmation(this.cardModel);
        }
    }

    @Override
	public void showDeleteConfirmation(CardModel cardModel) {

		ShowDeleteCardDialogCommand showDeleteCardDialogCommand = new ShowDeleteCardDialogCommand(cardModel);
		// beforeApply runs before the view check so the strategy can queue the command even when
		// nothing is attached.
		this.viewCommands.beforeApply(showDeleteCardDialogCommand);

        // Returning here leaves afterApply uncalled, so a command queued by beforeApply stays
        // queued for the next view.
        if (this.hasNotView()) {
            return;
        }
		// Each attached view receives the call directly with the original arguments, not through
		// apply.
		for (CardListView mvpView : this.views) {
			mvpView.showDeleteConfirmation(cardModel);
		}

		// afterApply lets the strategy keep or drop the command now that the views have run it;
		// one-execution commands are removed at this point.
		this.viewCommands.afterApply(showDeleteCardDialogCommand);
	}

    public class ShowCreateCardScreenCommand extends ViewCommand<CardListView> {


        ShowCreateCardScreenCommand() {
			// SkipStrategy does not queue the command, so opening card creation while no view is
			// attached is lost rather than replayed.
			super("openCardCreation", SkipStrategy.class);
			
        }

        @Override
        public void apply(CardListView mvpView) {
            mvpView.openCardCreation();
        }
    }

    @Override
	public void openCardCreation() {

		ShowCreateCardScreenCommand showCreateCardScreenCommand = new ShowCreateCardScreenCommand();
		this.viewCommands.beforeApply(showCreateCardScreenCommand);

        if (this.hasNotView()) {
            return;
        }
		for (CardListView mvpView : this.views) {
			mvpView.openCardCreation();
		}

		this.viewCommands.afterApply(showCreateCardScreenCommand);
	}

    public class ShowDetailCardScreenCommand extends ViewCommand<CardListView> {
        public final CardModel cardModel;

        /**
         * cardModel is stored unchanged, so a replay passes the same object as the direct call.
         */
        ShowDetailCardScreenCommand(CardModel cardModel) {
			// SkipStrategy again, so only views attached at call time open the detail screen for
			// cardModel.
			super("openCardDetail", SkipStrategy.class);
			
            this.cardModel = cardModel;
        }

        @Override
        public void apply(CardListView mvpView) {
            mvpView.openCardDetail(this.cardModel);
        }
    }

    @Override
	public void openCardDetail(CardModel cardModel) {

		ShowDetailCardScreenCommand showDetailCardScreenCommand = new ShowDetailCardScreenCommand(cardModel);
		this.viewCommands.beforeApply(showDetailCardScreenCommand);

        if (this.hasNotView()) {
            return;
        }
		for (CardListView mvpView : this.views) {
			mvpView.openCardDetail(cardModel);
		}

		this.viewCommands.afterApply(showDetailCardScreenCommand);
	}

    public class UpdateItemsListCommand extends ViewCommand<CardListView> {
        public final List<CardModel> items;

        UpdateItemsListCommand(List<CardModel> items) {
			// The tag is updateItemsList although apply calls showCards. The list reference itself
			// is stored, not a copy, so a replay shows the list's contents as they are at replay
			// time.
			super("updateItemsList", OneCommandPerTypeStrategy.class);
			
            this.items = items;
        }

        @Override
        public void apply(CardListView mvpView) {
            mvpView.showCards(this.items);
        }
    }

    @Override
	public void showCards(List<CardModel> items) {

		UpdateItemsListCommand updateItemsListCommand = new UpdateItemsListCommand(items);
		this.viewCommands.beforeApply(updateItemsListCommand);

        if (this.hasNotView()) {
            return;
        }
		for (CardListView mvpView : this.views) {
			mvpView.showCards(items);
		}

		this.viewCommands.afterApply(updateItemsListCommand);
	}

    public class ShowErrorMessageCommand extends ViewCommand<CardListView> {
        public final ErrorCommand error;

        ShowErrorMessageCommand(ErrorCommand error) {
			// showError uses a one-execution strategy, so an error raised while no view is
			// attached is shown once to the next view that attaches.
			super("showError", OneExecutionStateStrategy.class);
			
            this.error = error;
        }

        @Override
        public void apply(CardListView mvpView) {
            mvpView.showError(this.error);
        }
    }

    @Override
	public void showError(ErrorCommand error) {

		ShowErrorMessageCommand showErrorMessageCommand = new ShowErrorMessageCommand(error);
		this.viewCommands.beforeApply(showErrorMessageCommand);

        if (this.hasNotView()) {
            return;
        }
		for (CardListView mvpView : this.views) {
			mvpView.showError(error);
		}

		this.viewCommands.afterApply(showErrorMessageCommand);
	}

    public class NotifyItemMovedCommand extends ViewCommand<CardListView> {
        public final int fromPosition;
        public final int toPosition;

        NotifyItemMovedCommand(int fromPosition, int toPosition) {
			// Moves use SkipStrategy, so a move from fromPosition to toPosition, for example 2 to
			// 5, reaches only the views attached when moveItem is called.
			super("moveItem", SkipStrategy.class);
			
            this.fromPosition = fromPosition;
            this.toPosition = toPosition;
        }

        @Override
        public void apply(CardListView mvpView) {
            mvpView.moveItem(this.fromPosition, this.toPosition);
        }
    }

    @Override
	public void moveItem(int fromPosition, int toPosition) {

		NotifyItemMovedCommand notifyItemMovedCommand = new NotifyItemMovedCommand(fromPosition, toPosition);
		this.viewCommands.beforeApply(notifyItemMovedCommand);

        if (this.hasNotView()) {
            return;
        }
		for (CardListView mvpView : this.views) {
			mvpView.moveItem(fromPosition, toPosition);
		}

		this.viewCommands.afterApply(notifyItemMovedCommand);
	}

    public class HideListCommand extends ViewCommand<CardListView> {
        HideListCommand() {
			// The tag "list_state" is shared with showContent, showLoadError and
			// showEmpty instead of the method name. Their strategy therefore sees all four
			// under one key.
			super("list_state", SingleStateStrategy.class);
			
        }

        @Override
        public void apply(CardListView mvpView) {
            mvpView.showLoading();
        }
    }

    @Override
	public void showLoading() {

		HideListCommand hideListCommand = new HideListCommand();
		this.viewCommands.beforeApply(hideListCommand);

        if (this.hasNotView()) {
            return;
        }
		for (CardListView mvpView : this.views) {
			mvpView.showLoading();
		}

		this.viewCommands.afterApply(hideListCommand);
	}

    public class ShowHellLockDialogCommand extends ViewCommand<CardListView> {
        ShowHellLockDialogCommand() {
			// The locked dialog is queued until it has run once, like the delete confirmation.
			super("showLockedDialog", OneExecutionStateStrategy.class);
			
        }

        @Override
        public void apply(CardListView mvpView) {
            mvpView.showLockedDialog();
        }
    }

    @Override
	public void showLockedDialog() {

		ShowHellLockDialogCommand showHellLockDialogCommand = new ShowHellLockDialogCommand();
		this.viewCommands.beforeApply(showHellLockDialogCommand);

        if (this.hasNotView()) {
            return;
        }
		for (CardListView mvpView : this.views) {
			mvpView.showLockedDialog();
		}

		this.viewCommands.afterApply(showHellLockDialogCommand);
	}

    public class ShowListContentCommand extends ViewCommand<CardListView> {
        ShowListContentCommand() {
			super("list_state", SingleStateStrategy.class);
			
        }

        @Override
        public void apply(CardListView mvpView) {
            mvpView.showContent();
        }
    }

    @Override
	public void showContent() {

		ShowListContentCommand showListContentCommand = new ShowListContentCommand();
		this.viewCommands.beforeApply(showListContentCommand);

        if (this.hasNotView()) {
            return;
        }
		for (CardListView mvpView : this.views) {
			mvpView.showContent();
		}

		this.viewCommands.afterApply(showListContentCommand);
	}

    public class ShowListErrorCommand extends ViewCommand<CardListView> {
        public final ErrorCommand error;

        /**
         * The load error travels inside a list_state command. Whichever list_state command the
         * strategy keeps decides whether a late view sees this error or the loading, content or
         * empty state.
         */
        ShowListErrorCommand(ErrorCommand error) {
			super("list_state", SingleStateStrategy.class);
			
            this.error = error;
        }

        @Override
        public void apply(CardListView mvpView) {
            mvpView.showLoadError(this.error);
        }
    }

    @Override
	public void showLoadError(ErrorCommand error) {

		ShowListErrorCommand showListErrorCommand = new ShowListErrorCommand(error);
		this.viewCommands.beforeApply(showListErrorCommand);

        if (this.hasNotView()) {
            return;
        }
		for (CardListView mvpView : this.views) {
			mvpView.showLoadError(error);
		}

		this.viewCommands.afterApply(showListErrorCommand);
	}

    public class SetListEnabledCommand extends ViewCommand<CardListView> {
        public final boolean enabled;

        SetListEnabledCommand(boolean enabled) {
			super("list_state", SingleStateStrategy.class);
			
            this.enabled = enabled;
        }

        @Override
        public void apply(CardListView mvpView) {
            // The enabled flag is forwarded to showEmpty unchanged, both on direct calls and on
            // replay.
            mvpView.showEmpty(this.enabled);
        }
    }

    @Override
	public void showEmpty(boolean enabled) {

		SetListEnabledCommand setListEnabledCommand = new SetListEnabledCommand(enabled);
		this.viewCommands.beforeApply(setListEnabledCommand);

        if (this.hasNotView()) {
            return;
        }
		for (CardListView mvpView : this.views) {
			mvpView.showEmpty(enabled);
		}

		this.viewCommands.afterApply(setListEnabledCommand);
	}

    public class ShowPurchaseDialogCommand extends ViewCommand<CardListView> {
        public final int purchaseId;

        ShowPurchaseDialogCommand(int purchaseId) {
			// Uses SkipStrategy, so the limit dialog for purchaseId appears only on views attached
			// at call time.
			super("showLimitDialog", SkipStrategy.class);
			
            this.purchaseId = purchaseId;
        }

        @Override
        public void apply(CardListView mvpView) {
            mvpView.showLimitDialog(this.purchaseId);
        }
    }

    @Override
	public void showLimitDialog(int purchaseId) {

		ShowPurchaseDialogCommand showPurchaseDialogCommand = new ShowPurchaseDialogCommand(purchaseId);
		this.viewCommands.beforeApply(showPurchaseDialogCommand);

        if (this.hasNotView()) {
            return;
        }
		for (CardListView mvpView : this.views) {
			mvpView.showLimitDialog(purchaseId);
		}

		this.viewCommands.afterApply(showPurchaseDialogCommand);
	}

    public class CollapseAllItemsCommand extends ViewCommand<CardListView> {


        CollapseAllItemsCommand() {
			// SkipStrategy leaves resetItems unqueued, so it reaches only the views attached when
			// it is called.
			super("resetItems", SkipStrategy.class);
			
        }

        @Override
        public void apply(CardListView mvpView) {
            mvpView.resetItems();
        }
    }

    @Override
	public void resetItems() {

		CollapseAllItemsCommand collapseAllItemsCommand = new CollapseAllItemsCommand();
		this.viewCommands.beforeApply(collapseAllItemsCommand);

        if (this.hasNotView()) {
            return;
        }
		for (CardListView mvpView : this.views) {
			mvpView.resetItems();
		}

		this.viewCommands.afterApply(collapseAllItemsCommand);
	}

    public class ShowAddItemButtonCommand extends ViewCommand<CardListView> {
        public final boolean visible;

        ShowAddItemButtonCommand(boolean visible) {
			// AddToEndSingleStrategy removes any earlier queued command of this type and appends
			// this one, so a new view gets only the latest visibility: calling true then false
			// replays just false.
			super("setAddButtonVisible", AddToEndSingleStrategy.class);
			
            this.visible = visible;
        }

        @Override
        public void apply(CardListView mvpView) {
            mvpView.setAddButtonVisible(this.visible);
        }
    }

    @Override
	public void setAddButtonVisible(boolean visible) {

		ShowAddItemButtonCommand showAddItemButtonCommand = new ShowAddItemButtonCommand(visible);
		this.viewCommands.beforeApply(showAddItemButtonCommand);

        if (this.hasNotView()) {
            return;
        }
		for (CardListView mvpView : this.views) {
			mvpView.setAddButtonVisible(visible);
		}

		this.viewCommands.afterApply(showAddItemButtonCommand);
	}

}
