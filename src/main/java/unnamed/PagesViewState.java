/*
 * Routes each PagesView call through Moxy: the call becomes a command that its strategy queues,
 * then goes straight to every attached view, and a view that attaches later receives the queued
 * commands instead. Page count, button state and lock state each keep only their newest command,
 * while a message is delivered once.
 */
package unnamed;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class PagesViewState extends MvpViewState<PagesView> implements PagesView {

  /**
   * AddToEndSingleStrategy drops any earlier ShowPageCountCommand from the queue, so a reattached
   * view gets only the latest count.
   */
  public class ShowPageCountCommand extends ViewCommand<PagesView> {
    public final int pageCount;

    ShowPageCountCommand(int pageCount) {
      super("showPageCount", AddToEndSingleStrategy.class);
      this.pageCount = pageCount;
    }

    @Override
    public void apply(PagesView mvpView) {
      mvpView.showPageCount(pageCount);
    }
  }

  public class SetButtonEnabledCommand extends ViewCommand<PagesView> {
    public final boolean enabled;

    SetButtonEnabledCommand(boolean enabled) {
      super("setButtonEnabled", AddToEndSingleStrategy.class);
      this.enabled = enabled;
    }

    @Override
    public void apply(PagesView mvpView) {
      mvpView.setButtonEnabled(enabled);
    }
  }

  /**
   * OneExecutionStateStrategy removes this command once it is applied; with no view attached it
   * waits, and it is applied and then removed when a view attaches.
   */
  public class ShowMessageCommand extends ViewCommand<PagesView> {
    public final ErrorCommand message;

    ShowMessageCommand(ErrorCommand message) {
      super("showMessage", OneExecutionStateStrategy.class);
      this.message = message;
    }

    @Override
    public void apply(PagesView mvpView) {
      mvpView.showMessage(message);
    }
  }

  public class ShowLockEnabledCommand extends ViewCommand<PagesView> {
    public final boolean locked;

    ShowLockEnabledCommand(boolean locked) {
      super("showLockEnabled", AddToEndSingleStrategy.class);
      this.locked = locked;
    }

    @Override
    public void apply(PagesView mvpView) {
      mvpView.showLockEnabled(locked);
    }
  }

  @Override
  public void showPageCount(int pageCount) {
    ShowPageCountCommand command = new ShowPageCountCommand(pageCount);
    // beforeApply must come first: the command is queued even when the early return below finds no
    // view.
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (PagesView view : views) {
      view.showPageCount(pageCount);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void setButtonEnabled(boolean enabled) {
    SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (PagesView view : views) {
      view.setButtonEnabled(enabled);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showMessage(ErrorCommand message) {
    ShowMessageCommand command = new ShowMessageCommand(message);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (PagesView view : views) {
      view.showMessage(message);
    }

    // Here afterApply removes the message, so a reattached view does not see it again; when no
    // view was attached this step is skipped and the message stays queued.
    viewCommands.afterApply(command);
  }

  @Override
  public void showLockEnabled(boolean locked) {
    ShowLockEnabledCommand command = new ShowLockEnabledCommand(locked);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (PagesView view : views) {
      view.showLockEnabled(locked);
    }

    viewCommands.afterApply(command);
  }
}
