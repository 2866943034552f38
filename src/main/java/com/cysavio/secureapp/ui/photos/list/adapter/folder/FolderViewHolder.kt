/*
 * Binds one folder row in a list. It attaches ButterKnife views and click listeners once, then on
 * each bind sets the name, child count, colors, icon and menu visibility. The folder's own color
 * and dimension resources build the background drawable, and the text colors follow how light that
 * color is. bindWithPayloads rebinds only the changed fields, and the selection state is painted
 * on itemView, apart from the folder-shaped container. The listeners read folderElement when
 * clicked, so bind must run before any click.
 */
package com.cysavio.secureapp.ui.photos.list.adapter.folder

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import unnamed.Attrs
import unnamed.Colors
import unnamed.Dimens
import unnamed.FolderElement
import unnamed.FolderIconDrawable
import unnamed.FolderType
import unnamed.IconResolver
import unnamed.Payloads.Fields
import unnamed.Plurals
import unnamed.R2
import unnamed.SelectableViewHolder
import unnamed.ViewIds
import unnamed.click
import unnamed.colorAttr
import unnamed.colorFilterDrawable
import unnamed.folderLabel
import unnamed.isLightColor
import unnamed.longClick
import unnamed.parseColorOrDefault

class FolderViewHolder(
        parent: ViewGroup,
        clickListener: (position: Int, item: FolderElement) -> Unit,
        longClickListener: (position: Int, item: FolderElement) -> Unit,
        menuClickListener: (folderItem: FolderElement) -> Unit,
        showFolderItemMenu: Boolean
) : SelectableViewHolder(parent, R2.item_folder) {

    @BindView(ViewIds.containerItem)
    lateinit var containerItem: View
    @BindView(ViewIds.folderName)
    lateinit var tvName: TextView
    @BindView(ViewIds.childrenCount)
    lateinit var tvChildrenCount: TextView
    @BindView(ViewIds.folderIcon)
    lateinit var ivFolderIcon: ImageView
    @BindView(ViewIds.moreButton)
    lateinit var ivMoreButton: ImageView

    /**
     * Replaced on each bind or payload rebind; the click lambdas read it at click time, so they
     * report the current element.
     */
    private lateinit var folderElement: FolderElement

    init {
        ButterKnife.bind(this, itemView)
        // bindingAdapterPosition is read when the click happens, not when the holder is built.
        itemView.click { clickListener(bindingAdapterPosition, folderElement) }
        itemView.longClick { longClickListener(bindingAdapterPosition, folderElement) }
        ivMoreButton.click { menuClickListener(folderElement) }
        // This only sets the start value; bind, bindState and bindWithPayloads set the button's
        // visibility again.
        ivMoreButton.visibility = (if (showFolderItemMenu) View.VISIBLE else View.INVISIBLE)
    }

    private fun bindName() {
        tvName.text = folderElement.folderLabel(context)
    }

    private fun bindColors() {
        val context = this.context
        // Colors.folder_default is passed as the fallback color for the folder's own color string.
        val folderColor: Int = context.parseColorOrDefault(
                folderElement.color, Colors.folder_default)
        val iconColor: Int = context.colorAttr(Attrs.folderIconColor)
        val colorFilterDrawable = context.colorFilterDrawable(folderElement.background)
        val maxTabRadius: Float = resources.getDimension(Dimens.folder_max_tab_radius)
        val minTabRadius: Float = resources.getDimension(Dimens.folder_min_tab_radius)
        val bottomRadius: Float = resources.getDimension(Dimens.folder_bottom_radius)
        val maxTabHeight: Float = resources.getDimension(Dimens.folder_max_tab_height)

        // Built from the folder color, the icon color attribute, the tinted background and four
        // dimensions, then set on containerItem rather than itemView.
        val folderDrawable = FolderIconDrawable(
                folderColor,
                iconColor,
                colorFilterDrawable,
                maxTabRadius,
                minTabRadius,
                bottomRadius,
                maxTabHeight
        )
        containerItem.setBackground(folderDrawable)

        // Pick text colors that stay readable on the folder color
        val textPrimaryAttr: Int
        val textSecondaryAttr: Int
        // On a light folder the primary text uses the inverse color while the secondary text does
        // not; on a dark folder it is the other way round. The icon and the more button take the
        // primary color too.
        if (folderColor.isLightColor) {
            textPrimaryAttr = android.R.attr.textColorPrimaryInverse
            textSecondaryAttr = android.R.attr.textColorSecondary
        } else {
            textPrimaryAttr = android.R.attr.textColorPrimary
            textSecondaryAttr = android.R.attr.textColorSecondaryInverse
        }
        val primaryTextColor = context.colorAttr(textPrimaryAttr)
        tvName.setTextColor(primaryTextColor)
        ivFolderIcon.setColorFilter(primaryTextColor)
        ivMoreButton.setColorFilter(primaryTextColor)
        tvChildrenCount.setTextColor(context.colorAttr(textSecondaryAttr))
    }

    private fun bindChildrenCount() {
        // childCount is passed twice, once to pick the plural form and once as the format
        // argument, so 1 and 5 can give different strings.
        tvChildrenCount.text = resources.getQuantityString(
                Plurals.folder_children_count,
                folderElement.childCount,
                folderElement.childCount
        )
    }

    override fun bindState(selected: Boolean, animate: Boolean) {
        // Selection colors itemView, behind the container, so the folder drawable stays in place.
        itemView.setBackgroundColor(if (selected) selectedColor else Color.TRANSPARENT)
        ivMoreButton.visibility = if (selected) View.INVISIBLE else View.VISIBLE
    }

    fun bind(folderElement: FolderElement) {
        this.folderElement = folderElement
        bindName()
        bindChildrenCount()
        bindColors()
        ivFolderIcon.setImageResource(IconResolver.getIconResourceId(context, folderElement.icon))
        // Only CUSTOM folders show the menu button, whatever showFolderItemMenu was at
        // construction.
        ivMoreButton.visibility = if (folderElement.folderType === FolderType.CUSTOM) View.VISIBLE else View.INVISIBLE
    }

    fun bindWithPayloads(folderElement: FolderElement, payloads: List<*>) {
        this.folderElement = folderElement

        // return inside this inline forEach leaves the whole method, so for [NAME, SELECTED,
        // COLOR] the name is rebound, the state is set to selected and COLOR is skipped. Nested
        // lists recurse, and a return there ends only the inner call.
        payloads.forEach { payload ->

            if(payload is List<*>) {
                bindWithPayloads(folderElement, payload)
            }

            if (payload == Fields.SELECTED) {
                bindState(true, true)
                return
            }
            if (payload == Fields.DESELECTED) {
                bindState(false, true)
                return
            }
            if (payload == Fields.NAME) {
                bindName()
            }
            if (payload == Fields.CHILDREN_COUNT) {
                bindChildrenCount()
            }
            if (payload == Fields.COLOR) {
                bindColors()
            }
        }
    }
}
