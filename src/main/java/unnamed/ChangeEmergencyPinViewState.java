/*
 * Relays each ChangeEmergencyPinView call through Moxy's command queue. The method wraps its
 * arguments in a command, passes it to viewCommands.beforeApply, forwards the call to every
 * attached view, then calls afterApply. The strategy class given to each command decides whether
 * it is stored and replayed to a view that attaches later, so it has to match the annotation on
 * the interface method.
 */
package unnamed;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * The view state between ChangeEmergencyPinPresenter and its screen, in the form Moxy generates.
 */
public class ChangeEmergencyPinViewState extends MvpViewState<ChangeEmergencyPinView> implements ChangeEmergencyPinView {

    @Override
    public void showStartScreen() {
        ShowStartScreenCommand command = new ShowStartScreenCommand();
        // beforeApply runs even when no view is attached, so the strategy can store or drop the
        // command before any view sees it.
        viewCommands.beforeApply(command);
        // With no view, afterApply is skipped and the call reaches nothing now; whether it arrives
        // later depends only on the strategy.
        if (hasNotView()) return;

        for (ChangeEmergencyPinView view : views) {
            view.showStartScreen();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showPinInput() {
        ShowPinInputCommand command = new ShowPinInputCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (ChangeEmergencyPinView view : views) {
            view.showPinInput();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hidePinInput() {
        HidePinInputCommand command = new HidePinInputCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (ChangeEmergencyPinView view : views) {
            view.hidePinInput();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        SetProgressVisibleCommand command = new SetProgressVisibleCommand(visible);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (ChangeEmergencyPinView view : views) {
            view.setProgressVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showCardLocked() {
        ShowCardLockedCommand command = new ShowCardLockedCommand();
        viewCommands.beforeApply(command);
        // A one-shot command that finds no view stays queued, since only afterApply removes it,
        // and a view that attaches later gets it once.
        if (hasNotView()) return;

        for (ChangeEmergencyPinView view : views) {
            view.showCardLocked();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showCardUpdated() {
        ShowCardUpdatedCommand command = new ShowCardUpdatedCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (ChangeEmergencyPinView view : views) {
            view.showCardUpdated();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setPinEnabled(boolean enabled) {
        SetPinEnabledCommand command = new SetPinEnabledCommand(enabled);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (ChangeEmergencyPinView view : views) {
            view.setPinEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showAttemptsLeft(int left) {
        ShowAttemptsLeftCommand command = new ShowAttemptsLeftCommand(left);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (ChangeEmergencyPinView view : views) {
            view.showAttemptsLeft(left);
        }

        viewCommands.afterApply(command);
    }

    public class ShowStartScreenCommand extends ViewCommand<ChangeEmergencyPinView> {

        ShowStartScreenCommand() {
            // Passing SkipStrategy here means the queue never keeps this command.
            super("showStartScreen", SkipStrategy.class);
        }

        @Override
        public void apply(ChangeEmergencyPinView view) {
            view.showStartScreen();
        }
    }

    public class ShowPinInputCommand extends ViewCommand<ChangeEmergencyPinView> {

        ShowPinInputCommand() {
            // Unlike the others, this command passes the shared tag rather than its method name,
            // so it and HidePinInputCommand reach SingleStateStrategy under one tag.
            super("input_pin_state", SingleStateStrategy.class);
        }

        @Override
        public void apply(ChangeEmergencyPinView view) {
            view.showPinInput();
        }
    }

    public class HidePinInputCommand extends ViewCommand<ChangeEmergencyPinView> {

        HidePinInputCommand() {
            // This tag must stay equal to the one in ShowPinInputCommand for the two to be
            // grouped.
            super("input_pin_state", SingleStateStrategy.class);
        }

        @Override
        public void apply(ChangeEmergencyPinView view) {
            view.hidePinInput();
        }
    }

    public class SetProgressVisibleCommand extends ViewCommand<ChangeEmergencyPinView> {
        public final boolean visible;

        SetProgressVisibleCommand(boolean visible) {
            // AddToEndSingleStrategy keeps only the latest command with this tag, so a reattached
            // view gets the last visibility sent, not each change.
            super("setProgressVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(ChangeEmergencyPinView view) {
            view.setProgressVisible(this.visible);
        }
    }

    public class ShowCardLockedCommand extends ViewCommand<ChangeEmergencyPinView> {

        ShowCardLockedCommand() {
            super("showCardLocked", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChangeEmergencyPinView view) {
            view.showCardLocked();
        }
    }

    public class ShowCardUpdatedCommand extends ViewCommand<ChangeEmergencyPinView> {

        ShowCardUpdatedCommand() {
            // Runs once on the first view that receives it and is then dropped, so a recreated
            // screen does not repeat the update notice.
            super("showCardUpdated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChangeEmergencyPinView view) {
            view.showCardUpdated();
        }
    }

    public class SetPinEnabledCommand extends ViewCommand<ChangeEmergencyPinView> {
        public final boolean enabled;

        SetPinEnabledCommand(boolean enabled) {
            super("setPinEnabled", AddToEndSingleStrategy.class);
            // The flag is captured at call time, so a replay gives the value the presenter sent,
            // not the current state.
            this.enabled = enabled;
        }

        @Override
        public void apply(ChangeEmergencyPinView view) {
            view.setPinEnabled(this.enabled);
        }
    }

    public class ShowAttemptsLeftCommand extends ViewCommand<ChangeEmergencyPinView> {
        public final int left;

        ShowAttemptsLeftCommand(int left) {
            // The count lives in the command, so a view attached later shows the last number sent
            // without asking the presenter again.
            super("showAttemptsLeft", AddToEndSingleStrategy.class);
            this.left = left;
        }

        @Override
        public void apply(ChangeEmergencyPinView view) {
            view.showAttemptsLeft(this.left);
        }
    }
}
