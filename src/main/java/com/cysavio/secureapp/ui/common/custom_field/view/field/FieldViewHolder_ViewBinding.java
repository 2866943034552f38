/*
 * Connects a FieldViewHolder to its four views by finding each required view by id and type in the
 * row layout, and unbind clears those references again.
 */
package com.cysavio.secureapp.ui.common.custom_field.view.field;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.ViewIds;
import butterknife.internal.Utils;

public class FieldViewHolder_ViewBinding implements Unbinder {
    private FieldViewHolder target;

    public FieldViewHolder_ViewBinding(FieldViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the view is missing or has another
        // type.
        target.tvFieldName = Utils.findRequiredViewAsType(source, ViewIds.tv_field_name, "field 'tvFieldName'", TextView.class);
        target.tvFieldValue = Utils.findRequiredViewAsType(source, ViewIds.tv_field_value, "field 'tvFieldValue'", TextView.class);
        target.ivFieldVisibility = Utils.findRequiredViewAsType(source, ViewIds.iv_field_visibility, "field 'ivFieldVisibility'", ImageView.class);
        target.ivPhone = Utils.findRequiredViewAsType(source, ViewIds.iv_phone, "field 'ivPhone'", ImageView.class);
    }

    @Override
    public void unbind() {
        FieldViewHolder target = this.target;
        // The target is nulled on the first call, so a second unbind always hits this check and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvFieldName = null;
        target.tvFieldValue = null;
        target.ivFieldVisibility = null;
        target.ivPhone = null;
    }

}
