package unnamed

import android.content.Context
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * The currencies a card can carry (the device's ISO 4217 list, named in the device's language,
 * sorted by code) and the codes the user picked recently, newest first.
 */
class SelectCurrencyInteractor(context: Context) {

    private val preferences = context.getSharedPreferences("currencies", Context.MODE_PRIVATE)

    fun getCurrencies(): Single<List<Currency>> = Single.fromCallable {
        java.util.Currency.getAvailableCurrencies()
            .map { Currency(it.currencyCode, it.displayName) }
            .sortedBy { it.code }
    }.subscribeOn(Schedulers.io())

    fun loadLastCurrenciesCodes(): List<String> =
        preferences.getString(KEY_LAST_CODES, null)?.split(",")?.filter { it.isNotEmpty() } ?: emptyList()

    fun saveLastCurrenciesCodes(codes: List<String>) {
        preferences.edit().putString(KEY_LAST_CODES, codes.joinToString(",")).apply()
    }

    private companion object {
        const val KEY_LAST_CODES = "last_currencies_codes"
    }
}
