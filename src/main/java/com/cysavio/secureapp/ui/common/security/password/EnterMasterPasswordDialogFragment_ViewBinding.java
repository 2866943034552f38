package com.cysavio.secureapp.ui.common.security.password;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.Ids;
import butterknife.internal.Utils;

/**
 * Assigns etPassword from the inflated dialog view. The lookup casts it to TextView.
 */
public class EnterMasterPasswordDialogFragment_ViewBinding implements Unbinder {
    public EnterMasterPasswordDialogFragment_ViewBinding(EnterMasterPasswordDialogFragment target, View source) {
        target.etPassword = Utils.findRequiredViewAsType(source, Ids.etPassword, "field 'etPassword'", TextView.class);
    }

    /**
     * Clears nothing, so the field keeps its view reference.
     */
    @Override
    public void unbind() {
    }
}
