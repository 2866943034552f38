/*
 * Tells Moxy that PurchaseActivity has exactly one presenter field, presenter, with no tag and of
 * type PurchasePresenter. Moxy gets the instance through the activity's providePresenter and
 * assigns it with bind, which casts it to PurchasePresenter.
 */
package com.cysavio.securecard.ui.purchase;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class PurchaseActivity$$PresentersBinder extends PresenterBinder<PurchaseActivity> {

  @Override
  public List<PresenterField<? super PurchaseActivity>> getPresenterFields() {
    List<PresenterField<? super PurchaseActivity>> presenterFields = new ArrayList<>(1);

    presenterFields.add(new PresenterFieldBinding());

    return presenterFields;
  }

  /**
   * Binds the presenter field annotated with @InjectPresenter.
   */
  public class PresenterFieldBinding extends PresenterField<PurchaseActivity> {

    public PresenterFieldBinding() {
      super("presenter", null, PurchasePresenter.class);
    }

    @Override
    public void bind(PurchaseActivity target, MvpPresenter presenter) {
      target.presenter = (PurchasePresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(PurchaseActivity target) {
      return target.providePresenter();
    }
  }

}
