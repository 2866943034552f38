/*
 * Records each PinInputView2 call as a command and passes it on to every attached view, so that a
 * view attached later can be brought up to date by replaying the kept commands. Each method
 * follows the same order. It builds the command and hands it to viewCommands.beforeApply, where
 * the command's strategy class decides whether it is kept. Then it applies the call to each view
 * and calls afterApply. With no view attached, the method returns right after beforeApply. The
 * command then waits in the queue for replay, and afterApply is not reached.
 */
package unnamed;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * The view state between ChangePinPresenter and its screen, in the form Moxy generates.
 */
public class PinInputView2ViewState extends MvpViewState<PinInputView2> implements PinInputView2 {

    /**
     * AddToEndSingleStrategy replaces an earlier showAttempts command. For example, calls with 3
     * and then 2 leave only the 2 to replay to a view attached afterwards.
     */
    @Override
    public void showAttempts(int attempts) {
        ShowAttemptsCommand command = new ShowAttemptsCommand(attempts);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (PinInputView2 view : views) {
            view.showAttempts(attempts);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showEntry(ErrorCommand error) {
        // The error goes out once, under OneExecutionStateStrategy. It reaches the views attached
        // now, or the next view to attach if none is, and is then dropped rather than replayed
        // again.
        ShowEntryCommand command = new ShowEntryCommand(error);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (PinInputView2 view : views) {
            view.showEntry(error);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showPinInput() {
        // ShowPinInputCommand, ShowPinSetupCommand and ShowPinErrorCommand share the tag
        // "input_pin_state" and the same strategy class, so that class handles these three screens
        // together.
        ShowPinInputCommand command = new ShowPinInputCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (PinInputView2 view : views) {
            view.showPinInput();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setPinVisible(boolean visible) {
        // Only the latest visibility is kept for replay, through AddToEndSingleStrategy.
        SetPinVisibleCommand command = new SetPinVisibleCommand(visible);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (PinInputView2 view : views) {
            view.setPinVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showLoading() {
        // OneExecutionStateStrategy delivers the spinner once. A view that is recreated after that
        // does not get it again.
        ShowLoadingCommand command = new ShowLoadingCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (PinInputView2 view : views) {
            view.showLoading();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        // SkipStrategy keeps nothing. A hideProgress made while no view is attached is lost, and
        // later views never receive it.
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (PinInputView2 view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showSuccess() {
        // Like hideProgress, showSuccess is never queued, so it reaches only the views attached at
        // the moment of the call.
        ShowSuccessCommand command = new ShowSuccessCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (PinInputView2 view : views) {
            view.showSuccess();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showPinSetup() {
        ShowPinSetupCommand command = new ShowPinSetupCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (PinInputView2 view : views) {
            view.showPinSetup();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showPinError() {
        ShowPinErrorCommand command = new ShowPinErrorCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (PinInputView2 view : views) {
            view.showPinError();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The argument is kept in a final field so that apply can repeat the same call when the
     * command is replayed.
     */
    public class ShowAttemptsCommand extends ViewCommand<PinInputView2> {
        public final int attempts;

        ShowAttemptsCommand(int attempts) {
            super("showAttempts", AddToEndSingleStrategy.class);
            this.attempts = attempts;
        }

        @Override
        public void apply(PinInputView2 view) {
            view.showAttempts(this.attempts);
        }
    }

    public class ShowEntryCommand extends ViewCommand<PinInputView2> {
        public final ErrorCommand error;

        ShowEntryCommand(ErrorCommand error) {
            super("showEntry", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(PinInputView2 view) {
            view.showEntry(this.error);
        }
    }

    /**
     * The tag "input_pin_state" here is the state shared by the three PIN screen commands, not the
     * method name.
     */
    public class ShowPinInputCommand extends ViewCommand<PinInputView2> {

        ShowPinInputCommand() {
            super("input_pin_state", SingleStateStrategy.class);
        }

        @Override
        public void apply(PinInputView2 view) {
            view.showPinInput();
        }
    }

    public class SetPinVisibleCommand extends ViewCommand<PinInputView2> {
        public final boolean visible;

        SetPinVisibleCommand(boolean visible) {
            super("setPinVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(PinInputView2 view) {
            view.setPinVisible(this.visible);
        }
    }

    public class ShowLoadingCommand extends ViewCommand<PinInputView2> {

        ShowLoadingCommand() {
            super("showLoading", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PinInputView2 view) {
            view.showLoading();
        }
    }

    /**
     * The tag is never used for replay, because SkipStrategy discards the command.
     */
    public class HideProgressCommand extends ViewCommand<PinInputView2> {

        HideProgressCommand() {
            super("hideProgress", SkipStrategy.class);
        }

        @Override
        public void apply(PinInputView2 view) {
            view.hideProgress();
        }
    }

    public class ShowSuccessCommand extends ViewCommand<PinInputView2> {

        ShowSuccessCommand() {
            super("showSuccess", SkipStrategy.class);
        }

        @Override
        public void apply(PinInputView2 view) {
            view.showSuccess();
        }
    }

    public class ShowPinSetupCommand extends ViewCommand<PinInputView2> {

        ShowPinSetupCommand() {
            super("input_pin_state", SingleStateStrategy.class);
        }

        @Override
        public void apply(PinInputView2 view) {
            view.showPinSetup();
        }
    }

    public class ShowPinErrorCommand extends ViewCommand<PinInputView2> {

        ShowPinErrorCommand() {
            super("input_pin_state", SingleStateStrategy.class);
        }

        @Override
        public void apply(PinInputView2 view) {
            view.showPinError();
        }
    }
}
