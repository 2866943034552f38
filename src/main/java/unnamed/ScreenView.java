/*
 * Declares the screen's view calls and, through StateStrategyType, how Moxy keeps each one for
 * views that attach later: AddToEndSingle keeps the latest call per method, one-execution calls
 * are not replayed, and tagged pairs replace each other.
 */
package unnamed;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public interface ScreenView extends MvpView {
    /**
     * lockBackButton and lockBackButtonForItem share the tag "lock_back_button_state", so both go
     * through AddToEndSingleTagStrategy under one tag.
     */
    @StateStrategyType(tag = "lock_back_button_state", value = AddToEndSingleTagStrategy.class)
    void lockBackButton();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showDialog(RemoteSettings settings);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showMessageDialog(String token, String confirmation);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showErrorDialog(String token, String confirmation);

    /**
     * Because of the shared tag, lockBackButtonForItem(7) after lockBackButton leaves only the
     * call with 7 for replay, and the reverse order leaves only lockBackButton.
     */
    @StateStrategyType(tag = "lock_back_button_state", value = AddToEndSingleTagStrategy.class)
    void lockBackButtonForItem(long id);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setButtonEnabled(boolean enabled);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showError(String token);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void closeScreen();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showItems(ProductPrice preview);

    /**
     * showPriceLabel and resetPriceLabel share price_label_state, so only the last of them is
     * replayed.
     */
    @StateStrategyType(tag = "price_label_state", value = AddToEndSingleTagStrategy.class)
    void showPriceLabel();

    @StateStrategyType(tag = "price_label_state", value = AddToEndSingleTagStrategy.class)
    void resetPriceLabel();
}
