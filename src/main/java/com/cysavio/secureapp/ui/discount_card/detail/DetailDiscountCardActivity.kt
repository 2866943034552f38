/*
 * Shows one discount card and passes the user's actions to its presenter, which calls back through
 * the ElementsView methods to drive the screen. The card id comes from the intent extra "id_arg"
 * and selects the component that builds the presenter, so the activity needs that extra. onCreate
 * sets up the layout, toolbar and click listeners. The view callbacks then switch between a
 * loading state, an error state with retry and the filled card: showLoading and showLoadingError
 * hide the delete menu item, and showItems shows it again. The menu delete item, the primary
 * button and the dialog's action each go to a different presenter call.
 */
package com.cysavio.secureapp.ui.discount_card.detail

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.cysavio.secureapp.ui.discount_card.file.SimpleBarcodeViewActivity
import moxy.ktx.moxyPresenter
import unnamed.ActivityDetailDiscountCardBinding
import unnamed.AppComponentHolder
import unnamed.AppStrings
import unnamed.BaseActivity
import unnamed.DiscountCard
import unnamed.DrawableRes
import unnamed.EditDiscountCardIntents
import unnamed.ElementsView
import unnamed.ErrorCommand
import unnamed.IdRes
import unnamed.MenuItemUpdater
import unnamed.MenuRes
import unnamed.ProgressViewWrapper
import unnamed.applyInsets
import unnamed.bindTextOrHide
import unnamed.changeVisibility
import unnamed.copyToClipboard
import unnamed.createBarcode
import unnamed.enableEdgeToEdge
import androidx.core.app.ActivityOptionsCompat
import unnamed.loadImage
import unnamed.setPhotoClick
import unnamed.ShareDialogs.showMessageDialog
import unnamed.ShareDialogs.showPaywall

class DetailDiscountCardActivity : BaseActivity(), ElementsView {

    /**
     * The factory uses cardId!!, so it throws NullPointerException when the intent has no "id_arg"
     * extra.
     */
    private val presenter: DetailDiscountCardPresenter by moxyPresenter {
        AppComponentHolder.getAppComponent().getCardDiscountComponent(cardId!!).getDetailPresenter()
    }

    private lateinit var progressViewWrapper: ProgressViewWrapper
    private lateinit var viewBinding: ActivityDetailDiscountCardBinding

    /**
     * View callbacks change the delete item's visibility through this updater, which
     * onCreateOptionsMenu attaches to IdRes.action_delete.
     */
    private val menuItemUpdater = MenuItemUpdater()
    /**
     * The extra is read from the intent on each access rather than cached, and the value is null
     * when the extra is missing.
     */
    private val cardId: String?
        get() = intent.getStringExtra("id_arg")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityDetailDiscountCardBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // The retry action on the error view asks the presenter to reload the card.
        progressViewWrapper =
            ProgressViewWrapper(this.window.decorView).apply { setRetryListener { retryLoad() } }
        progressViewWrapper.hide()

        setSupportActionBar(viewBinding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeActionContentDescription(AppStrings.back)
        }

        applyInsets(viewBinding.scrollView, viewBinding.bottomNavigation.panel)

        viewBinding.primaryButton.setOnClickListener { onPrimaryButtonClick(it) }
        viewBinding.copyCardNumberButton.setOnClickListener { onCopyCardNumberClick(it) }
        viewBinding.copyBarsCodeNumberButton.setOnClickListener { onCopyBarcodeNumberClick(it) }
        this.enableEdgeToEdge()
    }

    private fun retryLoad() = presenter.reloadCard()
    private fun onPrimaryButtonClick(view: View) = presenter.confirmDelete()
    private fun onCopyCardNumberClick(view: View) {
        copyToClipboard(viewBinding.tvCardNumber, viewBinding.tvCardNumberHint)
    }

    private fun onCopyBarcodeNumberClick(view: View) {
        copyToClipboard(viewBinding.tvBarcodeNumber, viewBinding.tvBarcodeNumberHint)
    }

    /**
     * Copies the value view's text, using the hint view's text as the clipboard label, then
     * confirms with a snackbar.
     */
    private fun copyToClipboard(subtitleCardNumber: TextView, clipboardLabel: TextView) {
        copyToClipboard(
            subtitleCardNumber.text.toString(),
            clipboardLabel.text.toString(),
        )
        showCopiedSnackbar()
    }

    private fun showCopiedSnackbar() {
        Snackbar.make(viewBinding.coordinatorLayout, AppStrings.copied, Snackbar.LENGTH_SHORT).show()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuRes.detail_card, menu)
        menuItemUpdater.attachTo(menu, IdRes.action_delete)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when {
        // The delete action calls presenter.openSubscription rather than deleting, and returning
        // true marks the item as handled.
        item.itemId == IdRes.action_delete -> {
            presenter.openSubscription()
            true
        }

        else -> super.onOptionsItemSelected(item)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    ///
    ///  Moxy part
    ///
    override fun showMessage() {
        onBackPressed()
    }

    override fun showEmpty() {
        // Opens the edit screen for this card id and passes null for the other two arguments.
        startActivity(EditDiscountCardIntents.createIntent(this, cardId, null, null))
    }

    override fun showItems(card: DiscountCard) {
        // Shows the delete action again and reveals the content that showLoading and
        // showLoadingError made invisible.
        menuItemUpdater.update { it.isVisible = true }
        progressViewWrapper.hide()
        changeVisibility(viewBinding.scrollView, View.VISIBLE)
        viewBinding.toolbar.title = card.title
        bindTextOrHide(card.title, viewBinding.titleTitle, viewBinding.subtitleTitle)
        bindTextOrHide(
            card.cardNumber,
            viewBinding.tvCardNumber,
            viewBinding.tvCardNumberHint,
            viewBinding.copyCardNumberButton,
        )
        bindTextOrHide(card.description, viewBinding.titleDescription, viewBinding.subtitleDescription)
        bindTextOrHide(
            card.barcodeNumber?.number,
            viewBinding.tvBarcodeNumber,
            viewBinding.tvBarcodeNumberHint,
            viewBinding.copyBarsCodeNumberButton,
        )
        // The barcode views are shown only when a barcode exists and its number is non-empty. A
        // null or empty number takes the else branch, which hides both views and clears the click
        // listener, so nothing from an earlier showItems call remains.
        val barcode = card.barcodeNumber
        val barcodeNumber = barcode?.number.orEmpty()
        if (barcode != null && barcodeNumber.isNotEmpty()) {
            val format = barcode.type
            viewBinding.barsCode.text = barcodeNumber
            viewBinding.barsCode.visibility = View.VISIBLE
            viewBinding.barsImage.visibility = View.VISIBLE
            // Glide loads the image returned by createBarcode for this number and type and shows
            // image_loading until it is ready.
            Glide.with(this)
                .load(createBarcode(ean = barcodeNumber, type = format))
                .placeholder(DrawableRes.image_loading)
                .into(viewBinding.barsImage)

            viewBinding.barsImage.setOnClickListener { view ->
                openBarcodeView(barcodeNumber, format, view)
            }
        } else {
            viewBinding.barsImage.visibility = View.GONE
            viewBinding.barsCode.visibility = View.GONE
            viewBinding.barsImage.setOnClickListener(null)
        }

        // Both sides are loaded with the same imagesPublicKey, each with its own drawable
        // resource.
        loadImage(
            card.frontImageId,
            card.imagesPublicKey,
            viewBinding.ivCardFront,
            DrawableRes.card_front,
        )

        loadImage(
            card.backImageId,
            card.imagesPublicKey,
            viewBinding.ivCardBack,
            DrawableRes.card_back,
        )

        setPhotoClick(this, viewBinding.ivCardFront, card.frontImageId, card.imagesPublicKey)
        setPhotoClick(this, viewBinding.ivCardBack, card.backImageId, card.imagesPublicKey)
    }

    private fun openBarcodeView(
        barcodeNumber: String,
        format: String,
        view: View,
    ) {
        val transitionName = "photoView"
        // The shared-element transition is tied to barsImage under the name "photoView", and the
        // opened activity's view needs the same transition name for the animation to match.
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, viewBinding.barsImage, transitionName)
        startActivity(SimpleBarcodeViewActivity.createIntent(this, barcodeNumber, format), options.toBundle())
    }

    override fun showItemUpdated(card: DiscountCard) {
        // The lambda given to showMessageDialog, whose title is the card's title, calls
        // presenter.deleteCard.
        showMessageDialog(this, card.title) {
            presenter.deleteCard()
        }
    }

    override fun showLoading() {
        // INVISIBLE rather than GONE hides the content while keeping its layout space.
        menuItemUpdater.update { it.isVisible = false }
        viewBinding.scrollView.visibility = View.INVISIBLE
        progressViewWrapper.hide()
    }

    override fun showLoadingError(errorCommand: ErrorCommand?) {
        menuItemUpdater.update { it.isVisible = false }
        viewBinding.scrollView.visibility = View.INVISIBLE
        // A null errorCommand gives an empty message string.
        progressViewWrapper.showError(errorCommand?.message.orEmpty(), true)
    }

    override fun showError(errorCommand: ErrorCommand) {
        // Unlike showLoadingError, this leaves the card content visible and only shows a long
        // snackbar.
        Snackbar.make(viewBinding.coordinatorLayout, errorCommand.message, Snackbar.LENGTH_LONG).show()
    }

    override fun hideProgress() {
        showPaywall(this@DetailDiscountCardActivity)
    }

    override fun showDeleteDialog() {
        // Disabling the primary button stops further confirmDelete calls from that button.
        viewBinding.primaryButton.isEnabled = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // A result code of 1 from a started activity closes this screen, and every other
            // result goes to the default handling.
            resultCode == 1 -> finish()
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
