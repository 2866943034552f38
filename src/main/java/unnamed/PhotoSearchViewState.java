/*
 * Turns each ListView call into a Moxy command that is queued by its strategy, handed to every
 * attached view, and replayed from the queue to views that attach later. Refreshing, loading and
 * the error message share the list_state tag under SingleStateStrategy; the items use
 * OneCommandPerTypeStrategy; the plain message and the selected paths run once.
 */
package unnamed;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for ListView, in the form moxy-compiler writes.
 */
public class PhotoSearchViewState extends MvpViewState<ListView> implements ListView {

    @Override
    public void showItems(java.util.List<? extends ContentElement> items) {
        ShowItemsCommand command = new ShowItemsCommand(items);
        // Queued before the no-view return, so the items reach a view that attaches later.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ListView view : views) {
            view.showItems(items);
        }
        // afterApply follows a direct delivery only; with no view attached the command just waits
        // in the queue.
        viewCommands.afterApply(command);
    }

    @Override
    public void setRefreshing(boolean hasQuery) {
        // The hasQuery argument becomes the refreshing flag, both in the direct call and in the
        // replay.
        SetRefreshingCommand command = new SetRefreshingCommand(hasQuery);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ListView view : views) {
            view.setRefreshing(hasQuery);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showLoading() {
        ShowLoadingCommand command = new ShowLoadingCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ListView view : views) {
            view.showLoading();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showErrorMessage(ErrorCommand errorCommand) {
        // An error sent while no view is attached is kept in the queue until a view attaches.
        ShowErrorMessageCommand command = new ShowErrorMessageCommand(errorCommand);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ListView view : views) {
            view.showErrorMessage(errorCommand);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(ErrorCommand errorCommand) {
        ShowMessageCommand command = new ShowMessageCommand(errorCommand);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ListView view : views) {
            view.showMessage(errorCommand);
        }
        // Here afterApply removes the message, so it is not replayed when a view reattaches.
        viewCommands.afterApply(command);
    }

    @Override
    public void showSelectedPaths(java.util.List<String> paths) {
        ShowSelectedPathsCommand command = new ShowSelectedPathsCommand(paths);
        // With no view attached, the paths wait in the queue; they are applied once on attach and
        // then dropped by OneExecutionStateStrategy.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ListView view : views) {
            view.showSelectedPaths(paths);
        }
        viewCommands.afterApply(command);
    }

    public class ShowItemsCommand extends ViewCommand<ListView> {
        /**
         * Stores the list reference passed in, and a replay shows that same list.
         */
        public final java.util.List<? extends ContentElement> items;

        ShowItemsCommand(java.util.List<? extends ContentElement> items) {
            super("showItems", OneCommandPerTypeStrategy.class);
            this.items = items;
        }

        @Override
        public void apply(ListView mvpView) {
            mvpView.showItems(items);
        }
    }

    public class SetRefreshingCommand extends ViewCommand<ListView> {
        public final boolean hasQuery;

        SetRefreshingCommand(boolean hasQuery) {
            // Uses the same list_state tag as ShowLoadingCommand and ShowErrorMessageCommand.
            super("list_state", SingleStateStrategy.class);
            this.hasQuery = hasQuery;
        }

        @Override
        public void apply(ListView mvpView) {
            mvpView.setRefreshing(hasQuery);
        }
    }

    public class ShowLoadingCommand extends ViewCommand<ListView> {
        ShowLoadingCommand() {
            super("list_state", SingleStateStrategy.class);
        }

        @Override
        public void apply(ListView mvpView) {
            mvpView.showLoading();
        }
    }

    /**
     * Unlike ShowMessageCommand, this error is tagged list_state under SingleStateStrategy rather
     * than shown once.
     */
    public class ShowErrorMessageCommand extends ViewCommand<ListView> {
        public final ErrorCommand errorCommand;

        ShowErrorMessageCommand(ErrorCommand errorCommand) {
            super("list_state", SingleStateStrategy.class);
            this.errorCommand = errorCommand;
        }

        @Override
        public void apply(ListView mvpView) {
            mvpView.showErrorMessage(errorCommand);
        }
    }

    /**
     * Tagged with its method name and removed after one delivery, unlike the list_state commands.
     */
    public class ShowMessageCommand extends ViewCommand<ListView> {
        public final ErrorCommand errorCommand;

        ShowMessageCommand(ErrorCommand errorCommand) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.errorCommand = errorCommand;
        }

        @Override
        public void apply(ListView mvpView) {
            mvpView.showMessage(errorCommand);
        }
    }

    /**
     * paths is applied at most once, because OneExecutionStateStrategy removes the command after
     * it is applied.
     */
    public class ShowSelectedPathsCommand extends ViewCommand<ListView> {
        public final java.util.List<String> paths;

        ShowSelectedPathsCommand(java.util.List<String> paths) {
            super("showSelectedPaths", OneExecutionStateStrategy.class);
            this.paths = paths;
        }

        @Override
        public void apply(ListView mvpView) {
            mvpView.showSelectedPaths(paths);
        }
    }
}
