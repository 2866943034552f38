/*
 * Binds a PropertyViewHolder's value and name text views from an item view and clears them on
 * unbind.
 */
package com.cysavio.secureapp.ui.photos.properties.list;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import unnamed.ViewIds;

public final class PropertyViewHolder_ViewBinding implements Unbinder {
    private PropertyViewHolder b;

    public PropertyViewHolder_ViewBinding(final PropertyViewHolder target, View source) {
        b = target;
        target.tvValue = Utils.findRequiredViewAsType(source, ViewIds.propertyValue, "field 'tvValue'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, ViewIds.propertyName, "field 'tvName'", TextView.class);
    }

    @Override
    public void unbind() {
        PropertyViewHolder target = b;
        // The reference is dropped before the null check, so a second unbind does nothing instead
        // of throwing as the other bindings do.
        b = null;
        if (target != null) {
            target.tvValue = null;
            target.tvName = null;
        }
    }
}
