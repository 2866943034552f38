/*
 * Moxy view state for PinCodeView: each view method wraps its call in a ViewCommand, hands it to
 * viewCommands.beforeApply, calls the same method on every attached view, then calls afterApply.
 * Each command's strategy decides whether it is kept for views that attach later. The two
 * pin-state commands share one tag, and the other four use SkipStrategy, each with its own tag.
 */
package unnamed;

import java.util.Iterator;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.SkipStrategy;

public class PinViewState extends MvpViewState<PinCodeView> implements PinCodeView {
    @Override
    public void setPinEnabled(boolean pinEnabled) {
        SetPinStateCommand setPinStateCommand = new SetPinStateCommand(pinEnabled);
        // beforeApply runs before the view check, so the strategy sees the command even when no
        // view is attached; the early return then skips the direct calls and afterApply.
        this.viewCommands.beforeApply(setPinStateCommand);
        if (this.hasNotView()) return;

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            PinCodeView view = (PinCodeView)iterator.next();

            view.setPinEnabled(pinEnabled);
        }

        this.viewCommands.afterApply(setPinStateCommand);
    }

    @Override
    public void showPinCodeDialog() {
        PinStateCommand setPinStateCommand = new PinStateCommand();
        this.viewCommands.beforeApply(setPinStateCommand);
        if (this.hasNotView()) return;

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            PinCodeView view = (PinCodeView)iterator.next();

            view.showPinCodeDialog();
        }

        this.viewCommands.afterApply(setPinStateCommand);
    }

    @Override
    public void hideProgress() {
        // hideProgress is sent as a ShowSetupPinScreenCommand tagged "showSetupPinScreen", whose
        // apply calls hideProgress.
        ShowSetupPinScreenCommand showSetupPinScreenCommand = new ShowSetupPinScreenCommand();
        this.viewCommands.beforeApply(showSetupPinScreenCommand);
        if (this.hasNotView()) return;

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            PinCodeView view = (PinCodeView)iterator.next();

            view.hideProgress();
        }

        this.viewCommands.afterApply(showSetupPinScreenCommand);
    }

    @Override
    public void showProgress() {
        // showProgress is sent as a ShowEmergencyPinResetDialogCommand, whose apply calls
        // showProgress.
        ShowEmergencyPinResetDialogCommand showEmergencyPinResetDialogCommand = new ShowEmergencyPinResetDialogCommand();
        this.viewCommands.beforeApply(showEmergencyPinResetDialogCommand);
        if (this.hasNotView()) return;

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            PinCodeView view = (PinCodeView)iterator.next();

            view.showProgress();
        }

        this.viewCommands.afterApply(showEmergencyPinResetDialogCommand);
    }

    @Override
    public void showSuccess() {
        // showSuccess is sent as a ShowChangePinScreenCommand, whose apply calls showSuccess.
        ShowChangePinScreenCommand showChangePinScreenCommand = new ShowChangePinScreenCommand();
        this.viewCommands.beforeApply(showChangePinScreenCommand);
        if (this.hasNotView()) return;

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            PinCodeView view = (PinCodeView)iterator.next();

            view.showSuccess();
        }

        this.viewCommands.afterApply(showChangePinScreenCommand);
    }

    @Override
    public void showError() {
        // showError is sent as a ShowDeactivatePinScreenCommand, whose apply calls showError.
        ShowDeactivatePinScreenCommand showDeactivatePinScreenCommand = new ShowDeactivatePinScreenCommand();
        this.viewCommands.beforeApply(showDeactivatePinScreenCommand);
        if (this.hasNotView()) return;

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            PinCodeView view = (PinCodeView)iterator.next();

            view.showError();
        }

        this.viewCommands.afterApply(showDeactivatePinScreenCommand);
    }

    /**
     * SetPinStateCommand and PinStateCommand share the tag "pin_state" and SingleStateStrategy.
     * Whatever that strategy does with a tag applies to both commands together. Changing either
     * tag separates them.
     */
    public class SetPinStateCommand extends ViewCommand<PinCodeView> {
        /**
         * Read by apply, so a command applied later passes the same enabled flag that was first
         * sent.
         */
        public final boolean pinState;

        SetPinStateCommand(final boolean pinState) {
            super("pin_state", SingleStateStrategy.class);
            this.pinState = pinState;
        }

        @Override
        public void apply(PinCodeView view) {
            view.setPinEnabled(this.pinState);
        }
    }


    public class PinStateCommand extends ViewCommand<PinCodeView> {
        PinStateCommand() {
            super("pin_state", SingleStateStrategy.class);
        }

        @Override
        public void apply(PinCodeView view) {
            view.showPinCodeDialog();
        }
    }


    public class ShowDeactivatePinScreenCommand extends ViewCommand<PinCodeView> {
        ShowDeactivatePinScreenCommand() {
            // Under Moxy's SkipStrategy the command reaches only the views attached at that moment
            // and is not kept, so a view attaching later does not get it.
            super("showDeactivatePinScreen", SkipStrategy.class);
        }

        @Override
        public void apply(PinCodeView view) {
            view.showError();
        }
    }


    public class ShowSetupPinScreenCommand extends ViewCommand<PinCodeView> {
        ShowSetupPinScreenCommand() {
            // Same SkipStrategy handling as the other screen commands; only the tag differs.
            super("showSetupPinScreen", SkipStrategy.class);
        }

        @Override
        public void apply(PinCodeView view) {
            view.hideProgress();
        }
    }


    public class ShowChangePinScreenCommand extends ViewCommand<PinCodeView> {
        ShowChangePinScreenCommand() {
            super("showChangePinScreen", SkipStrategy.class);
        }

        @Override
        public void apply(PinCodeView view) {
            view.showSuccess();
        }
    }


    public class ShowEmergencyPinResetDialogCommand extends ViewCommand<PinCodeView> {
        ShowEmergencyPinResetDialogCommand() {
            super("showEmergencyPinResetDialog", SkipStrategy.class);
        }

        @Override
        public void apply(PinCodeView view) {
            // Applying this command calls showProgress on the view.
            view.showProgress();
        }
    }
}
