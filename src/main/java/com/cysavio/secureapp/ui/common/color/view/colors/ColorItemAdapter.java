/*
 * Shows a list of color ints as selectable swatches in a RecyclerView and frames the one equal to
 * the selected color. The adapter keeps the set of bound holders, so setSelectedColor can repaint
 * the frames on rows already on screen without rebinding them. Each holder gets the click listener
 * when it is created.
 */
package com.cysavio.secureapp.ui.common.color.view.colors;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.ItemClickListener;

public class ColorItemAdapter extends RecyclerView.Adapter<ColorItemViewHolder> {

    /**
     * Holds the holders that are currently bound: they are added on bind and removed on recycle.
     * Because it is a set, rebinding the same holder adds no duplicate.
     */
    private final Set<ColorItemViewHolder> holders = new HashSet<>();

    private final List<Integer> colors;

    private ItemClickListener<Integer> clickListener;

    /**
     * Starts at 0, so a swatch whose color value is 0 shows framed until another selection is set.
     */
    private int selectedColor;

    public ColorItemAdapter(List<Integer> colors) {
        this.colors = colors;
    }

    @Override
    public void onBindViewHolder(ColorItemViewHolder holder, int position) {
        holders.add(holder);

        final int color = colors.get(position);
        holder.bindColor(color);
        holder.setFrameVisible(color == this.selectedColor);
    }

    @Override
    public ColorItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The listener is captured here, so setClickListener must be called before rows are
        // created; holders made earlier keep the listener they got.
        return new ColorItemViewHolder(inflater, parent, clickListener);
    }

    @Override
    public void onViewRecycled(ColorItemViewHolder holder) {
        super.onViewRecycled(holder);
        holders.remove(holder);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;

        //refresh
        for (ColorItemViewHolder colorItemViewHolder : holders) {
            colorItemViewHolder.setFrameVisible(colorItemViewHolder.getColor() == this.selectedColor);
        }
    }

    public void setClickListener(ItemClickListener<Integer> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }
}
