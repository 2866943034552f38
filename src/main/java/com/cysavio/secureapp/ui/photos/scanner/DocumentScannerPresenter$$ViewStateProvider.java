package com.cysavio.secureapp.ui.photos.scanner;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import unnamed.ScanViewState;

/**
 * Supplies the ScanViewState that Moxy places between this presenter and its view.
 */
public class DocumentScannerPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ScanViewState();
    }
}
