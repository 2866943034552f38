/*
 * Records each call on the promo screen's view interface as a Moxy command and forwards it to
 * every attached view, so a view that attaches later gets the stored commands replayed. Each
 * public method builds its command and passes it to viewCommands.beforeApply, where the command's
 * strategy decides whether to keep it. The method stops there when no view is attached; otherwise
 * it calls the same method on each view and then lets afterApply drop commands meant to run only
 * once. The inner command classes hold the call's argument so that apply can repeat the call on
 * replay.
 */
package unnamed;

import java.util.Iterator;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public class PromoViewState extends MvpViewState<PromoView> implements PromoView {
    /**
     * Uses AddToEndSingleStrategy, so a new settings command replaces any earlier queued one of
     * the same class and a reattached view gets only the latest settings.
     */
    public class ApplyRemoteSettingsCommand extends ViewCommand<PromoView> {
        public final RemoteSettings settings;

        ApplyRemoteSettingsCommand(RemoteSettings settings) {
            super("applyRemoteSettings", AddToEndSingleStrategy.class);
            this.settings = settings;
        }

        /**
         * Runs on replay when a view attaches and passes it the stored settings object.
         */
        public void apply(PromoView mvpView) {
            mvpView.applyRemoteSettings(this.settings);
        }
    }

    public void applyRemoteSettings(RemoteSettings settings) {
        PromoViewState.ApplyRemoteSettingsCommand command = new PromoViewState.ApplyRemoteSettingsCommand(settings);
        // The command is queued before the no-view check so the settings still reach a view that
        // attaches later.
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            PromoView view = (PromoView)iterator.next();
            view.applyRemoteSettings(settings);
        }

        this.viewCommands.afterApply(command);
    }
    /**
     * Countdown command: with AddToEndSingleStrategy, only the latest remaining-seconds value is
     * kept for replay.
     */
    public class ShowPromoteScreenRemainingSecondsCommand extends ViewCommand<PromoView> {
        public final long seconds;

        ShowPromoteScreenRemainingSecondsCommand(long seconds) {
            super("showPromoteScree2RemainingSeconds", AddToEndSingleStrategy.class);
            this.seconds = seconds;
        }

        public void apply(PromoView mvpView) {
            mvpView.showPromoteScreenRemainingSeconds(this.seconds);
        }
    }

    public void showPromoteScreenRemainingSeconds(long seconds) {
        PromoViewState.ShowPromoteScreenRemainingSecondsCommand command = new PromoViewState.ShowPromoteScreenRemainingSecondsCommand(seconds);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            PromoView view = (PromoView)iterator.next();
            view.showPromoteScreenRemainingSeconds(seconds);
        }

        this.viewCommands.afterApply(command);
    }
    /**
     * SkipStrategy keeps no copy, so a purchase-screen request made while no view is attached is
     * not replayed later.
     */
    public class StartPurchaseScreenCommand extends ViewCommand<PromoView> {
        public final Product purchase;

        StartPurchaseScreenCommand(Product purchase) {
            super("startPurchaseScreen", SkipStrategy.class);
            this.purchase = purchase;
        }

        public void apply(PromoView mvpView) {
            mvpView.startPurchaseScreen(this.purchase);
        }
    }

    /**
     * The direct calls on each view happen between beforeApply and afterApply, the same order used
     * for every command here.
     */
    public void startPurchaseScreen(Product purchase) {
        PromoViewState.StartPurchaseScreenCommand command = new PromoViewState.StartPurchaseScreenCommand(purchase);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            PromoView view = (PromoView)iterator.next();
            view.startPurchaseScreen(purchase);
        }

        this.viewCommands.afterApply(command);
    }
    /**
     * OneExecutionStateStrategy keeps the error queued until it has been applied once, after which
     * afterApply removes it so a reattaching view does not show it again.
     */
    public class ShowErrorCommand extends ViewCommand<PromoView> {
        public final ErrorCommand error;

        ShowErrorCommand(ErrorCommand error) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        public void apply(PromoView mvpView) {
            mvpView.showError(this.error);
        }
    }

    public void showError(ErrorCommand error) {
        PromoViewState.ShowErrorCommand command = new PromoViewState.ShowErrorCommand(error);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            PromoView view = (PromoView)iterator.next();
            view.showError(error);
        }

        this.viewCommands.afterApply(command);
    }
    /**
     * Only the newest price string is kept for replay.
     */
    public class ShowSubscriptionPriceCommand extends ViewCommand<PromoView> {
        public final String price;

        ShowSubscriptionPriceCommand(String price) {
            super("showSubscriptionPrice", AddToEndSingleStrategy.class);
            this.price = price;
        }

        public void apply(PromoView mvpView) {
            mvpView.showSubscriptionPrice(this.price);
        }
    }

    public void showSubscriptionPrice(String price) {
        PromoViewState.ShowSubscriptionPriceCommand command = new PromoViewState.ShowSubscriptionPriceCommand(price);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            PromoView view = (PromoView)iterator.next();
            view.showSubscriptionPrice(price);
        }

        this.viewCommands.afterApply(command);
    }
    /**
     * Also one-shot: a close request made while no view is attached waits for the next view and is
     * discarded after it runs.
     */
    public class CloseScreenCommand extends ViewCommand<PromoView> {
        CloseScreenCommand() {
            super("closeScreen", OneExecutionStateStrategy.class);
        }

        public void apply(PromoView mvpView) {
            mvpView.closeScreen();
        }
    }

    public void closeScreen() {
        PromoViewState.CloseScreenCommand command = new PromoViewState.CloseScreenCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            PromoView view = (PromoView)iterator.next();
            view.closeScreen();
        }

        this.viewCommands.afterApply(command);
    }

}
