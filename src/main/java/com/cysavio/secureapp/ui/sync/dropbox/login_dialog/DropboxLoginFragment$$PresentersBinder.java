/*
 * Tells Moxy that DropboxLoginFragment has one presenter field, named "presenter" and typed
 * DropboxLoginPresenter. The field is created through the fragment's createPresenter and filled by
 * direct assignment.
 */
package com.cysavio.secureapp.ui.sync.dropbox.login_dialog;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class DropboxLoginFragment$$PresentersBinder extends PresenterBinder<DropboxLoginFragment> {
    @Override
    public List<PresenterField<? super DropboxLoginFragment>> getPresenterFields() {
        // Capacity 1 matches the single field added below.
        List<PresenterField<? super DropboxLoginFragment>> list = new ArrayList<PresenterField<? super DropboxLoginFragment>>(1);
        list.add(new DropboxLoginPresenterField());
        return list;
    }

    public class DropboxLoginPresenterField extends PresenterField<DropboxLoginFragment> {
        public DropboxLoginPresenterField() {
            super("presenter", null, DropboxLoginPresenter.class);
        }

        @Override
        public void bind(DropboxLoginFragment target, MvpPresenter presenter) {
            // The cast matches the class given to the super constructor; direct assignment needs
            // the package-private field and the shared package.
            target.presenter = (DropboxLoginPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(DropboxLoginFragment target) {
            // Calls the fragment's @ProvidePresenter method, which takes the presenter from the
            // sync component.
            return target.createPresenter();
        }
    }
}
