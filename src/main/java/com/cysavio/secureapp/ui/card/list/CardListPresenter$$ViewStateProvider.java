/*
 * Gives Moxy a fresh CardsListViewState each time it asks for the view state of CardListPresenter.
 */
package com.cysavio.secureapp.ui.card.list;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import unnamed.CardsListViewState;

public class CardListPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new CardsListViewState();
    }
}
