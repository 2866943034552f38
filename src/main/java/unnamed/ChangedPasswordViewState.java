/*
 * Records each visibility change as a command before reaching any view, so a view that attaches
 * later is replayed the latest value, while views attached now get the call directly.
 */
package unnamed;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class ChangedPasswordViewState extends MvpViewState<ChangedPasswordView> implements ChangedPasswordView {

  public class SetPasswordVisibleCommand extends ViewCommand<ChangedPasswordView> {
    public final boolean visible;

    SetPasswordVisibleCommand(boolean visible) {
      super("setPasswordVisible", AddToEndSingleStrategy.class);
      this.visible = visible;
    }

    @Override
    public void apply(ChangedPasswordView mvpView) {
      mvpView.setPasswordVisible(visible);
    }
  }

  @Override
  public void setPasswordVisible(boolean visible) {
    SetPasswordVisibleCommand command = new SetPasswordVisibleCommand(visible);
    // AddToEndSingle keeps only the newest of these commands in the queue, so hiding after showing
    // leaves just the hide to replay.
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (ChangedPasswordView view : views) {
      view.setPasswordVisible(visible);
    }

    viewCommands.afterApply(command);
  }
}
