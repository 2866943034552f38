/*
 * Declares the PIN screen's commands as a Moxy MvpView, with each method's annotation telling
 * Moxy's view state how to queue or replay that call for the attached view. Attempts and PIN
 * visibility use AddToEndSingleStrategy, so only their latest call is replayed on reattach; the
 * error entry and loading run once; hideProgress and showSuccess are not stored.
 */
package unnamed;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public interface PinInputView2 extends MvpView {
    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void showAttempts(int attempts);

    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void showEntry(ErrorCommand error);

    /**
     * showPinInput, showPinSetup and showPinError share the input_pin_state tag and the
     * package-local SingleStateStrategy class.
     */
    @StateStrategyType(tag = "input_pin_state", value = SingleStateStrategy.class)
    void showPinInput();

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    void setPinVisible(boolean visible);

    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void showLoading();

    @StateStrategyType(value = SkipStrategy.class)
    void hideProgress();

    @StateStrategyType(value = SkipStrategy.class)
    void showSuccess();

    @StateStrategyType(tag = "input_pin_state", value = SingleStateStrategy.class)
    void showPinSetup();

    @StateStrategyType(tag = "input_pin_state", value = SingleStateStrategy.class)
    void showPinError();
}
