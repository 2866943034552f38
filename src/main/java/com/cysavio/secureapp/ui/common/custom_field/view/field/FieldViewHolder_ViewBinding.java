package com.cysavio.secureapp.ui.common.custom_field.view.field;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.ViewIds;
import unnamed.BindingUtils;

public class FieldViewHolder_ViewBinding implements Unbinder {
    private FieldViewHolder target;

    /**
     * Each id must exist in the inflated row with the given view type. The quoted text names the
     * field when that lookup reports a problem.
     */
    public FieldViewHolder_ViewBinding(FieldViewHolder target, View source) {
        this.target = target;

        target.tvFieldName = BindingUtils.findViewAsType(source, ViewIds.tv_field_name, "field 'tvFieldName'", TextView.class);
        target.tvFieldValue = BindingUtils.findViewAsType(source, ViewIds.tv_field_value, "field 'tvFieldValue'", TextView.class);
        target.ivFieldVisibility = BindingUtils.findViewAsType(source, ViewIds.iv_field_visibility, "field 'ivFieldVisibility'", ImageView.class);
        target.ivPhone = BindingUtils.findViewAsType(source, ViewIds.iv_phone, "field 'ivPhone'", ImageView.class);
    }


}
