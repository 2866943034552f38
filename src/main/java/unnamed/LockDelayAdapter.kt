/*
 * Shows the fixed lock delays 15, 30, 45 and 60 in a RecyclerView. It checks the row whose delay
 * equals the selected one and can disable every row. The selection and enabled flags are kept here
 * and applied on bind. On change they are pushed straight to holders that are already bound, with
 * no notify call.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cysavio.secureapp.ui.settings.lock_delay.view.LockViewHolder

class LockDelayAdapter(
  private val itemClickListener: (Int) -> Unit
) : RecyclerView.Adapter<LockViewHolder>() {
  /**
   * Holders are added on bind and never removed, so updates also reach holders that have been
   * recycled.
   */
  private val boundHolders = HashSet<LockViewHolder>()
  private val lockDelays = arrayListOf(15,30,45,60)
  /**
   * Zero matches no option, so no row shows a check until setSelectedDelay is called.
   */
  private var selectedDelay = 0
  private var enabled = true

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LockViewHolder {
    return LockViewHolder(parent, itemClickListener)
  }

  override fun onBindViewHolder(holder: LockViewHolder, position: Int) {
    boundHolders.add(holder)
    val delay = lockDelays[position]
    holder.bind(delay)
    holder.setCheckVisible(delay == selectedDelay)
    holder.setEnabledState(enabled)
  }

  override fun getItemCount(): Int = lockDelays.size

  fun setAllEnabled(enabled: Boolean) {
    this.enabled = enabled
    for (holder in boundHolders) {
      holder.setEnabledState(enabled)
    }
  }

  fun setSelectedDelay(delay: Int) {
    this.selectedDelay = delay
    for (holder in boundHolders) {
      // Compares against the delay each holder last bound, because positions are not tracked here.
      holder.setCheckVisible(holder.boundDelay == delay)
    }
  }
}
