/*
 * View commands for the emergency PIN screen. The enabled flag is kept under the tag
 * "emergency_pin_state", the message runs once, and the screen show and hide commands are not
 * stored for a view that reattaches.
 */
package unnamed;

import moxy.MvpView;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public interface EmergencyPinView extends MvpView {

    @StateStrategyType(value = SingleStateStrategy.class, tag = "emergency_pin_state")
    void setEmergencyPinEnabled(boolean enabled);

    @StateStrategyType(value = SkipStrategy.class)
    void showEmergencyScreen();

    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void showEmergencyMessage();

    @StateStrategyType(value = SkipStrategy.class)
    void hideEmergency();

}
