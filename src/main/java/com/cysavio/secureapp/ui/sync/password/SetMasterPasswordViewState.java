/*
 * Each view call becomes a Command that is kept in viewCommands under the strategy its method
 * declares. The four message calls share the tag state, so only the newest of them is kept, while
 * onPasswordSet is kept only until it is delivered.
 */
package com.cysavio.secureapp.ui.sync.password;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import unnamed.ErrorCommand;

/**
 * Moxy view state for SetMasterPasswordView: each call is recorded as a command with the strategy
 * the view declares and forwarded to the attached views; a view that attaches later is replayed
 * the kept commands.
 */
public class SetMasterPasswordViewState extends MvpViewState<SetMasterPasswordView> implements SetMasterPasswordView {

    private abstract static class Command extends ViewCommand<SetMasterPasswordView> {
        Command(String tag, Class<? extends moxy.viewstate.strategy.StateStrategy> strategy) {
            super(tag, strategy);
        }
    }

    /**
     * beforeApply runs first so the command is stored even when no view is attached, and it is
     * replayed on the next attach; afterApply then lets the strategy drop what should not be
     * replayed.
     */
    private void run(Command command) {
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SetMasterPasswordView view : views) {
            command.apply(view);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showPasswordRequired() {
        // With AddToEndSingleTagStrategy and the tag state, this replaces any earlier message
        // command; for example, showProgress followed by showError leaves only showError to
        // replay.
        run(new Command("state", AddToEndSingleTagStrategy.class) {
            @Override
            public void apply(SetMasterPasswordView view) {
                view.showPasswordRequired();
            }
        });
    }

    @Override
    public void showPasswordsMismatch() {
        run(new Command("state", AddToEndSingleTagStrategy.class) {
            @Override
            public void apply(SetMasterPasswordView view) {
                view.showPasswordsMismatch();
            }
        });
    }

    @Override
    public void showProgress() {
        run(new Command("state", AddToEndSingleTagStrategy.class) {
            @Override
            public void apply(SetMasterPasswordView view) {
                view.showProgress();
            }
        });
    }

    @Override
    public void showError(ErrorCommand error) {
        run(new Command("state", AddToEndSingleTagStrategy.class) {
            @Override
            public void apply(SetMasterPasswordView view) {
                view.showError(error);
            }
        });
    }

    @Override
    public void onPasswordSet() {
        // OneExecutionStateStrategy removes the command once it has been applied, so a recreated
        // activity is not finished a second time; if no view is attached, the command waits and
        // runs on the next attach.
        run(new Command("onPasswordSet", OneExecutionStateStrategy.class) {
            @Override
            public void apply(SetMasterPasswordView view) {
                view.onPasswordSet();
            }
        });
    }
}
