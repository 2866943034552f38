/*
 * Implements the import-screen view interface as a Moxy view state that forwards every call to the
 * attached views and keeps commands so that views attaching later can be brought up to date. Each
 * interface method builds one inner command, passes it to viewCommands.beforeApply, and returns
 * early when no view is attached. Otherwise it calls the same method on each view and finally
 * passes the command to afterApply. Each command's apply calls the view method named in its body
 * with the argument it captured, which is not always the method its class name suggests. How long
 * a recorded command stays depends on the strategy class and tag passed to its constructor.
 */
package unnamed;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public class PhotoEditViewState extends MvpViewState<ShirtsImportView> implements ShirtsImportView {

    /**
     * Recorded by showEmpty with tag showHellLockDialog; AddToEndSingleStrategy drops any earlier
     * command of this type and appends this one, so repeated showEmpty calls leave a single entry
     * for views that attach later.
     */
    public class ShowHellLockCommand extends ViewCommand<ShirtsImportView> {

        ShowHellLockCommand() {
            super("showHellLockDialog", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ShirtsImportView mvpView) {
            mvpView.showEmpty();
        }
    }

    @Override
    public void showEmpty() {

        ShowHellLockCommand command = new ShowHellLockCommand();
        // Recording comes before the view check, so the strategy keeps the command even while no
        // view is attached.
        viewCommands.beforeApply(command);

        // With no view attached, this return also skips afterApply. The same shape repeats in
        // every method below, so a strategy's after-delivery step runs only once views have
        // actually been called.
        if (hasNotView()) return;

        for (ShirtsImportView image : views) {
            image.showEmpty();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Recorded by showItems with tag showConfirmDeleteCardDialog; under OneExecutionStateStrategy
     * it is removed from the queue in afterApply, so each card is delivered once, and if no view
     * is attached it waits until one attaches.
     */
    public class ShowConfirmDeleteCardCommand extends ViewCommand<ShirtsImportView> {

        /**
         * Captured at creation and passed unchanged to showItems when the command is replayed.
         */
        public final DiscountCard card;

        ShowConfirmDeleteCardCommand(DiscountCard card) {
            super("showConfirmDeleteCardDialog", OneExecutionStateStrategy.class);
            this.card = card;
        }

        @Override
        public void apply(ShirtsImportView mvpView) {
            mvpView.showItems(card);
        }
    }

    @Override
    public void showItems(DiscountCard card) {

        // A new command is built on every call, so each queued entry keeps its own card reference.
        ShowConfirmDeleteCardCommand command = new ShowConfirmDeleteCardCommand(card);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ShirtsImportView image : views) {
            image.showItems(card);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Recorded by hideLoading, and its apply also calls hideLoading. It shares the loading_state
     * tag and SingleStateStrategy with the two commands below.
     */
    public class ShowLoadingCommand extends ViewCommand<ShirtsImportView> {

        ShowLoadingCommand() {
            super("loading_state", SingleStateStrategy.class);
        }

        @Override
        public void apply(ShirtsImportView mvpView) {
            mvpView.hideLoading();
        }

    }

    /**
     * Recorded by showLoading; replays showLoading with the captured card under the shared
     * loading_state tag.
     */
    public class ShowLoadingCardCommand extends ViewCommand<ShirtsImportView> {

        public final DiscountCard card;

        ShowLoadingCardCommand(DiscountCard card) {
            super("loading_state", SingleStateStrategy.class);
            this.card = card;
        }

        @Override
        public void apply(ShirtsImportView mvpView) {
            mvpView.showLoading(card);
        }

    }

    /**
     * Recorded by showLoadError; replays showLoadError with the captured ErrorCommand under the
     * shared loading_state tag.
     */
    public class ShowLoadingItemCommand extends ViewCommand<ShirtsImportView> {

        public final ErrorCommand item;

        ShowLoadingItemCommand(ErrorCommand item) {
            super("loading_state", SingleStateStrategy.class);
            this.item = item;
        }

        @Override
        public void apply(ShirtsImportView mvpView) {
            mvpView.showLoadError(item);
        }

    }

    @Override
    public void showProgress() {

        // showProgress is recorded as a ShowKeyboardCommand with tag showKeyboard and
        // one-execution strategy, so progress is delivered once and is not restored to views
        // attaching after that delivery.
        ShowKeyboardCommand command = new ShowKeyboardCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ShirtsImportView image : views) {
            image.showProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading() {

        ShowLoadingCommand command = new ShowLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ShirtsImportView image : views) {
            image.hideLoading();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showLoading(DiscountCard card) {

        ShowLoadingCardCommand command = new ShowLoadingCardCommand(card);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ShirtsImportView image : views) {
            image.showLoading(card);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showLoadError(ErrorCommand error) {

        ShowLoadingItemCommand command = new ShowLoadingItemCommand(error);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ShirtsImportView image : views) {
            image.showLoadError(error);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Recorded by showDeleteState; shares tag delete_state with HideDeleteStateCommand below, both
     * under SingleStateStrategy.
     */
    public class ShowDeleteStateCommand extends ViewCommand<ShirtsImportView> {

        ShowDeleteStateCommand() {
            super("delete_state", SingleStateStrategy.class);
        }

        @Override
        public void apply(ShirtsImportView mvpView) {
            mvpView.showDeleteState();
        }

    }

    @Override
    public void showDeleteState() {

        ShowDeleteStateCommand command = new ShowDeleteStateCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ShirtsImportView view : views) {
            view.showDeleteState();
        }

        viewCommands.afterApply(command);
    }


    /**
     * Recorded by hideDeleteState; replays hideDeleteState under the delete_state tag.
     */
    public class HideDeleteStateCommand extends ViewCommand<ShirtsImportView> {

        HideDeleteStateCommand() {
            super("delete_state", SingleStateStrategy.class);
        }

        @Override
        public void apply(ShirtsImportView mvpView) {
            mvpView.hideDeleteState();
        }

    }

    @Override
    public void hideDeleteState() {

        HideDeleteStateCommand command = new HideDeleteStateCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ShirtsImportView view : views) {
            view.hideDeleteState();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void closeScreen() {

        // closeScreen is recorded as a ShowConfirmDeletePhotoCommand with one-execution strategy.
        // A close requested while no view is attached is therefore held and runs once on the next
        // attached view.
        ShowConfirmDeletePhotoCommand command = new ShowConfirmDeletePhotoCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ShirtsImportView image : views) {
            image.closeScreen();
        }

        viewCommands.afterApply(command);
    }

    /**
     * apply calls closeScreen; the tag is showConfirmDeletePhotoDialog.
     */
    public class ShowConfirmDeletePhotoCommand extends ViewCommand<ShirtsImportView> {

        ShowConfirmDeletePhotoCommand() {
            super("showConfirmDeletePhotoDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ShirtsImportView mvpView) {
            mvpView.closeScreen();
        }
    }

    @Override
    public void showError(ErrorCommand error) {

        // Errors go through a one-execution command, so each error reaches views once and is not
        // shown again when a view reattaches after delivery.
        ShowErrorMessageCommand command = new ShowErrorMessageCommand(error);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ShirtsImportView image : views) {
            image.showError(error);
        }

        viewCommands.afterApply(command);
    }

    public class ShowErrorMessageCommand extends ViewCommand<ShirtsImportView> {

        public final ErrorCommand error;

        ShowErrorMessageCommand(ErrorCommand error) {
            super("showErrorMessage", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(ShirtsImportView mvpView) {
            mvpView.showError(error);
        }
    }

    @Override
    public void showSaveState() {

        // Recorded with tag save_state; showSaveState, hideSaveState and showSaveError all record
        // commands under this same tag.
        SaveStateCommand saveStateCommand = new SaveStateCommand();
        viewCommands.beforeApply(saveStateCommand);

        if (hasNotView()) return;

        for (ShirtsImportView image : views) {
            image.showSaveState();
        }

        viewCommands.afterApply(saveStateCommand);
    }

    public class SaveStateCommand extends ViewCommand<ShirtsImportView> {

        SaveStateCommand() {
            super("save_state", SingleStateStrategy.class);
        }

        @Override
        public void apply(ShirtsImportView mvpView) {
            mvpView.showSaveState();
        }

    }

    @Override
    public void hideSaveState() {

        // hideSaveState records a RestoreStateCommand, whose apply calls hideSaveState.
        RestoreStateCommand restoreStateCommand = new RestoreStateCommand();
        viewCommands.beforeApply(restoreStateCommand);

        if (hasNotView()) return;

        for (ShirtsImportView image : views) {
            image.hideSaveState();
        }

        viewCommands.afterApply(restoreStateCommand);
    }

    public class RestoreStateCommand extends ViewCommand<ShirtsImportView> {

        RestoreStateCommand() {
            super("save_state", SingleStateStrategy.class);
        }

        @Override
        public void apply(ShirtsImportView mvpView) {
            mvpView.hideSaveState();
        }

    }

    @Override
    public void showSaveError(ErrorCommand item) {

        // showSaveError records a RestoreItemStateCommand carrying the error, again tagged
        // save_state.
        RestoreItemStateCommand restoreItemStateCommand = new RestoreItemStateCommand(item);
        viewCommands.beforeApply(restoreItemStateCommand);

        if (hasNotView()) return;

        for (ShirtsImportView image : views) {
            image.showSaveError(item);
        }

        viewCommands.afterApply(restoreItemStateCommand);
    }

    public class RestoreItemStateCommand extends ViewCommand<ShirtsImportView> {

        /**
         * Holds the ErrorCommand given to showSaveError; it is stored under a different name than
         * the constructor parameter but is the same reference.
         */
        public final ErrorCommand item;

        RestoreItemStateCommand(ErrorCommand errorCommand) {
            super("save_state", SingleStateStrategy.class);
            item = errorCommand;
        }

        @Override
        public void apply(ShirtsImportView mvpView) {
            mvpView.showSaveError(item);
        }

    }

    /**
     * Used by showProgress: apply calls showProgress under the tag showKeyboard.
     */
    public class ShowKeyboardCommand extends ViewCommand<ShirtsImportView> {

        ShowKeyboardCommand() {
            super("showKeyboard", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ShirtsImportView mvpView) {
            mvpView.showProgress();
        }
    }

    @Override
    public void showPhotoImport(ByteRange photo) {

        // Photo import uses the tag import_photo_state, which it shares with the
        // ShowImportPhotoStateCommand recorded by hidePhotoImport.
        ShowImportedPhotoCommand showImportedPhotoCommand = new ShowImportedPhotoCommand(photo);
        viewCommands.beforeApply(showImportedPhotoCommand);

        if (hasNotView()) return;

        for (ShirtsImportView image : views) {
            image.showPhotoImport(photo);
        }

        viewCommands.afterApply(showImportedPhotoCommand);
    }

    public class ShowImportedPhotoCommand extends ViewCommand<ShirtsImportView> {

        /**
         * The ByteRange is held as given and replayed to showPhotoImport.
         */
        public final ByteRange photo;

        ShowImportedPhotoCommand(ByteRange photo) {
            super("import_photo_state", SingleStateStrategy.class);
            this.photo = photo;
        }

        @Override
        public void apply(ShirtsImportView mvpView) {
            mvpView.showPhotoImport(photo);
        }

    }

    @Override
    public void hidePhotoImport() {

        // hidePhotoImport records a ShowImportPhotoStateCommand, whose apply calls
        // hidePhotoImport.
        ShowImportPhotoStateCommand showImportPhotoStateCommand = new ShowImportPhotoStateCommand();
        viewCommands.beforeApply(showImportPhotoStateCommand);

        if (hasNotView()) return;

        for (ShirtsImportView image : views) {
            image.hidePhotoImport();
        }

        viewCommands.afterApply(showImportPhotoStateCommand);
    }

    public class ShowImportPhotoStateCommand extends ViewCommand<ShirtsImportView> {

        ShowImportPhotoStateCommand() {
            super("import_photo_state", SingleStateStrategy.class);
        }

        @Override
        public void apply(ShirtsImportView mvpView) {
            mvpView.hidePhotoImport();
        }
    }

    @Override
    public void setSaveEnabled(boolean value) {

        // setSaveEnabled is recorded as a GoBackCommand with one-execution strategy, so the flag
        // is not kept as lasting state. For example, setSaveEnabled(false) delivered to an
        // attached view is then removed, and a view attaching afterwards receives no
        // setSaveEnabled call.
        GoBackCommand goBackCommand = new GoBackCommand(value);
        viewCommands.beforeApply(goBackCommand);

        if (hasNotView()) return;

        for (ShirtsImportView image : views) {
            image.setSaveEnabled(value);
        }

        viewCommands.afterApply(goBackCommand);
    }

    public class GoBackCommand extends ViewCommand<ShirtsImportView> {

        /**
         * The value passed to setSaveEnabled, replayed unchanged by apply.
         */
        public final boolean goBackFlag;

        GoBackCommand(boolean value) {
            super("goBack", OneExecutionStateStrategy.class);
            goBackFlag = value;
        }

        @Override
        public void apply(ShirtsImportView mvpView) {
            mvpView.setSaveEnabled(goBackFlag);
        }
    }

    @Override
    public void showEditMode() {

        // Edit mode on and off share the tag edit_mode_state through EnterEditModeCommand and
        // ExitEditModeCommand.
        EnterEditModeCommand enterEditModeCommand = new EnterEditModeCommand();
        viewCommands.beforeApply(enterEditModeCommand);

        if (hasNotView()) return;

        for (ShirtsImportView image : views) {
            image.showEditMode();
        }

        viewCommands.afterApply(enterEditModeCommand);
    }

    public class EnterEditModeCommand extends ViewCommand<ShirtsImportView> {

        EnterEditModeCommand() {
            super("edit_mode_state", SingleStateStrategy.class);
        }

        @Override
        public void apply(ShirtsImportView mvpView) {
            mvpView.showEditMode();
        }

    }

    @Override
    public void showNothing() {

        // showNothing records a ShowImportPhotoDialogCommand under SkipStrategy, which keeps
        // nothing. Only views attached at the moment of the call receive showNothing, and with no
        // view attached the call is lost.
        ShowImportPhotoDialogCommand showImportPhotoDialogCommand = new ShowImportPhotoDialogCommand();
        viewCommands.beforeApply(showImportPhotoDialogCommand);

        if (hasNotView()) return;

        for (ShirtsImportView image : views) {
            image.showNothing();
        }

        viewCommands.afterApply(showImportPhotoDialogCommand);
    }

    public class ShowImportPhotoDialogCommand extends ViewCommand<ShirtsImportView> {

        ShowImportPhotoDialogCommand() {
            super("showImportPhotoDialog", SkipStrategy.class);
        }

        @Override
        public void apply(ShirtsImportView mvpView) {
            mvpView.showNothing();
        }
    }

    @Override
    public void hideEditMode() {

        ExitEditModeCommand exitEditModeCommand = new ExitEditModeCommand();
        viewCommands.beforeApply(exitEditModeCommand);

        if (hasNotView()) return;

        for (ShirtsImportView image : views) {
            image.hideEditMode();
        }

        viewCommands.afterApply(exitEditModeCommand);
    }

    /**
     * Recorded by hideEditMode; replays hideEditMode under edit_mode_state.
     */
    public class ExitEditModeCommand extends ViewCommand<ShirtsImportView> {

        ExitEditModeCommand() {
            super("edit_mode_state", SingleStateStrategy.class);
        }

        @Override
        public void apply(ShirtsImportView mvpView) {
            mvpView.hideEditMode();
        }

    }

    @Override
    public void showMessage(String imagePath) {

        // showMessage is recorded as a StartCropImageCommand holding the path. With one-execution
        // strategy the message is delivered once, or held until a view attaches.
        StartCropImageCommand startCropImageCommand = new StartCropImageCommand(imagePath);
        viewCommands.beforeApply(startCropImageCommand);

        if (hasNotView()) return;

        for (ShirtsImportView image : views) {
            image.showMessage(imagePath);
        }

        viewCommands.afterApply(startCropImageCommand);
    }

    public class StartCropImageCommand extends ViewCommand<ShirtsImportView> {

        /**
         * The string passed to showMessage, kept for that single delivery.
         */
        public final String imagePath;

        StartCropImageCommand(String imagePath) {
            super("startCropImageScreen", OneExecutionStateStrategy.class);
            this.imagePath = imagePath;
        }

        @Override
        public void apply(ShirtsImportView mvpView) {
            mvpView.showMessage(imagePath);
        }
    }
}
