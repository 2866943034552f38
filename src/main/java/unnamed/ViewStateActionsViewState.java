/*
 * Moxy view state for the crop screen. Each method wraps its arguments in a command, records it in
 * viewCommands and applies it to each attached view. setUndoEnabled keeps only its latest command.
 * showCount and reset share the tag "state", so the newer of the two replaces the other.
 */
package unnamed;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;

/**
 * View state for ViewStateActions (the crop screen): each call is recorded as a command under its
 * strategy and sent to every attached view.
 */
public class ViewStateActionsViewState extends MvpViewState<ViewStateActions> implements ViewStateActions {

    @Override
    public void setUndoEnabled(boolean enabled) {
        apply(new SetUndoEnabledCommand(enabled));
    }

    @Override
    public void showCount(int count) {
        apply(new ShowCountCommand(count));
    }

    @Override
    public void reset() {
        apply(new ResetCommand());
    }

    /**
     * beforeApply records the command before the no-view check, so a view attached later still
     * receives it; afterApply lets the strategy act once delivery is done.
     */
    private void apply(ViewCommand<ViewStateActions> command) {
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (ViewStateActions view : views) {
            command.apply(view);
        }
        viewCommands.afterApply(command);
    }

    public class SetUndoEnabledCommand extends ViewCommand<ViewStateActions> {
        public final boolean enabled;

        SetUndoEnabledCommand(boolean enabled) {
            // AddToEndSingleStrategy drops the previous setUndoEnabled command, so a re-attached
            // view gets only the latest flag.
            super("setUndoEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(ViewStateActions mvpView) {
            mvpView.setUndoEnabled(enabled);
        }
    }

    public class ShowCountCommand extends ViewCommand<ViewStateActions> {
        public final int count;

        ShowCountCommand(int count) {
            // The tag "state" is shared with ResetCommand: after showCount(3) then reset(), a
            // newly attached view receives only reset.
            super("state", AddToEndSingleTagStrategy.class);
            this.count = count;
        }

        @Override
        public void apply(ViewStateActions mvpView) {
            mvpView.showCount(count);
        }
    }

    public class ResetCommand extends ViewCommand<ViewStateActions> {
        ResetCommand() {
            super("state", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(ViewStateActions mvpView) {
            mvpView.reset();
        }
    }
}
