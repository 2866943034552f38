/*
 * Declares the calls the presenter makes on this screen and how Moxy replays them. Mode, progress,
 * cleared fields and strength level keep their latest call for a screen that reattaches. The
 * errors, the mismatch notice and onPasswordChanged run once and are then dropped.
 */
package unnamed;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

/**
 * The change-master-password screen: the fields' state, the strength line, the errors and the
 * end.
 */
public interface ChangeMasterPasswordView extends MvpView {
    @StateStrategyType(AddToEndSingleStrategy.class)
    void clearFields();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setEditMode(boolean editMode);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showProgress();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showErrorSnackbar(ErrorCommand error);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showValidationError(ErrorCommand error);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showInlineError(ErrorCommand error);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showMasterPasswordInvalid(ErrorCommand error);

    /**
     * Only the latest strength level sent is kept for a new view.
     */
    @StateStrategyType(AddToEndSingleStrategy.class)
    void showPasswordStrength(PasswordStrength.Level strength);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showPasswordMismatch();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void onPasswordChanged(String newPassword);
}
