/*
 * Moxy binder for MainScreenActivity with a single presenter field named presenter. The presenter
 * comes from the activity's createPresenter method and is written into the activity's presenter
 * field on bind. getPresenterFields returns a new one-element list on each call.
 */
package com.cysavio.securecard.ui.main;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class MainScreenActivity$$PresentersBinder extends PresenterBinder<MainScreenActivity> {
  public class PresenterFieldBinding extends PresenterField<MainScreenActivity> {
    public PresenterFieldBinding() {
      super("presenter", null, MainScreenPresenter.class);
    }

    @Override
    public void bind(MainScreenActivity target, MvpPresenter presenter) {
      // The cast relies on this field only ever receiving the MainScreenPresenter that
      // providePresenter creates.
      target.presenter = (MainScreenPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(MainScreenActivity target) {
      return target.createPresenter();
    }
  }

  @Override
  public List<PresenterField<? super MainScreenActivity>> getPresenterFields() {
    List presenters = new ArrayList<PresenterField<MainScreenActivity>>(1);
    presenters.add(new PresenterFieldBinding());
    return presenters;
  }
}
