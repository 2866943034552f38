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

        target.toolbar = ViewBinder.c(source, IdRes.q4, "field 'toolbar'", Toolbar.class);
        target.swEraseData = ViewBinder.c(source, IdRes.X3, "field 'swEraseData'", SwitchCompat.class);
        target.eraseDataClickableArea = ViewBinder.b(source, IdRes.Y0, "field 'eraseDataClickableArea'");
    }
}
