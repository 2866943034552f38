package com.cysavio.secureapp.ui.photos.crop;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

/**
 * Moxy binder for the activity. It declares one presenter field, made with the presenter's
 * no-argument constructor, and bind writes it into the activity's presenter field.
 */
public class CropImageActivity$$PresentersBinder extends PresenterBinder<CropImageActivity> {

    public class PresenterBinder extends PresenterField<CropImageActivity> {
        public PresenterBinder() {
            super("presenter", null, CropImagePresenter.class);
        }

        @Override
        public void bind(CropImageActivity target, MvpPresenter presenter) {
            target.presenter = (CropImagePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(CropImageActivity target) {
            return new CropImagePresenter();
        }
    }

    @Override
    public List<PresenterField<? super CropImageActivity>> getPresenterFields() {
        List<PresenterField<? super CropImageActivity>> presenters = new ArrayList<>(1);
        presenters.add(new PresenterBinder());
        return presenters;
    }
}
