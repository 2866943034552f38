/*
 * Connects a CustomEditableFieldViewWrapper to its row. The constructor fills both view fields
 * from source through Butter Knife's required lookup, which fails if an id is missing or has the
 * wrong type, and unbind clears them again.
 */
package com.cysavio.secureapp.ui.card.edit.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.AppIds;
import butterknife.internal.Utils;

/**
 * Butter Knife binder for the wrapper. The constructor looks up tv_field_name and et_field_value in
 * source.
 */
public class CustomEditableFieldViewWrapper_ViewBinding implements Unbinder {
    private CustomEditableFieldViewWrapper target;

    public CustomEditableFieldViewWrapper_ViewBinding(CustomEditableFieldViewWrapper target, View source) {
        this.target = target;
        target.tvFieldName = Utils.findRequiredViewAsType(source, AppIds.tv_field_name, "field 'tvFieldName'", TextView.class);
        target.etFieldValue = Utils.findRequiredViewAsType(source, AppIds.et_field_value, "field 'etFieldValue'", EditText.class);
    }

    @Override
    public void unbind() {
        CustomEditableFieldViewWrapper target = this.target;
        // target is nulled below, so a second unbind call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvFieldName = null;
        target.etFieldValue = null;
    }
}
