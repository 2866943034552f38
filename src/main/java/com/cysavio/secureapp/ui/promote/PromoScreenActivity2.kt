/*
 * Shows a timed special-offer screen whose close and subscribe buttons forward to a presenter
 * built from the app component and held by Moxy under a fixed tag. The presenter pushes remote
 * styling, the subscription price and the remaining seconds into this view. Price and settings can
 * arrive in either order, so both are stored and updatePriceText rebuilds the price label whenever
 * either one changes. Buying hands the chosen product to the billing manager together with this
 * activity.
 */
package com.cysavio.secureapp.ui.promote

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.widget.Toast
import moxy.MvpAppCompatActivity
import moxy.ktx.MoxyKtxDelegate
import unnamed.AppComponentHolder
import unnamed.AppStrings
import unnamed.DateFormatter
import unnamed.ErrorCommand
import unnamed.FontStyle
import unnamed.Product
import unnamed.PromoScreenBinding
import unnamed.PromoView
import unnamed.RemoteSettings
import unnamed.SpecialOfferScreenSettings
import unnamed.Clicks

class PromoScreenActivity2 : MvpAppCompatActivity(), PromoView {

    /**
     * The lambda builds the presenter from the app component, and the tag, which is the presenter
     * class name plus ".presenter", names it for Moxy.
     */
    private val presenterDelegate = MoxyKtxDelegate(
        mvpDelegate,
        PromoScreenPresenter2::class.java.name + ".presenter"
    ) {
        AppComponentHolder.getAppComponent().promoScreenPresenter2()
    }
    private val presenter by presenterDelegate
    private lateinit var viewBinding: PromoScreenBinding
    private var settings: SpecialOfferScreenSettings? = null
    private var price: String? = null

    // Highlights the price inside the formatted text when remote settings are available.
    private fun updatePriceText() {
        // Nothing is shown until a price is known. Without settings, the plain formatted text is
        // used unstyled.
        val price = price ?: return
        val text = getString(AppStrings.subs_special2_body2, price)
        val settings = settings ?: run {
            viewBinding.tvPriceLabel.text = text
            return
        }

        val spannable = SpannableStringBuilder(text)
        // Finds the price inside the formatted string. For example, the text "Only $4.99 per
        // month" with the price "$4.99" gives start 5 and end 10.
        val start = text.indexOf(price)
        val end = start + price.length

        // The true flag makes the size a dip value, taken from the remote settings.
        spannable.setSpan(
            AbsoluteSizeSpan(settings.priceLabelPriceTextSize.toInt(), true),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Only BOLD maps to a bold span, and every other style falls back to normal.
        spannable.setSpan(
            StyleSpan(if (settings.priceLabelPriceTextStyle == FontStyle.BOLD) Typeface.BOLD else Typeface.NORMAL),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        viewBinding.tvPriceLabel.text = spannable
    }

    override fun applyRemoteSettings(remoteSettings: RemoteSettings) {
        // Stored before styling so that the updatePriceText call at the end can apply the price
        // spans.
        settings = remoteSettings.remoteSpecialOfferScreenSettings
        with(remoteSettings.remoteSpecialOfferScreenSettings) {
            with(viewBinding) {
                tvDiscountLabel.isAllCaps = discountLabelTextCaps
                // Text sizes from the remote settings are applied as sp.
                tvDiscountLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, discountLabelTextSize)
                DateFormatter.applyTextStyle(tvDiscountLabel, discountLabelTextStyle)

                tvPriceLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, priceLabelFormatTextSize)
                DateFormatter.applyTextStyle(tvPriceLabel, priceLabelFormatTextStyle)

                DateFormatter.applyTextStyle(btnSubscribe, purchaseButtonTextStyle)
                btnSubscribe.setTextSize(TypedValue.COMPLEX_UNIT_SP, purchaseButtonTextSize)
                DateFormatter.setTextByKey(btnSubscribe, purchaseButtonTextKey)
            }
        }
        // Re-applies the label in case the price arrived before the settings.
        updatePriceText()
    }

    override fun showSubscriptionPrice(price: String) {
        this.price = price
        updatePriceText()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        viewBinding = PromoScreenBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        Clicks.setOnClick(viewBinding.btnClose) {
            closeScreen()
        }
        Clicks.setOnClick(viewBinding.btnSubscribe) {
            presenter.onBuyClicked()
        }
    }

    override fun showPromoteScreenRemainingSeconds(l: Long) {
        // Seconds become milliseconds for formatTime, so 90 becomes 90000.
        val time = l * 1000
        viewBinding.tvTimer.text = DateFormatter.formatTime(time)
    }

    override fun startPurchaseScreen(purchaseItem: Product) {
        // The purchase flow is launched from this activity for the product the presenter selected.
        AppComponentHolder.getAppComponent().billingManager().launchPurchase(
            this,
            purchaseItem
        )
    }

    override fun closeScreen() {
        finish()
    }

    override fun showError(errorCommand: ErrorCommand) {
        // Shows the error message as a long toast.
        Toast.makeText(this, errorCommand.message, Toast.LENGTH_LONG).show()
    }

    override fun onResume() {
        super.onResume()
    }

}
