/*
 * Records each call on the main screen's view as a Moxy command and forwards it to every attached
 * view, so a view attached later reaches the same state. Each method builds its command and lets
 * viewCommands place it in the queue according to the command's strategy. It then calls the views
 * directly when any are attached, and lets afterApply drop commands meant to run once. The inner
 * command classes carry the call's arguments and replay them through apply. Commands that share a
 * tag replace each other in the queue, which pairs each show with its dismiss or hide.
 */
package unnamed;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * The presenter talks to this class instead of the real view. viewCommands, the queue replayed on
 * attach, and views, the set of attached views, are both inherited from MvpViewState.
 */
public class MainScreenView$$State extends MvpViewState<MainScreenView> implements MainScreenView {

  @Override
  public void setRefreshEnabled(boolean isEnabled) {
    SetRefreshEnabledCommand command = new SetRefreshEnabledCommand(isEnabled);
    // beforeApply runs before the early return, so the call is queued even when no view is
    // attached. With AddToEndSingleStrategy, setRefreshEnabled(true) followed by
    // setRefreshEnabled(false) leaves only the false command, and a view that attaches later
    // receives only that one.
    viewCommands.beforeApply(command);

    // hasNotView is true when no view is attached. The queued command then waits for the next
    // attach, and afterApply is skipped so that a run-once command is not dropped before it has
    // run.
    if (hasNotView()) {
      return;
    }

    // Each attached view gets the call directly rather than through the command's apply, so both
    // paths must pass the same argument.
    for (MainScreenView view : views) {
      view.setRefreshEnabled(isEnabled);
    }

    // For OneExecutionStateStrategy commands, afterApply removes the command from the queue
    // because it has now run. For the AddToEnd strategies it leaves the queue as it is.
    viewCommands.afterApply(command);
  }

  @Override
  public void showSyncProgress(boolean show) {
    ShowSyncProgressCommand command = new ShowSyncProgressCommand(show);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (MainScreenView view : views) {
      view.showSyncProgress(show);
    }

    viewCommands.afterApply(command);
  }

  /**
   * Queued under the tag notification, which dismissSnackbar shares, so only whichever of the two
   * came last is kept for a recreated view.
   */
  @Override
  public void showNotification(NotificationState.Type2 notificationType) {
    ShowNotificationCommand command = new ShowNotificationCommand(notificationType);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (MainScreenView view : views) {
      view.showNotification(notificationType);
    }

    viewCommands.afterApply(command);
  }

  /**
   * Replaces a queued showNotification, so a dismissed notification does not reappear when the
   * view is recreated.
   */
  @Override
  public void dismissSnackbar() {
    DismissSnackbarCommand command = new DismissSnackbarCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (MainScreenView view : views) {
      view.dismissSnackbar();
    }

    viewCommands.afterApply(command);
  }

  /**
   * Tagged syncError together with dismissErrorSnackbar, so an error that was shown and then
   * dismissed is not replayed.
   */
  @Override
  public void showError(ErrorCommand error) {
    ShowErrorCommand command = new ShowErrorCommand(error);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (MainScreenView view : views) {
      view.showError(error);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void dismissErrorSnackbar() {
    DismissErrorSnackbarCommand command = new DismissErrorSnackbarCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (MainScreenView view : views) {
      view.dismissErrorSnackbar();
    }

    viewCommands.afterApply(command);
  }

  /**
   * Runs once, so a theme change that was already handled is not repeated on every later attach.
   */
  @Override
  public void onThemeChanged() {
    OnThemeChangedCommand command = new OnThemeChangedCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (MainScreenView view : views) {
      view.onThemeChanged();
    }

    viewCommands.afterApply(command);
  }

  /**
   * Only the latest countdown value is kept. A view that attaches after ticks of 30, 29 and 28
   * seconds is shown 28.
   */
  @Override
  public void showPresentCountDown(long secondsLeft) {
    ShowPresentCountDownCommand command = new ShowPresentCountDownCommand(secondsLeft);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (MainScreenView view : views) {
      view.showPresentCountDown(secondsLeft);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void setFabPromoVisible(boolean visible) {
    SetFabPromoVisibleCommand command = new SetFabPromoVisibleCommand(visible);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (MainScreenView view : views) {
      view.setFabPromoVisible(visible);
    }

    viewCommands.afterApply(command);
  }

  /**
   * Runs once, so choosing a tab by hand after this call is not undone by a replay of the old
   * selection on attach.
   */
  @Override
  public void selectTab(int position) {
    SelectTabCommand command = new SelectTabCommand(position);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (MainScreenView view : views) {
      view.selectTab(position);
    }

    viewCommands.afterApply(command);
  }

  /**
   * The open methods from here through openPurchase all use OneExecutionStateStrategy. Each opens
   * its screen on a view once and is then removed from the queue.
   */
  @Override
  public void openSync() {
    OpenSyncCommand command = new OpenSyncCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (MainScreenView view : views) {
      view.openSync();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void openSettings() {
    OpenSettingsCommand command = new OpenSettingsCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (MainScreenView view : views) {
      view.openSettings();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void openBurglarSettings() {
    OpenBurglarSettingsCommand command = new OpenBurglarSettingsCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (MainScreenView view : views) {
      view.openBurglarSettings();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void openFeedback() {
    OpenFeedbackCommand command = new OpenFeedbackCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (MainScreenView view : views) {
      view.openFeedback();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void openRateApp() {
    OpenRateAppCommand command = new OpenRateAppCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (MainScreenView view : views) {
      view.openRateApp();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void openPurchase() {
    OpenPurchaseCommand command = new OpenPurchaseCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (MainScreenView view : views) {
      view.openPurchase();
    }

    viewCommands.afterApply(command);
  }

  /**
   * Unlike showError, this snackbar runs once and shares no tag with a dismiss, so it is not kept
   * for a recreated view after it has been shown.
   */
  @Override
  public void showSnackbar(ErrorCommand error) {
    ShowSnackbarCommand command = new ShowSnackbarCommand(error);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (MainScreenView view : views) {
      view.showSnackbar(error);
    }

    viewCommands.afterApply(command);
  }

  /**
   * Only the last refreshing state is kept, so a view attached after a sync ends sees
   * setRefreshing(false) rather than a stale true.
   */
  @Override
  public void setRefreshing(boolean isRefreshing) {
    SetRefreshingCommand command = new SetRefreshingCommand(isRefreshing);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (MainScreenView view : views) {
      view.setRefreshing(isRefreshing);
    }

    viewCommands.afterApply(command);
  }

  /**
   * Shares the tag premiumNotification with hidePremiumNotification, so after either call the
   * queue holds only the latest of the two.
   */
  @Override
  public void showPremiumNotification() {
    ShowPremiumNotificationCommand command = new ShowPremiumNotificationCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (MainScreenView view : views) {
      view.showPremiumNotification();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void hidePremiumNotification() {
    HidePremiumNotificationCommand command = new HidePremiumNotificationCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (MainScreenView view : views) {
      view.hidePremiumNotification();
    }

    viewCommands.afterApply(command);
  }

  /**
   * No other command in this class removes hidePremiumViews, so once called it is replayed on each
   * attach.
   */
  @Override
  public void hidePremiumViews() {
    HidePremiumViewsCommand command = new HidePremiumViewsCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (MainScreenView view : views) {
      view.hidePremiumViews();
    }

    viewCommands.afterApply(command);
  }

  /**
   * Only the current onboarding stage is kept. After stages 1 and 2, a recreated view shows only
   * stage 2.
   */
  @Override
  public void showOnboardingStage(int stage) {
    ShowOnboardingStageCommand command = new ShowOnboardingStageCommand(stage);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (MainScreenView view : views) {
      view.showOnboardingStage(stage);
    }

    viewCommands.afterApply(command);
  }

  /**
   * The command classes are inner classes, so each instance holds its MainScreenView$$State. The
   * public final fields keep the arguments that apply passes again on replay.
   */
  public class SetRefreshEnabledCommand extends ViewCommand<MainScreenView> {
    public final boolean isEnabled;

    SetRefreshEnabledCommand(boolean isEnabled) {
      // The first constructor argument is the command's tag, here the method name. The second is
      // the strategy class that beforeApply uses to place the command in the queue.
      super("setRefreshEnabled", AddToEndSingleStrategy.class);

      this.isEnabled = isEnabled;
    }

    @Override
    public void apply(MainScreenView mvpView) {
      mvpView.setRefreshEnabled(isEnabled);
    }
  }

  public class ShowSyncProgressCommand extends ViewCommand<MainScreenView> {
    public final boolean show;

    ShowSyncProgressCommand(boolean show) {
      super("showSyncProgress", AddToEndSingleStrategy.class);

      this.show = show;
    }

    @Override
    public void apply(MainScreenView mvpView) {
      mvpView.showSyncProgress(show);
    }
  }

  public class ShowNotificationCommand extends ViewCommand<MainScreenView> {
    public final NotificationState.Type2 notificationType;

    ShowNotificationCommand(NotificationState.Type2 notificationType) {
      // The tag here is the shared notification rather than the method name. That shared tag is
      // what lets DismissSnackbarCommand remove this command.
      super("notification", AddToEndSingleTagStrategy.class);

      this.notificationType = notificationType;
    }

    @Override
    public void apply(MainScreenView mvpView) {
      mvpView.showNotification(notificationType);
    }
  }

  public class DismissSnackbarCommand extends ViewCommand<MainScreenView> {
    DismissSnackbarCommand() {
      super("notification", AddToEndSingleTagStrategy.class);
    }

    @Override
    public void apply(MainScreenView mvpView) {
      mvpView.dismissSnackbar();
    }
  }

  public class ShowErrorCommand extends ViewCommand<MainScreenView> {
    public final ErrorCommand error;

    ShowErrorCommand(ErrorCommand error) {
      // syncError is the tag by which this command and DismissErrorSnackbarCommand replace each
      // other.
      super("syncError", AddToEndSingleTagStrategy.class);

      this.error = error;
    }

    @Override
    public void apply(MainScreenView mvpView) {
      mvpView.showError(error);
    }
  }

  public class DismissErrorSnackbarCommand extends ViewCommand<MainScreenView> {
    DismissErrorSnackbarCommand() {
      super("syncError", AddToEndSingleTagStrategy.class);
    }

    @Override
    public void apply(MainScreenView mvpView) {
      mvpView.dismissErrorSnackbar();
    }
  }

  public class OnThemeChangedCommand extends ViewCommand<MainScreenView> {
    OnThemeChangedCommand() {
      // A run-once command queued while no view is attached runs on the next attach and is then
      // removed, so a theme change made meanwhile still reaches the view once.
      super("onThemeChanged", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(MainScreenView mvpView) {
      mvpView.onThemeChanged();
    }
  }

  /**
   * secondsLeft is stored as given, and apply passes it unchanged on each replay.
   */
  public class ShowPresentCountDownCommand extends ViewCommand<MainScreenView> {
    public final long secondsLeft;

    ShowPresentCountDownCommand(long secondsLeft) {
      super("showPresentCountDown", AddToEndSingleStrategy.class);

      this.secondsLeft = secondsLeft;
    }

    @Override
    public void apply(MainScreenView mvpView) {
      mvpView.showPresentCountDown(secondsLeft);
    }
  }

  public class SetFabPromoVisibleCommand extends ViewCommand<MainScreenView> {
    public final boolean visible;

    SetFabPromoVisibleCommand(boolean visible) {
      super("setFabPromoVisible", AddToEndSingleStrategy.class);

      this.visible = visible;
    }

    @Override
    public void apply(MainScreenView mvpView) {
      mvpView.setFabPromoVisible(visible);
    }
  }

  public class SelectTabCommand extends ViewCommand<MainScreenView> {
    public final int position;

    SelectTabCommand(int position) {
      // The position stays in the queue only until the command's single run on a view.
      super("selectTab", OneExecutionStateStrategy.class);

      this.position = position;
    }

    @Override
    public void apply(MainScreenView mvpView) {
      mvpView.selectTab(position);
    }
  }

  public class OpenSyncCommand extends ViewCommand<MainScreenView> {
    OpenSyncCommand() {
      super("openSync", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(MainScreenView mvpView) {
      mvpView.openSync();
    }
  }

  public class OpenSettingsCommand extends ViewCommand<MainScreenView> {
    OpenSettingsCommand() {
      super("openSettings", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(MainScreenView mvpView) {
      mvpView.openSettings();
    }
  }

  public class OpenBurglarSettingsCommand extends ViewCommand<MainScreenView> {
    OpenBurglarSettingsCommand() {
      super("openBurglarSettings", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(MainScreenView mvpView) {
      mvpView.openBurglarSettings();
    }
  }

  public class OpenFeedbackCommand extends ViewCommand<MainScreenView> {
    OpenFeedbackCommand() {
      super("openFeedback", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(MainScreenView mvpView) {
      mvpView.openFeedback();
    }
  }

  public class OpenRateAppCommand extends ViewCommand<MainScreenView> {
    OpenRateAppCommand() {
      super("openRateApp", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(MainScreenView mvpView) {
      mvpView.openRateApp();
    }
  }

  public class OpenPurchaseCommand extends ViewCommand<MainScreenView> {
    OpenPurchaseCommand() {
      super("openPurchase", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(MainScreenView mvpView) {
      mvpView.openPurchase();
    }
  }

  public class ShowSnackbarCommand extends ViewCommand<MainScreenView> {
    public final ErrorCommand error;

    ShowSnackbarCommand(ErrorCommand error) {
      super("showSnackbar", OneExecutionStateStrategy.class);

      this.error = error;
    }

    @Override
    public void apply(MainScreenView mvpView) {
      mvpView.showSnackbar(error);
    }
  }

  public class SetRefreshingCommand extends ViewCommand<MainScreenView> {
    public final boolean isRefreshing;

    SetRefreshingCommand(boolean isRefreshing) {
      super("setRefreshing", AddToEndSingleStrategy.class);

      this.isRefreshing = isRefreshing;
    }

    @Override
    public void apply(MainScreenView mvpView) {
      mvpView.setRefreshing(isRefreshing);
    }
  }

  public class ShowPremiumNotificationCommand extends ViewCommand<MainScreenView> {
    ShowPremiumNotificationCommand() {
      super("premiumNotification", AddToEndSingleTagStrategy.class);
    }

    @Override
    public void apply(MainScreenView mvpView) {
      mvpView.showPremiumNotification();
    }
  }

  public class HidePremiumNotificationCommand extends ViewCommand<MainScreenView> {
    HidePremiumNotificationCommand() {
      // Uses the same tag and strategy as ShowPremiumNotificationCommand, which is how a hide
      // removes a queued show.
      super("premiumNotification", AddToEndSingleTagStrategy.class);
    }

    @Override
    public void apply(MainScreenView mvpView) {
      mvpView.hidePremiumNotification();
    }
  }

  public class HidePremiumViewsCommand extends ViewCommand<MainScreenView> {
    HidePremiumViewsCommand() {
      // Has only its own tag, so only another HidePremiumViewsCommand replaces it.
      super("hidePremiumViews", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(MainScreenView mvpView) {
      mvpView.hidePremiumViews();
    }
  }

  public class ShowOnboardingStageCommand extends ViewCommand<MainScreenView> {
    public final int stage;

    ShowOnboardingStageCommand(int stage) {
      super("showOnboardingStage", AddToEndSingleStrategy.class);

      this.stage = stage;
    }

    @Override
    public void apply(MainScreenView mvpView) {
      mvpView.showOnboardingStage(stage);
    }
  }
}
