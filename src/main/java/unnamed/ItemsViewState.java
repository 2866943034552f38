/*
 * Records each ItemsView call as a command and sends it to the attached views. A view that
 * attaches later gets back what the strategies keep: the latest item list stays stored, while the
 * count and empty-state commands are dropped once they have run. Each command holds its arguments
 * in final fields for that replay.
 */
package unnamed;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * View state for ItemsView: each call is recorded as a command under its strategy and sent to
 * every attached view.
 */
public class ItemsViewState extends MvpViewState<ItemsView> implements ItemsView {

    @Override
    public void showItems(List<ImageSource> images) {
        apply(new ShowItemsCommand(images));
    }

    @Override
    public void showCount(int index) {
        apply(new ShowCountCommand(index));
    }

    @Override
    public void showEmptyState() {
        apply(new ShowEmptyStateCommand());
    }

    private void apply(ViewCommand<ItemsView> command) {
        // beforeApply runs first, so the command is stored under its strategy even when no view is
        // attached; a one-execution command stored this way waits for the next view.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ItemsView view : views) {
            command.apply(view);
        }
        // Reached only after views received the command; for the one-execution strategy this
        // removes it, so a later view does not get it again.
        viewCommands.afterApply(command);
    }

    public class ShowItemsCommand extends ViewCommand<ItemsView> {
        public final List<ImageSource> images;

        ShowItemsCommand(List<ImageSource> images) {
            super("showItems", AddToEndSingleStrategy.class);
            this.images = images;
        }

        @Override
        public void apply(ItemsView mvpView) {
            mvpView.showItems(images);
        }
    }

    public class ShowCountCommand extends ViewCommand<ItemsView> {
        public final int index;

        ShowCountCommand(int index) {
            super("showCount", OneExecutionStateStrategy.class);
            this.index = index;
        }

        @Override
        public void apply(ItemsView mvpView) {
            mvpView.showCount(index);
        }
    }

    public class ShowEmptyStateCommand extends ViewCommand<ItemsView> {
        ShowEmptyStateCommand() {
            super("showEmptyState", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ItemsView mvpView) {
            mvpView.showEmptyState();
        }
    }
}
