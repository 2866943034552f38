/*
 * Finds the toolbar, switch and clickable area by id inside the given root view and stores them in
 * the activity's fields. unbind drops those references and can succeed only once: a second call
 * finds the target already null and throws.
 */
package com.cysavio.secureapp.ui.settings.erase_data;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import unnamed.IdRes;
import unnamed.ViewBinder;

public class EraseDataSettingsActivity_ViewBinding implements Unbinder {

    private EraseDataSettingsActivity target;

    public EraseDataSettingsActivity_ViewBinding(EraseDataSettingsActivity target, View source) {
        this.target = target;

        target.toolbar = ViewBinder.findViewOfType(source, IdRes.q4, "field 'toolbar'", Toolbar.class);
        target.swEraseData = ViewBinder.findViewOfType(source, IdRes.X3, "field 'swEraseData'", SwitchCompat.class);
        // Takes no class argument because the field is a plain View.
        target.eraseDataClickableArea = ViewBinder.findView(source, IdRes.Y0, "field 'eraseDataClickableArea'");
    }

    @Override
    public void unbind() {
        EraseDataSettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.swEraseData = null;
        target.eraseDataClickableArea = null;
    }
}
