package com.cysavio.secureapp.ui.photos.properties;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import unnamed.ContainerViewState;

/**
 * Supplies the ContainerViewState that Moxy places between this presenter and its view.
 */
public class FilePropertiesPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ContainerViewState();
    }
}
