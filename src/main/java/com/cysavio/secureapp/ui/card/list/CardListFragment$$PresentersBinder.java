/*
 * Tells Moxy how to fill CardListFragment.presenter. The binder offers one PresenterField, whose
 * providePresenter delegates creation to the fragment's createPresenter, and whose bind casts the
 * presenter Moxy supplies into that field.
 */
package com.cysavio.secureapp.ui.card.list;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class CardListFragment$$PresentersBinder extends PresenterBinder<CardListFragment> {

    public class PresenterFieldBinding extends PresenterField<CardListFragment> {
        public PresenterFieldBinding() {
            super("presenter", null, CardListPresenter.class);
        }

        @Override
        public void bind(CardListFragment target, MvpPresenter presenter) {
            target.presenter = (CardListPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(CardListFragment target) {
            return target.createPresenter();
        }
    }

    @Override
    public List<PresenterField<? super CardListFragment>> getPresenterFields() {
        // There is one entry because the fragment declares one @InjectPresenter field.
        List<PresenterField<? super CardListFragment>> presenters = new ArrayList<>(1);
        presenters.add(new PresenterFieldBinding());
        return presenters;
    }
}
