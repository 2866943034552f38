package unnamed;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class MainFlowViewState extends MvpViewState<LoadingView> implements LoadingView {

  /**
   * AddToEndSingleStrategy keeps only the newest showStage, so a re-attached view sees the last
   * stage.
   */
  public class ShowStageCommand extends ViewCommand<LoadingView> {
    public final ActionMessage stage;

    ShowStageCommand(ActionMessage stage) {
      super("showStage", AddToEndSingleStrategy.class);
      this.stage = stage;
    }

    @Override
    public void apply(LoadingView mvpView) {
      mvpView.showStage(stage);
    }
  }

  /**
   * One-execution strategy: delivered once and not replayed to later views.
   */
  public class StartMainScreenCommand extends ViewCommand<LoadingView> {
    StartMainScreenCommand() {
      super("startMainScreen", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(LoadingView mvpView) {
      mvpView.startMainScreen();
    }
  }

  public class StartPurchaseScreenCommand extends ViewCommand<LoadingView> {
    StartPurchaseScreenCommand() {
      super("startPurchaseScreen", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(LoadingView mvpView) {
      mvpView.startPurchaseScreen();
    }
  }

  @Override
  public void startPurchaseScreen() {
    StartPurchaseScreenCommand command = new StartPurchaseScreenCommand();
    // Recorded before the view check, so the command is kept even with no view attached.
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (LoadingView view : views) {
      view.startPurchaseScreen();
    }

    // Runs only after every attached view was called; the early return skips it.
    viewCommands.afterApply(command);
  }

  @Override
  public void showStage(ActionMessage stage) {
    ShowStageCommand command = new ShowStageCommand(stage);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (LoadingView view : views) {
      view.showStage(stage);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void startMainScreen() {
    StartMainScreenCommand command = new StartMainScreenCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (LoadingView view : views) {
      view.startMainScreen();
    }

    viewCommands.afterApply(command);
  }
}
