/*
 * Builds a DetailPhotoPresenter by calling presenterFactory.createPresenter with the four
 * dependencies and returns that result as passed through ig2.d.
 */
package unnamed;

import com.cysavio.secureapp.ui.photos.detail.DetailPhotoPresenter;

public final class DetailPhotoPresenterFactory implements uw0<DetailPhotoPresenter> {
  public static DetailPhotoPresenter provide(PhotoPresenterFactory presenterFactory,
      FileElementsInteractor interactor, BiometricUnlock biometricUnlock, Scheduler scheduler,
      ErrorParser errorParser) {
    return ig2.d(presenterFactory.createPresenter(interactor, biometricUnlock, scheduler, errorParser));
  }
}
