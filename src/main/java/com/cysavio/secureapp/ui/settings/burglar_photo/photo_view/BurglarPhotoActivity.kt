/*
 * Shows one burglar photo full screen. createIntent stores the file name under the extra key that
 * onCreate reads back. onCreate then joins that name to the burglar photos folder and loads the
 * file with Glide. The close button only finishes the activity.
 */
package com.cysavio.secureapp.ui.settings.burglar_photo.photo_view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.bumptech.glide.Glide
import java.io.File
import unnamed.AppComponentHolder
import unnamed.BaseActivity
import unnamed.BurglarPhotoBinding
import unnamed.ImageOptions
import unnamed.onClick

class BurglarPhotoActivity : BaseActivity() {

    companion object {

        fun createIntent(context: Context, fileName: String): Intent {
            return Intent(context, BurglarPhotoActivity::class.java).apply {
                putExtra("file_name", fileName)
            }
        }
    }

    private lateinit var viewBinding: BurglarPhotoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = BurglarPhotoBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        val photoFileName = intent.getStringExtra("file_name")
        val filesDir = AppComponentHolder.getAppComponent().getFileStorage().getBurglarPhotosFolder()
        // The name is appended exactly as given. Example: the folder /data/x/photos and the name
        // p.jpg give the path /data/x/photos/p.jpg.
        val photoPath = "${filesDir.absolutePath}/${photoFileName}"

        Glide.with(viewBinding.photoView)
                .load(Uri.fromFile(File(photoPath)))
                .apply(ImageOptions.DEFAULT)
                .into(viewBinding.photoView)

        viewBinding.btnClose.onClick { finish() }
    }
}
