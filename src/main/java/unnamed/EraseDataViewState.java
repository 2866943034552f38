/*
 * Queues each EraseDataView call as a Moxy command and forwards it to the attached views, so the
 * presenter can call them whether or not a screen is shown. The switch state is replayed to a
 * screen that attaches later. Opening the PIN input and closing are delivered once and then
 * dropped from the queue.
 */
package unnamed;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * The view state between EraseDataSettingsPresenter and its screen, in the form Moxy generates.
 */
public class EraseDataViewState extends MvpViewState<EraseDataView> implements EraseDataView {

    @Override
    public void showEraseDataState(boolean eraseDataEnabled, boolean animate) {
        ShowEraseDataStateCommand command = new ShowEraseDataStateCommand(eraseDataEnabled, animate);
        viewCommands.beforeApply(command);
        // With no screen attached, the method ends here and leaves the command queued for its
        // strategy to replay.
        if (hasNotView()) return;

        for (EraseDataView view : views) {
            view.showEraseDataState(eraseDataEnabled, animate);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void openPinInput() {
        OpenPinInputCommand command = new OpenPinInputCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (EraseDataView view : views) {
            view.openPinInput();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void close() {
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (EraseDataView view : views) {
            view.close();
        }

        viewCommands.afterApply(command);
    }

    public class ShowEraseDataStateCommand extends ViewCommand<EraseDataView> {
        public final boolean eraseDataEnabled;
        public final boolean animate;

        ShowEraseDataStateCommand(boolean eraseDataEnabled, boolean animate) {
            // AddToEndSingleStrategy drops any earlier ShowEraseDataStateCommand, so only the
            // latest switch state is replayed. Its animate flag is replayed with it: a state set
            // with animate true while detached still animates when the screen attaches.
            super("showEraseDataState", AddToEndSingleStrategy.class);
            this.eraseDataEnabled = eraseDataEnabled;
            this.animate = animate;
        }

        @Override
        public void apply(EraseDataView view) {
            view.showEraseDataState(this.eraseDataEnabled, this.animate);
        }
    }

    public class OpenPinInputCommand extends ViewCommand<EraseDataView> {

        OpenPinInputCommand() {
            // OneExecutionStateStrategy keeps the command until a view receives it, then
            // afterApply removes it. A call made while no screen is attached opens the PIN input
            // once the screen attaches.
            super("openPinInput", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EraseDataView view) {
            view.openPinInput();
        }
    }

    public class CloseCommand extends ViewCommand<EraseDataView> {

        CloseCommand() {
            // Same strategy as openPinInput, so a close requested while the screen is detached
            // still takes effect when it reattaches.
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EraseDataView view) {
            view.close();
        }
    }
}
