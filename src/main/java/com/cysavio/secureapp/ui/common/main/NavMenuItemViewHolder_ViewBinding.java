package com.cysavio.secureapp.ui.common.main;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import unnamed.ViewIds;
import unnamed.ViewLookup;

/**
 * Binds the title text and switch of a navigation menu row. The quoted field name goes with each
 * lookup to identify the field it fills.
 */
public final class NavMenuItemViewHolder_ViewBinding implements Unbinder {
    private NavMenuItemViewHolder b;

    public NavMenuItemViewHolder_ViewBinding(final NavMenuItemViewHolder target, View source) {
        b = target;
        target.textTitle = ViewLookup.findRequiredViewAsType(source, ViewIds.textTitle, "field 'textTitle'", TextView.class);
        target.navSwitch = ViewLookup.findRequiredViewAsType(source, ViewIds.navSwitch, "field 'navSwitch'", SwitchCompat.class);
    }
}
