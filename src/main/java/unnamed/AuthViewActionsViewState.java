/*
 * Queues and forwards the calls made on AuthViewActions through Moxy's view state. Each interface
 * method wraps its arguments in a command, records it in viewCommands, then calls the same method
 * on every attached view. Each command class stores the arguments, and its apply replays them on a
 * view, which is how a view that attaches later gets the last state. The strategy passed to each
 * command's constructor decides what viewCommands keeps.
 */
package unnamed;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class AuthViewActionsViewState extends MvpViewState<AuthViewActions> implements AuthViewActions {

  public class ShowItemCommand extends ViewCommand<AuthViewActions> {
    public final AppInfo appInfo;

    ShowItemCommand(AppInfo appInfo) {
      // AddToEndSingleStrategy keeps only the newest command tagged showItem in the queue, so a
      // view attaching later gets the last item shown, not every one.
      super("showItem", AddToEndSingleStrategy.class);
      this.appInfo = appInfo;
    }

    @Override
    public void apply(AuthViewActions mvpView) {
      mvpView.showItem(appInfo);
    }
  }

  public class ShowItemsCommand extends ViewCommand<AuthViewActions> {
    public final List<AppInfo> list;

    ShowItemsCommand(List<AppInfo> list) {
      super("showItems", OneCommandPerTypeStrategy.class);
      this.list = list;
    }

    @Override
    public void apply(AuthViewActions mvpView) {
      mvpView.showItems(list);
    }
  }

  public class ShowControlsCommand extends ViewCommand<AuthViewActions> {
    public final boolean enabled;

    public final boolean animated;

    ShowControlsCommand(boolean enabled, boolean animated) {
      super("showControls", AddToEndSingleStrategy.class);
      this.enabled = enabled;
      this.animated = animated;
    }

    @Override
    public void apply(AuthViewActions mvpView) {
      mvpView.showControls(enabled, animated);
    }
  }

  public class ShowStatusCommand extends ViewCommand<AuthViewActions> {
    public final ErrorCommand error;

    ShowStatusCommand(ErrorCommand error) {
      // OneExecutionStateStrategy delivers the status once: the command is dropped from the queue
      // after an attached view has run it.
      super("showStatus", OneExecutionStateStrategy.class);
      this.error = error;
    }

    @Override
    public void apply(AuthViewActions mvpView) {
      mvpView.showStatus(error);
    }
  }

  @Override
  public void showItem(AppInfo appInfo) {
    ShowItemCommand command = new ShowItemCommand(appInfo);
    viewCommands.beforeApply(command);

    // With no view attached the method stops here. The command stays queued by beforeApply and is
    // applied when a view attaches, and afterApply does not run.
    if (hasNotView()) return;

    for (AuthViewActions view : views) {
      view.showItem(appInfo);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showItems(List<AppInfo> list) {
    ShowItemsCommand command = new ShowItemsCommand(list);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (AuthViewActions view : views) {
      view.showItems(list);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showControls(boolean enabled, boolean animated) {
    ShowControlsCommand command = new ShowControlsCommand(enabled, animated);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (AuthViewActions view : views) {
      view.showControls(enabled, animated);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showStatus(ErrorCommand error) {
    ShowStatusCommand command = new ShowStatusCommand(error);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (AuthViewActions view : views) {
      view.showStatus(error);
    }

    viewCommands.afterApply(command);
  }
}
