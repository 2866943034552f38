/*
 * Runs the form for creating or editing a discount card. Field edits and button taps go to
 * EditDiscountCardPresenter, and the presenter calls back through the ShirtsImportView methods to
 * fill fields, switch the save and delete controls, show errors and open dialogs. Photos come from
 * a bottom-sheet menu offering gallery or camera; the scanner, camera, gallery and crop screens
 * all report back through onActivityResult, matched by request code. The save menu item is
 * registered with menuHelper in onCreateOptionsMenu, so later presenter callbacks can show, hide,
 * enable or disable it.
 */
package com.cysavio.secureapp.ui.discount_card.edit

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.google.android.material.snackbar.Snackbar
import com.google.zxing.BarcodeFormat
import com.cysavio.secureapp.ui.photos.crop.CropImageActivity
import com.cysavio.secureapp.ui.util.menu.dialog.MenuBottomSheetDialogFragment
import java.io.FileOutputStream
import moxy.ktx.MoxyKtxDelegate
import unnamed.AppComponentHolder
import unnamed.AppDrawables
import unnamed.AppMenus
import unnamed.AppStrings
import unnamed.BaseActivity
import unnamed.CameraPermissionHelper
import unnamed.loadImage
import unnamed.setPhotoClick
import unnamed.ColorIds
import unnamed.ColorResolver
import unnamed.DelayedDialogHolder
import unnamed.DialogLauncher
import unnamed.DiscountCard
import unnamed.EditDiscountCardBinding
import unnamed.ShirtsImportView
import unnamed.ErrorCommand
import unnamed.ByteRange
import unnamed.FileUriFactory
import unnamed.MenuItemUpdater
import unnamed.PermissionRequester
import unnamed.ProgressDialogFragment
import unnamed.ProgressViewWrapper
import unnamed.ScreenTracker
import unnamed.ShareDialogs
import unnamed.UiUtils
import unnamed.ViewIds
import unnamed.ViewUtils2
import unnamed.bind
import unnamed.createIntent

class EditDiscountCardActivity : BaseActivity(), ShirtsImportView {
    private lateinit var viewBinding: EditDiscountCardBinding
    private lateinit var progressViewWrapper: ProgressViewWrapper
    private lateinit var rxPermission: PermissionRequester
    /**
     * The presenter is stored by Moxy under the class name plus ".presenter". Its factory builds
     * the card component from the "id_arg" intent extra, which may be null.
     */
    private val presenter: EditDiscountCardPresenter by MoxyKtxDelegate(
        mvpDelegate,
        EditDiscountCardPresenter::class.java.name + ".presenter"
    ) {
        AppComponentHolder
            .getAppComponent().getCardDiscountComponent(readIdArg())
            .presenter()
    }
    private lateinit var importDialogRunner: DelayedDialogHolder<ProgressDialogFragment>
    /**
     * Set to true only in requestCameraPermission, before the barcode scanner permission is
     * requested.
     */
    private var cameraRequested = false
    /**
     * Supplies the import Uri handed to the camera and the import file that gallery picks are
     * copied into.
     */
    private val photoFiles: FileUriFactory = AppComponentHolder.getAppComponent().fileUriFactory
    private val menuHelper = MenuItemUpdater()
    private lateinit var importPhotoFragmentRunner: DialogLauncher<MenuBottomSheetDialogFragment>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = EditDiscountCardBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // Barcode extras are forwarded only when both the value and the type are present. A single
        // extra on its own is ignored.
        val barcodeValue = intent.getStringExtra("barcode_arg")
        val barcodeType = intent.getStringExtra("barcode_type_arg")
        if (barcodeValue != null && barcodeType != null) {
            presenter.updateBarcode(barcodeValue, barcodeType)
        }
        progressViewWrapper = ProgressViewWrapper(window.decorView)
        // The retry button on the error state reloads the card through the presenter.
        progressViewWrapper.setRetryListener { presenter.reloadCard() }
        progressViewWrapper.hide()
        rxPermission = PermissionRequester(this)
        setSupportActionBar(viewBinding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = ""
        }

        ViewUtils2.toggleShadowOnScroll(viewBinding.scrollContent, viewBinding.appBarShadow.shadow)

        // Appends " *" to the label and colours only the last character. For a label "Name" the
        // text becomes "Name *" and the span covers index 5 to 6, so only the asterisk takes the
        // requiredMark colour.
        val nameOptional = viewBinding.tvNameLabel.text
        val sequence = SpannableStringBuilder(nameOptional)
        sequence.append(" *")
        val color = ColorResolver.getColor(this, ColorIds.requiredMark)
        sequence.setSpan(
            ForegroundColorSpan(color), sequence.length - 1, sequence.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        viewBinding.tvNameLabel.text = sequence

        viewBinding.etName.bind { presenter.setCardName(it) }
        viewBinding.etCardNumber.bind { presenter.setCardNumber(it) }
        // Any barcode typed by hand is always reported with the CODE_128 format name, whatever
        // format it was scanned with before.
        viewBinding.etBarcode.bind { presenter.updateBarcode(it, BarcodeFormat.CODE_128.name) }
        viewBinding.etDescription.bind { presenter.setDescription(it) }
        viewBinding.btnDelete.setOnClickListener { presenter.requestDelete() }
        // The scan button is removed from the layout on devices that report no camera.
        val hasCamera = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
        viewBinding.btnScanBarcode.visibility = if (hasCamera) View.VISIBLE else View.GONE
        viewBinding.btnScanBarcode.setOnClickListener { requestCameraPermission() }
        viewBinding.btnFrontSide.setOnClickListener { presenter.setFrontSide() }
        viewBinding.btnBackSide.setOnClickListener { presenter.setBackSide() }
        viewBinding.btnFrontSideOptions.setOnClickListener { presenter.selectFrontSide() }
        viewBinding.btnBackSideOptions.setOnClickListener { presenter.selectBackSide() }
        // The import progress dialog cannot be cancelled. It is updated by showPhotoImport and
        // closed by hidePhotoImport.
        importDialogRunner = DelayedDialogHolder(supportFragmentManager, "prepare_file_tag") {
            setCancelable(false)
        }
        // The gallery and camera entries of the import menu lead to pickImage and
        // requestCameraForCapture. Any other item id does nothing.
        importPhotoFragmentRunner = DialogLauncher(supportFragmentManager, "import_photo_tag") {
            setMenuListener { menuItem ->
                when (menuItem.itemId) {
                    ViewIds.itemImportGallery -> pickImage()
                    ViewIds.itemImportCamera -> requestCameraForCapture()
                }
            }
        }
        ScreenTracker.track(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(AppMenus.editDiscountCard, menu)
        // Binds the save item so that the menuHelper.update calls in the view callbacks act on it.
        menuHelper.attachTo(menu, ViewIds.actionSave)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Up navigation behaves the same as the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            ViewIds.actionSave -> {
                presenter.saveCard()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * From Android Q onward the picker opens without asking for storage permission. On older
     * versions READ_EXTERNAL_STORAGE is requested first, and a refusal shows the permission dialog
     * instead.
     */
    private fun pickImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            launchGalleryPicker()
        } else {
            rxPermission
                .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .doOnNext { granted ->
                    if (granted) {
                        launchGalleryPicker()
                    } else {
                        CameraPermissionHelper.showPermissionDialog(
                            this,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            AppStrings.storagePermissionDenied
                        )
                    }
                }
                .subscribe()
        }
    }

    /**
     * Asks for camera permission before a photo capture. The camera opens only if permission is
     * granted; otherwise the permission dialog is shown.
     */
    private fun requestCameraForCapture() {
        rxPermission
            .request(Manifest.permission.CAMERA)
            .doOnNext { granted ->
                if (granted) {
                    launchCamera()
                } else {
                    CameraPermissionHelper.showPermissionDialog(
                        this,
                        Manifest.permission.CAMERA,
                        AppStrings.cameraPermissionDenied
                    )
                }
            }
            .subscribe()
    }

    @Suppress("DEPRECATION")
    private fun launchGalleryPicker() {
        val settingsComponent = AppComponentHolder
            .getAppComponent()
            .settingsComponent
        // suppressNextLock is called before the app hands control to an external picker. The
        // camera path does the same.
        settingsComponent.suppressNextLock()

        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        // Limits the choice to JPEG and PNG. Several images may be selected, but the result
        // handler uses only the first Uri.
        intent.putExtra(
            Intent.EXTRA_MIME_TYPES,
            arrayOf("image/jpeg", "image/png")
        )
        intent.putExtra(
            Intent.EXTRA_ALLOW_MULTIPLE, true
        )
        // Request code 19 selects the gallery branch of onActivityResult.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 19)
    }

    private fun launchCamera() {
        val settingsComponent = AppComponentHolder
            .getAppComponent()
            .settingsComponent
        settingsComponent.suppressNextLock()

        // The Uri is passed to the camera with request code 20. That branch calls createImportUri
        // again instead of keeping this value.
        val values = photoFiles.createImportUri(this)
        UiUtils.startCameraCapture(this, values, 20)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Gallery result: resultCode is not checked. The handler returns early if there is no
            // intent or no Uri. Otherwise it copies the first picked image into the import file
            // and passes the import Uri to the presenter. If openInputStream returns null, the
            // copy is skipped but showPhoto is still called.
            19 -> {
                data ?: return

                val uris = UiUtils.getUrisFromIntent(data)
                val inputUri = Uri.parse(uris.firstOrNull() ?: return)
                contentResolver.openInputStream(inputUri)?.use { inputStream ->
                    FileOutputStream(photoFiles.getImportFile()).use { outputStream ->
                        val buffer = ByteArray(8192)
                        var len: Int
                        // Copies in 8192-byte chunks and stops once read returns 0 or -1.
                        while (inputStream.read(buffer).also { len = it } > 0) {
                            outputStream.write(buffer, 0, len)
                        }
                    }
                }

                val file = photoFiles.createImportUri(this)
                val uriString = file.toString()
                presenter.showPhoto(uriString)
            }
            20 -> {
                if (resultCode != RESULT_OK) {
                    return
                }

                val file = photoFiles.createImportUri(this)
                val uriString = file.toString()
                presenter.showPhoto(uriString)
            }
            // Crop result: the "path_arg" extra is required. The !! throws if it is missing from a
            // successful result.
            21 -> {
                if (resultCode != RESULT_OK || data == null) {
                    return
                }

                val path = data.getStringExtra("path_arg")!!
                presenter.uploadPhoto(path)
            }
            // Scanner result: resultCode is not checked, and either extra may be null when it
            // reaches setBarcode.
            24 -> {
                if (data != null) {
                    val barcodeValue = data.getStringExtra("barcode_arg")
                    val barcodeType = data.getStringExtra("barcode_type_arg")
                    presenter.setBarcode(barcodeValue, barcodeType)
                }
            }
            else -> {}
        }
        // Runs for every request code except the branches that return early, which skip it.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun showPhotoImport(fileProgress: ByteRange) {
        importDialogRunner.perform {
            // The dialog message is rebuilt with the current percentage each time the presenter
            // reports progress.
            setMessage(formatImportProgress(fileProgress.loaded, fileProgress.total))
        }
    }

    override fun hidePhotoImport() {
        importDialogRunner.dismiss()
    }

    override fun showProgress() {
        viewBinding.etName.requestFocus()
    }

    override fun showEmpty() {
        ShareDialogs.showPaywall(this)
    }

    /**
     * Fills the form from a loaded card. It shows the save item, hides the progress view and fades
     * the scroll content in. The barcode field is blank when the card has no barcodeNumber. The
     * side-options buttons are INVISIBLE rather than GONE when a side has no image, so they keep
     * their space in the layout.
     */
    override fun showLoading(card: DiscountCard) {
        menuHelper.update { item -> item.isVisible = true }
        progressViewWrapper.hide()
        viewBinding.scrollContent.also { scrollParent ->
            ViewUtils2.showAnimated(scrollParent, 0)
            ViewUtils2.setText(viewBinding.etName, card.title)
            ViewUtils2.setText(viewBinding.etCardNumber, card.cardNumber)
            ViewUtils2.setText(
                viewBinding.etBarcode,
                card.barcodeNumber?.number ?: ""
            )
            ViewUtils2.setText(viewBinding.etDescription, card.description)
            // Lets the scroll container take focus before its children.
            scrollParent.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        }
        loadImage(card.frontImageId, card.imagesPublicKey, viewBinding.ivCardFront, AppDrawables.cardFrontPlaceholder)
        loadImage(card.backImageId, card.imagesPublicKey, viewBinding.ivCardBack, AppDrawables.cardBackPlaceholder)

        setPhotoClick(this, viewBinding.ivCardFront, card.frontImageId, card.imagesPublicKey)
        setPhotoClick(this, viewBinding.ivCardBack, card.backImageId, card.imagesPublicKey)

        viewBinding.btnFrontSideOptions.visibility = if (card.frontImageId == null) View.INVISIBLE else View.VISIBLE
        viewBinding.btnBackSideOptions.visibility = if (card.backImageId == null) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Titles the screen for a new card and removes the delete button.
     */
    override fun showEditMode() {
		viewBinding.toolbar.setTitle(AppStrings.newCardTitle)
        viewBinding.btnDelete.visibility = View.GONE

        viewBinding.etName.requestFocus()
    }

    override fun hideEditMode() {
        viewBinding.toolbar.setTitle(AppStrings.editCardTitle)
        viewBinding.btnDelete.visibility = View.VISIBLE
    }

    /**
     * Hides the error text and disables the scroll content and the save item. showSaveState
     * reverses this.
     */
    override fun hideSaveState() {
        viewBinding.tvError.visibility = View.INVISIBLE
        viewBinding.scrollContent.isEnabled = false
        menuHelper.update { item -> item.isEnabled = false }
    }

    override fun showSaveState() {
        viewBinding.tvError.visibility = View.INVISIBLE
        viewBinding.scrollContent.isEnabled = true
        menuHelper.update { item -> item.isEnabled = true }
    }

    /**
     * Re-enables the scroll content but leaves the save item as it is, then moves focus back to
     * the name field.
     */
    override fun showSaveError(errorCommand: ErrorCommand) {
        viewBinding.tvError.visibility = View.VISIBLE
        viewBinding.tvError.text = errorCommand.message
        viewBinding.scrollContent.isEnabled = true

        viewBinding.etName.requestFocus()
    }

    /**
     * When true, sets result code 1 and finishes the screen. Otherwise it falls back to back
     * navigation.
     */
    override fun setSaveEnabled(saveEnabled: Boolean) {
        if (saveEnabled) {
            setResult(1)
            finish()
        } else {
            onBackPressed()
        }
    }

    /**
     * Opens the gallery/camera import menu as a bottom sheet.
     */
    override fun showNothing() {
        importPhotoFragmentRunner.show(
            MenuBottomSheetDialogFragment.newInstance(AppMenus.importPhoto)
        )
    }

    /**
     * Sends the given path to the crop screen. Its result arrives as request code 21.
     */
    override fun showMessage(path: String) {
        val intent = CropImageActivity.createIntent(this, path, false)
        startActivityForResult(intent, 21)
    }

    /**
     * Hides the form and the save item and shows the message with a retry option, which is wired
     * to reloadCard in onCreate.
     */
    override fun showLoadError(errorCommand: ErrorCommand) {
        menuHelper.update { item -> item.isVisible = false }
        viewBinding.scrollContent.visibility = View.INVISIBLE
        progressViewWrapper.showError(errorCommand.message, true)
    }

    /**
     * Hides the form, the save item and the progress view together.
     */
    override fun hideLoading() {
        menuHelper.update { item -> item.isVisible = false }
        viewBinding.scrollContent.visibility = View.INVISIBLE
        progressViewWrapper.hide()
    }

    /**
     * Disables both delete and save while a delete is running. hideDeleteState re-enables them.
     */
    override fun showDeleteState() {
        viewBinding.btnDelete.isEnabled = false
        menuHelper.update { item -> item.isEnabled = false }
    }

    override fun hideDeleteState() {
        viewBinding.btnDelete.isEnabled = true
        menuHelper.update { item -> item.isEnabled = true }
    }

    override fun showError(errorCommand: ErrorCommand) {
        // The error is shown as a long Snackbar attached to the scroll content.
        Snackbar.make(viewBinding.scrollContent, errorCommand.message, Snackbar.LENGTH_LONG)
            .show()
    }

    override fun closeScreen() {
        // The presenter's commitSide runs only from the dialog's confirm callback.
        ShareDialogs.showOkDialogSimple(this) {
            presenter.commitSide()
        }
    }

    override fun showItems(card: DiscountCard) {
        // The dialog shows the card title, and confirming it deletes the card through the
        // presenter.
        ShareDialogs.showMessageDialog(this, card.title) {
            presenter.deleteCard()
        }
    }

    private fun formatImportProgress(processed: Long, total: Long): String {
        // Whole-number percentage in Long arithmetic: 512 of 2048 gives 25. A total of 0 gives 0
        // instead of dividing by zero.
        val progressPercent = if (total != 0L) processed * 100 / total else 0L
        return getString(AppStrings.encrypting, progressPercent)
    }

    /**
     * The subscription result is not kept, hence the CheckResult suppression. When permission is
     * granted, the scanner opens with request code 24.
     */
    @SuppressLint("CheckResult")
    private fun requestCameraPermission() {
        cameraRequested = true
        rxPermission
            .request(Manifest.permission.CAMERA)
            .subscribe { granted ->
                if (granted) {
                    startActivityForResult(createIntent(this), 24)
                } else {
                    CameraPermissionHelper.showPermissionDialog(
                        this,
                        Manifest.permission.CAMERA,
                        AppStrings.cameraPermissionDenied
                    )
                }
            }
    }

    /**
     * Returns null when the intent has no "id_arg" extra.
     */
    private fun readIdArg(): String? {
        return intent.getStringExtra("id_arg")
    }
}
