package unnamed

import moxy.MvpView

/**
 * The colour and shirt picker (SelectColorActivity); the strategies stand in SelectColorViewState.
 */
interface SelectColorView : MvpView {

    fun showColors(colors: @JvmSuppressWildcards List<Int>)

    fun showShirts(shirts: @JvmSuppressWildcards List<ShirtModel>)

    fun showSelection(color: Int, shirtId: String?, withoutPlaceholder: Boolean)

    fun setPickerMode(isToggled: Boolean)
}
