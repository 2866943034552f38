/*
 * Queues each EmergencyPinView call as a Moxy command and passes it on to every attached view. All
 * four interface methods run in the same order: build the command, beforeApply, check for views,
 * call them, then afterApply. When no view is attached, a method returns after queuing. Each
 * command's strategy then decides what is replayed to a view that attaches later.
 */
package unnamed;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * The view state between EmergencyPinSettingsPresenter and its screen, in the form Moxy generates.
 */
public class EmergencyPinSettingsViewState extends MvpViewState<EmergencyPinView> implements EmergencyPinView {

    @Override
    public void setEmergencyPinEnabled(boolean enabled) {
        SetEmergencyPinEnabledCommand command = new SetEmergencyPinEnabledCommand(enabled);
        viewCommands.beforeApply(command);
        // Returning before afterApply leaves the command as beforeApply stored it, so a stored
        // command is applied when a view attaches instead of being lost.
        if (hasNotView()) return;

        for (EmergencyPinView view : views) {
            view.setEmergencyPinEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showEmergencyScreen() {
        ShowEmergencyScreenCommand command = new ShowEmergencyScreenCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (EmergencyPinView view : views) {
            view.showEmergencyScreen();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showEmergencyMessage() {
        ShowEmergencyMessageCommand command = new ShowEmergencyMessageCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (EmergencyPinView view : views) {
            view.showEmergencyMessage();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideEmergency() {
        HideEmergencyCommand command = new HideEmergencyCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (EmergencyPinView view : views) {
            view.hideEmergency();
        }

        viewCommands.afterApply(command);
    }

    public class SetEmergencyPinEnabledCommand extends ViewCommand<EmergencyPinView> {
        public final boolean enabled;

        SetEmergencyPinEnabledCommand(boolean enabled) {
            // SingleStateStrategy clears the queue and keeps only this command. A view that
            // attaches later sees just the latest enabled value and none of the earlier screen or
            // message commands.
            super("emergency_pin_state", SingleStateStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(EmergencyPinView view) {
            view.setEmergencyPinEnabled(this.enabled);
        }
    }

    public class ShowEmergencyScreenCommand extends ViewCommand<EmergencyPinView> {

        ShowEmergencyScreenCommand() {
            // SkipStrategy never stores the command, so a call made while no view is attached is
            // dropped and the screen is not reopened on restore.
            super("showEmergencyScreen", SkipStrategy.class);
        }

        @Override
        public void apply(EmergencyPinView view) {
            view.showEmergencyScreen();
        }
    }

    public class ShowEmergencyMessageCommand extends ViewCommand<EmergencyPinView> {

        ShowEmergencyMessageCommand() {
            // OneExecutionStateStrategy keeps the message queued until a view has received it
            // once. afterApply then removes it, so it is not shown again when the view reattaches.
            super("showEmergencyMessage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EmergencyPinView view) {
            view.showEmergencyMessage();
        }
    }

    public class HideEmergencyCommand extends ViewCommand<EmergencyPinView> {

        HideEmergencyCommand() {
            // SkipStrategy again: hiding reaches only the views attached at the moment of the
            // call.
            super("hideEmergency", SkipStrategy.class);
        }

        @Override
        public void apply(EmergencyPinView view) {
            view.hideEmergency();
        }
    }
}
