/*
 * Connects ChangePinActivity's annotated view fields to the inflated layout and clears them on
 * unbind. Each field is looked up by id in the source view, failing if a required view is missing
 * or of the wrong type.
 */
package com.cysavio.secureapp.ui.settings.pin.change;

import android.view.View;
import android.widget.TextSwitcher;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.cysavio.secureapp.ui.util.views.custom.PinInputView;

import unnamed.AppIds;
import butterknife.internal.Utils;

public class ChangePinActivity_ViewBinding implements Unbinder {
    private ChangePinActivity target;

    public ChangePinActivity_ViewBinding(ChangePinActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, AppIds.action_toolbar, "field 'toolbar'", Toolbar.class);
        target.tsTitle = Utils.findRequiredViewAsType(source, AppIds.ts_title, "field 'tsTitle'", TextSwitcher.class);
        target.pinInputView = Utils.findRequiredViewAsType(source, AppIds.pin_input_view, "field 'pinInputView'", PinInputView.class);
        target.btnPinLength = Utils.findRequiredView(source, AppIds.btn_pin_length, "field 'btnPinLength'");
    }

    @Override
    public void unbind() {
        ChangePinActivity target = this.target;
        // target is nulled first, so calling unbind twice throws rather than clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.tsTitle = null;
        target.pinInputView = null;
        target.btnPinLength = null;
    }
}
