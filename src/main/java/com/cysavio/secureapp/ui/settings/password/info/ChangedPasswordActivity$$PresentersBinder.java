/*
 * Registers the info activity's single presenter field with Moxy. It creates a
 * ChangedMasterPasswordPresenter with no arguments and assigns it to the activity's field.
 */
package com.cysavio.secureapp.ui.settings.password.info;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class ChangedPasswordActivity$$PresentersBinder extends PresenterBinder<ChangedPasswordActivity> {

  @Override
  public List<PresenterField<? super ChangedPasswordActivity>> getPresenterFields() {
    List<PresenterField<? super ChangedPasswordActivity>> presenters = new ArrayList(1);
    presenters.add(new PresenterFieldImpl());
    return presenters;
  }

  public class PresenterFieldImpl extends PresenterField<ChangedPasswordActivity> {
    public PresenterFieldImpl() {
      super("presenter", null, ChangedMasterPasswordPresenter.class);
    }

    @Override
    public void bind(ChangedPasswordActivity target, MvpPresenter presenter) {
      target.presenter = (ChangedMasterPasswordPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(ChangedPasswordActivity target) {
      // No factory method on the activity is used here; the presenter is built directly because
      // its constructor takes no arguments.
      return new ChangedMasterPasswordPresenter();
    }
  }
}
