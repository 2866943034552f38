/*
 * Moxy view for a PIN flow. The dialog and enabled-state commands share the pin_state tag under
 * SingleStateStrategy. Progress, success and error use SkipStrategy, so they reach only a view
 * that is attached at call time.
 */
package unnamed;

import moxy.MvpView;
import moxy.viewstate.strategy.SkipStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public interface PinCodeView extends MvpView {

    @StateStrategyType(value = SingleStateStrategy.class, tag = "pin_state")
    void showPinCodeDialog();

    @StateStrategyType(value = SingleStateStrategy.class, tag = "pin_state")
    void setPinEnabled(boolean enabled);


    @StateStrategyType(value = SkipStrategy.class)
    void showProgress();

    @StateStrategyType(value = SkipStrategy.class)
    void hideProgress();


    @StateStrategyType(value = SkipStrategy.class)
    void showSuccess();

    @StateStrategyType(value = SkipStrategy.class)
    void showError();

}
