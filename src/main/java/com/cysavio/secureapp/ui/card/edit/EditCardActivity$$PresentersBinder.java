/*
 * Tells Moxy that the activity has one presenter field tagged "presenter". providePresenter builds
 * the presenter through the activity's createPresenter, and bind stores the result in the
 * activity's field.
 */
package com.cysavio.secureapp.ui.card.edit;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

/**
 * Moxy binder for EditCardActivity, written in the form of the list fragment's binder:
 * one presenter field, provided by createPresenter.
 */
public class EditCardActivity$$PresentersBinder extends PresenterBinder<EditCardActivity> {

    public class PresenterFieldBinding extends PresenterField<EditCardActivity> {
        public PresenterFieldBinding() {
            super("presenter", null, EditCardPresenter.class);
        }

        @Override
        public void bind(EditCardActivity target, MvpPresenter presenter) {
            // This writes a package-private field, so the binder must stay in the activity's
            // package.
            target.presenter = (EditCardPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(EditCardActivity target) {
            // Delegating here lets the presenter receive the card id taken from the activity's
            // intent.
            return target.createPresenter();
        }
    }

    @Override
    public List<PresenterField<? super EditCardActivity>> getPresenterFields() {
        // A new list is made on every call, sized for its single entry.
        List<PresenterField<? super EditCardActivity>> presenters = new ArrayList<>(1);
        presenters.add(new PresenterFieldBinding());
        return presenters;
    }
}
