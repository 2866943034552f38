/*
 * Binds SpecialSnackbar's container, title and message views from the source view and nulls them
 * in unbind. A second unbind throws, because the target reference is cleared first.
 */
package com.cysavio.securecard.ui.main.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cysavio.securecard.R;

import butterknife.internal.Utils;

public class SpecialSnackbar_ViewBinding implements Unbinder {
    private SpecialSnackbar target;

    public SpecialSnackbar_ViewBinding(SpecialSnackbar target, View source) {
        this.target = target;

        target.rootView = Utils.findRequiredView(source, R.id.cl_snackbar_container, "field 'rootView'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_snackbar_title, "field 'tvTitle'", TextView.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_snackbar_message, "field 'tvMessage'", TextView.class);
    }

    @Override
    public void unbind() {
        SpecialSnackbar target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootView = null;
        target.tvTitle = null;
        target.tvMessage = null;
    }
}
