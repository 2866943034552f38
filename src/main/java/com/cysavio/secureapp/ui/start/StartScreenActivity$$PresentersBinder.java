/*
 * Tells Moxy that StartScreenActivity has one presenter field, named "presenter" and typed
 * StartScreenPresenter. It also says how that field is created (through the activity's
 * providePresenter) and how it is filled (by direct assignment).
 */
package com.cysavio.secureapp.ui.start;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class StartScreenActivity$$PresentersBinder extends PresenterBinder<StartScreenActivity> {
    @Override
    public List<PresenterField<? super StartScreenActivity>> getPresenterFields() {
        // Capacity 1 matches the single field registered on the next line.
        List<PresenterField<? super StartScreenActivity>> list = new ArrayList<PresenterField<? super StartScreenActivity>>(1);
        list.add(new StartScreenPresenterField());
        return list;
    }

    public class StartScreenPresenterField extends PresenterField<StartScreenActivity> {
        public StartScreenPresenterField() {
            super("presenter", null, StartScreenPresenter.class);
        }

        @Override
        public void bind(StartScreenActivity target, MvpPresenter presenter) {
            // The cast is safe because the field is declared for StartScreenPresenter.class;
            // direct access works because the binder shares the activity's package and the field
            // is package-private.
            target.presenter = (StartScreenPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(StartScreenActivity target) {
            // Delegates to the @ProvidePresenter method, which forwards to the subclass's
            // createPresenter.
            return target.providePresenter();
        }
    }
}
