/*
 * Finds the title text and the type icon in a field-type row and assigns them to the holder;
 * unbind clears both and throws if called again.
 */
package com.cysavio.secureapp.ui.common.custom_field.create.select_field_type.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import unnamed.Ids;

public class CustomFieldTypeViewHolder_ViewBinding implements Unbinder {
    private CustomFieldTypeViewHolder target;

    public CustomFieldTypeViewHolder_ViewBinding(CustomFieldTypeViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or holds a view of another type, so a row layout
        // must contain both views.
        target.tvTextTitle = Utils.findRequiredViewAsType(source, Ids.tvTextTitle, "field 'tvTextTitle'", TextView.class);
        target.ivFieldType = Utils.findRequiredViewAsType(source, Ids.ivFieldType, "field 'ivFieldType'", ImageView.class);
    }

    @Override
    public void unbind() {
        CustomFieldTypeViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTextTitle = null;
        target.ivFieldType = null;
    }
}
