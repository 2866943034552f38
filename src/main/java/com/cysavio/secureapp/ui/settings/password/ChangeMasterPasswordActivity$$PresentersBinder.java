/*
 * Tells Moxy about the activity's single presenter field. It creates the presenter through the
 * activity's own factory method and assigns it back to that field.
 */
package com.cysavio.secureapp.ui.settings.password;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class ChangeMasterPasswordActivity$$PresentersBinder extends PresenterBinder<ChangeMasterPasswordActivity> {

  @Override
  public List<PresenterField<? super ChangeMasterPasswordActivity>> getPresenterFields() {
    List<PresenterField<? super ChangeMasterPasswordActivity>> presenters = new ArrayList(1);
    presenters.add(new PresenterFieldImpl());
    return presenters;
  }

  public class PresenterFieldImpl extends PresenterField<ChangeMasterPasswordActivity> {
    public PresenterFieldImpl() {
      super("presenter", null, ChangeMasterPasswordPresenter.class);
    }

    @Override
    public void bind(ChangeMasterPasswordActivity target, MvpPresenter presenter) {
      target.presenter = (ChangeMasterPasswordPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(ChangeMasterPasswordActivity target) {
      // Delegates to createPresenter, so the presenter receives the sync flag read from the
      // launching intent.
      return target.createPresenter();
    }
  }
}
