/*
 * Moxy view state for ScreenView. Each method records a command in the queue, then forwards the
 * call to every attached view, so a view attaching later gets the kept commands replayed. Each
 * command's strategy decides what the queue keeps: the tag strategy keeps the newest command per
 * tag, the single strategy keeps the newest per command class, and one-execution commands run
 * once. Two pairs share a tag, so only the later call of each pair survives: lockBackButton with
 * lockBackButtonForItem, and showPriceLabel with resetPriceLabel.
 */
package unnamed;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class ScreenViewState extends MvpViewState<ScreenView> implements ScreenView {

  /**
   * Adding this removes a queued LockBackButtonForItemCommand. After lockBackButton and then
   * lockBackButtonForItem(7), only the item lock with id 7 is replayed.
   */
  public class LockBackButtonCommand extends ViewCommand<ScreenView> {
    LockBackButtonCommand() {
      super("lock_back_button_state", AddToEndSingleTagStrategy.class);
    }

    @Override
    public void apply(ScreenView mvpView) {
      mvpView.lockBackButton();
    }
  }

  /**
   * Holds the settings object it was given. A later showDialog replaces this command in the queue,
   * so a view that attaches sees only the newest settings.
   */
  public class ShowDialogCommand extends ViewCommand<ScreenView> {
    public final RemoteSettings settings;

    ShowDialogCommand(RemoteSettings settings) {
      super("showDialog", AddToEndSingleStrategy.class);
      this.settings = settings;
    }

    @Override
    public void apply(ScreenView mvpView) {
      mvpView.showDialog(settings);
    }
  }

  /**
   * The message dialog and the error dialog are separate classes, so one of each can be queued at
   * the same time and both are replayed.
   */
  public class ShowMessageDialogCommand extends ViewCommand<ScreenView> {
    public final String token;
    public final String confirmation;

    ShowMessageDialogCommand(String token, String confirmation) {
      super("showMessageDialog", AddToEndSingleStrategy.class);
      this.token = token;
      this.confirmation = confirmation;
    }

    @Override
    public void apply(ScreenView mvpView) {
      mvpView.showMessageDialog(token, confirmation);
    }
  }

  public class ShowErrorDialogCommand extends ViewCommand<ScreenView> {
    public final String token;
    public final String confirmation;

    ShowErrorDialogCommand(String token, String confirmation) {
      super("showErrorDialog", AddToEndSingleStrategy.class);
      this.token = token;
      this.confirmation = confirmation;
    }

    @Override
    public void apply(ScreenView mvpView) {
      mvpView.showErrorDialog(token, confirmation);
    }
  }

  public class LockBackButtonForItemCommand extends ViewCommand<ScreenView> {
    public final long id;

    LockBackButtonForItemCommand(long id) {
      super("lock_back_button_state", AddToEndSingleTagStrategy.class);
      this.id = id;
    }

    @Override
    public void apply(ScreenView mvpView) {
      mvpView.lockBackButtonForItem(id);
    }
  }

  /**
   * Only the last enabled state is kept, so a reattached view gets the newest value.
   */
  public class SetButtonEnabledCommand extends ViewCommand<ScreenView> {
    public final boolean enabled;

    SetButtonEnabledCommand(boolean enabled) {
      super("setButtonEnabled", AddToEndSingleStrategy.class);
      this.enabled = enabled;
    }

    @Override
    public void apply(ScreenView mvpView) {
      mvpView.setButtonEnabled(enabled);
    }
  }

  /**
   * Kept by the single strategy rather than run once, so the last error is shown again each time a
   * view reattaches.
   */
  public class ShowErrorCommand extends ViewCommand<ScreenView> {
    public final String token;

    ShowErrorCommand(String token) {
      super("showError", AddToEndSingleStrategy.class);
      this.token = token;
    }

    @Override
    public void apply(ScreenView mvpView) {
      mvpView.showError(token);
    }
  }

  /**
   * Runs once: it waits in the queue while no view is attached and is removed after a view has
   * handled it.
   */
  public class CloseScreenCommand extends ViewCommand<ScreenView> {
    CloseScreenCommand() {
      super("closeScreen", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(ScreenView mvpView) {
      mvpView.closeScreen();
    }
  }

  public class ShowItemsCommand extends ViewCommand<ScreenView> {
    public final ProductPrice preview;

    ShowItemsCommand(ProductPrice preview) {
      super("showItems", AddToEndSingleStrategy.class);
      this.preview = preview;
    }

    @Override
    public void apply(ScreenView mvpView) {
      mvpView.showItems(preview);
    }
  }

  /**
   * Together with ResetPriceLabelCommand, only the later command is replayed. showPriceLabel
   * followed by resetPriceLabel leaves the label reset for a new view.
   */
  public class ShowPriceLabelCommand extends ViewCommand<ScreenView> {
    ShowPriceLabelCommand() {
      super("price_label_state", AddToEndSingleTagStrategy.class);
    }

    @Override
    public void apply(ScreenView mvpView) {
      mvpView.showPriceLabel();
    }
  }

  public class ResetPriceLabelCommand extends ViewCommand<ScreenView> {
    ResetPriceLabelCommand() {
      super("price_label_state", AddToEndSingleTagStrategy.class);
    }

    @Override
    public void apply(ScreenView mvpView) {
      mvpView.resetPriceLabel();
    }
  }

  @Override
  public void lockBackButton() {
    LockBackButtonCommand command = new LockBackButtonCommand();
    // beforeApply queues the command under its strategy first, so the command survives even when
    // no view is attached below.
    viewCommands.beforeApply(command);

    // With no view attached, the command stays queued for replay and afterApply is skipped.
    if (hasNotView()) return;

    for (ScreenView view : views) {
      view.lockBackButton();
    }

    // afterApply lets the strategy act once the views have handled the call; for the one-execution
    // close, this removes the command.
    viewCommands.afterApply(command);
  }

  @Override
  public void showDialog(RemoteSettings settings) {
    ShowDialogCommand command = new ShowDialogCommand(settings);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (ScreenView view : views) {
      view.showDialog(settings);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showMessageDialog(String token, String confirmation) {
    ShowMessageDialogCommand command = new ShowMessageDialogCommand(token, confirmation);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (ScreenView view : views) {
      view.showMessageDialog(token, confirmation);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showErrorDialog(String token, String confirmation) {
    ShowErrorDialogCommand command = new ShowErrorDialogCommand(token, confirmation);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (ScreenView view : views) {
      view.showErrorDialog(token, confirmation);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void lockBackButtonForItem(long id) {
    // Swaps out any queued lockBackButton command before the views are called.
    LockBackButtonForItemCommand command = new LockBackButtonForItemCommand(id);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (ScreenView view : views) {
      view.lockBackButtonForItem(id);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void setButtonEnabled(boolean enabled) {
    SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (ScreenView view : views) {
      view.setButtonEnabled(enabled);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showError(String token) {
    ShowErrorCommand command = new ShowErrorCommand(token);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (ScreenView view : views) {
      view.showError(token);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void closeScreen() {
    CloseScreenCommand command = new CloseScreenCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (ScreenView view : views) {
      view.closeScreen();
    }

    // Here afterApply drops the close command, so views that reattach are not closed again.
    viewCommands.afterApply(command);
  }

  @Override
  public void showItems(ProductPrice preview) {
    ShowItemsCommand command = new ShowItemsCommand(preview);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (ScreenView view : views) {
      view.showItems(preview);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showPriceLabel() {
    ShowPriceLabelCommand command = new ShowPriceLabelCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (ScreenView view : views) {
      view.showPriceLabel();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void resetPriceLabel() {
    // Replaces a queued ShowPriceLabelCommand through the shared tag.
    ResetPriceLabelCommand command = new ResetPriceLabelCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (ScreenView view : views) {
      view.resetPriceLabel();
    }

    viewCommands.afterApply(command);
  }
}
