/*
 * Holds one shirt row. bindShirt stores the model and shows the icon that ShirtModel resolves from
 * the shirt's name, and a tap sends that name to the click listener. The frame toggle lets the
 * adapter mark the selected shirt.
 */
package com.cysavio.secureapp.ui.common.color.view.shirts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cysavio.secureapp.ui.util.views.custom.ShirtItemView;

import unnamed.Ids;
import unnamed.ItemClickListener;
import unnamed.Layouts;
import unnamed.ShirtModel;

class ShirtViewHolder extends RecyclerView.ViewHolder {

    @BindView(Ids.shirtView)
    ShirtItemView shirtView;
    private ShirtModel shirt;

    ShirtViewHolder(LayoutInflater inflater, ViewGroup parent, final ItemClickListener<String> clickListener) {
        super(inflater.inflate(Layouts.itemShirt, parent, false));
        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(v -> onItemClick(clickListener, v));
    }

    void bindShirt(ShirtModel shirt) {
        this.shirt = shirt;
        this.shirtView.setShirt(ShirtModel.getShirtIconResId(itemView.getContext(), shirt.getName()));
    }

    private void onItemClick(ItemClickListener<String> clickListener, View view) {
        // Sends the name rather than the model, which matches what the adapter compares for
        // selection. bindShirt must have run first.
        clickListener.onClick(shirt.getName());
    }

    ShirtModel getShirt() {
        return shirt;
    }

    void setFrameVisible(boolean isVisible) {
        shirtView.setIsFrameVisible(isVisible);
    }
}
