/*
 * One menu row. The constructor inflates the row layout, binds the icon and title views, and
 * routes taps on the whole row to the click callback. bind records the current MenuItem, so a tap
 * reports whichever item the recycled row shows at that moment.
 */
package com.cysavio.secureapp.ui.util.menu.dialog;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import unnamed.ClickCallback;
import unnamed.Ids;
import unnamed.R2;

class MenuViewHolder extends RecyclerView.ViewHolder {
    @BindView(Ids.ivIcon) ImageView ivIcon;
    @BindView(Ids.tvTitle) TextView tvTitle;
    private MenuItem menuItem;

    MenuViewHolder(LayoutInflater layoutInflater, ViewGroup parent, ClickCallback<MenuItem> clickListener) {
        super(layoutInflater.inflate(R2.menuItem, parent, false));
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(v -> handleClick(clickListener, v));
    }

    void bind(MenuItem menuItem) {
        this.menuItem = menuItem;
        tvTitle.setText(menuItem.getTitle());
        Drawable icon = menuItem.getIcon();
        // Rows without an icon use GONE, which removes the image view from the layout instead of
        // leaving an empty slot.
        ivIcon.setVisibility(icon == null ? View.GONE : View.VISIBLE);
        ivIcon.setImageDrawable(icon);
        ivIcon.setContentDescription(menuItem.getTitle());
        // Tinting with the title's current color keeps the icon and the text the same color.
        ivIcon.setColorFilter(tvTitle.getCurrentTextColor());
    }

    /**
     * Uses the item from the latest bind, not one captured at construction; a null callback would
     * throw here.
     */
    private void handleClick(ClickCallback<MenuItem> clickListener, View v) {
        clickListener.onClick(menuItem);
    }

}
