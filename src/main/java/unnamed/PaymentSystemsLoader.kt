/*
 * Loads the bundled payment systems table from a raw JSON resource once, at construction, and
 * publishes it through LiveData. Reading and parsing run on the io scheduler. Each JSON entry
 * becomes a PaymentSystem with resolved icon resource ids and parsed IIN ranges. A failure at any
 * step publishes an empty list, so observers get a list in either case.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

@SuppressLint("CheckResult")
class PaymentSystemsLoader(context: Context) {
  private val paymentSystems = MutableLiveData<List<PaymentSystem>>()

  /**
   * The returned Disposable is discarded, which is why CheckResult is suppressed, so the load
   * cannot be cancelled.
   */
  init {
    Single.fromCallable { readPaymentSystemsJson(context) }
          .subscribeOn(Schedulers.io())
          .map { toPaymentSystems(context, it) }
          .subscribe({ publishPaymentSystems(it) }, { publishEmpty(it) })
  }

  private fun readPaymentSystemsJson(context: Context): PaymentSystemsJson {
    // use closes the stream after Gson reads it; malformed JSON makes fromJson throw, and the
    // error handler receives that.
    return context.resources.openRawResource(R.raw.payment_systems).use { rawResource ->
      Gson().fromJson(rawResource.reader(Charsets.UTF_8), PaymentSystemsJson::class.java)
    }
  }

  private fun toPaymentSystems(context: Context, paymentSystems: PaymentSystemsJson): List<PaymentSystem> {
    // A missing top-level field becomes an error, so the empty list is published rather than
    // nothing at all.
    val jsonList = paymentSystems.paymentSystems
          ?: throw JsonParseException("No \"payment_systems\" field in json")

    // Null entries map to null and are then dropped by mapNotNull.
    return jsonList.map {
      it?.let {
        val defaultIconId = PaymentSystem.getIconResourceId(context, it.icon, false)
        val monochromeId = PaymentSystem.getIconResourceId(context, it.icon, true)
        // A monochrome id of zero falls back to the default icon id, and IIN text that parses to
        // null gives no ranges.
        PaymentSystem(
              name = it.name,
              iconResId = defaultIconId,
              invertedIconResId = monochromeId.takeUnless { it == 0 } ?: defaultIconId,
              iins = PageRange.parseRanges(it.iin) ?: emptyList()
        )
      }
    }.mapNotNull { it }
  }

  private fun publishPaymentSystems(paymentSystems: List<PaymentSystem>) {
    this.paymentSystems.postValue(paymentSystems)
  }

  private fun publishEmpty(throwable: Throwable) {
    // Errors from reading, parsing or mapping all end here and show only as an empty list.
    this.paymentSystems.postValue(emptyList())
  }

  fun getPaymentSystems(): LiveData<List<PaymentSystem>> {
    return this.paymentSystems
  }

  /**
   * Every field is nullable so that a key missing from the JSON does not fail the parse.
   */
  private data class PaymentSystemsJson(
        @SerializedName("payment_systems")
        var paymentSystems: List<PaymentSystemsJsonItem?>?)

  private data class PaymentSystemsJsonItem(
        @SerializedName("name")
        var name: String?,
        @SerializedName("icon")
        var icon: String?,
        @SerializedName("iin")
        var iin: String?,
        @SerializedName("length")
        var length: String?,
        @SerializedName("validation")
        var validation: ValidationType?)

  private enum class ValidationType {
    /**
     * Matches the lowercase "luhn" value in the JSON; Gson leaves any other value as null.
     */
    @SerializedName("luhn")
    LUHN
  }
}
