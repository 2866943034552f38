/*
 * Gives Moxy a fresh PaymentCardViewState each time it asks for the view state of
 * EditCardPresenter.
 */
package com.cysavio.secureapp.ui.card.edit;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import unnamed.PaymentCardViewState;

public class EditCardPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new PaymentCardViewState();
    }
}
