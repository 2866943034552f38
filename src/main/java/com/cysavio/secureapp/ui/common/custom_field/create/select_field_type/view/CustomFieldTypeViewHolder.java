/*
 * Holds one field-type row. bindFieldType stores the type and shows its title and icon resource,
 * and a tap reports the stored type to the listener passed in by the adapter.
 */
package com.cysavio.secureapp.ui.common.custom_field.create.select_field_type.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import unnamed.CustomFieldType;
import unnamed.Ids;
import unnamed.ItemClickListener;
import unnamed.Layouts;

class CustomFieldTypeViewHolder extends RecyclerView.ViewHolder {

    @BindView(Ids.tvTextTitle)
    TextView tvTextTitle;

    @BindView(Ids.ivFieldType)
    ImageView ivFieldType;

    private CustomFieldType fieldType;

    CustomFieldTypeViewHolder(LayoutInflater inflater, ViewGroup parent, final ItemClickListener<CustomFieldType> clickListener) {
        super(inflater.inflate(Layouts.itemCustomFieldType, parent, false));
        // Fills tvTextTitle and ivFieldType from the inflated row before bindFieldType uses them.
        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(v -> onItemClick(clickListener, v));
    }

    void bindFieldType(CustomFieldType fieldType) {
        this.fieldType = fieldType;

        tvTextTitle.setText(this.fieldType.getTitle());
        ivFieldType.setImageResource(this.fieldType.getIcon());
    }

    private void onItemClick(ItemClickListener<CustomFieldType> clickListener, View view) {
        // Sends the type bound most recently, so a recycled row reports its new type.
        clickListener.onClick(fieldType);
    }
}
