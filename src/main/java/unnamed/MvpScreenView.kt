package unnamed

import moxy.MvpView

/**
 * The currency picker (SelectCurrencyActivity); the strategies stand in SelectCurrencyViewState.
 */
interface MvpScreenView : MvpView {

    fun showItems(currencyModelList: @JvmSuppressWildcards List<BaseViewModel>)

    fun showMessage(errorCommand: ErrorCommand)

    fun showAlert(selectedCurrency: Currency)
}
