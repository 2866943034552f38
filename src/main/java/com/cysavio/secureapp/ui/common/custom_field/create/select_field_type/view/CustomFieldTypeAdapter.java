/*
 * Lists custom field types in a RecyclerView; each row shows a title and an icon and reports the
 * tapped type to a click listener. The adapter reads from the list it was given, so the item count
 * follows that list.
 */
package com.cysavio.secureapp.ui.common.custom_field.create.select_field_type.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import unnamed.CustomFieldType;
import unnamed.ItemClickListener;

public class CustomFieldTypeAdapter extends RecyclerView.Adapter<CustomFieldTypeViewHolder> {

    private final List<CustomFieldType> fieldTypes;

    private ItemClickListener<CustomFieldType> clickListener;

    public CustomFieldTypeAdapter(List<CustomFieldType> fieldTypes) {
        this.fieldTypes = fieldTypes;
    }

    @Override
    public void onBindViewHolder(CustomFieldTypeViewHolder holder, int position) {
        holder.bindFieldType(fieldTypes.get(position));
    }

    @Override
    public CustomFieldTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passes the current listener to each new holder. Set it before the list lays out rows,
        // because existing holders keep the listener they got.
        return new CustomFieldTypeViewHolder(inflater, parent, clickListener);
    }

    public void setClickListener(ItemClickListener<CustomFieldType> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return fieldTypes.size();
    }
}
