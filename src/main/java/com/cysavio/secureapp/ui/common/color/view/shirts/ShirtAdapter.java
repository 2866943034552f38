/*
 * Shows a list of shirts in a RecyclerView, with an extra "add" item in front, and frames the
 * shirt whose name matches the selected name. A null entry at index 0 marks the add item.
 * getItemViewType maps each entry to one of two view types, and onCreateViewHolder picks the
 * holder for each type. Bound holders are tracked so that setSelectedShirtName can repaint the
 * frames on rows already shown, and listeners are handed to holders when they are created.
 */
package com.cysavio.secureapp.ui.common.color.view.shirts;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AddShirtViewHolder;
import unnamed.ItemClickListener;
import unnamed.ShirtModel;

public class ShirtAdapter extends RecyclerView.Adapter {

    /**
     * These values must stay equal to the literal case labels in onCreateViewHolder.
     */
    private static int PLUS_SHIRT = 1;
    private static int SHIRT = 2;

    private final Set<RecyclerView.ViewHolder> holders = new HashSet<>();
    /**
     * The adapter owns this list, so later changes to the caller's list are not seen.
     */
    private final List<ShirtModel> shirts = new ArrayList<>();

    private ItemClickListener<String> clickListener;

    private Runnable addListener;

    private String selectedShirtName;

    public ShirtAdapter(List<ShirtModel> shirts) {
        // null entry stands for the "add" item at the first position
        this.shirts.add(null);
        // Positions map straight to indices. With three shirts, the list holds four entries and
        // position 1 is the first shirt.
        this.shirts.addAll(shirts);
    }

    public void setSelectedShirtName(String shirtName) {
        this.selectedShirtName = shirtName;

        //refresh
        for (RecyclerView.ViewHolder holder : holders) {
            if (holder instanceof ShirtViewHolder) {
                ShirtViewHolder shirtViewHolder = (ShirtViewHolder) holder;
                // Only shirt rows are matched, because the add row has no frame. Names are
                // compared with equals, so a null selection frames nothing.
                shirtViewHolder.setFrameVisible(shirtViewHolder.getShirt().getName().equals(this.selectedShirtName));
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holders.add(holder);

        // The add row needs no data for its position, so only shirt rows are bound.
        if (holder instanceof ShirtViewHolder) {
            ShirtViewHolder shirtViewHolder = (ShirtViewHolder) holder;
            ShirtModel shirt = shirts.get(position);

            shirtViewHolder.bindShirt(shirt);
            shirtViewHolder.setFrameVisible(shirt.getName().equals(this.selectedShirtName));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1:
                // Both listeners are captured at creation, so set them before the first layout.
                return new AddShirtViewHolder(inflater, parent, addListener);
            case 2:
                return new ShirtViewHolder(inflater, parent, clickListener);
        }

        // This is reached only if getItemViewType returns a value other than the two constants.
        throw new IllegalArgumentException("Unknown viewType: " + viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        holders.remove(holder);
    }

    @Override
    public int getItemViewType(int position) {
        return shirts.get(position) == null ? PLUS_SHIRT : SHIRT;
    }

    public void setAddListener(Runnable addListener) {
        this.addListener = addListener;
    }

    public void setClickListener(ItemClickListener<String> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return shirts.size();
    }
}
