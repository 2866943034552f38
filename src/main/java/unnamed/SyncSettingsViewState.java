/*
 * Mirrors every call on the sync settings view as a Moxy command so that views attaching later
 * receive the recorded state. Each public method follows the same sequence: build the command,
 * register it with viewCommands.beforeApply, return early when no view is attached, call the
 * method on each attached view, then call afterApply. Four commands share one tag and a tag-keyed
 * strategy, so only the latest sync-state call survives for replay. Account info, toggles and
 * subscription state keep their newest value per command class, while dialogs, screens and error
 * messages run once.
 */
package unnamed;

import java.util.Iterator;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class SyncSettingsViewState extends MvpViewState<SyncSettingsView> implements SyncSettingsView  {
    /**
     * Replays restoreSyncState; because of the shared tag, calling it drops whichever sync-state
     * command was queued before.
     */
    public class RestoreSyncStateCommand extends ViewCommand<SyncSettingsView> {
        RestoreSyncStateCommand() {
            // RestoreSyncState, SyncState, ShowSyncState and ResetSyncState all carry the tag
            // "sync_state" and AddToEndSingleTagStrategy. Besides the command class, tag and strategy are the
            // only values a strategy reads, so keep all four in step when changing one.
            super("sync_state", AddToEndSingleTagStrategy.class);
        }

        public void apply(SyncSettingsView mvpView) {
            mvpView.restoreSyncState();
        }
    }

    /**
     * Example: showSyncState(e) followed by restoreSyncState() leaves only the restore command
     * queued, so a reattached view runs restoreSyncState and never sees e.
     */
    public void restoreSyncState() {
        SyncSettingsViewState.RestoreSyncStateCommand command = new SyncSettingsViewState.RestoreSyncStateCommand();
        // Registering the command before the view check keeps it for replay even when no view is
        // attached yet.
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        // views holds the currently attached views, and each one receives the call in iteration
        // order.
        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            SyncSettingsView view = (SyncSettingsView)iterator.next();
            view.restoreSyncState();
        }

        this.viewCommands.afterApply(command);
    }
    /**
     * Unlike the promo screen's version, this command takes no product and is one-shot: it waits
     * for a view if none is attached and is dropped after it runs.
     */
    public class StartPurchaseScreenCommand extends ViewCommand<SyncSettingsView> {
        StartPurchaseScreenCommand() {
            super("startPurchaseScreen", OneExecutionStateStrategy.class);
        }

        public void apply(SyncSettingsView mvpView) {
            mvpView.startPurchaseScreen();
        }
    }

    /**
     * There is no argument to store, so the command is the same on every call and only its
     * strategy decides how long it lives.
     */
    public void startPurchaseScreen() {
        SyncSettingsViewState.StartPurchaseScreenCommand command = new SyncSettingsViewState.StartPurchaseScreenCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            SyncSettingsView view = (SyncSettingsView)iterator.next();
            view.startPurchaseScreen();
        }

        this.viewCommands.afterApply(command);
    }
    /**
     * Commands are keyed by class, so toggling twice keeps only the last value; the Dropbox toggle
     * is a separate class and is kept alongside this one.
     */
    public class ShowGoogleDriveEnabledCommand extends ViewCommand<SyncSettingsView> {
        public final boolean enabled;

        ShowGoogleDriveEnabledCommand(boolean enabled) {
            super("showGoogleDriveEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        /**
         * apply reads the stored flag, so a replay uses the value from the original call.
         */
        public void apply(SyncSettingsView mvpView) {
            mvpView.showGoogleDriveEnabled(this.enabled);
        }
    }

    /**
     * Every attached view gets the same boolean, so when several views are attached they all
     * update together.
     */
    public void showGoogleDriveEnabled(boolean enabled) {
        SyncSettingsViewState.ShowGoogleDriveEnabledCommand command = new SyncSettingsViewState.ShowGoogleDriveEnabledCommand(enabled);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            SyncSettingsView view = (SyncSettingsView)iterator.next();
            view.showGoogleDriveEnabled(enabled);
        }

        this.viewCommands.afterApply(command);
    }
    /**
     * The newest value of this setting replaces older queued ones for replay.
     */
    public class ShowSyncFileWifiSettingCommand extends ViewCommand<SyncSettingsView> {
        public final boolean enabled;

        ShowSyncFileWifiSettingCommand(boolean enabled) {
            super("showSyncFileWifiSetting", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        public void apply(SyncSettingsView mvpView) {
            mvpView.showSyncFileWifiSetting(this.enabled);
        }
    }

    /**
     * Example: false is queued while detached, then true arrives while attached; the queue ends
     * with one command holding true, which later views replay.
     */
    public void showSyncFileWifiSetting(boolean enabled) {
        SyncSettingsViewState.ShowSyncFileWifiSettingCommand command = new SyncSettingsViewState.ShowSyncFileWifiSettingCommand(enabled);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            SyncSettingsView view = (SyncSettingsView)iterator.next();
            view.showSyncFileWifiSetting(enabled);
        }

        this.viewCommands.afterApply(command);
    }
    /**
     * The dialog request is one-shot: it is stored only until it has been applied to a view once,
     * so a view attaching after it ran does not get it again.
     */
    public class ShowEnterMasterPasswordDialogCommand extends ViewCommand<SyncSettingsView> {
        ShowEnterMasterPasswordDialogCommand() {
            super("showEnterMasterPasswordDialog", OneExecutionStateStrategy.class);
        }

        public void apply(SyncSettingsView mvpView) {
            mvpView.showEnterMasterPasswordDialog();
        }
    }

    /**
     * If several views are attached, each one opens the dialog during this single call.
     */
    public void showEnterMasterPasswordDialog() {
        SyncSettingsViewState.ShowEnterMasterPasswordDialogCommand command = new SyncSettingsViewState.ShowEnterMasterPasswordDialogCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            SyncSettingsView view = (SyncSettingsView)iterator.next();
            view.showEnterMasterPasswordDialog();
        }

        this.viewCommands.afterApply(command);
    }
    /**
     * Holds the DropboxInfo reference passed in, and a replay hands that same object to the view.
     */
    public class ShowDropboxInfoCommand extends ViewCommand<SyncSettingsView> {
        public final DropboxInfo info;

        ShowDropboxInfoCommand(DropboxInfo info) {
            super("showDropboxInfo", AddToEndSingleStrategy.class);
            this.info = info;
        }

        public void apply(SyncSettingsView mvpView) {
            mvpView.showDropboxInfo(this.info);
        }
    }

    public void showDropboxInfo(DropboxInfo info) {
        SyncSettingsViewState.ShowDropboxInfoCommand command = new SyncSettingsViewState.ShowDropboxInfoCommand(info);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            SyncSettingsView view = (SyncSettingsView)iterator.next();
            view.showDropboxInfo(info);
        }

        this.viewCommands.afterApply(command);
    }
    /**
     * Argument-less sync-state command that competes with the other three for the single tagged
     * slot.
     */
    public class SyncStateCommand extends ViewCommand<SyncSettingsView> {
        SyncStateCommand() {
            super("sync_state", AddToEndSingleTagStrategy.class);
        }

        public void apply(SyncSettingsView mvpView) {
            mvpView.syncState();
        }
    }

    /**
     * Calling syncState replaces a pending showSyncState or resetSyncState in the queue, so a view
     * attaching afterwards runs only syncState.
     */
    public void syncState() {
        // A new command is created on each call; the tag strategy matches queued commands by tag,
        // not by object identity.
        SyncSettingsViewState.SyncStateCommand command = new SyncSettingsViewState.SyncStateCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            SyncSettingsView view = (SyncSettingsView)iterator.next();
            view.syncState();
        }

        this.viewCommands.afterApply(command);
    }
    /**
     * This is the only sync-state command that carries data, and its ErrorCommand leaves the
     * replay queue once any later tagged call replaces it.
     */
    public class ShowSyncStateCommand extends ViewCommand<SyncSettingsView> {
        public final ErrorCommand state;

        ShowSyncStateCommand(ErrorCommand state) {
            // The ErrorCommand is stored in the command and passed again unchanged on replay.
            super("sync_state", AddToEndSingleTagStrategy.class);
            this.state = state;
        }

        public void apply(SyncSettingsView mvpView) {
            mvpView.showSyncState(this.state);
        }
    }

    /**
     * Each attached view receives the same state object that the queued command holds.
     */
    public void showSyncState(ErrorCommand state) {
        SyncSettingsViewState.ShowSyncStateCommand command = new SyncSettingsViewState.ShowSyncStateCommand(state);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            SyncSettingsView view = (SyncSettingsView)iterator.next();
            view.showSyncState(state);
        }

        this.viewCommands.afterApply(command);
    }
    /**
     * One-shot error: afterApply removes it from the queue, and if no view is attached it waits to
     * be shown once on the next attach.
     */
    public class ShowErrorMessageCommand extends ViewCommand<SyncSettingsView> {
        public final ErrorCommand error;

        /**
         * The tag here is the method name, unlike the shared sync-state tag.
         */
        ShowErrorMessageCommand(ErrorCommand error) {
            super("showErrorMessage", OneExecutionStateStrategy.class);
            this.error = error;
        }

        public void apply(SyncSettingsView mvpView) {
            mvpView.showErrorMessage(this.error);
        }
    }

    public void showErrorMessage(ErrorCommand error) {
        SyncSettingsViewState.ShowErrorMessageCommand command = new SyncSettingsViewState.ShowErrorMessageCommand(error);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            SyncSettingsView view = (SyncSettingsView)iterator.next();
            view.showErrorMessage(error);
        }

        this.viewCommands.afterApply(command);
    }
    /**
     * Kept per class like the Google Drive toggle, so both provider switches replay with their
     * latest values.
     */
    public class ShowDropboxEnabledCommand extends ViewCommand<SyncSettingsView> {
        public final boolean enabled;

        ShowDropboxEnabledCommand(boolean enabled) {
            super("showDropboxEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        public void apply(SyncSettingsView mvpView) {
            mvpView.showDropboxEnabled(this.enabled);
        }
    }

    /**
     * Example: showDropboxEnabled(true) then showDropboxEnabled(false) with no view attached
     * leaves one queued command holding false.
     */
    public void showDropboxEnabled(boolean enabled) {
        SyncSettingsViewState.ShowDropboxEnabledCommand command = new SyncSettingsViewState.ShowDropboxEnabledCommand(enabled);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            SyncSettingsView view = (SyncSettingsView)iterator.next();
            view.showDropboxEnabled(enabled);
        }

        this.viewCommands.afterApply(command);
    }
    /**
     * Screen navigation is one-shot, so once it has run, reattaching does not open the create
     * screen a second time.
     */
    public class ShowCreateMasterPasswordScreenCommand extends ViewCommand<SyncSettingsView> {
        ShowCreateMasterPasswordScreenCommand() {
            super("showCreateMasterPasswordScreen", OneExecutionStateStrategy.class);
        }

        public void apply(SyncSettingsView mvpView) {
            mvpView.showCreateMasterPasswordScreen();
        }
    }

    public void showCreateMasterPasswordScreen() {
        SyncSettingsViewState.ShowCreateMasterPasswordScreenCommand command = new SyncSettingsViewState.ShowCreateMasterPasswordScreenCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            SyncSettingsView view = (SyncSettingsView)iterator.next();
            view.showCreateMasterPasswordScreen();
        }

        this.viewCommands.afterApply(command);
    }
    /**
     * Only the latest AccessState is kept; an older subscription state is discarded when a new one
     * arrives.
     */
    public class ShowSubscriptionStateCommand extends ViewCommand<SyncSettingsView> {
        public final AccessState subscription;

        ShowSubscriptionStateCommand(AccessState subscription) {
            super("showSubscriptionState", AddToEndSingleStrategy.class);
            this.subscription = subscription;
        }

        public void apply(SyncSettingsView mvpView) {
            mvpView.showSubscriptionState(this.subscription);
        }
    }

    /**
     * The subscription object reaches views now and, through the stored field, again on replay.
     */
    public void showSubscriptionState(AccessState subscription) {
        SyncSettingsViewState.ShowSubscriptionStateCommand command = new SyncSettingsViewState.ShowSubscriptionStateCommand(subscription);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            SyncSettingsView view = (SyncSettingsView)iterator.next();
            view.showSubscriptionState(subscription);
        }

        this.viewCommands.afterApply(command);
    }
    /**
     * Dialog command without arguments, one-shot like the other dialogs.
     */
    public class ShowRemoteContainerActionDialogCommand extends ViewCommand<SyncSettingsView> {
        ShowRemoteContainerActionDialogCommand() {
            super("showRemoteContainerActionDialog", OneExecutionStateStrategy.class);
        }

        public void apply(SyncSettingsView mvpView) {
            mvpView.showRemoteContainerActionDialog();
        }
    }

    /**
     * With no view attached, the dialog request stays queued until the first view attaches.
     */
    public void showRemoteContainerActionDialog() {
        SyncSettingsViewState.ShowRemoteContainerActionDialogCommand command = new SyncSettingsViewState.ShowRemoteContainerActionDialogCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            SyncSettingsView view = (SyncSettingsView)iterator.next();
            view.showRemoteContainerActionDialog();
        }

        this.viewCommands.afterApply(command);
    }
    /**
     * Holds the GoogleDriveInfo passed in; with AddToEndSingleStrategy the newest info replaces
     * the older one.
     */
    public class ShowGoogleDriveInfoCommand extends ViewCommand<SyncSettingsView> {
        public final GoogleDriveInfo info;

        ShowGoogleDriveInfoCommand(GoogleDriveInfo info) {
            super("showGoogleDriveInfo", AddToEndSingleStrategy.class);
            this.info = info;
        }

        public void apply(SyncSettingsView mvpView) {
            mvpView.showGoogleDriveInfo(this.info);
        }
    }

    public void showGoogleDriveInfo(GoogleDriveInfo info) {
        SyncSettingsViewState.ShowGoogleDriveInfoCommand command = new SyncSettingsViewState.ShowGoogleDriveInfoCommand(info);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            SyncSettingsView view = (SyncSettingsView)iterator.next();
            view.showGoogleDriveInfo(info);
        }

        this.viewCommands.afterApply(command);
    }
    /**
     * Fourth command sharing the sync-state tag; queuing it discards any earlier restore, sync or
     * show command.
     */
    public class ResetSyncStateCommand extends ViewCommand<SyncSettingsView> {
        ResetSyncStateCommand() {
            super("sync_state", AddToEndSingleTagStrategy.class);
        }

        public void apply(SyncSettingsView mvpView) {
            mvpView.resetSyncState();
        }
    }

    /**
     * After resetSyncState is called with no view attached, the next attaching view gets
     * resetSyncState as its only sync-state call.
     */
    public void resetSyncState() {
        SyncSettingsViewState.ResetSyncStateCommand command = new SyncSettingsViewState.ResetSyncStateCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            SyncSettingsView view = (SyncSettingsView)iterator.next();
            view.resetSyncState();
        }

        // afterApply gives the strategy its chance to remove commands; under the tag strategy the
        // reset stays queued.
        this.viewCommands.afterApply(command);
    }

}
