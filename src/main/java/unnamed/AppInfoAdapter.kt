/*
 * Shows a fixed list of apps in a RecyclerView, checks the rows equal to one selected app, and
 * enables or disables all rows together. The adapter remembers the lock and selection state so
 * rows bound later get them in onBindViewHolder, and it tracks bound holders so setters reach rows
 * already on screen without a full rebind.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cysavio.secureapp.ui.settings.face_down_lock.view.AppInfoViewHolder

class AppInfoAdapter(
    private val apps: List<AppInfo>,
    private val itemClickListener: (AppInfo) -> Unit
) : RecyclerView.Adapter<AppInfoViewHolder>() {

    /**
     * Holders currently showing a row: added on bind and removed when recycled, so the setters
     * touch only live rows. A set, so rebinding the same holder does not add it twice.
     */
    private val boundHolders = HashSet<AppInfoViewHolder>()

    private var lockEnabled = true
    private var selectedApp: AppInfo? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppInfoViewHolder {
        return AppInfoViewHolder(parent, itemClickListener)
    }

    override fun getItemCount(): Int {
        return apps.size
    }

    override fun onBindViewHolder(holder: AppInfoViewHolder, position: Int) {
        boundHolders.add(holder)

        val app = apps[position]
        holder.bind(app)

        val isSelected = app == selectedApp
        holder.setCheckVisible(isSelected)

        holder.setEnabledState(lockEnabled)
    }

    override fun onViewRecycled(holder: AppInfoViewHolder) {
        super.onViewRecycled(holder)
        boundHolders.remove(holder)
    }

    fun setLockEnabled(enabled: Boolean) {
        lockEnabled = enabled

        for (holder in boundHolders) {
            holder.setEnabledState(enabled)
        }
    }

    fun setSelectedApp(app: AppInfo?) {
        selectedApp = app

        for (holder in boundHolders) {
            holder.setCheckVisible(holder.boundAppInfo == app)
        }
    }
}
