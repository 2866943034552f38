package unnamed

import android.widget.CompoundButton

/**
 * Sets the state and skips the switch's thumb animation.
 */
fun CompoundButton.setCheckedWithoutAnimation(checked: Boolean) {
    isChecked = checked
    jumpDrawablesToCurrentState()
}
