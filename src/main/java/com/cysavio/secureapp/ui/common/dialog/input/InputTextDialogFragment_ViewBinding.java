package com.cysavio.secureapp.ui.common.dialog.input;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import unnamed.ViewIds;
import unnamed.BindingUtils;

public class InputTextDialogFragment_ViewBinding implements Unbinder {
    private InputTextDialogFragment target;

    /**
     * The dialog layout must contain an EditText with this id.
     */
    public InputTextDialogFragment_ViewBinding(InputTextDialogFragment target, View source) {
        this.target = target;

        target.editText = BindingUtils.findViewAsType(source, ViewIds.edit_text, "field 'editText'", EditText.class);
    }

}
