/*
 * Builds an Intent that opens DetailDiscountCardActivity with the card id in the "id_arg" extra.
 */
package unnamed

import android.content.Context
import android.content.Intent

import com.cysavio.secureapp.ui.discount_card.detail.DetailDiscountCardActivity

fun createDetailIntent(
    context: Context,
    cardId: String
) = Intent(
    context,
    DetailDiscountCardActivity::class.java
).apply {
    putExtra(
        "id_arg",
        cardId,
    )
}
