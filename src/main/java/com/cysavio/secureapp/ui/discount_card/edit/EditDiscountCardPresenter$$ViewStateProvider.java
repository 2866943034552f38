package com.cysavio.secureapp.ui.discount_card.edit;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;
import unnamed.PhotoEditViewState;

/**
 * Moxy finds this class by the presenter's name plus "$$ViewStateProvider"; each call gives a new
 * view state.
 */
public class EditDiscountCardPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new PhotoEditViewState();
    }
}
