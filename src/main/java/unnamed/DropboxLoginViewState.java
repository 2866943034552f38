/*
 * Moxy view state for the Dropbox login dialog: each view call becomes a command, goes through its
 * strategy's queue and reaches every attached view. The prompt, progress and error commands share
 * the tag "message", so the queue keeps only the latest of them and a re-attached dialog shows one
 * line. Authorization start and login success are one-shot commands that are dropped once
 * delivered.
 */
package unnamed;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class DropboxLoginViewState extends MvpViewState<DropboxLoginView> implements DropboxLoginView {

  public class ShowLoginPromptCommand extends ViewCommand<DropboxLoginView> {
    ShowLoginPromptCommand() {
      super("message", AddToEndSingleTagStrategy.class);
    }

    @Override
    public void apply(DropboxLoginView mvpView) {
      mvpView.showLoginPrompt();
    }
  }

  public class ShowProgressCommand extends ViewCommand<DropboxLoginView> {
    ShowProgressCommand() {
      super("message", AddToEndSingleTagStrategy.class);
    }

    @Override
    public void apply(DropboxLoginView mvpView) {
      mvpView.showProgress();
    }
  }

  public class ShowErrorCommand extends ViewCommand<DropboxLoginView> {
    public final ErrorCommand it;

    ShowErrorCommand(ErrorCommand it) {
      // The error is kept in the command so a replay shows the same error; a later prompt or
      // progress call under the same tag replaces it.
      super("message", AddToEndSingleTagStrategy.class);
      this.it = it;
    }

    @Override
    public void apply(DropboxLoginView mvpView) {
      mvpView.showError(it);
    }
  }

  public class StartAuthorizationCommand extends ViewCommand<DropboxLoginView> {
    StartAuthorizationCommand() {
      // Under OneExecutionStateStrategy the command is queued, then removed by afterApply once
      // delivered; if it is started while the dialog is detached, it waits and runs once on the
      // next attach, not on later ones.
      super("startAuthorization", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(DropboxLoginView mvpView) {
      mvpView.startAuthorization();
    }
  }

  public class OnLoginSuccessCommand extends ViewCommand<DropboxLoginView> {
    OnLoginSuccessCommand() {
      super("onLoginSuccess", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(DropboxLoginView mvpView) {
      mvpView.onLoginSuccess();
    }
  }

  @Override
  public void showLoginPrompt() {
    ShowLoginPromptCommand command = new ShowLoginPromptCommand();
    viewCommands.beforeApply(command);

    // With no view attached the method returns before afterApply, so the command stays queued as
    // its strategy left it and is replayed when a view attaches.
    if (hasNotView()) return;

    for (DropboxLoginView view : views) {
      view.showLoginPrompt();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showProgress() {
    ShowProgressCommand command = new ShowProgressCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (DropboxLoginView view : views) {
      view.showProgress();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showError(ErrorCommand it) {
    ShowErrorCommand command = new ShowErrorCommand(it);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (DropboxLoginView view : views) {
      view.showError(it);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void startAuthorization() {
    StartAuthorizationCommand command = new StartAuthorizationCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (DropboxLoginView view : views) {
      view.startAuthorization();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void onLoginSuccess() {
    OnLoginSuccessCommand command = new OnLoginSuccessCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (DropboxLoginView view : views) {
      view.onLoginSuccess();
    }

    viewCommands.afterApply(command);
  }
}
