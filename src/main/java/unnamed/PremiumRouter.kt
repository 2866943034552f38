package unnamed

import android.content.Context
import android.content.Intent
import com.cysavio.securecard.ui.purchase.PurchaseActivity

/**
 * Opens the paywall.
 */
class PremiumRouter {
    fun openPremium(context: Context) {
        context.startActivity(Intent(context, PurchaseActivity::class.java))
    }
}
