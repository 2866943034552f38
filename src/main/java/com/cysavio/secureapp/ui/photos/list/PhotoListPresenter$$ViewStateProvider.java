/*
 * Gives Moxy a new PhotoListViewState for the photo list presenter on every getViewState call,
 * cast to the raw view-state type.
 */
package com.cysavio.secureapp.ui.photos.list;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import unnamed.PhotoListViewState;

public class PhotoListPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return (MvpViewState) new PhotoListViewState();
    }
}
