package unnamed

import androidx.lifecycle.MutableLiveData

/**
 * One row of the main screen's drawer. [visible] shows the row's switch, whose state is [checked].
 */
data class NavMenuItem(
    val id: Int,
    val titleRes: Int,
    val iconRes: Int,
    val isSelected: Boolean = false,
    val badge: Int = 0,
    val visible: Boolean = false,
    val checked: MutableLiveData<Boolean> = MutableLiveData(false)
)
