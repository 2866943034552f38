package unnamed

import android.content.Context
import android.content.Intent
import com.cysavio.securecard.ui.purchase.PurchaseActivity

/**
 * Opens the paywall (the purchase screen) from any screen.
 */
class PaywallStarter {

    fun open(context: Context) {
        context.startActivity(Intent(context, PurchaseActivity::class.java))
    }
}
