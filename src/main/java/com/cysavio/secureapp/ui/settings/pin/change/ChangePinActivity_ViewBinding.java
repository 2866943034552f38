package com.cysavio.secureapp.ui.settings.pin.change;

import android.view.View;
import android.widget.TextSwitcher;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.cysavio.secureapp.ui.util.views.custom.PinInputView;

import unnamed.AppIds;
import unnamed.BindingUtils;

/**
 * Assigns each bound field from pin_change_activity by its id.
 */
public class ChangePinActivity_ViewBinding implements Unbinder {
    private ChangePinActivity target;

    public ChangePinActivity_ViewBinding(ChangePinActivity target, View source) {
        this.target = target;

        target.toolbar = BindingUtils.findRequiredViewAsType(source, AppIds.action_toolbar, "field 'toolbar'", Toolbar.class);
        target.tsTitle = BindingUtils.findRequiredViewAsType(source, AppIds.ts_title, "field 'tsTitle'", TextSwitcher.class);
        target.pinInputView = BindingUtils.findRequiredViewAsType(source, AppIds.pin_input_view, "field 'pinInputView'", PinInputView.class);
        // This is kept as a plain View because only visibility and clicks are used.
        target.btnPinLength = BindingUtils.findRequiredView(source, AppIds.btn_pin_length, "field 'btnPinLength'");
    }
}
