/*
 * Shows one lock delay as a selectable row whose label is filled from a format string in the
 * layout. A tap reports the bound number of seconds.
 */
package com.cysavio.secureapp.ui.settings.lock_delay.view

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import unnamed.BaseViewHolder
import unnamed.R
import unnamed.onClick

class LockViewHolder(parent: ViewGroup, itemClickListener: (Int) -> Unit) : BaseViewHolder(parent, R.layout.item_select_time) {

    /**
     * Stays 0 until bind runs, so a tap before binding reports 0.
     */
    private var delaySeconds: Int = 0

    @BindView(R.id.iv_check)
    lateinit var ivCheck: ImageView

    @BindView(R.id.tv_timeout_lock_delay)
    lateinit var tvTimeoutLockDelay: TextView

    /**
     * Lazy, so the layout's text is captured on the first bind before bind overwrites it. Later
     * binds reuse that original template instead of the previous label.
     */
    private val labelTemplate: String by lazy { tvTimeoutLockDelay.text.toString() }

    val boundDelay: Int
        get() = delaySeconds

    init {
        ButterKnife.bind(this, this.itemView)

        this.itemView.onClick {
            itemClickListener(delaySeconds)
        }
    }

    fun bind(delaySeconds: Int) {
        this.delaySeconds = delaySeconds

        // The label's text from the layout serves as the format template.
        val templateText = labelTemplate
        val formattedText = String.format(templateText, delaySeconds)
        tvTimeoutLockDelay.text = formattedText
    }

    fun setEnabledState(isEnabled: Boolean) {
        itemView.isEnabled = isEnabled
        tvTimeoutLockDelay.isEnabled = isEnabled
        ivCheck.isEnabled = isEnabled
    }

    fun setCheckVisible(isSelected: Boolean) {
        // INVISIBLE keeps the check's space, so the labels stay aligned across rows.
        ivCheck.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
    }
}
