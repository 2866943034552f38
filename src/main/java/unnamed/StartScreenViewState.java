/*
 * Moxy view state of the start screen: each method queues its command through
 * viewCommands.beforeApply, calls every attached view, then lets afterApply apply the command's
 * strategy. The status commands share a tag, so at most one of them stays queued for views that
 * attach later. The route commands leave the queue once they have run.
 */
package unnamed;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class StartScreenViewState extends MvpViewState<StartScreenView> implements StartScreenView {

  public class ShowInitializingCommand extends ViewCommand<StartScreenView> {
    ShowInitializingCommand() {
      // The tag is status, not showInitializing, so queuing this replaces a queued erasing or
      // error command. For example, showInitializing followed by showError leaves only
      // ShowErrorCommand to replay.
      super("status", AddToEndSingleTagStrategy.class);
    }

    @Override
    public void apply(StartScreenView mvpView) {
      mvpView.showInitializing();
    }
  }

  public class ShowErasingDataCommand extends ViewCommand<StartScreenView> {
    ShowErasingDataCommand() {
      super("status", AddToEndSingleTagStrategy.class);
    }

    @Override
    public void apply(StartScreenView mvpView) {
      mvpView.showErasingData();
    }
  }

  public class ShowErrorCommand extends ViewCommand<StartScreenView> {
    /**
     * The error is stored on the command so apply can repeat showError on a view that attaches
     * after the call.
     */
    public final ErrorCommand it;

    ShowErrorCommand(ErrorCommand it) {
      super("status", AddToEndSingleTagStrategy.class);
      this.it = it;
    }

    @Override
    public void apply(StartScreenView mvpView) {
      mvpView.showError(it);
    }
  }

  public class OpenMainScreenCommand extends ViewCommand<StartScreenView> {
    OpenMainScreenCommand() {
      super("openMainScreen", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(StartScreenView mvpView) {
      mvpView.openMainScreen();
    }
  }

  public class OpenPromoteScreenCommand extends ViewCommand<StartScreenView> {
    OpenPromoteScreenCommand() {
      super("openPromoteScreen", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(StartScreenView mvpView) {
      mvpView.openPromoteScreen();
    }
  }

  @Override
  public void showInitializing() {
    ShowInitializingCommand command = new ShowInitializingCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (StartScreenView view : views) {
      view.showInitializing();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showErasingData() {
    ShowErasingDataCommand command = new ShowErasingDataCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (StartScreenView view : views) {
      view.showErasingData();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showError(ErrorCommand it) {
    ShowErrorCommand command = new ShowErrorCommand(it);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (StartScreenView view : views) {
      view.showError(it);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void openMainScreen() {
    OpenMainScreenCommand command = new OpenMainScreenCommand();
    viewCommands.beforeApply(command);

    // Without a view the command stays queued and afterApply is skipped, so a route chosen while
    // the activity is gone still opens once a view attaches.
    if (hasNotView()) return;

    for (StartScreenView view : views) {
      view.openMainScreen();
    }

    // afterApply removes this one-shot command, so a later recreation of the view does not open
    // the main screen a second time.
    viewCommands.afterApply(command);
  }

  @Override
  public void openPromoteScreen() {
    OpenPromoteScreenCommand command = new OpenPromoteScreenCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (StartScreenView view : views) {
      view.openPromoteScreen();
    }

    viewCommands.afterApply(command);
  }
}
