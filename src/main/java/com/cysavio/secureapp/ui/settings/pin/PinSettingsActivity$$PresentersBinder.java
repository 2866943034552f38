/*
 * Gives Moxy the one presenter field of PinSettingsActivity. getPresenterFields returns a
 * single-entry list whose binder gets the presenter from the activity's createPresenter method and
 * then writes it into the activity's presenter field, which is how the presenter reaches the
 * screen.
 */
package com.cysavio.secureapp.ui.settings.pin;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class PinSettingsActivity$$PresentersBinder extends PresenterBinder<PinSettingsActivity> {
    @Override
    public List<PresenterField<? super PinSettingsActivity>> getPresenterFields() {
        List<PresenterField<? super PinSettingsActivity>> result = new ArrayList(1);
        result.add(new PinSettingsActivity$$PresentersBinder.PresenterFieldBinder());
        return result;
    }

    public class PresenterFieldBinder extends PresenterField<PinSettingsActivity> {
        public PresenterFieldBinder() {
            // Registers the field by its name with a null second argument; the class given here
            // must match the type that bind casts to.
            super("presenter", null, PinSettingsPresenter.class);
        }

        @Override
        public void bind(PinSettingsActivity target, MvpPresenter presenter) {
            target.presenter = (PinSettingsPresenter)presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(PinSettingsActivity delegated) {
            return delegated.createPresenter();
        }
    }
}
