/*
 * Shows one app as a list row with its name and a check mark. The caller binds an AppInfo and sets
 * the check and the enabled state, and a click passes the AppInfo that was bound last to the
 * callback.
 */
package com.cysavio.secureapp.ui.settings.face_down_lock.view

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import unnamed.AppInfo
import unnamed.BaseViewHolder
import unnamed.R
import unnamed.onClick

class AppInfoViewHolder(parent: ViewGroup, clickListener: (AppInfo) -> Unit) : BaseViewHolder(parent, R.layout.item_check_app) {

    /**
     * Set only by bind. Reading it earlier, including from a click, throws because it is lateinit.
     */
    private lateinit var appInfo: AppInfo

    @BindView(R.id.iv_check)
    lateinit var ivCheck: ImageView

    @BindView(R.id.tv_app_name)
    lateinit var tvAppName: TextView

    val boundAppInfo: AppInfo
        get() = appInfo

    fun bind(appInfo: AppInfo) {
        this.appInfo = appInfo
        tvAppName.text = appInfo.appName
    }

    fun setEnabledState(enabled: Boolean) {
        itemView.isEnabled = enabled
        tvAppName.isEnabled = enabled
        ivCheck.isEnabled = enabled
    }

    fun setCheckVisible(isSelected: Boolean) {
        // INVISIBLE rather than GONE keeps the row's layout the same whether or not it is checked.
        ivCheck.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
    }

    init {
        ButterKnife.bind(this, itemView)

        itemView.onClick {
            clickListener.invoke(appInfo)
        }
    }
}
