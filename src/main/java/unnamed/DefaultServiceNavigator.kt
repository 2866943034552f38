package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.cysavio.securecard.ui.main.MainScreenActivity
import com.cysavio.securecard.ui.purchase.PurchaseActivity
import com.cysavio.securecard.ui.start.StartActivity

/**
 * The app's screens: the main screen comes after the start screen, and the subscription screen
 * (the paywall) is the service a user is sent to.
 */
class DefaultServiceNavigator : ServiceNavigator {

    override fun startService(context: Context) {
        context.startActivity(Intent(context, PurchaseActivity::class.java))
    }

    override fun startForResult(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(Intent(activity, PurchaseActivity::class.java), requestCode)
    }

    /**
     * The paywall is a screen that closes itself; there is nothing to stop from outside.
     */
    override fun stopService(context: Context) {
    }

    override fun getTargetClass(): Class<*> = MainScreenActivity::class.java

    override fun getFallbackClass(): Class<*> = StartActivity::class.java
}
