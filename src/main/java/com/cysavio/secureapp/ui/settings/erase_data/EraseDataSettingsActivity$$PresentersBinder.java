/*
 * Tells Moxy which presenter the erase-data screen holds and how to fill it. getPresenterFields
 * lists one field entry. Its providePresenter asks the activity's createPresenter for an instance,
 * and its bind writes that instance into the activity's package-private presenter field.
 */
package com.cysavio.secureapp.ui.settings.erase_data;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class EraseDataSettingsActivity$$PresentersBinder extends PresenterBinder<EraseDataSettingsActivity> {

    @Override
    public List<PresenterField<? super EraseDataSettingsActivity>> getPresenterFields() {
        List<PresenterField<? super EraseDataSettingsActivity>> presenters = new ArrayList<>(1);

        presenters.add(new EraseDataPresenterField());

        return presenters;
    }

    public class EraseDataPresenterField extends PresenterField<EraseDataSettingsActivity> {
        public EraseDataPresenterField() {
            super("presenter", null, EraseDataSettingsPresenter.class);
        }

        @Override
        public void bind(EraseDataSettingsActivity target, MvpPresenter presenter) {
            // The cast holds because providePresenter returns what createPresenter builds, which
            // is typed EraseDataSettingsPresenter.
            target.presenter = (EraseDataSettingsPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(EraseDataSettingsActivity delegated) {
            return delegated.createPresenter();
        }
    }
}
