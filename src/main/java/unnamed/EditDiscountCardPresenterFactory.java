package unnamed;

import com.cysavio.secureapp.ui.discount_card.edit.EditDiscountCardPresenter;
import io.reactivex.Scheduler;

public final class EditDiscountCardPresenterFactory {
  /**
   * Each call builds a new presenter from the given dependencies and checks it is not null
   * before returning it.
   */
  public static EditDiscountCardPresenter provide(CardPresenterFactory presenterFactory,
      DiscountCardsInteractor interactor, BiometricUnlock biometricUnlock, Scheduler scheduler,
      ErrorParser errorParser) {
    return java.util.Objects.requireNonNull(presenterFactory.createEditPresenter(interactor, biometricUnlock, scheduler, errorParser));
  }
}
