/*
 * Tells Moxy how to supply the activity's presenter. One field binding names the presenter field,
 * gets the instance from the activity's providePresenter, and bind casts it and stores it in that
 * field.
 */
package com.cysavio.secureapp.ui.settings.emergency_pin;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class EmergencyPinSettingsActivity$$PresentersBinder extends PresenterBinder<EmergencyPinSettingsActivity> {
    @Override
    public List<PresenterField<? super EmergencyPinSettingsActivity>> getPresenterFields() {
        List<PresenterField<? super EmergencyPinSettingsActivity>> list = new ArrayList<>(1);
        list.add(new PresenterFieldBinding());
        return list;
    }

    public class PresenterFieldBinding extends PresenterField<EmergencyPinSettingsActivity> {
        public PresenterFieldBinding() {
            // No tag is given, and the class tells Moxy which presenter type this field holds.
            super("presenter", null, EmergencyPinSettingsPresenter.class);
        }

        @Override
        public void bind(EmergencyPinSettingsActivity target, MvpPresenter presenter) {
            // The cast holds because the activity's providePresenter returns an
            // EmergencyPinSettingsPresenter.
            target.presenter = (EmergencyPinSettingsPresenter)presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(EmergencyPinSettingsActivity delegate) {
            return delegate.providePresenter();
        }
    }
}
