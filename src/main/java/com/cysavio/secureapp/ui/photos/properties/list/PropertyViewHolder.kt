/*
 * One row of the property list: BaseViewHolder inflates item_property, the init block binds the
 * two text views, and bind copies a property's name and value into them.
 */
package com.cysavio.secureapp.ui.photos.properties.list

import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.cysavio.secureapp.R
import unnamed.BaseViewHolder
import unnamed.FileProperty
import unnamed.R2

class PropertyViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R2.item_property) {

    @BindView(R.id.tvName)
    lateinit var tvName: TextView

    @BindView(R.id.tvValue)
    lateinit var tvValue: TextView

    /**
     * This must run before bind, which reads the lateinit views and would otherwise throw.
     */
    init {
        ButterKnife.bind(this, itemView)
    }

    fun bind(property: FileProperty) {
        tvName.text = property.name
        tvValue.text = property.value
    }

}
