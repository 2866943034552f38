/*
 * Shows one navigation menu row: BaseViewHolder receives R2.item_nav_menu, ButterKnife binds the
 * title and switch views, bind fills them from a NavMenuItem, and a row click passes the bound
 * item's id to the listener.
 */
package com.cysavio.secureapp.ui.common.main

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import butterknife.BindView
import butterknife.ButterKnife
import com.cysavio.secureapp.R
import unnamed.BaseViewHolder
import unnamed.NavMenuItem
import unnamed.R2
import unnamed.TextViewDrawables

class NavMenuItemViewHolder(parent: ViewGroup, itemClickListener: (Int) -> Unit) : BaseViewHolder(parent, R2.item_nav_menu) {

    /**
     * Set by bind; bind must run before the row is clicked, or the listener's non-null assertion
     * throws.
     */
    private var bindedItem: NavMenuItem? = null

    @BindView(R.id.text_title)
    lateinit var textTitle: TextView
    @BindView(R.id.nav_switch)
    lateinit var navSwitch: SwitchCompat

    init {
        ButterKnife.bind(this, itemView)

        itemView.setOnClickListener {
            itemClickListener.invoke(bindedItem!!.id)
        }
    }

    fun bind(item : NavMenuItem) {

        bindedItem = item

        TextViewDrawables.setStartDrawable(textTitle, item.iconRes)
        textTitle.setText(item.titleRes)

        // GONE hides the switch without keeping its space in the row.
        navSwitch.visibility = if (item.visible) View.VISIBLE else View.GONE

        // A null checked value shows the switch off.
        navSwitch.isChecked = item.checked.value ?: false
    }
}
