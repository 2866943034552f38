/*
 * Finds the name input in the dialog layout and assigns it to the fragment's field; unbind clears
 * it again.
 */
package com.cysavio.secureapp.ui.common.custom_field.create.enter_field_name;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import unnamed.Ids;

public class EnterFieldNameDialogFragment_ViewBinding implements Unbinder {
    private EnterFieldNameDialogFragment target;

    public EnterFieldNameDialogFragment_ViewBinding(EnterFieldNameDialogFragment target, View source) {
        this.target = target;

        target.etFieldName = Utils.findRequiredViewAsType(source, Ids.etFieldName, "field 'etFieldName'", EditText.class);
    }

    @Override
    public void unbind() {
        EnterFieldNameDialogFragment target = this.target;
        // Guards against a second unbind after the target has been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etFieldName = null;
    }
}
