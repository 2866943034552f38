package unnamed

/**
 * A row of the currency list: a currency, or the separator after the recently used ones.
 */
sealed class BaseViewModel

data class CurrencyListItem(val currency: Currency) : BaseViewModel()
