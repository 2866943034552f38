/*
 * Loads a list of color strings from a raw JSON resource on a background thread, turns each into
 * an Android color int and exposes the result as LiveData. The load starts in the constructor.
 * Observers of getPalette see no value until the chain posts either the parsed colors or, on any
 * failure, an empty list.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.annotations.SerializedName

/**
 * CheckResult lint is suppressed because the Disposable returned by the subscription in init is
 * not kept.
 */
@SuppressLint("CheckResult")
class BadgeStore(context: Context) {

    private val palette = MutableLiveData<List<Int>>()

    init {
        Single.fromCallable { loadPaletteJson(context) }
            .subscribeOn(Schedulers.computation())
            .map { mapColors(it) }
            .subscribe({ publishColors(it) }, { publishFallback(it) })
    }

    private fun loadPaletteJson(context: Context): PaletteJson {
        val file = context.resources.openRawResource(R.raw.palette)
        return file.use {
            val srcReader = it.reader()
            Gson().fromJson(srcReader, PaletteJson::class.java)
        }
    }

    private fun mapColors(json: PaletteJson): List<Int> {
        // A missing colors field fails the chain, so publishFallback posts an empty list. Entries
        // that are null, empty or unparseable are only dropped, e.g. ["#FF0000", "bad"] yields one
        // color.
        return json.colors?.mapNotNull { parseColor(it) } ?: throw JsonParseException("No \"palette\" field in json")
    }

    private fun parseColor(colorHex: String?): Int? {
        if (colorHex == null || colorHex.isEmpty()) {
            return null
        }
        return try {
            Color.parseColor(colorHex)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    private fun publishColors(list: List<Int>) {
        // postValue is used because this runs on the computation thread, not the main thread.
        palette.postValue(list)
    }

    private fun publishFallback(e: Throwable) {
        // The error itself is discarded; observers only see an empty palette.
        palette.postValue(listOf())
    }

    fun getPalette(): LiveData<List<Int>> = palette

    private data class PaletteJson(@SerializedName("colors") val colors: List<String>?)
}
