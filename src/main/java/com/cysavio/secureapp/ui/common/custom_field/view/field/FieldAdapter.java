/*
 * Shows a list of custom fields in a RecyclerView, one FieldViewHolder per row: each row is
 * created with the adapter's current long-click listener and filled by binding the field at its
 * position.
 */
package com.cysavio.secureapp.ui.common.custom_field.view.field;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import unnamed.CustomField;
import unnamed.FieldLongClickListener;

public class FieldAdapter extends RecyclerView.Adapter<FieldViewHolder> {

    /**
     * Handed to each holder when it is created, so holders built before setLongClickListener is
     * called keep the listener they got then, which starts as null.
     */
    private FieldLongClickListener longClickListener;

    private final List<CustomField> items;

    public FieldAdapter(List<CustomField> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull FieldViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @NonNull
    @Override
    public FieldViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new FieldViewHolder(inflater, parent, longClickListener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setLongClickListener(FieldLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }
}
