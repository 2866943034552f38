package unnamed;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for PhotoSearchView, in the form moxy-compiler writes.
 */
public class PhotoSearchViewState extends MvpViewState<PhotoSearchView> implements PhotoSearchView {

    @Override
    public void showItems(java.util.List<? extends ContentElement> items) {
        ShowItemsCommand command = new ShowItemsCommand(items);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PhotoSearchView view : views) {
            view.showItems(items);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setRefreshing(boolean hasQuery) {
        SetRefreshingCommand command = new SetRefreshingCommand(hasQuery);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PhotoSearchView view : views) {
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
        for (PhotoSearchView view : views) {
            view.showLoading();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showErrorMessage(ErrorCommand errorCommand) {
        ShowErrorMessageCommand command = new ShowErrorMessageCommand(errorCommand);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PhotoSearchView view : views) {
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
        for (PhotoSearchView view : views) {
            view.showMessage(errorCommand);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showSelectedPaths(java.util.List<String> paths) {
        ShowSelectedPathsCommand command = new ShowSelectedPathsCommand(paths);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PhotoSearchView view : views) {
            view.showSelectedPaths(paths);
        }
        viewCommands.afterApply(command);
    }

    public class ShowItemsCommand extends ViewCommand<PhotoSearchView> {
        public final java.util.List<? extends ContentElement> items;

        ShowItemsCommand(java.util.List<? extends ContentElement> items) {
            super("showItems", AddToEndSingleStrategy.class);
            this.items = items;
        }

        @Override
        public void apply(PhotoSearchView mvpView) {
            mvpView.showItems(items);
        }
    }

    public class SetRefreshingCommand extends ViewCommand<PhotoSearchView> {
        public final boolean hasQuery;

        SetRefreshingCommand(boolean hasQuery) {
            super("result_state", AddToEndSingleTagStrategy.class);
            this.hasQuery = hasQuery;
        }

        @Override
        public void apply(PhotoSearchView mvpView) {
            mvpView.setRefreshing(hasQuery);
        }
    }

    public class ShowLoadingCommand extends ViewCommand<PhotoSearchView> {
        ShowLoadingCommand() {
            super("result_state", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(PhotoSearchView mvpView) {
            mvpView.showLoading();
        }
    }

    public class ShowErrorMessageCommand extends ViewCommand<PhotoSearchView> {
        public final ErrorCommand errorCommand;

        ShowErrorMessageCommand(ErrorCommand errorCommand) {
            super("result_state", AddToEndSingleTagStrategy.class);
            this.errorCommand = errorCommand;
        }

        @Override
        public void apply(PhotoSearchView mvpView) {
            mvpView.showErrorMessage(errorCommand);
        }
    }

    public class ShowMessageCommand extends ViewCommand<PhotoSearchView> {
        public final ErrorCommand errorCommand;

        ShowMessageCommand(ErrorCommand errorCommand) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.errorCommand = errorCommand;
        }

        @Override
        public void apply(PhotoSearchView mvpView) {
            mvpView.showMessage(errorCommand);
        }
    }

    public class ShowSelectedPathsCommand extends ViewCommand<PhotoSearchView> {
        public final java.util.List<String> paths;

        ShowSelectedPathsCommand(java.util.List<String> paths) {
            super("showSelectedPaths", OneExecutionStateStrategy.class);
            this.paths = paths;
        }

        @Override
        public void apply(PhotoSearchView mvpView) {
            mvpView.showSelectedPaths(paths);
        }
    }
}
