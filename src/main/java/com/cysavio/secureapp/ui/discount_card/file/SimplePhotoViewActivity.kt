/*
 * Shows one stored photo on its own screen. createIntent packs an image id and key as extras, and
 * onCreate rebuilds a FileData from them. It hands that to Glide with ImageOptions.DEFAULT, so how
 * the photo is fetched is left to whatever Glide has registered for FileData. Glide.with is given
 * the image view, so the request follows that view's lifecycle.
 */
package com.cysavio.secureapp.ui.discount_card.file

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bumptech.glide.Glide
import unnamed.ActivitySimplePhotoViewBinding
import unnamed.BaseActivity
import unnamed.FileData
import unnamed.ImageOptions
import unnamed.onClick

class SimplePhotoViewActivity : BaseActivity() {

    private lateinit var viewBinding: ActivitySimplePhotoViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivitySimplePhotoViewBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // Both extras must be present; a missing one makes `!!` throw a NullPointerException
        // before anything is shown.
        val imageId = intent.getStringExtra(IMAGE_ID)!!
        val imageKey = intent.getStringExtra(IMAGE_KEY)!!

        val photo = FileData(imageId, imageKey)
        Glide.with(viewBinding.photoImage)
                .load(photo)
                .apply(ImageOptions.DEFAULT)
                .into(viewBinding.photoImage)

        viewBinding.btnClose.onClick { finish() }
    }

    companion object IntentLauncher {
        private const val IMAGE_ID = "image_id"
        private const val IMAGE_KEY = "image_key"

        fun createIntent(context: Context, imageId: String, imageKey: String): Intent {
            val intent = Intent(context, SimplePhotoViewActivity::class.java)
            intent.putExtra(IMAGE_ID, imageId)
            intent.putExtra(IMAGE_KEY, imageKey)
            return intent
        }
    }
}
