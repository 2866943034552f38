/*
 * Hosts a camera barcode scanner and hands what it reads back to the caller as the activity
 * result. The camera runs only between onResume and onPause. The first decoded barcode sets
 * RESULT_OK with a new Intent holding the text and the format name, then finishes. The cancel
 * button returns RESULT_CANCELED with the launching intent as data. The back button finishes
 * without setting a result, so the caller gets the platform default of RESULT_CANCELED with no
 * data.
 */
package com.cysavio.secureapp.ui.discount_card.edit.scan

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.zxing.Result
import moxy.MvpAppCompatActivity
import unnamed.ActivityBarcodeScannerBinding

class BarcodeScannerActivity : MvpAppCompatActivity() {

    private lateinit var viewBinding: ActivityBarcodeScannerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityBarcodeScannerBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        viewBinding.scannerView.setResultHandler(::onBarcodeScanned)
        // The extra defaults to true, so the button is shown when the launcher omits it. INVISIBLE
        // still keeps the button's layout space.
        viewBinding.cancelButton.visibility = if (intent.getBooleanExtra(ARG_SKIP_BUTTON_VISIBLE, true)) View.VISIBLE else View.INVISIBLE
        viewBinding.cancelButton.setOnClickListener(::onCancelClicked)
        viewBinding.backButton.setOnClickListener(::onBackClicked)
    }

    override fun onPause() {
        super.onPause()
        viewBinding.scannerView.stopCamera()
    }

    override fun onResume() {
        super.onResume()
        viewBinding.scannerView.startCamera()
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onCancelClicked(view: View) {
        val data = intent

        setResult(Activity.RESULT_CANCELED, data)
        finish()
    }

    private fun onBarcodeScanned(barcodeResult: Result) {
        val data = Intent()
        data.putExtra(ARG_BARCODE, barcodeResult.text)
        // The format is sent by its enum name, so the receiver gets a string such as the name of
        // the BarcodeFormat constant.
        data.putExtra(ARG_BARCODE_TYPE, barcodeResult.barcodeFormat.name)

        setResult(Activity.RESULT_OK, data)
        finish()
    }

    companion object IntentLauncher {
        private const val ARG_BARCODE = "barcode_arg"
        private const val ARG_BARCODE_TYPE = "barcode_type_arg"
        private const val ARG_SKIP_BUTTON_VISIBLE = "show_skip_button"
    }
}
