package unnamed;

import com.cysavio.secureapp.ui.discount_card.edit.EditDiscountCardPresenter;

public final class EditDiscountCardPresenterFactory implements uw0<EditDiscountCardPresenter> {
  /**
   * Each call builds a new presenter from the given dependencies and passes it through ig2.d
   * before returning it.
   */
  public static EditDiscountCardPresenter provide(CardPresenterFactory presenterFactory,
      DiscountCardsInteractor interactor, BiometricUnlock biometricUnlock, Scheduler scheduler,
      ErrorParser errorParser) {
    return ig2.d(presenterFactory.createEditPresenter(interactor, biometricUnlock, scheduler, errorParser));
  }
}
