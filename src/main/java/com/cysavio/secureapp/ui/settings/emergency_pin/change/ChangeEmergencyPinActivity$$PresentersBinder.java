/*
 * Tells Moxy how to supply the change activity's presenter. One field binding names the presenter
 * field, gets the instance from the activity's providePresenter, and bind casts it and stores it
 * in that field.
 */
package com.cysavio.secureapp.ui.settings.emergency_pin.change;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class ChangeEmergencyPinActivity$$PresentersBinder extends PresenterBinder<ChangeEmergencyPinActivity> {
    @Override
    public List<PresenterField<? super ChangeEmergencyPinActivity>> getPresenterFields() {
        List<PresenterField<? super ChangeEmergencyPinActivity>> list = new ArrayList<>(1);
        list.add(new PresenterFieldBinding());
        return list;
    }

    public class PresenterFieldBinding extends PresenterField<ChangeEmergencyPinActivity> {
        public PresenterFieldBinding() {
            // No tag is given, and the class tells Moxy which presenter type this field holds.
            super("presenter", null, ChangeEmergencyPinPresenter.class);
        }

        @Override
        public void bind(ChangeEmergencyPinActivity target, MvpPresenter presenter) {
            // The cast holds because the activity's providePresenter returns a
            // ChangeEmergencyPinPresenter.
            target.presenter = (ChangeEmergencyPinPresenter)presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ChangeEmergencyPinActivity delegate) {
            return delegate.providePresenter();
        }
    }
}
