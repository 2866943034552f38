/*
 * Shows one barcode on its own screen. createIntent packs the number and the format string as
 * extras, and onCreate reads them back. onCreate then renders the barcode with createBarcode and
 * has Glide load it into the image view, showing the barcode placeholder until it is ready.
 * Glide.with(this) binds the request to this activity's lifecycle.
 */
package com.cysavio.secureapp.ui.discount_card.file

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bumptech.glide.Glide
import unnamed.ActivitySimpleBarcodeViewBinding
import unnamed.BaseActivity
import unnamed.GlideDefaults
import unnamed.createBarcode
import unnamed.onClick

class SimpleBarcodeViewActivity : BaseActivity() {

    private lateinit var viewBinding: ActivitySimpleBarcodeViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivitySimpleBarcodeViewBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // Both extras are required, so starting the activity without them makes `!!` throw a
        // NullPointerException in onCreate.
        val barcodeNumber = intent.getStringExtra(BARCODE_ARG)!!
        val barcodeType = intent.getStringExtra(BARCODE_TYPE_ARG)!!

        val barcode = createBarcode(barcodeNumber, barcodeType)
        Glide.with(this)
                .load(barcode)
                .placeholder(GlideDefaults.BARCODE_DRAWABLE)
                .into(viewBinding.barcodeImage)

        viewBinding.btnClose.onClick { finish() }
    }

    companion object IntentLauncher {
        private const val BARCODE_ARG = "barcode_arg"
        private const val BARCODE_TYPE_ARG = "barcode_type_arg"

        /**
         * These extra keys match the ones BarcodeScannerActivity uses for its result, so a scan's
         * text and format name can be passed through under the same names.
         */
        fun createIntent(context: Context, barcodeNumber: String, barcodeFormat: String): Intent {
            val intent = Intent(context, SimpleBarcodeViewActivity::class.java)
            intent.putExtra(BARCODE_ARG, barcodeNumber)
            intent.putExtra(BARCODE_TYPE_ARG, barcodeFormat)
            return intent
        }
    }
}
