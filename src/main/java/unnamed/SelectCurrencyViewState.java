/*
 * Records every presenter call as a Moxy command and also forwards it to the views attached now.
 * Each method builds its command, queues it with viewCommands.beforeApply, returns early when no
 * view is attached, and otherwise calls each view directly before finishing with afterApply. At
 * afterApply the command's strategy decides whether it stays queued for replay. The inner command
 * classes hold the call's argument, so apply can repeat the call on a view that attaches later.
 */
package unnamed;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state of the currency picker: the list is kept for a view attached later, a message
 * and the chosen currency are delivered once.
 */
public class SelectCurrencyViewState extends MvpViewState<MvpScreenView> implements MvpScreenView {

    @Override
    public void showItems(List<BaseViewModel> currencyModelList) {
        ShowItemsCommand command = new ShowItemsCommand(currencyModelList);
        viewCommands.beforeApply(command);
        // With no view the command stays queued and afterApply is skipped, so even a one-shot
        // message or alert runs once a view attaches instead of being lost.
        if (hasNotView()) {
            return;
        }
        for (MvpScreenView view : views) {
            view.showItems(currencyModelList);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(ErrorCommand errorCommand) {
        ShowMessageCommand command = new ShowMessageCommand(errorCommand);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (MvpScreenView view : views) {
            view.showMessage(errorCommand);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showAlert(Currency selectedCurrency) {
        ShowAlertCommand command = new ShowAlertCommand(selectedCurrency);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (MvpScreenView view : views) {
            view.showAlert(selectedCurrency);
        }
        viewCommands.afterApply(command);
    }

    public class ShowItemsCommand extends ViewCommand<MvpScreenView> {
        public final List<BaseViewModel> currencyModelList;

        ShowItemsCommand(List<BaseViewModel> currencyModelList) {
            // AddToEndSingleStrategy drops any earlier ShowItemsCommand before queuing this one,
            // so after three showItems calls only the last list is replayed.
            super("showItems", AddToEndSingleStrategy.class);
            this.currencyModelList = currencyModelList;
        }

        @Override
        public void apply(MvpScreenView view) {
            view.showItems(currencyModelList);
        }
    }

    public class ShowMessageCommand extends ViewCommand<MvpScreenView> {
        public final ErrorCommand errorCommand;

        ShowMessageCommand(ErrorCommand errorCommand) {
            // OneExecutionStateStrategy removes this command in afterApply once a view has run it,
            // so a recreated view does not show the message again.
            super("showMessage", OneExecutionStateStrategy.class);
            this.errorCommand = errorCommand;
        }

        @Override
        public void apply(MvpScreenView view) {
            view.showMessage(errorCommand);
        }
    }

    public class ShowAlertCommand extends ViewCommand<MvpScreenView> {
        public final Currency selectedCurrency;

        ShowAlertCommand(Currency selectedCurrency) {
            super("showAlert", OneExecutionStateStrategy.class);
            this.selectedCurrency = selectedCurrency;
        }

        @Override
        public void apply(MvpScreenView view) {
            view.showAlert(selectedCurrency);
        }
    }
}
