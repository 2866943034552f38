/*
 * Tells Moxy how to create and inject the activity's single presenter. The one field descriptor
 * names the field "presenter" and gets instances from the activity's createPresenter method. It
 * assigns each instance back into the activity by casting it to SelectColorPresenter.
 * getPresenterFields builds a new one-element list on each call.
 */
package com.cysavio.secureapp.ui.common.color;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class SelectColorActivity$$PresentersBinder extends PresenterBinder<SelectColorActivity> {

    public class SelectColorPresenterField extends PresenterField<SelectColorActivity>
    {
        public SelectColorPresenterField()
        {
            super("presenter", null, SelectColorPresenter.class);
        }

        @Override
        public void bind(SelectColorActivity target, MvpPresenter presenter)
        {
            target.presenter = (SelectColorPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(SelectColorActivity target)
        {
            return target.createPresenter();
        }
    }



    @Override
    public List<PresenterField<? super SelectColorActivity>> getPresenterFields()
    {
        List<PresenterField<? super SelectColorActivity>> presenters = new ArrayList<>(1);
        presenters.add(new SelectColorPresenterField());

        return presenters;
    }
}
