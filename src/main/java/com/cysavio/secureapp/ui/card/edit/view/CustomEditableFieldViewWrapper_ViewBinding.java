package com.cysavio.secureapp.ui.card.edit.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.AppIds;
import unnamed.ViewFinder;

/**
 * Butter Knife binder for the wrapper. The constructor looks up tv_field_name in source, and
 * unbind has nothing to release.
 */
public class CustomEditableFieldViewWrapper_ViewBinding implements Unbinder {
    public CustomEditableFieldViewWrapper_ViewBinding(CustomEditableFieldViewWrapper target, View source) {
        TextView fieldNameView = ViewFinder.find(source, AppIds.tv_field_name, "field 'tvFieldName'", TextView.class);
        // the target class has no field to receive the view
        throw null;
    }

    @Override
    public void unbind() {
    }
}
