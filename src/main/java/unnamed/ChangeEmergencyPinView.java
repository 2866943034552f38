/*
 * View commands for a screen that changes an emergency PIN; the Moxy strategy on each command
 * decides how it is kept for a view that reattaches. The start screen is not stored, and the
 * locked and updated messages run once. The progress, enabled and attempts-left commands each keep
 * only their latest call.
 */
package unnamed;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public interface ChangeEmergencyPinView extends MvpView {

    @StateStrategyType(SkipStrategy.class)
    void showStartScreen();

    /**
     * showPinInput and hidePinInput share one strategy and the tag "input_pin_state", so that
     * strategy handles them as one group.
     */
    @StateStrategyType(value = SingleStateStrategy.class, tag = "input_pin_state")
    void showPinInput();

    @StateStrategyType(value = SingleStateStrategy.class, tag = "input_pin_state")
    void hidePinInput();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setProgressVisible(boolean visible);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showCardLocked();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showCardUpdated();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setPinEnabled(boolean enabled);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showAttemptsLeft(int left);
}
