/*
 * Relays settings-screen calls to attached SettingsView instances and keeps a replayable history
 * of them. Each interface method wraps its arguments in a command and hands it to
 * viewCommands.beforeApply, so the command's strategy can update the saved history. It then calls
 * the same method on every attached view and reports completion with afterApply. A view that
 * attaches later is brought up to date from that history, so the strategy passed in each command
 * constructor decides which calls survive, which run once and which are dropped.
 */
package unnamed;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public class GeneralSettingsViewState extends MvpViewState<SettingsView> implements SettingsView {


    /**
     * The order is required: beforeApply runs before the hasNotView check so the command is
     * recorded even with no view attached, and the early return skips afterApply, so a one-shot
     * command like this one stays queued until a view receives it.
     */
    @Override
    public void showEmergencyPinScreen() {
        ShowEmergencyPinScreenCommand command = new ShowEmergencyPinScreenCommand();
        this.viewCommands.beforeApply(command);
        if(hasNotView()) return;
        for(SettingsView view : this.views) view.showEmergencyPinScreen();
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showEraseDataEnabledState(com.cysavio.secureapp.ui.settings.general.view.ToggleState state) {
        // The ToggleState reference is stored in the command, so a view attaching later gets this
        // same object, not a snapshot of it.
        ShowEraseDataEnabledStateCommand command = new ShowEraseDataEnabledStateCommand(state);
        this.viewCommands.beforeApply(command);
        if(hasNotView()) return;
        for(SettingsView view : this.views) view.showEraseDataEnabledState(state);
        this.viewCommands.afterApply(command);
    }

    @Override
    public void setPinState(boolean enabled) {
        // Uses the pin_state tag that showPinState's command also uses; the boolean travels in the
        // command, so a replay repeats this exact value.
        SetPinStateCommand command = new SetPinStateCommand(enabled);
        this.viewCommands.beforeApply(command);
        if(hasNotView()) return;
        for(SettingsView view : this.views) view.setPinState(enabled);
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showEmergencyPinState(boolean enabled) {
        // The command built here is ShowPinEnabledCommand, tagged showPinEnabled, even though it
        // drives showEmergencyPinState.
        ShowPinEnabledCommand command = new ShowPinEnabledCommand(enabled);
        this.viewCommands.beforeApply(command);
        if(hasNotView()) return;
        for(SettingsView view : this.views) view.showEmergencyPinState(enabled);
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showEraseDataScreen() {
        // Opening the screen happens once: under OneExecutionStateStrategy the command is
        // delivered at once when a view exists, or held until the next view attaches, and is not
        // replayed after that.
        ShowEraseDataScreenCommand command = new ShowEraseDataScreenCommand();
        this.viewCommands.beforeApply(command);
        if(hasNotView()) return;
        for(SettingsView view : this.views) view.showEraseDataScreen();
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showEnablePinDialog() {
        // With SkipStrategy nothing is stored, so a call made while no view is attached is lost,
        // and a recreated view does not reopen the dialog.
        ShowEnablePinDialogCommand command = new ShowEnablePinDialogCommand();
        this.viewCommands.beforeApply(command);
        if(hasNotView()) return;
        for(SettingsView view : this.views) view.showEnablePinDialog();
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showEmergencyPinEnabledState(com.cysavio.secureapp.ui.settings.general.view.ToggleState state) {
        // Only the latest emergency-PIN toggle state is kept for replay; AddToEndSingleStrategy
        // replaces an older one.
        ShowEmergencyPinEnabledStateCommand command = new ShowEmergencyPinEnabledStateCommand(state);
        this.viewCommands.beforeApply(command);
        if(hasNotView()) return;
        for(SettingsView view : this.views) view.showEmergencyPinEnabledState(state);
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showLockDelayScreen() {
        // Delivered once, like the other screen-opening calls; a later attach does not reopen the
        // lock delay screen.
        ShowLockDelayScreenCommand command = new ShowLockDelayScreenCommand();
        this.viewCommands.beforeApply(command);
        if(hasNotView()) return;
        for(SettingsView view : this.views) view.showLockDelayScreen();
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showSubscriptionActiveState(boolean active) {
        // A reattached view is shown the most recent active flag, not every change that happened
        // while it was detached.
        ShowSubscriptionActiveStateCommand command = new ShowSubscriptionActiveStateCommand(active);
        this.viewCommands.beforeApply(command);
        if(hasNotView()) return;
        for(SettingsView view : this.views) view.showSubscriptionActiveState(active);
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showOnboardState(int state) {
        // The int is passed to views unchanged; no range is checked here, and only the newest
        // value is kept for replay.
        ShowOnboardStateCommand command = new ShowOnboardStateCommand(state);
        this.viewCommands.beforeApply(command);
        if(hasNotView()) return;
        for(SettingsView view : this.views) view.showOnboardState(state);
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showFaceDownLockEnabledState(com.cysavio.secureapp.ui.settings.general.view.ToggleState state) {
        // The latest face-down toggle state replaces any earlier one in the saved history.
        ShowFaceDownLockEnabledStateCommand command = new ShowFaceDownLockEnabledStateCommand(state);
        this.viewCommands.beforeApply(command);
        if(hasNotView()) return;
        for(SettingsView view : this.views) view.showFaceDownLockEnabledState(state);
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showBurglarPhotoSettingsScreen() {
        // One-shot navigation, like showFaceDownLockScreen and showLockDelayScreen.
        ShowBurglarPhotoSettingsScreenCommand command = new ShowBurglarPhotoSettingsScreenCommand();
        this.viewCommands.beforeApply(command);
        if(hasNotView()) return;
        for(SettingsView view : this.views) view.showBurglarPhotoSettingsScreen();
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showBurglarPhotoEnabledState(com.cysavio.secureapp.ui.settings.general.view.ToggleState state) {
        // The latest burglar-photo toggle state is kept; earlier ones are discarded before the new
        // command is added.
        ShowBurglarPhotoEnabledStateCommand command = new ShowBurglarPhotoEnabledStateCommand(state);
        this.viewCommands.beforeApply(command);
        if(hasNotView()) return;
        for(SettingsView view : this.views) view.showBurglarPhotoEnabledState(state);
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showSubscriptionDialog(int value) {
        // Skipped rather than stored, so the value reaches only the views attached at this moment.
        ShowSubscriptionDialogCommand command = new ShowSubscriptionDialogCommand(value);
        this.viewCommands.beforeApply(command);
        if(hasNotView()) return;
        for(SettingsView view : this.views) view.showSubscriptionDialog(value);
        this.viewCommands.afterApply(command);
    }

    @Override
    public void startFingerprintSensorCheck() {
        // The sensor check starts once per call; reattaching a view does not start it again after
        // it has been delivered.
        StartFingerprintSensorCheckCommand command = new StartFingerprintSensorCheckCommand();
        this.viewCommands.beforeApply(command);
        if(hasNotView()) return;
        for(SettingsView view : this.views) view.startFingerprintSensorCheck();
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showFaceDownLockScreen() {
        // Opened once; if no view is attached, the request waits for the next one.
        ShowFaceDownLockScreenCommand command = new ShowFaceDownLockScreenCommand();
        this.viewCommands.beforeApply(command);
        if(hasNotView()) return;
        for(SettingsView view : this.views) view.showFaceDownLockScreen();
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showPinState() {
        // Takes no arguments; PinStateCommand shares the pin_state tag with SetPinStateCommand and
        // uses SingleStateStrategy.
        PinStateCommand command = new PinStateCommand();
        this.viewCommands.beforeApply(command);
        if(hasNotView()) return;
        for(SettingsView view : this.views) view.showPinState();
        this.viewCommands.afterApply(command);
    }

    @Override
    public void startSetupPinScreenForFingerprint() {
        // SkipStrategy again: with no attached view, the pin setup screen is never started for
        // this call.
        StartSetupPinScreenForFingerprintCommand command = new StartSetupPinScreenForFingerprintCommand();
        this.viewCommands.beforeApply(command);
        if(hasNotView()) return;
        for(SettingsView view : this.views) view.startSetupPinScreenForFingerprint();
        this.viewCommands.afterApply(command);
    }

    /**
     * Replay of showPinState under the pin_state tag with SingleStateStrategy.
     */
    public class PinStateCommand extends ViewCommand<SettingsView> {
        PinStateCommand() {super("pin_state", SingleStateStrategy.class);}
        @Override
        public void apply(SettingsView view) { view.showPinState(); }
    }

    /**
     * Holds the value that setPinState receives again whenever this command is applied from the
     * history.
     */
    public class SetPinStateCommand extends ViewCommand<SettingsView> {
        public final boolean enabled;
        SetPinStateCommand(boolean enabled) {super("pin_state", SingleStateStrategy.class);
        this.enabled = enabled;}
        @Override
        public void apply(SettingsView view) { view.setPinState(enabled); }
    }

    /**
     * Despite its name, apply forwards the stored flag to showEmergencyPinState.
     */
    public class ShowPinEnabledCommand extends ViewCommand<SettingsView> {
        public final boolean enabled;
        ShowPinEnabledCommand(boolean enabled) {super("showPinEnabled", AddToEndSingleStrategy.class);
        this.enabled = enabled;}
        @Override
        public void apply(SettingsView view) { view.showEmergencyPinState(enabled); }
    }

    /**
     * OneExecutionStateStrategy keeps it until one delivery, and the after-apply step then removes
     * it.
     */
    public class StartFingerprintSensorCheckCommand extends ViewCommand<SettingsView> {
        StartFingerprintSensorCheckCommand() {super("startFingerprintSensorCheck", OneExecutionStateStrategy.class);}
        @Override
        public void apply(SettingsView view) { view.startFingerprintSensorCheck(); }
    }

    /**
     * Never kept in the history under SkipStrategy.
     */
    public class StartSetupPinScreenForFingerprintCommand extends ViewCommand<SettingsView> {
        StartSetupPinScreenForFingerprintCommand() {super("startSetupPinScreenForFingerprint", SkipStrategy.class);}
        @Override
        public void apply(SettingsView view) { view.startSetupPinScreenForFingerprint(); }
    }

    /**
     * Each ToggleState command keeps its state in a public final field; AddToEndSingleStrategy
     * drops the previous command of the same kind before adding the new one.
     */
    public class ShowEmergencyPinEnabledStateCommand extends ViewCommand<SettingsView> {
        public final com.cysavio.secureapp.ui.settings.general.view.ToggleState state;
        ShowEmergencyPinEnabledStateCommand(com.cysavio.secureapp.ui.settings.general.view.ToggleState state) {super("showEmergencyPinEnabledState", AddToEndSingleStrategy.class);
        this.state = state;}
        @Override
        public void apply(SettingsView view) { view.showEmergencyPinEnabledState(state); }
    }

    public class ShowEraseDataEnabledStateCommand extends ViewCommand<SettingsView> {
        public final com.cysavio.secureapp.ui.settings.general.view.ToggleState state;
        ShowEraseDataEnabledStateCommand(com.cysavio.secureapp.ui.settings.general.view.ToggleState state) {super("showEraseDataEnabledState", AddToEndSingleStrategy.class);
        this.state = state;}
        @Override
        public void apply(SettingsView view) { view.showEraseDataEnabledState(state); }
    }

    public class ShowFaceDownLockEnabledStateCommand extends ViewCommand<SettingsView> {
        public final com.cysavio.secureapp.ui.settings.general.view.ToggleState state;
        ShowFaceDownLockEnabledStateCommand(com.cysavio.secureapp.ui.settings.general.view.ToggleState state) {super("showFaceDownLockEnabledState", AddToEndSingleStrategy.class);
        this.state = state;}
        @Override
        public void apply(SettingsView view) { view.showFaceDownLockEnabledState(state); }
    }

    public class ShowBurglarPhotoEnabledStateCommand extends ViewCommand<SettingsView> {
        public final com.cysavio.secureapp.ui.settings.general.view.ToggleState state;
        ShowBurglarPhotoEnabledStateCommand(com.cysavio.secureapp.ui.settings.general.view.ToggleState state) {super("showBurglarPhotoEnabledState", AddToEndSingleStrategy.class);
        this.state = state;}
        @Override
        public void apply(SettingsView view) { view.showBurglarPhotoEnabledState(state); }
    }

    /**
     * Boolean counterpart of the toggle commands, replaced on each new call.
     */
    public class ShowSubscriptionActiveStateCommand extends ViewCommand<SettingsView> {
        public final boolean active;
        ShowSubscriptionActiveStateCommand(boolean active) {super("showSubscriptionActiveState", AddToEndSingleStrategy.class);
        this.active = active;}
        @Override
        public void apply(SettingsView view) { view.showSubscriptionActiveState(active); }
    }

    /**
     * No fields: it carries only the fact that the dialog was requested.
     */
    public class ShowEnablePinDialogCommand extends ViewCommand<SettingsView> {
        ShowEnablePinDialogCommand() {super("showEnablePinDialog", SkipStrategy.class);}
        @Override
        public void apply(SettingsView view) { view.showEnablePinDialog(); }
    }

    /**
     * Carries the int for one immediate delivery; SkipStrategy keeps it out of the history.
     */
    public class ShowSubscriptionDialogCommand extends ViewCommand<SettingsView> {
        public final int value;
        ShowSubscriptionDialogCommand(int value) {super("showSubscriptionDialog", SkipStrategy.class);
        this.value = value;}
        @Override
        public void apply(SettingsView view) { view.showSubscriptionDialog(value); }
    }

    /**
     * The screen commands from here down take no arguments and run once through
     * OneExecutionStateStrategy.
     */
    public class ShowEraseDataScreenCommand extends ViewCommand<SettingsView> {
        ShowEraseDataScreenCommand() {super("showEraseDataScreen", OneExecutionStateStrategy.class);}
        @Override
        public void apply(SettingsView view) { view.showEraseDataScreen(); }
    }

    public class ShowEmergencyPinScreenCommand extends ViewCommand<SettingsView> {
        ShowEmergencyPinScreenCommand() {super("showEmergencyPinScreen", OneExecutionStateStrategy.class);}
        @Override
        public void apply(SettingsView view) { view.showEmergencyPinScreen(); }
    }

    public class ShowFaceDownLockScreenCommand extends ViewCommand<SettingsView> {
        ShowFaceDownLockScreenCommand() {super("showFaceDownLockScreen", OneExecutionStateStrategy.class);}
        @Override
        public void apply(SettingsView view) { view.showFaceDownLockScreen(); }
    }

    public class ShowLockDelayScreenCommand extends ViewCommand<SettingsView> {
        ShowLockDelayScreenCommand() {super("showLockDelayScreen", OneExecutionStateStrategy.class);}
        @Override
        public void apply(SettingsView view) { view.showLockDelayScreen(); }
    }

    public class ShowBurglarPhotoSettingsScreenCommand extends ViewCommand<SettingsView> {
        ShowBurglarPhotoSettingsScreenCommand() {super("showBurglarPhotoSettingsScreen", OneExecutionStateStrategy.class);}
        @Override
        public void apply(SettingsView view) { view.showBurglarPhotoSettingsScreen(); }
    }

    /**
     * Int-valued state, replaced by newer values under AddToEndSingleStrategy.
     */
    public class ShowOnboardStateCommand extends ViewCommand<SettingsView> {
        public final int state;
        ShowOnboardStateCommand(int state) {super("showOnboardState", AddToEndSingleStrategy.class);
        this.state = state;}
        @Override
        public void apply(SettingsView view) { view.showOnboardState(state); }
    }
}
