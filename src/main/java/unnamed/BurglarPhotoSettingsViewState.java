/*
 * Moxy view state for BurglarPhotoSettingsView: each of its four methods wraps the arguments in a
 * command, records it in viewCommands and calls the same method on every attached view.
 * showRecords and setPhotoEnabled use AddToEndSingleStrategy, so the newest list and setting are
 * replayed to a view that attaches later. requestPermission and showError use
 * OneExecutionStateStrategy, so each prompt or error runs once.
 */
package unnamed;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class BurglarPhotoSettingsViewState extends MvpViewState<BurglarPhotoSettingsView> implements BurglarPhotoSettingsView {

  public class ShowRecordsCommand extends ViewCommand<BurglarPhotoSettingsView> {
    public final List<BurglarRecord> list;

    ShowRecordsCommand(List<BurglarRecord> list) {
      super("showRecords", AddToEndSingleStrategy.class);
      this.list = list;
    }

    @Override
    public void apply(BurglarPhotoSettingsView mvpView) {
      mvpView.showRecords(list);
    }
  }

  public class SetPhotoEnabledCommand extends ViewCommand<BurglarPhotoSettingsView> {
    public final boolean enabled;

    SetPhotoEnabledCommand(boolean enabled) {
      super("setPhotoEnabled", AddToEndSingleStrategy.class);
      this.enabled = enabled;
    }

    @Override
    public void apply(BurglarPhotoSettingsView mvpView) {
      mvpView.setPhotoEnabled(enabled);
    }
  }

  public class RequestPermissionCommand extends ViewCommand<BurglarPhotoSettingsView> {
    RequestPermissionCommand() {
      // The command carries no arguments; its tag requestPermission alone identifies it in the
      // queue.
      super("requestPermission", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(BurglarPhotoSettingsView mvpView) {
      mvpView.requestPermission();
    }
  }

  public class ShowErrorCommand extends ViewCommand<BurglarPhotoSettingsView> {
    public final ErrorCommand errorCommand;

    ShowErrorCommand(ErrorCommand errorCommand) {
      super("showError", OneExecutionStateStrategy.class);
      this.errorCommand = errorCommand;
    }

    @Override
    public void apply(BurglarPhotoSettingsView mvpView) {
      mvpView.showError(errorCommand);
    }
  }

  @Override
  public void showRecords(List<BurglarRecord> list) {
    ShowRecordsCommand command = new ShowRecordsCommand(list);
    viewCommands.beforeApply(command);

    // With no view attached, the command stays queued by beforeApply and reaches the view when it
    // attaches; afterApply is skipped.
    if (hasNotView()) return;

    for (BurglarPhotoSettingsView view : views) {
      view.showRecords(list);
    }

    // afterApply lets the strategy update the queue once the views have run the command, for
    // example by removing a one-time command.
    viewCommands.afterApply(command);
  }

  @Override
  public void setPhotoEnabled(boolean enabled) {
    SetPhotoEnabledCommand command = new SetPhotoEnabledCommand(enabled);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (BurglarPhotoSettingsView view : views) {
      view.setPhotoEnabled(enabled);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void requestPermission() {
    RequestPermissionCommand command = new RequestPermissionCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (BurglarPhotoSettingsView view : views) {
      view.requestPermission();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showError(ErrorCommand errorCommand) {
    ShowErrorCommand command = new ShowErrorCommand(errorCommand);
    viewCommands.beforeApply(command);

    // A permission request or error issued while no view is attached waits in the queue and is
    // shown once a view attaches.
    if (hasNotView()) return;

    for (BurglarPhotoSettingsView view : views) {
      view.showError(errorCommand);
    }

    viewCommands.afterApply(command);
  }
}
