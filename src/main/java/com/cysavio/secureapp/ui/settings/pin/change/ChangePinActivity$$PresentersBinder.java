/*
 * Gives Moxy the one presenter field of ChangePinActivity. getPresenterFields returns a
 * single-entry list whose binder creates the presenter through the activity's
 * createChangePinPresenter method and assigns it to the activity's presenter field.
 */
package com.cysavio.secureapp.ui.settings.pin.change;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class ChangePinActivity$$PresentersBinder extends PresenterBinder<ChangePinActivity> {
    @Override
    public List<PresenterField<? super ChangePinActivity>> getPresenterFields() {
        List<PresenterField<? super ChangePinActivity>> result = new ArrayList(1);
        result.add(new ChangePinActivity$$PresentersBinder.PresenterFieldBinder());
        return result;
    }

    public class PresenterFieldBinder extends PresenterField<ChangePinActivity> {
        public PresenterFieldBinder() {
            // Registers the field by its name with a null second argument; the class given here
            // must match the type that bind casts to.
            super("presenter", null, ChangePinPresenter.class);
        }

        @Override
        public void bind(ChangePinActivity target, MvpPresenter presenter) {
            target.presenter = (ChangePinPresenter)presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ChangePinActivity delegated) {
            return delegated.createChangePinPresenter();
        }
    }
}
