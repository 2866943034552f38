/*
 * Each call builds a command and queues it under its strategy, then stops there when no view is
 * attached. Otherwise it calls the attached views and lets the strategy settle the queue.
 */
package unnamed;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for ContainerView (the file properties screen), in the form moxy-compiler writes.
 */
public class ContainerViewState extends MvpViewState<ContainerView> implements ContainerView {

    @Override
    public void showItemList(PhotoElement element) {
        // The command is queued before the view check, so a view attaching later still gets the
        // latest list, and AddToEndSingle replaces an earlier showItemList command.
        ShowItemListCommand command = new ShowItemListCommand(element);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ContainerView view : views) {
            view.showItemList(element);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showItemAction(ErrorCommand errorCommand) {
        // This command is one-shot. With no view attached it waits in the queue, is delivered to
        // the next view that attaches, and is then removed, so the action is not repeated after
        // recreation.
        ShowItemActionCommand command = new ShowItemActionCommand(errorCommand);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ContainerView view : views) {
            view.showItemAction(errorCommand);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void goBack() {
        // Also one-shot, so a recreated screen does not go back a second time.
        GoBackCommand command = new GoBackCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ContainerView view : views) {
            view.goBack();
        }
        viewCommands.afterApply(command);
    }

    /**
     * The strategy class given to super decides how this command is kept in the queue, and the
     * string names it there.
     */
    public class ShowItemListCommand extends ViewCommand<ContainerView> {
        public final PhotoElement element;

        ShowItemListCommand(PhotoElement element) {
            super("showItemList", AddToEndSingleStrategy.class);
            this.element = element;
        }

        @Override
        public void apply(ContainerView mvpView) {
            mvpView.showItemList(element);
        }
    }

    public class ShowItemActionCommand extends ViewCommand<ContainerView> {
        public final ErrorCommand command;

        ShowItemActionCommand(ErrorCommand command) {
            super("showItemAction", OneExecutionStateStrategy.class);
            this.command = command;
        }

        @Override
        public void apply(ContainerView mvpView) {
            mvpView.showItemAction(command);
        }
    }

    public class GoBackCommand extends ViewCommand<ContainerView> {
        GoBackCommand() {
            super("goBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ContainerView mvpView) {
            mvpView.goBack();
        }
    }
}
