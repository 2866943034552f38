package unnamed;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

/**
 * The erase-data screen: the switch, the PIN check before turning it off, and closing.
 */
public interface EraseDataView extends MvpView {
    @StateStrategyType(AddToEndSingleStrategy.class)
    void showEraseDataState(boolean eraseDataEnabled, boolean animate);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void openPinInput();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void close();
}
