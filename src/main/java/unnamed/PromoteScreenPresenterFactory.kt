/*
 * Builds the slides from string, drawable and colour resources. Strings and colours are resolved
 * against the given context once, here, and the finished list goes with the subscription
 * interactor into a new presenter.
 */
package unnamed

import android.content.Context
import androidx.core.content.ContextCompat
import com.cysavio.secureapp.R
import com.cysavio.secureapp.ui.start.promote.PromoteScreenPresenter

/**
 * Builds the first-run slides presenter with its stages. The presenter shows the list from its
 * end, so the stages are listed last first.
 */
object PromoteScreenPresenterFactory {

    @JvmStatic
    fun create(context: Context, subscriptionInteractor: BiometricUnlock): PromoteScreenPresenter {
        // Titles and descriptions become text and the colour becomes an ARGB int at this point.
        // The badge and device drawables stay resource ids, null where a stage has no badge, and
        // every stage shares the same background drawable.
        fun stage(title: Int, description: Int, promo1: Int?, promo2: Int?, device: Int, color: Int) =
            ActionMessage(
                context.getString(title), context.getString(description), promo1, promo2, device,
                R.drawable.promote_background, ContextCompat.getColor(context, color)
            )

        // Three stages: sync has no badge, discount has one and cards has two.
        val stages = listOf(
            stage(
                R.string.promote_sync_title, R.string.promote_sync_description,
                null, null, R.drawable.promote_device_sync, R.color.promote_sync_background
            ),
            stage(
                R.string.promote_discount_title, R.string.promote_discount_description,
                R.drawable.promote_badge, null, R.drawable.promote_device_discount, R.color.promote_discount_background
            ),
            stage(
                R.string.promote_cards_title, R.string.promote_cards_description,
                R.drawable.promote_badge, R.drawable.promote_badge, R.drawable.promote_device_cards,
                R.color.promote_cards_background
            )
        )
        return PromoteScreenPresenter(stages, subscriptionInteractor)
    }
}
