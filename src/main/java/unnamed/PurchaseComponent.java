/*
 * Declares a component exposing a schedule provider and a purchase presenter, built from an
 * Application through its nested Builder.
 */
package unnamed;

import android.app.Application;

import com.cysavio.securecard.ui.purchase.PurchasePresenter;

public interface PurchaseComponent extends Component {

  ScheduleProvider getScheduleProvider();

  interface Builder {
      Builder application(Application application);

      PurchaseComponent build();
  }

  PurchasePresenter getPurchasePresenter();
}
