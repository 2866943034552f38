/*
 * Sets up the app's Glide instance with a fixed memory cache size and a default decode format. It
 * also registers loaders for the app's own model types: thumbnails, file data, image sources and
 * barcodes. append places each loader after any loader already registered for the same model and
 * resource types.
 */
package com.cysavio.secureapp.ui.common.image.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import unnamed.AppComponentHolder
import unnamed.BarcodeGlideRegistry
import unnamed.FileData
import unnamed.FileStreamLoader
import unnamed.ImageLoaderFactory
import unnamed.ImageOptions
import unnamed.ImageSource
import unnamed.ModelLoaderAdapter
import unnamed.ThumbnailModel
import java.io.InputStream

@GlideModule
class MyAppGlideModule : AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // 30 MB memory cache
        builder.setMemoryCache(LruResourceCache(30L * 1024 * 1024))
        // Every request decodes with ImageOptions.DECODE_FORMAT unless that request sets its own
        // format.
        builder.setDefaultRequestOptions(RequestOptions().format(ImageOptions.DECODE_FORMAT))
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.append(ThumbnailModel::class.java, Bitmap::class.java, ImageLoaderFactory())
        // The factory comes from the app component, so the component must be ready before Glide is
        // first used.
        registry.append(FileData::class.java, Drawable::class.java, AppComponentHolder.getAppComponent().getFileDataFactory())
        // Registered through ModelLoaderAdapter, so ImageSource models load as raw InputStreams
        // for Glide's normal decoders to read.
        ModelLoaderAdapter.register(registry, ImageSource::class.java, InputStream::class.java, FileStreamLoader())
        BarcodeGlideRegistry.registerComponents(registry)
    }

}
