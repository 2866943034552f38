/*
 * Forwards PaymentCardView calls through Moxy's command queue. Each interface method wraps its
 * arguments in a matching inner command and passes it to viewCommands.beforeApply, where the
 * strategy named in that command's constructor may record it. The call then goes directly to every
 * attached view, and afterApply runs last. With no view attached, the method returns right after
 * beforeApply, so only what the strategy kept is replayed to a view that attaches later. Each
 * command's tag and strategy class therefore decide whether a call survives detachment, replaces
 * an earlier one or is lost.
 */
package unnamed;

import org.threeten.bp.LocalDateTime;
import java.util.List;
import java.util.Map;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public class PaymentCardViewState extends MvpViewState<PaymentCardView> implements PaymentCardView {
    /**
     * With OneExecutionStateStrategy, a request made while detached waits in the queue and runs
     * once on the next attach; after a direct delivery, afterApply removes it.
     */
    @Override
    public void showKeyboard() {
        ShowKeyboardCommand command = new ShowKeyboardCommand();
        // This must precede the view check, or a call made while detached would never reach the
        // queue.
        viewCommands.beforeApply(command);

        // Returning here skips afterApply, so a one-execution command stays queued until a view
        // actually receives it.
        if (hasNotView()) {
            return;
        }

        for (PaymentCardView view : views) {
            view.showKeyboard();
        }

        viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy stores nothing, so a stop request made while no view is attached is lost, not
     * replayed.
     */
    @Override
    public void stopNfcReader() {
        StopNfcReaderCommand command = new StopNfcReaderCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentCardView view : views) {
            view.stopNfcReader();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-execution and not deduplicated: each call adds its own command, so several times set
     * while detached replay in order on attach.
     */
    @Override
    public void updateExpirationTime(LocalDateTime time) {
        UpdateExpirationTimeCommand command = new UpdateExpirationTimeCommand(time);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentCardView view : views) {
            view.updateExpirationTime(time);
        }

        viewCommands.afterApply(command);
    }

    /**
     * SaveStateCommand pairs the save_state tag with SingleStateStrategy, the same tag that
     * persistState and persistStateWithError use.
     */
    @Override
    public void saveState() {
        SaveStateCommand command = new SaveStateCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentCardView view : views) {
            view.saveState();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The command captures discardChanges, so a replay after attaching passes the same value, and
     * only once.
     */
    @Override
    public void goBack(boolean discardChanges) {
        GoBackCommand command = new GoBackCommand(discardChanges);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentCardView view : views) {
            view.goBack(discardChanges);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Skip strategy: a focus position requested while detached is dropped because nothing is
     * queued.
     */
    @Override
    public void showCustomFieldFocus(int position) {
        ShowCustomFieldFocusCommand command = new ShowCustomFieldFocusCommand(position);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentCardView view : views) {
            view.showCustomFieldFocus(position);
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-execution: the confirmation for this card is shown once, either now or on the next
     * attach, and then leaves the queue.
     */
    @Override
    public void showConfirmDeleteCard(CardModel cardModel) {
        ShowConfirmDeleteCardCommand command = new ShowConfirmDeleteCardCommand(cardModel);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentCardView view : views) {
            view.showConfirmDeleteCard(cardModel);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Shares the edit_mode_state tag and SingleStateStrategy with disableEditMode.
     */
    @Override
    public void enableEditMode() {
        EnableEditModeCommand command = new EnableEditModeCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentCardView view : views) {
            view.enableEditMode();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void disableEditMode() {
        DisableEditModeCommand command = new DisableEditModeCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentCardView view : views) {
            view.disableEditMode();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-execution: the latest and any earlier pending payment systems are each delivered once,
     * in call order.
     */
    @Override
    public void updatePaymentSystem(PaymentSystem paymentSystem) {
        UpdatePaymentSystemCommand command = new UpdatePaymentSystemCommand(paymentSystem);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentCardView view : views) {
            view.updatePaymentSystem(paymentSystem);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Opening the scan screen is one-execution, so a request made while detached still runs
     * exactly once on attach.
     */
    @Override
    public void startScanScreen() {
        StartScanScreenCommand command = new StartScanScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentCardView view : views) {
            view.startScanScreen();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Uses the save_state tag shared with saveState and persistStateWithError.
     */
    @Override
    public void persistState() {
        PersistStateCommand command = new PersistStateCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentCardView view : views) {
            view.persistState();
        }

        viewCommands.afterApply(command);
    }

    /**
     * AddToEndSingleStrategy removes an earlier queued command of this class before adding the new
     * one. Only the latest map is kept and replayed to every later attach, since it is not removed
     * after delivery. The map is held by reference.
     */
    @Override
    public void setupAutoCompleteItems(Map<FieldType, List<String>> fields) {
        SetupAutoCompleteItemsCommand command = new SetupAutoCompleteItemsCommand(fields);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentCardView view : views) {
            view.setupAutoCompleteItems(fields);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The parameter is already named command, so the wrapper is command_; views receive the
     * ErrorCommand argument itself, once.
     */
    @Override
    public void showErrorMessage(ErrorCommand command) {
        ShowErrorMessageCommand command_ = new ShowErrorMessageCommand(command);
        viewCommands.beforeApply(command_);

        if (hasNotView()) {
            return;
        }

        for (PaymentCardView view : views) {
            view.showErrorMessage(command);
        }

        viewCommands.afterApply(command_);
    }

    /**
     * Shares the loading_state tag with hideLoading and showErrorLoading.
     */
    @Override
    public void showCardLoading(CardModel cardModel) {
        ShowCardLoadingCommand command = new ShowCardLoadingCommand(cardModel);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentCardView view : views) {
            view.showCardLoading(cardModel);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The currency string travels in the command, so a deferred screen start uses the value given
     * here.
     */
    @Override
    public void startSelectCurrencyScreen(String currency) {
        StartSelectCurrencyScreenCommand command = new StartSelectCurrencyScreenCommand(currency);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentCardView view : views) {
            view.startSelectCurrencyScreen(currency);
        }

        viewCommands.afterApply(command);
    }

    /**
     * AddToEndSingleStrategy keeps this command queued after delivery, so each view attaching
     * later is shown the dialog again, and a repeat call replaces the queued entry instead of
     * adding another.
     */
    @Override
    public void showHellLockDialog() {
        ShowHellLockDialogCommand command = new ShowHellLockDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentCardView view : views) {
            view.showHellLockDialog();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Uses the delete_state tag shared with showDeleteState.
     */
    @Override
    public void hideDeleteState() {
        HideDeleteStateCommand command = new HideDeleteStateCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentCardView view : views) {
            view.hideDeleteState();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Skip strategy: an insertion position reported while detached is lost.
     */
    @Override
    public void notifyCustomFieldInserted(int position) {
        NotifyCustomFieldInsertedCommand command = new NotifyCustomFieldInsertedCommand(position);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentCardView view : views) {
            view.notifyCustomFieldInserted(position);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showDeleteState() {
        ShowDeleteStateCommand command = new ShowDeleteStateCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentCardView view : views) {
            view.showDeleteState();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Uses the loading_state tag, like the other two loading calls.
     */
    @Override
    public void hideLoading() {
        HideLoadingCommand command = new HideLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentCardView view : views) {
            view.hideLoading();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-execution: the NFC dialog request is kept until shown once.
     */
    @Override
    public void showNfcDialog() {
        ShowNfcDialogCommand command = new ShowNfcDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentCardView view : views) {
            view.showNfcDialog();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Same naming as showErrorMessage: command_ is the wrapper, command the payload passed on.
     */
    @Override
    public void showErrorLoading(ErrorCommand command) {
        ShowErrorLoadingCommand command_ = new ShowErrorLoadingCommand(command);
        viewCommands.beforeApply(command_);

        if (hasNotView()) {
            return;
        }

        for (PaymentCardView view : views) {
            view.showErrorLoading(command);
        }

        viewCommands.afterApply(command_);
    }

    /**
     * One-execution: the card model is captured, and the selection opens once for it.
     */
    @Override
    public void showColorSelection(CardModel cardModel) {
        ShowColorSelectionCommand command = new ShowColorSelectionCommand(cardModel);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentCardView view : views) {
            view.showColorSelection(cardModel);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The ErrorCommand is kept in the command's error field under the save_state tag.
     */
    @Override
    public void persistStateWithError(ErrorCommand errorCommand) {
        PersistStateWithErrorCommand command = new PersistStateWithErrorCommand(errorCommand);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PaymentCardView view : views) {
            view.persistStateWithError(errorCommand);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Built only by hideLoading; it registers under loading_state with SingleStateStrategy, and
     * apply replays the call on a view during restore.
     */
    public class HideLoadingCommand extends ViewCommand<PaymentCardView> {
        HideLoadingCommand() {
            super("loading_state", SingleStateStrategy.class);
        }

        @Override
        public void apply(PaymentCardView view) {
            view.hideLoading();
        }
    }

/**
 * Holds the card model so a replay shows loading for the same card; loading_state tag.
 */
public class ShowCardLoadingCommand extends ViewCommand<PaymentCardView> {
    public final CardModel cardModel;

    ShowCardLoadingCommand(CardModel cardModel) {
        super("loading_state", SingleStateStrategy.class);
        this.cardModel = cardModel;
    }

    @Override
    public void apply(PaymentCardView view) {
        view.showCardLoading(cardModel);
    }
}

/**
 * Carries the ErrorCommand for replay under the loading_state tag.
 */
public class ShowErrorLoadingCommand extends ViewCommand<PaymentCardView> {
    public final ErrorCommand command;

    ShowErrorLoadingCommand(ErrorCommand command) {
        super("loading_state", SingleStateStrategy.class);
        this.command = command;
    }

    @Override
    public void apply(PaymentCardView view) {
        view.showErrorLoading(command);
    }
}

/**
 * delete_state command with no payload; apply calls showDeleteState.
 */
public class ShowDeleteStateCommand extends ViewCommand<PaymentCardView> {
    ShowDeleteStateCommand() {
        super("delete_state", SingleStateStrategy.class);
    }

    @Override
    public void apply(PaymentCardView view) {
        view.showDeleteState();
    }
}

public class HideDeleteStateCommand extends ViewCommand<PaymentCardView> {
    HideDeleteStateCommand() {
        super("delete_state", SingleStateStrategy.class);
    }

    @Override
    public void apply(PaymentCardView view) {
        view.hideDeleteState();
    }
}

/**
 * edit_mode_state command; apply calls enableEditMode.
 */
public class EnableEditModeCommand extends ViewCommand<PaymentCardView> {
    EnableEditModeCommand() {
        super("edit_mode_state", SingleStateStrategy.class);
    }

    @Override
    public void apply(PaymentCardView view) {
        view.enableEditMode();
    }
}

public class DisableEditModeCommand extends ViewCommand<PaymentCardView> {
    DisableEditModeCommand() {
        super("edit_mode_state", SingleStateStrategy.class);
    }

    @Override
    public void apply(PaymentCardView view) {
        view.disableEditMode();
    }
}


/**
 * The tag showErrorMessage with OneExecutionStateStrategy means the error is delivered once and
 * then dropped from the queue.
 */
public class ShowErrorMessageCommand extends ViewCommand<PaymentCardView> {
    public final ErrorCommand command;

    ShowErrorMessageCommand(ErrorCommand command) {
        super("showErrorMessage", OneExecutionStateStrategy.class);
        this.command = command;
    }

    @Override
    public void apply(PaymentCardView view) {
        view.showErrorMessage(command);
    }
}

/**
 * Queued once under showConfirmDeleteCardDialog, a tag that differs from the method name.
 */
public class ShowConfirmDeleteCardCommand extends ViewCommand<PaymentCardView> {
    public final CardModel cardModel;

    ShowConfirmDeleteCardCommand(CardModel cardModel) {
        super("showConfirmDeleteCardDialog", OneExecutionStateStrategy.class);
        this.cardModel = cardModel;
    }

    @Override
    public void apply(PaymentCardView view) {
        view.showConfirmDeleteCard(cardModel);
    }
}

/**
 * Stores the flag as a public final field, so the queued command keeps the value passed at call
 * time.
 */
public class GoBackCommand extends ViewCommand<PaymentCardView> {
    public final boolean discardChanges;

    GoBackCommand(boolean discardChanges) {
        super("goBack", OneExecutionStateStrategy.class);
        this.discardChanges = discardChanges;
    }

    @Override
    public void apply(PaymentCardView view) {
        view.goBack(discardChanges);
    }
}

/**
 * save_state command; apply calls saveState.
 */
public class SaveStateCommand extends ViewCommand<PaymentCardView> {
    SaveStateCommand() {
        super("save_state", SingleStateStrategy.class);
    }

    @Override
    public void apply(PaymentCardView view) {
        view.saveState();
    }
}

public class PersistStateCommand extends ViewCommand<PaymentCardView> {
    PersistStateCommand() {
        super("save_state", SingleStateStrategy.class);
    }

    @Override
    public void apply(PaymentCardView view) {
        view.persistState();
    }
}

/**
 * Third save_state command; its field is named error, not command.
 */
public class PersistStateWithErrorCommand extends ViewCommand<PaymentCardView> {
    public final ErrorCommand error;

    PersistStateWithErrorCommand(ErrorCommand error) {
        super("save_state", SingleStateStrategy.class);
        this.error = error;
    }

    @Override
    public void apply(PaymentCardView view) {
        view.persistStateWithError(error);
    }
}

/**
 * One-execution command that shows the NFC dialog on a view.
 */
public class ShowNfcDialogCommand extends ViewCommand<PaymentCardView> {
    ShowNfcDialogCommand() {
        super("showNfcDialog", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(PaymentCardView view) {
        view.showNfcDialog();
    }
}

public class StartScanScreenCommand extends ViewCommand<PaymentCardView> {
    StartScanScreenCommand() {
        super("startScanScreen", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(PaymentCardView view) {
        view.startScanScreen();
    }
}

/**
 * Tag showColorSelectionScreen, with a one-execution strategy; the card model is passed back on
 * apply.
 */
public class ShowColorSelectionCommand extends ViewCommand<PaymentCardView> {
    public final CardModel cardModel;

    ShowColorSelectionCommand(CardModel cardModel) {
        super("showColorSelectionScreen", OneExecutionStateStrategy.class);
        this.cardModel = cardModel;
    }

    @Override
    public void apply(PaymentCardView view) {
        view.showColorSelection(cardModel);
    }
}

public class ShowKeyboardCommand extends ViewCommand<PaymentCardView> {
    ShowKeyboardCommand() {
        super("showKeyboard", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(PaymentCardView view) {
        view.showKeyboard();
    }
}

/**
 * One-execution command carrying the PaymentSystem value for replay.
 */
public class UpdatePaymentSystemCommand extends ViewCommand<PaymentCardView> {
    public final PaymentSystem paymentSystem;

    UpdatePaymentSystemCommand(PaymentSystem paymentSystem) {
        super("updatePaymentSystem", OneExecutionStateStrategy.class);
        this.paymentSystem = paymentSystem;
    }

    @Override
    public void apply(PaymentCardView view) {
        view.updatePaymentSystem(paymentSystem);
    }
}

public class StartSelectCurrencyScreenCommand extends ViewCommand<PaymentCardView> {
    public final String currency;

    StartSelectCurrencyScreenCommand(String currency) {
        super("startSelectCurrencyScreen", OneExecutionStateStrategy.class);
        this.currency = currency;
    }

    @Override
    public void apply(PaymentCardView view) {
        view.startSelectCurrencyScreen(currency);
    }
}

/**
 * The constructor parameter paramTimestamp is stored as expirationTime and passed back unchanged
 * on apply.
 */
public class UpdateExpirationTimeCommand extends ViewCommand<PaymentCardView> {
    public final LocalDateTime expirationTime;

    UpdateExpirationTimeCommand(LocalDateTime paramTimestamp) {
        super("updateExpirationTime", OneExecutionStateStrategy.class);
        this.expirationTime = paramTimestamp;
    }

    @Override
    public void apply(PaymentCardView view) {
        view.updateExpirationTime(expirationTime);
    }
}

/**
 * The only command whose AddToEndSingleStrategy entry stays queued after delivery along with its
 * map.
 */
public class SetupAutoCompleteItemsCommand extends ViewCommand<PaymentCardView> {
    public final Map<FieldType, List<String>> autoCompleteItems;

    SetupAutoCompleteItemsCommand(Map<FieldType, List<String>> autoCompleteItems) {
        super("setupAutoCompleteItems", AddToEndSingleStrategy.class);
        this.autoCompleteItems = autoCompleteItems;
    }

    @Override
    public void apply(PaymentCardView view) {
        view.setupAutoCompleteItems(autoCompleteItems);
    }
}

/**
 * Skip strategy: never stored, so apply runs only through direct delivery.
 */
public class NotifyCustomFieldInsertedCommand extends ViewCommand<PaymentCardView> {
    public final int fieldPos;

    NotifyCustomFieldInsertedCommand(int fieldPos) {
        super("notifyCustomFieldInserted", SkipStrategy.class);
        this.fieldPos = fieldPos;
    }

    @Override
    public void apply(PaymentCardView view) {
        view.notifyCustomFieldInserted(fieldPos);
    }
}

/**
 * Skip strategy: never queued; apply calls stopNfcReader.
 */
public class StopNfcReaderCommand extends ViewCommand<PaymentCardView> {
    StopNfcReaderCommand() {
        super("stopNfcReader", SkipStrategy.class);
    }

    @Override
    public void apply(PaymentCardView view) {
        view.stopNfcReader();
    }
}

/**
 * Skip strategy; focusIndex is the position handed to showCustomFieldFocus.
 */
public class ShowCustomFieldFocusCommand extends ViewCommand<PaymentCardView> {
    public final int focusIndex;

    ShowCustomFieldFocusCommand(int focusIndex) {
        super("showCustomFieldFocus", SkipStrategy.class);
        this.focusIndex = focusIndex;
    }

    @Override
    public void apply(PaymentCardView view) {
        view.showCustomFieldFocus(focusIndex);
    }
}

/**
 * Stays queued after delivery under AddToEndSingleStrategy, so the dialog is reapplied on each
 * attach.
 */
public class ShowHellLockDialogCommand extends ViewCommand<PaymentCardView> {
    ShowHellLockDialogCommand() {
        super("showHellLockDialog", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(PaymentCardView view) {
        view.showHellLockDialog();
    }
}

}
