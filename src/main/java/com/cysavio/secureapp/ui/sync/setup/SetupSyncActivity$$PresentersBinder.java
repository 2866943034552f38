/*
 * Moxy's presenter binding for SetupSyncActivity: one field holds the SyncPresenter, which the
 * activity's createPresenter creates and Moxy stores in the activity's presenter field.
 */
package com.cysavio.secureapp.ui.sync.setup;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

/**
 * Tells Moxy which field of SetupSyncActivity holds the presenter and how to obtain it.
 */
public class SetupSyncActivity$$PresentersBinder extends PresenterBinder<SetupSyncActivity> {
    @Override
    public List<PresenterField<? super SetupSyncActivity>> getPresenterFields() {
        List<PresenterField<? super SetupSyncActivity>> list = new ArrayList<>(1);
        list.add(new PresenterBinderField());
        return list;
    }

    /**
     * Describes the field by its name and presenter class; bind writes the presenter that Moxy
     * holds, and providePresenter asks the activity for a new one.
     */
    public class PresenterBinderField extends PresenterField<SetupSyncActivity> {
        public PresenterBinderField() {
            super("presenter", null, SyncPresenter.class);
        }

        @Override
        public void bind(SetupSyncActivity target, MvpPresenter presenter) {
            // The cast relies on the presenter class given in the constructor.
            target.presenter = (SyncPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(SetupSyncActivity target) {
            return target.createPresenter();
        }
    }
}
