/*
 * Connects PinSettingsActivity's annotated view fields to the inflated layout and clears them
 * again. The constructor looks up each id in the source view and assigns it, failing when a
 * required view is missing or of the wrong type; unbind sets those fields back to null.
 */
package com.cysavio.secureapp.ui.settings.pin;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import unnamed.AppIds;
import butterknife.internal.Utils;

public class PinSettingsActivity_ViewBinding implements Unbinder {
    private PinSettingsActivity target;

    public PinSettingsActivity_ViewBinding(PinSettingsActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, AppIds.action_toolbar, "field 'toolbar'", Toolbar.class);
        target.swPinCode = Utils.findRequiredViewAsType(source, AppIds.pin_code_switcher, "field 'swPinCode'", SwitchCompat.class);
        target.enablePinClickableArea = Utils.findRequiredView(source, AppIds.enable_pin_clickable_area, "field 'enablePinClickableArea'");
        target.progressBar = Utils.findRequiredViewAsType(source, AppIds.pin_code_progress, "field 'progressBar'", ProgressBar.class);
        target.tvChangePin = Utils.findRequiredViewAsType(source, AppIds.change_pin_code, "field 'tvChangePin'", TextView.class);
    }

    @Override
    public void unbind() {
        PinSettingsActivity target = this.target;
        // target is cleared before the fields, so a second unbind call throws instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.swPinCode = null;
        target.enablePinClickableArea = null;
        target.progressBar = null;
        target.tvChangePin = null;
    }
}
