/*
 * Moxy view state for LoadingView. Each call builds a command, lets viewCommands record it
 * according to its strategy, forwards the call to every attached view and then calls afterApply.
 * showItems uses AddToEndSingleStrategy. showLoading and hideLoading use
 * OneExecutionStateStrategy, so a view that attaches later gets them replayed at most once.
 */
package unnamed;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class MainFlowViewState extends MvpViewState<LoadingView> implements LoadingView {

  /**
   * AddToEndSingleStrategy keeps only the newest showItems, so a re-attached view sees the last
   * stage.
   */
  public class ShowItemsCommand extends ViewCommand<LoadingView> {
    public final ActionMessage stage;

    ShowItemsCommand(ActionMessage stage) {
      super("showItems", AddToEndSingleStrategy.class);
      this.stage = stage;
    }

    @Override
    public void apply(LoadingView mvpView) {
      mvpView.showItems(stage);
    }
  }

  /**
   * Runs once: after it reaches a view it is dropped from the queue, so a re-attached view does
   * not hide loading again.
   */
  public class HideLoadingCommand extends ViewCommand<LoadingView> {
    HideLoadingCommand() {
      super("hideLoading", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(LoadingView mvpView) {
      mvpView.hideLoading();
    }
  }

  public class ShowLoadingCommand extends ViewCommand<LoadingView> {
    ShowLoadingCommand() {
      super("showLoading", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(LoadingView mvpView) {
      mvpView.showLoading();
    }
  }

  @Override
  public void showLoading() {
    ShowLoadingCommand command = new ShowLoadingCommand();
    viewCommands.beforeApply(command);

    // With no view attached, the command stays queued from beforeApply and afterApply is skipped,
    // so it is delivered when a view attaches.
    if (hasNotView()) return;

    for (LoadingView view : views) {
      view.showLoading();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showItems(ActionMessage stage) {
    ShowItemsCommand command = new ShowItemsCommand(stage);
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (LoadingView view : views) {
      view.showItems(stage);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void hideLoading() {
    HideLoadingCommand command = new HideLoadingCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (LoadingView view : views) {
      view.hideLoading();
    }

    viewCommands.afterApply(command);
  }
}
