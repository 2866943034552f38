package unnamed

import moxy.MvpView
import org.threeten.bp.LocalDateTime

/**
 * The card editor (EditCardActivity); the strategies stand in PaymentCardViewState. The states
 * go in pairs and triples under one tag: loading (hideLoading while a stored card loads,
 * showCardLoading with the card, showErrorLoading), save (saveState while saving, persistState,
 * persistStateWithError), delete, and edit mode (an existing card) against create mode.
 */
interface PaymentCardView : MvpView {

    fun showKeyboard()

    fun stopNfcReader()

    fun updateExpirationTime(time: LocalDateTime?)

    fun saveState()

    fun goBack(discardChanges: Boolean)

    fun showCustomFieldFocus(position: Int)

    fun showConfirmDeleteCard(cardModel: CardModel)

    fun enableEditMode()

    fun disableEditMode()

    fun updatePaymentSystem(paymentSystem: PaymentSystem?)

    fun startScanScreen()

    fun persistState()

    fun setupAutoCompleteItems(fields: @JvmSuppressWildcards Map<FieldType, List<String>>)

    fun showErrorMessage(command: ErrorCommand)

    fun showCardLoading(cardModel: CardModel)

    fun startSelectCurrencyScreen(currency: String?)

    fun showHellLockDialog()

    fun hideDeleteState()

    fun notifyCustomFieldInserted(position: Int)

    fun showDeleteState()

    fun hideLoading()

    fun showNfcDialog()

    fun showErrorLoading(command: ErrorCommand)

    fun showColorSelection(cardModel: CardModel)

    fun persistStateWithError(errorCommand: ErrorCommand)
}
