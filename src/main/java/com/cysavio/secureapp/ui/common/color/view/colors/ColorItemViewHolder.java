/*
 * Holds one color swatch row. It keeps the bound color int, draws it in the bound ColorItemView
 * and reports that int to the click listener when the row is tapped.
 */
package com.cysavio.secureapp.ui.common.color.view.colors;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cysavio.secureapp.ui.util.views.custom.ColorItemView;

import unnamed.Ids;
import unnamed.ItemClickListener;
import unnamed.Layouts;

public class ColorItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(Ids.colorView)
    ColorItemView shirtView;
    private int color;

    ColorItemViewHolder(LayoutInflater inflater, ViewGroup parent, final ItemClickListener<Integer> clickListener) {
        super(inflater.inflate(Layouts.itemColor, parent, false));
        // Fills the annotated view field from the inflated row. The click handler reads the color
        // field, so bindColor must run before any tap.
        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(v -> onItemClick(clickListener, v));
    }

    void bindColor(int color) {
        this.color = color;
        shirtView.setColor(color);
    }

    private void onItemClick(ItemClickListener<Integer> clickListener, View view) {
        // Reports the color last bound to this holder, not the adapter position.
        clickListener.onClick(color);
    }

    int getColor() {
        return color;
    }

    void setFrameVisible(boolean isVisible) {
        shirtView.setFrameVisible(isVisible);
    }
}
