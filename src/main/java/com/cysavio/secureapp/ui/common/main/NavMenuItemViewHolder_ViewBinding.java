/*
 * Binds a NavMenuItemViewHolder's title text and switch from an item view, then clears them on
 * unbind; each lookup is required and checked against the expected view type.
 */
package com.cysavio.secureapp.ui.common.main;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import unnamed.ViewIds;

public final class NavMenuItemViewHolder_ViewBinding implements Unbinder {
    private NavMenuItemViewHolder b;

    public NavMenuItemViewHolder_ViewBinding(final NavMenuItemViewHolder target, View source) {
        b = target;
        target.textTitle = Utils.findRequiredViewAsType(source, ViewIds.textTitle, "field 'textTitle'", TextView.class);
        target.navSwitch = Utils.findRequiredViewAsType(source, ViewIds.navSwitch, "field 'navSwitch'", SwitchCompat.class);
    }

    @Override
    public void unbind() {
        NavMenuItemViewHolder target = b;
        // unbind runs once per binding: the first call drops the target reference, so any later
        // call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        b = null;

        target.textTitle = null;
        target.navSwitch = null;
    }
}
