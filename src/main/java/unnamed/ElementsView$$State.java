/*
 * Moxy view state for the discount card detail: each ElementsView call is wrapped in a command,
 * passes through the queue's beforeApply, goes to every attached view and then through afterApply.
 * Commands differ by strategy and tag. Items, loading and loading error share the tag
 * "loading_state" under SingleStateStrategy; errors, item updates and messages are one-shot;
 * showEmpty and hideProgress use SkipStrategy and are never queued; the delete dialog has its own
 * "delete_state" tag.
 */
package unnamed;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * The view state of ElementsView (the discount card detail), in the form Moxy generates: each call
 * is kept per its strategy and replayed to a view that attaches later.
 */
public class ElementsView$$State extends MvpViewState<ElementsView> implements ElementsView {

    @Override
    public void showItems(DiscountCard item) {
        ShowItemsCommand command = new ShowItemsCommand(item);
        viewCommands.beforeApply(command);

        // Returning before afterApply when no view is attached leaves the command as beforeApply
        // queued it, so a one-shot command waits for the next view while a skipped one is lost.
        if (hasNotView()) {
            return;
        }

        for (ElementsView view : views) {
            view.showItems(item);
        }

        viewCommands.afterApply(command);
    }

    public class ShowItemsCommand extends ViewCommand<ElementsView> {
        public final DiscountCard item;

        ShowItemsCommand(DiscountCard item) {
            // The tag "loading_state" is shared with showLoading and showLoadingError, so the
            // three states go to the same strategy under one tag; the card is held in the command
            // for replay.
            super("loading_state", SingleStateStrategy.class);
            this.item = item;
        }

        @Override
        public void apply(ElementsView mvpView) {
            mvpView.showItems(item);
        }
    }

    @Override
    public void showEmpty() {
        ShowEmptyCommand command = new ShowEmptyCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ElementsView view : views) {
            view.showEmpty();
        }

        viewCommands.afterApply(command);
    }

    public class ShowEmptyCommand extends ViewCommand<ElementsView> {
        ShowEmptyCommand() {
            // SkipStrategy stores nothing: a showEmpty call made while the view is detached is
            // dropped, and a view attaching later never receives it.
            super("showEmpty", SkipStrategy.class);
        }

        @Override
        public void apply(ElementsView mvpView) {
            mvpView.showEmpty();
        }
    }

    @Override
    public void showError(ErrorCommand errorCommand) {
        ShowErrorCommand command = new ShowErrorCommand(errorCommand);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ElementsView view : views) {
            view.showError(errorCommand);
        }

        viewCommands.afterApply(command);
    }

    public class ShowErrorCommand extends ViewCommand<ElementsView> {
        public final ErrorCommand errorCommand;

        ShowErrorCommand(ErrorCommand errorCommand) {
            // Under OneExecutionStateStrategy the error is queued, shown once and removed by
            // afterApply, so a view attaching afterwards does not show it again.
            super("showError", OneExecutionStateStrategy.class);
            this.errorCommand = errorCommand;
        }

        @Override
        public void apply(ElementsView mvpView) {
            mvpView.showError(errorCommand);
        }
    }

    @Override
    public void showItemUpdated(DiscountCard item) {
        ShowItemUpdatedCommand command = new ShowItemUpdatedCommand(item);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ElementsView view : views) {
            view.showItemUpdated(item);
        }

        viewCommands.afterApply(command);
    }

    public class ShowItemUpdatedCommand extends ViewCommand<ElementsView> {
        public final DiscountCard item;

        ShowItemUpdatedCommand(DiscountCard item) {
            // Each update is delivered once; with no view attached it waits in the queue until one
            // attaches, then it is removed.
            super("showItemUpdated", OneExecutionStateStrategy.class);
            this.item = item;
        }

        @Override
        public void apply(ElementsView mvpView) {
            mvpView.showItemUpdated(item);
        }
    }

    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ElementsView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    public class HideProgressCommand extends ViewCommand<ElementsView> {
        HideProgressCommand() {
            // As with showEmpty, this is not queued, so hideProgress reaches only the views
            // attached at the time of the call.
            super("hideProgress", SkipStrategy.class);
        }

        @Override
        public void apply(ElementsView mvpView) {
            mvpView.hideProgress();
        }
    }

    @Override
    public void showDeleteDialog() {
        ShowDeleteDialogCommand command = new ShowDeleteDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ElementsView view : views) {
            view.showDeleteDialog();
        }

        viewCommands.afterApply(command);
    }

    public class ShowDeleteDialogCommand extends ViewCommand<ElementsView> {
        ShowDeleteDialogCommand() {
            // No other command in this class uses the tag "delete_state".
            super("delete_state", SingleStateStrategy.class);
        }

        @Override
        public void apply(ElementsView mvpView) {
            mvpView.showDeleteDialog();
        }
    }

    @Override
    public void showMessage() {
        ShowMessageCommand command = new ShowMessageCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ElementsView view : views) {
            view.showMessage();
        }

        viewCommands.afterApply(command);
    }

    public class ShowMessageCommand extends ViewCommand<ElementsView> {
        ShowMessageCommand() {
            // Each call queues its own command, which is shown once and removed after delivery.
            super("showMessage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ElementsView mvpView) {
            mvpView.showMessage();
        }
    }

    @Override
    public void showLoading() {
        ShowLoadingCommand command = new ShowLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ElementsView view : views) {
            view.showLoading();
        }

        viewCommands.afterApply(command);
    }

    public class ShowLoadingCommand extends ViewCommand<ElementsView> {
        ShowLoadingCommand() {
            // Same tag as showItems and showLoadingError, so the card's loading, loaded and failed
            // states sit under one tag.
            super("loading_state", SingleStateStrategy.class);
        }

        @Override
        public void apply(ElementsView mvpView) {
            mvpView.showLoading();
        }
    }

    @Override
    public void showLoadingError(ErrorCommand errorCommand) {
        ShowLoadingErrorCommand command = new ShowLoadingErrorCommand(errorCommand);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ElementsView view : views) {
            view.showLoadingError(errorCommand);
        }

        viewCommands.afterApply(command);
    }

    public class ShowLoadingErrorCommand extends ViewCommand<ElementsView> {
        public final ErrorCommand errorCommand;

        ShowLoadingErrorCommand(ErrorCommand errorCommand) {
            // Holds the error for replay under the shared "loading_state" tag, unlike
            // ShowErrorCommand, which is one-shot.
            super("loading_state", SingleStateStrategy.class);
            this.errorCommand = errorCommand;
        }

        @Override
        public void apply(ElementsView mvpView) {
            mvpView.showLoadingError(errorCommand);
        }
    }
}
