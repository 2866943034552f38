/*
 * Lets Moxy create and inject the settings hub's presenter. Its one field entry gets an instance
 * from SettingsActivity.createPresenter and writes it into the activity's package-private
 * presenter field.
 */
package com.cysavio.secureapp.ui.settings.general;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class SettingsActivity$$PresentersBinder extends PresenterBinder<SettingsActivity> {

    @Override
    public List<PresenterField<? super SettingsActivity>> getPresenterFields() {
        List<PresenterField<? super SettingsActivity>> presenters = new ArrayList<>(1);

        presenters.add(new SettingsPresenterField());

        return presenters;
    }

    public class SettingsPresenterField extends PresenterField<SettingsActivity> {
        public SettingsPresenterField() {
            super("presenter", null, SettingsPresenter.class);
        }

        @Override
        public void bind(SettingsActivity target, MvpPresenter presenter) {
            // The cast holds because the instance comes from createPresenter, which is typed
            // SettingsPresenter.
            target.presenter = (SettingsPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(SettingsActivity delegated) {
            return delegated.createPresenter();
        }
    }
}
