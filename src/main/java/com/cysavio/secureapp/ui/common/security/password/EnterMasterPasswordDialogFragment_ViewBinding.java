/*
 * Binds the password field of EnterMasterPasswordDialogFragment from its content view and clears
 * it again on unbind.
 */
package com.cysavio.secureapp.ui.common.security.password;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.Ids;
import butterknife.internal.Utils;

public class EnterMasterPasswordDialogFragment_ViewBinding implements Unbinder {
    private EnterMasterPasswordDialogFragment target;

    public EnterMasterPasswordDialogFragment_ViewBinding(EnterMasterPasswordDialogFragment target, View source) {
        this.target = target;
        // Throws if the id is missing or the view is not a TextView.
        target.etPassword = Utils.findRequiredViewAsType(source, Ids.etPassword, "field 'etPassword'", TextView.class);
    }

    /**
     * Clears the bound field so it no longer holds the view.
     */
    @Override
    public void unbind() {
        EnterMasterPasswordDialogFragment target = this.target;
        // A second unbind call returns here, so repeated calls are harmless.
        if (target == null) return;
        this.target = null;
        target.etPassword = null;
    }
}
