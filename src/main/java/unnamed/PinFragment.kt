/*
 * Runs a PIN entry screen that shows what the presenter decides and sends user input back to it
 * through a Moxy presenter created from the fragment's two boolean arguments. Digit, delete,
 * fingerprint and forgot-PIN taps go to the presenter. The presenter calls back through the
 * InputPinView methods to update the pin view, title switcher, messages and fingerprint icon, and
 * to navigate. A front-camera ImageCapture is created lazily, cached in a field and reused for
 * later photos. Fingerprint auth needs onViewCreated to run first, because it assigns the
 * authenticator and drawables that later calls use.
 */
package unnamed

import android.Manifest
import android.annotation.TargetApi
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.camera.core.CameraSelector
import com.cysavio.stubs.camera.ImageCapture
import androidx.camera.core.ImageCaptureException
import com.cysavio.stubs.camera.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.cysavio.secureapp.R
import com.cysavio.secureapp.ui.common.lock.pinpad.InputPinPresenter
import com.cysavio.secureapp.ui.common.lock.pinpad.ResetPinDialogActivity
import com.cysavio.secureapp.ui.start.StartScreenActivity
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import javax.crypto.Cipher
import moxy.MvpAppCompatFragment
import moxy.ktx.MoxyKtxDelegate

class PinFragment : MvpAppCompatFragment(), InputPinView {

    companion object {

        private const val RESULT_REQUEST_CODE = 10

        /**
         * Argument keys read back by shouldShowResetButton and shouldStartLaunchScreen, which
         * default to true when a key is absent.
         */
        private const val SHOW_RESET_BUTTON_ARG = "show_reset_button_arg"

        private const val START_LAUNCH_SCREEN_FOR_ERASE_DATA_ARG = "start_launch_screen_for_erase_data_arg"

        /**
         * Fragment tag for the master password dialog, so onViewCreated can find a restored dialog
         * and attach its callback again.
         */
        private const val MASTER_PASSWORD_TAG = "enter_master_password"

        @JvmStatic
        fun newInstance(showAdditionalControls: Boolean, startLaunchScreenForEraseData: Boolean): PinFragment {
            val res = PinFragment()
            res.arguments = Bundle().apply {
                putBoolean(SHOW_RESET_BUTTON_ARG, showAdditionalControls)
                putBoolean(START_LAUNCH_SCREEN_FOR_ERASE_DATA_ARG, startLaunchScreenForEraseData)
            }
            return res
        }
    }

    private val handler = Handler()

    /**
     * Cached after the first camera bind in runWithImageCapture, so later photo requests skip
     * building and binding the camera again.
     */
    private var imageCapture: ImageCapture? = null

    private var onResultCallback: Runnable? = null

    private var placeholderImage: Drawable? = null

    private var successImage: Drawable? = null

    private var errorImage: Drawable? = null

    private lateinit var viewBinding: FragmentPinBinding

    private lateinit var fingerprintAuthenticator: FingerprintAuthenticator

    private var pinCallback: Callback<String>? = null

    /**
     * Moxy creates the presenter under this tag and sets up its emergency state from the fragment
     * arguments, so the arguments must be set before the presenter is first used; requireArguments
     * throws if none are set.
     */
    private val presenterDelegate = MoxyKtxDelegate(
        mvpDelegate,
        InputPinPresenter::class.java.name + ".presenter"
    ) {
        AppComponentHolder.getAppComponent().pinPresenter.apply {
            // init params
            setEmergencyState(
                limit = shouldShowResetButton(),
                emergency = shouldStartLaunchScreen()
            )
        }
    }

    private val presenter by presenterDelegate

    private fun shouldShowResetButton(): Boolean {
        return requireArguments().getBoolean(SHOW_RESET_BUTTON_ARG, true)
    }

    private fun shouldStartLaunchScreen(): Boolean {
        return requireArguments().getBoolean(START_LAUNCH_SCREEN_FOR_ERASE_DATA_ARG, true)
    }

    private fun createMessageView(): View {
        return TextView(requireContext()).apply {
            textSize = 16f
            gravity = Gravity.CENTER_HORIZONTAL
            setTextColor(ContextCompat.getColor(requireContext(), R.color.text_primary))
        }
    }

    /**
     * Posts the work to the handler, then runs the action at once if a capture use case is cached.
     * Otherwise it waits for the camera provider on the main executor, unbinds all use cases and
     * binds a new one to the front camera with this fragment as lifecycle owner. It caches that
     * use case and then runs the action.
     */
    private fun runWithImageCapture(action: (ImageCapture) -> Unit) {
        handler.post {
            val imageCapture = imageCapture
            if (imageCapture != null) {
                action(imageCapture)
            } else {
                val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
                cameraProviderFuture.addListener(
                    {
                        val cameraProvider = cameraProviderFuture.get()
                        val cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
                        val newImageCapture = ImageCapture.Builder().build()
                        this.imageCapture = newImageCapture

                        cameraProvider.unbindAll()
                        cameraProvider.bindToLifecycle(this, cameraSelector, newImageCapture)

                        action(newImageCapture)
                    },
                    ContextCompat.getMainExecutor(requireContext())
                )
            }
        }
    }

    /**
     * Only the reset-PIN dialog result triggers the pending action, whatever its result code is;
     * other request codes go to the default handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RESULT_REQUEST_CODE) {
            runPendingAction()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentPinBinding.inflate(inflater, container, false)
            .also { viewBinding = it }
            .root
    }

    /**
     * Cancels any fingerprint prompt once the fragment is no longer visible; this needs
     * onViewCreated to have assigned the authenticator.
     */
    override fun onStop() {
        super.onStop()
        fingerprintAuthenticator.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        fingerprintAuthenticator = AppComponentHolder.getAppComponent().fingerprintAuthenticator()
        placeholderImage = AppCompatResources.getDrawable(requireContext(), R.drawable.placeholder_image)
        successImage = AppCompatResources.getDrawable(requireContext(), R.drawable.success_image)
        errorImage = AppCompatResources.getDrawable(requireContext(), R.drawable.error_image)

        // initialize structures
        viewBinding.fingerprintIcon.setImageDrawable(placeholderImage)
        // The switcher needs this factory before any setCurrentText call, which is why it is set
        // here before any presenter callback can change the title.
        viewBinding.titleSwitcher.setFactory { createMessageView() }

        // set listeners
        viewBinding.button0.setOnClickListener { presenter.onDigitEntered('0') }

        viewBinding.button1.setOnClickListener { presenter.onDigitEntered('1') }

        viewBinding.button2.setOnClickListener { presenter.onDigitEntered('2') }

        viewBinding.button3.setOnClickListener { presenter.onDigitEntered('3') }

        viewBinding.button4.setOnClickListener { presenter.onDigitEntered('4') }

        viewBinding.button5.setOnClickListener { presenter.onDigitEntered('5') }

        viewBinding.button6.setOnClickListener { presenter.onDigitEntered('6') }

        viewBinding.button7.setOnClickListener { presenter.onDigitEntered('7') }

        viewBinding.button8.setOnClickListener { presenter.onDigitEntered('8') }

        viewBinding.button9.setOnClickListener { presenter.onDigitEntered('9') }

        // The fingerprint icon gets a tap-to-retry listener only on Android P and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            viewBinding.fingerprintIcon.setOnClickListener { presenter.refreshFingerprint() }
        }

        viewBinding.deleteButton.setOnClickListener { presenter.onDeleteDigit() }

        viewBinding.forgotPinButton.setOnClickListener { showMasterPasswordDialog() }

        // A dialog restored after recreation does not keep its callback, so it is looked up by tag
        // and connected to the presenter again.
        val dialog = childFragmentManager.findFragmentByTag(MASTER_PASSWORD_TAG) as InputDialogFragment?
        dialog?.setCallback(presenter::unlockWithPin)
    }

    override fun navigateToStart() {
        startActivity(StartScreenActivity.createEraseDataIntent(requireContext()))
        // Clears every activity in the task so the user cannot go back to the locked screen after
        // the erase-data start screen opens.
        requireActivity().finishAffinity()
    }

    /**
     * The activity closes when OK is pressed and also when the dialog is cancelled.
     */
    override fun showExitDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(AppStrings.EXIT_TITLE)
            .setMessage(AppStrings.EXIT_MESSAGE)
            .setPositiveButton(AppStrings.OK) { _, _ -> requireActivity().finish() }
            .show()
            .setOnCancelListener { requireActivity().finish() }
    }

    /**
     * Runs onResultCallback if one is set; onActivityResult calls this after the reset-PIN dialog
     * returns.
     */
    override fun runPendingAction() {
        onResultCallback?.run()
    }

    override fun setProgressVisible(isVisible: Boolean) {
        viewBinding.progressBar.isVisible = isVisible
    }

    override fun showSuccessImage() {
        showImage(successImage)
    }

    /**
     * Creates and binds the camera ahead of time with an empty action, so a later takePhoto call
     * can use the cached capture at once.
     */
    override fun onPhotoRequested() {
        runWithImageCapture {
            // no actions required, just init camera
        }
    }

    /**
     * Returns without doing anything if camera permission is not granted. The file name is the
     * current time in milliseconds plus ".jpg", saved in the burglar photos folder. Only a
     * successful save tells the presenter, and it passes just the file name; capture errors and
     * exceptions are printed and not reported to the presenter.
     */
    override fun takePhoto() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return
        }

        runWithImageCapture { imageCapture ->
            try {
                val photoName = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US).format(System.currentTimeMillis()) + ".jpg"
                val photoFile = File(AppComponentHolder.getAppComponent().getFileStorage().getBurglarPhotosFolder(), photoName)
                val outputFileOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()

                imageCapture.takePicture(
                    outputFileOptions,
                    ContextCompat.getMainExecutor(requireContext()),
                    object : ImageCapture.OnImageSavedCallback {
                        override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                            presenter.scheduleFileNotification(photoName)
                        }

                        override fun onError(exc: ImageCaptureException) {
                            exc.printStackTrace()
                        }
                    }
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun showErrorToast(errorCommand: ErrorCommand) {
        Toast.makeText(requireContext(), errorCommand.message, Toast.LENGTH_LONG).show()
    }

    override fun stopFingerprintListening() {
        viewBinding.fingerprintIcon.visibility = View.INVISIBLE
        fingerprintAuthenticator.cancel()
    }

    /**
     * The button is shown only when the presenter asks for it and the argument allows it: a
     * presenter value of true with an argument of false hides it.
     */
    override fun setResetButtonVisible(isVisible: Boolean) {
        viewBinding.forgotPinButton.isVisible = isVisible && shouldShowResetButton()
    }

    override fun showPinHint() {
        viewBinding.titleSwitcher.setCurrentText(getString(AppStrings.PIN_HINT))
    }

    /**
     * Replaces any earlier callback; passing null stops entered PINs from being sent on.
     */
    fun setPinCallback(callback: Callback<String>?) {
        this.pinCallback = callback
    }

    override fun setMaxPinLength(maxLength: Int) {
        viewBinding.pinView.maxLength = maxLength
    }

    override fun onPinEntered(pin: String) {
        pinCallback?.invoke(pin)
    }

    override fun showPinResetHint() {
        viewBinding.titleSwitcher.setCurrentText(getString(AppStrings.PIN_RESET_HINT))
        viewBinding.pinView.playShake()
    }

    /**
     * The result comes back through onActivityResult under RESULT_REQUEST_CODE.
     */
    override fun openResetPinDialog() {
        startActivityForResult(ResetPinDialogActivity.createIntent(requireContext()), RESULT_REQUEST_CODE)
    }

    /**
     * Always shows the fixed error title and message strings; errorCommand's message is not shown.
     */
    override fun showError(errorCommand: ErrorCommand) {
        AlertDialog.Builder(requireContext())
            .setTitle(AppStrings.ERROR_TITLE)
            .setMessage(getString(AppStrings.ERROR_MESSAGE))
            .setCancelable(true)
            .setPositiveButton(AppStrings.OK, null)
            .show()
    }

    override fun resetPinView() {
        viewBinding.pinView.clearText()
        viewBinding.pinView.resetError()
    }

    /**
     * Makes the icon visible and resets it to the placeholder before the prompt starts. Success
     * and error results go straight to the presenter.
     */
    override fun authenticateWithFingerprint(cipher: Cipher) {
        viewBinding.fingerprintIcon.visibility = View.VISIBLE
        viewBinding.fingerprintIcon.setImageDrawable(placeholderImage)
        fingerprintAuthenticator.authenticate(
            this,
            cipher,
            onAuthenticated = presenter::unlockWithFingerprint,
            onError = presenter::showMessage
        )
    }

    /**
     * Starts the drawable's animation only if the view's drawable is Animatable; static drawables
     * are simply set.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun showImage(drawable: Drawable?) {
        viewBinding.fingerprintIcon.setImageDrawable(drawable)
        (viewBinding.fingerprintIcon.drawable as? Animatable)?.start()
    }

    /**
     * The message stays fully visible for 2000 ms and then fades out over 750 ms; the view stays
     * visible with alpha 0. While the fingerprint icon is visible, it shows the error image for
     * 750 ms. It then switches back to the placeholder only if the fragment is still attached.
     */
    override fun showMessage(message: String) {
        viewBinding.messageText.text = message
        viewBinding.messageText.isVisible = true
        viewBinding.messageText.alpha = 1f
        viewBinding.messageText.animate()
            .alpha(0f)
            .setDuration(750)
            .setStartDelay(2000)
            .start()

        if (viewBinding.fingerprintIcon.isVisible) {
            showImage(errorImage)

            viewBinding.fingerprintIcon.postDelayed(
                {
                    if (isAdded && !isDetached) {
                        showImage(placeholderImage)
                    }
                },
                750
            )
        }
    }

    /**
     * A count of 0 hides the text but keeps its layout space; a count of 3 shows the attempts-left
     * string formatted with "3".
     */
    override fun showAttemptsLeft(count: Int) {
        viewBinding.attemptsText.visibility = if (count == 0) View.INVISIBLE else View.VISIBLE
        viewBinding.attemptsText.text = getString(AppStrings.ATTEMPTS_LEFT, count.toString())
    }

    private fun showMasterPasswordDialog() {
        InputDialogFragment.newInstance(AppStrings.ENTER_MASTER_PASSWORD)
            .apply {
                setCallback(presenter::unlockWithPin)
            }
            .show(childFragmentManager, MASTER_PASSWORD_TAG)
    }

    /**
     * Removes one character from the pin view; the presenter's count is not used here.
     */
    override fun deleteLastDigit(currentEnteredChars: Int) = with(viewBinding) {
        pinView.deleteLast()
    }

    /**
     * Adds at most one placeholder character per call, and only when the pin view holds fewer
     * characters than the presenter counts. For example, 2 shown and 3 counted adds one to reach
     * 3, while 3 shown and 3 counted adds nothing.
     */
    override fun onPinIncomplete(currentEnteredChars: Int) {
        viewBinding.titleSwitcher.setCurrentText(getString(AppStrings.PIN_HINT))

        if (viewBinding.pinView.inputLenght < currentEnteredChars) {
            viewBinding.pinView.append('d')
        }
    }
}
