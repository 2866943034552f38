/*
 * Moxy's presenter binding for SetMasterPasswordActivity: it reports one presenter field, gets the
 * presenter from the activity's createPresenter and writes the result back into the activity's
 * presenter field.
 */
package com.cysavio.secureapp.ui.sync.password;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

/**
 * Tells Moxy which field of SetMasterPasswordActivity holds the presenter and how to obtain it.
 */
public class SetMasterPasswordActivity$$PresentersBinder extends PresenterBinder<SetMasterPasswordActivity> {
    /**
     * The list has one entry because the activity declares a single injected presenter.
     */
    @Override
    public List<PresenterField<? super SetMasterPasswordActivity>> getPresenterFields() {
        List<PresenterField<? super SetMasterPasswordActivity>> list = new ArrayList<>(1);
        list.add(new PresenterBinderField());
        return list;
    }

    public class PresenterBinderField extends PresenterField<SetMasterPasswordActivity> {
        public PresenterBinderField() {
            super("presenter", null, SetMasterPasswordPresenter.class);
        }

        @Override
        public void bind(SetMasterPasswordActivity target, MvpPresenter presenter) {
            // The cast holds because this field names SetMasterPasswordPresenter as its class in
            // the constructor.
            target.presenter = (SetMasterPasswordPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(SetMasterPasswordActivity target) {
            // Delegates to the activity's @ProvidePresenter method, so the presenter comes from
            // the app component.
            return target.createPresenter();
        }
    }
}
