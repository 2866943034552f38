package com.cysavio.secureapp.ui.sync.password;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

import unnamed.ErrorCommand;

/**
 * The master password screen for sync: one message line (empty field, mismatch, progress or a
 * failure), and closing once the password is set and the first sync ran.
 */
public interface SetMasterPasswordView extends MvpView {

    @StateStrategyType(value = AddToEndSingleTagStrategy.class, tag = "state")
    void showPasswordRequired();

    @StateStrategyType(value = AddToEndSingleTagStrategy.class, tag = "state")
    void showPasswordsMismatch();

    @StateStrategyType(value = AddToEndSingleTagStrategy.class, tag = "state")
    void showProgress();

    @StateStrategyType(value = AddToEndSingleTagStrategy.class, tag = "state")
    void showError(ErrorCommand error);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void onPasswordSet();
}
