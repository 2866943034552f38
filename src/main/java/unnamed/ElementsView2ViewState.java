/*
 * Records each showSyncFileWifiSetting call as a command in Moxy's view command queue and forwards
 * it to the attached views. When no view is attached, the method returns after queuing the
 * command. A view that attaches later gets the queued command when it is restored.
 */
package unnamed;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;

public class ElementsView2ViewState extends MvpViewState<ElementsView2> implements ElementsView2 {

  public class ShowSyncFileWifiSettingCommand extends ViewCommand<ElementsView2> {
    public final boolean syncOnlyByWifi;

    ShowSyncFileWifiSettingCommand(boolean syncOnlyByWifi) {
      // AddToEndSingleTagStrategy keeps only the newest command with this tag, so the queue holds
      // the most recent wifi-only value.
      super("showSyncFileWifiSetting", AddToEndSingleTagStrategy.class);
      this.syncOnlyByWifi = syncOnlyByWifi;
    }

    @Override
    public void apply(ElementsView2 mvpView) {
      mvpView.showSyncFileWifiSetting(syncOnlyByWifi);
    }
  }

  @Override
  public void showSyncFileWifiSetting(boolean syncOnlyByWifi) {
    ShowSyncFileWifiSettingCommand command = new ShowSyncFileWifiSettingCommand(syncOnlyByWifi);
    viewCommands.beforeApply(command);

    // With no view attached, the method stops before afterApply, so the command stays queued for
    // replay.
    if (hasNotView()) return;

    for (ElementsView2 view : views) {
      view.showSyncFileWifiSetting(syncOnlyByWifi);
    }

    viewCommands.afterApply(command);
  }
}
