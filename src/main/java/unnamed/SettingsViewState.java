/*
 * Moxy view state that records showPremiumButton and switchNightMode calls as commands and
 * forwards them to every attached AboutView. Each method first passes its command to
 * viewCommands.beforeApply. It returns early when no view is attached; otherwise it calls each
 * view, then afterApply.
 */
package unnamed;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public class SettingsViewState extends MvpViewState<AboutView> implements AboutView {
    @Override
    public void showPremiumButton(boolean z) {
        ShowPremiumButtonCommand showPremiumButtonCommand = new ShowPremiumButtonCommand(z);
        this.viewCommands.beforeApply(showPremiumButtonCommand);
        if (hasNotView()) {
            return;
        }
        for (AboutView settingsView : this.views) {
            settingsView.showPremiumButton(z);
        }
        this.viewCommands.afterApply(showPremiumButtonCommand);
    }

    @Override
    public void switchNightMode() {
        SwitchNightModeCommand switchNightModeCommand = new SwitchNightModeCommand();
        this.viewCommands.beforeApply(switchNightModeCommand);
        if (hasNotView()) {
            return;
        }
        for (AboutView settingsView : this.views) {
            settingsView.switchNightMode();
        }
        this.viewCommands.afterApply(switchNightModeCommand);
    }

    /**
     * Uses SkipStrategy, so the command is not kept and a night-mode switch issued while no view
     * is attached is lost.
     */
    public class SwitchNightModeCommand extends ViewCommand<AboutView> {
        SwitchNightModeCommand() {
            super("switchNightMode", SkipStrategy.class);
        }

        @Override
        public void apply(AboutView viewCommandRun) {
            viewCommandRun.switchNightMode();
        }
    }

    /**
     * Uses AddToEndSingleStrategy, so only the latest button state is kept and replayed to a view
     * that attaches later.
     */
    public class ShowPremiumButtonCommand extends ViewCommand<AboutView> {
        public final boolean enabled;

        ShowPremiumButtonCommand(boolean z) {
            super("showPremiumButton", AddToEndSingleStrategy.class);
            this.enabled = z;
        }

        @Override
        public void apply(AboutView viewCommandRun) {
            viewCommandRun.showPremiumButton(this.enabled);
        }
    }
}
