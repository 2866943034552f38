/*
 * Loads the shirt list once, at construction. It reads the raw shirts JSON with Gson on the io
 * scheduler, keeps only names that have an icon resource, and posts the result to a LiveData. Any
 * failure while reading or parsing posts an empty list instead, so observers get a list either
 * way. The Disposable from subscribe is dropped, which the CheckResult suppression allows.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.annotations.SerializedName
import java.io.InputStreamReader

@SuppressLint("CheckResult")
class ShirtsLoader(context: Context) {

    /**
     * Stays empty until the background load posts a value. getShirts exposes it read-only.
     */
    private val list: MutableLiveData<List<ShirtModel>> = MutableLiveData()

    init {
        val scheduler = Schedulers.io()
        Single.fromCallable { loadShirtsJson(context) }
            .subscribeOn(scheduler)
            .map { parseShirts(context, it) }
            .subscribe(
                { onShirtsLoaded(it) },
                { onShirtsError(it) }
            )
    }

    fun getShirts(): LiveData<List<ShirtModel>> = list

    private fun onShirtsLoaded(models: List<ShirtModel>) {
        // Uses postValue because this runs on the io thread, and LiveData's setValue must be
        // called on the main thread.
        list.postValue(models)
    }

    private fun onShirtsError(t: Throwable) {
        list.postValue(emptyList())
    }

    companion object {
        private fun loadShirtsJson(context: Context): ShirtsJson {
            val resource = context.resources.openRawResource(R.raw.shirts)
            // use closes the raw resource stream even when Gson throws.
            return resource.use { Gson().fromJson(InputStreamReader(it, Charsets.UTF_8), ShirtsJson::class.java) }
        }

        private fun parseShirts(context: Context, shirtsJson: ShirtsJson): List<ShirtModel> {
            // JSON without a shirts field fails here, which leads to onShirtsError and an empty
            // list.
            val shirtsFilenames = shirtsJson.shirts ?: throw JsonParseException("No \"shirts\" field in json")

            val result = ArrayList<ShirtModel>()
            for (name in shirtsFilenames) {
                // Null entries and names whose icon lookup returns 0 are dropped. For example,
                // ["a", null, "b"] where only "b" has an icon yields one model.
                val model = name
                    ?.let { nameOfShirt ->
                        val resId = ShirtModel.getShirtIconResId(context, nameOfShirt)
                        nameOfShirt.takeIf { resId != 0 }?.let {
                            ShirtModel(name = nameOfShirt, resourceId = resId)
                        }
                    }
                if (model != null) {
                    result.add(model)
                }
            }
            return result
        }
    }

    /**
     * The Gson target. Both the list and its entries are nullable because the JSON may hold nulls
     * in either place.
     */
    private data class ShirtsJson(
        @SerializedName("shirts") val shirts: List<String?>?
    )
}
