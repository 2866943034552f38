/*
 * Supplies the EraseDataViewState object that the erase-data presenter's getViewState() calls go
 * through.
 */
package com.cysavio.secureapp.ui.settings.erase_data;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import unnamed.EraseDataViewState;

public class EraseDataSettingsPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new EraseDataViewState();
    }
}
