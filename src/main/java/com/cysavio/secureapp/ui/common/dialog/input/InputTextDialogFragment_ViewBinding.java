/*
 * Connects the dialog fragment's single EditText by finding the required view by id and type, and
 * unbind nulls it again, throwing on a second call because the target reference is already
 * cleared.
 */
package com.cysavio.secureapp.ui.common.dialog.input;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import unnamed.ViewIds;
import butterknife.internal.Utils;

public class InputTextDialogFragment_ViewBinding implements Unbinder {
    private InputTextDialogFragment target;

    public InputTextDialogFragment_ViewBinding(InputTextDialogFragment target, View source) {
        this.target = target;

        target.editText = Utils.findRequiredViewAsType(source, ViewIds.edit_text, "field 'editText'", EditText.class);
    }

    @Override
    public void unbind() {
        InputTextDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editText = null;
    }

}
