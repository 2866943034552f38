/*
 * Relays each ChangeMasterPasswordView call through Moxy's command queue. The call becomes a
 * command holding its arguments, viewCommands.beforeApply lets the command's strategy record it,
 * each attached view receives the call, and afterApply lets the strategy drop what should not be
 * replayed. With no view attached the method stops after beforeApply, so state commands wait to be
 * replayed and one-shot commands wait for the next view. Each command's strategy must match the
 * annotation on the interface, since that is what the queue reads.
 */
package unnamed;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * The view state between ChangeMasterPasswordPresenter and its screen, in the form Moxy generates.
 */
public class ChangeMasterPasswordViewState extends MvpViewState<ChangeMasterPasswordView> implements ChangeMasterPasswordView {

    @Override
    public void clearFields() {
        ClearFieldsCommand command = new ClearFieldsCommand();
        // Recording happens before the view check, so a cleared-fields state is remembered even
        // while the screen is detached.
        viewCommands.beforeApply(command);
        // Returning here skips afterApply, which is where one-shot commands would be removed.
        if (hasNotView()) return;

        for (ChangeMasterPasswordView view : views) {
            view.clearFields();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setEditMode(boolean editMode) {
        // The flag is stored in the command, so a view attached later is put in the same mode the
        // presenter last chose.
        SetEditModeCommand command = new SetEditModeCommand(editMode);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (ChangeMasterPasswordView view : views) {
            view.setEditMode(editMode);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (ChangeMasterPasswordView view : views) {
            view.showProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showErrorSnackbar(ErrorCommand error) {
        ShowErrorSnackbarCommand command = new ShowErrorSnackbarCommand(error);
        // A snackbar error sent with no view attached is kept until a view attaches, then shown
        // there once.
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (ChangeMasterPasswordView view : views) {
            view.showErrorSnackbar(error);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showValidationError(ErrorCommand error) {
        // Validation, inline and invalid-password errors follow the same one-shot path as the
        // snackbar, differing only in which view method they reach.
        ShowValidationErrorCommand command = new ShowValidationErrorCommand(error);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (ChangeMasterPasswordView view : views) {
            view.showValidationError(error);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showInlineError(ErrorCommand error) {
        ShowInlineErrorCommand command = new ShowInlineErrorCommand(error);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (ChangeMasterPasswordView view : views) {
            view.showInlineError(error);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showMasterPasswordInvalid(ErrorCommand error) {
        // One-shot error commands are not merged by tag, so several can wait in the queue together
        // and each is shown once.
        ShowMasterPasswordInvalidCommand command = new ShowMasterPasswordInvalidCommand(error);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (ChangeMasterPasswordView view : views) {
            view.showMasterPasswordInvalid(error);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showPasswordStrength(PasswordStrength.Level strength) {
        // Only the latest strength level is replayed, because AddToEndSingleStrategy drops any
        // earlier command with the tag showPasswordStrength.
        ShowPasswordStrengthCommand command = new ShowPasswordStrengthCommand(strength);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (ChangeMasterPasswordView view : views) {
            view.showPasswordStrength(strength);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showPasswordMismatch() {
        ShowPasswordMismatchCommand command = new ShowPasswordMismatchCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (ChangeMasterPasswordView view : views) {
            view.showPasswordMismatch();
        }

        // afterApply here lets the one-shot strategy drop the mismatch command once every attached
        // view has had it.
        viewCommands.afterApply(command);
    }

    @Override
    public void onPasswordChanged(String newPassword) {
        OnPasswordChangedCommand command = new OnPasswordChangedCommand(newPassword);
        // With no view attached, the command and the new password it holds stay queued until a
        // view attaches and takes them.
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (ChangeMasterPasswordView view : views) {
            view.onPasswordChanged(newPassword);
        }

        viewCommands.afterApply(command);
    }

    public class ClearFieldsCommand extends ViewCommand<ChangeMasterPasswordView> {

        ClearFieldsCommand() {
            // The tag is the method name, so AddToEndSingleStrategy replaces only an earlier
            // clearFields command, not other state.
            super("clearFields", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ChangeMasterPasswordView view) {
            view.clearFields();
        }
    }

    public class SetEditModeCommand extends ViewCommand<ChangeMasterPasswordView> {
        public final boolean editMode;

        SetEditModeCommand(boolean editMode) {
            super("setEditMode", AddToEndSingleStrategy.class);
            this.editMode = editMode;
        }

        @Override
        public void apply(ChangeMasterPasswordView view) {
            // Replay applies the stored flag, not a fresh value from the presenter.
            view.setEditMode(this.editMode);
        }
    }

    public class ShowProgressCommand extends ViewCommand<ChangeMasterPasswordView> {

        ShowProgressCommand() {
            // Under AddToEndSingleStrategy this stays in the replay list after it runs, so a view
            // that attaches later also shows progress.
            super("showProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ChangeMasterPasswordView view) {
            view.showProgress();
        }
    }

    public class ShowErrorSnackbarCommand extends ViewCommand<ChangeMasterPasswordView> {
        public final ErrorCommand error;

        ShowErrorSnackbarCommand(ErrorCommand error) {
            // OneExecutionStateStrategy removes the command after its first apply, so a recreated
            // screen does not show the snackbar again.
            super("showErrorSnackbar", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(ChangeMasterPasswordView view) {
            view.showErrorSnackbar(this.error);
        }
    }

    public class ShowValidationErrorCommand extends ViewCommand<ChangeMasterPasswordView> {
        public final ErrorCommand error;

        ShowValidationErrorCommand(ErrorCommand error) {
            super("showValidationError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(ChangeMasterPasswordView view) {
            view.showValidationError(this.error);
        }
    }

    public class ShowInlineErrorCommand extends ViewCommand<ChangeMasterPasswordView> {
        public final ErrorCommand error;

        ShowInlineErrorCommand(ErrorCommand error) {
            super("showInlineError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(ChangeMasterPasswordView view) {
            view.showInlineError(this.error);
        }
    }

    public class ShowMasterPasswordInvalidCommand extends ViewCommand<ChangeMasterPasswordView> {
        public final ErrorCommand error;

        ShowMasterPasswordInvalidCommand(ErrorCommand error) {
            super("showMasterPasswordInvalid", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(ChangeMasterPasswordView view) {
            view.showMasterPasswordInvalid(this.error);
        }
    }

    public class ShowPasswordStrengthCommand extends ViewCommand<ChangeMasterPasswordView> {
        public final PasswordStrength.Level strength;

        ShowPasswordStrengthCommand(PasswordStrength.Level strength) {
            super("showPasswordStrength", AddToEndSingleStrategy.class);
            this.strength = strength;
        }

        @Override
        public void apply(ChangeMasterPasswordView view) {
            view.showPasswordStrength(this.strength);
        }
    }

    public class ShowPasswordMismatchCommand extends ViewCommand<ChangeMasterPasswordView> {

        ShowPasswordMismatchCommand() {
            // The mismatch notice has no argument and is not replayed once shown.
            super("showPasswordMismatch", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChangeMasterPasswordView view) {
            view.showPasswordMismatch();
        }
    }

    public class OnPasswordChangedCommand extends ViewCommand<ChangeMasterPasswordView> {
        public final String newPassword;

        OnPasswordChangedCommand(String newPassword) {
            super("onPasswordChanged", OneExecutionStateStrategy.class);
            // The password travels in the command as given; apply hands the same reference to the
            // view.
            this.newPassword = newPassword;
        }

        @Override
        public void apply(ChangeMasterPasswordView view) {
            view.onPasswordChanged(this.newPassword);
        }
    }
}
