package com.cysavio.secureapp.ui.photos.properties.list;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.ViewIds;
import unnamed.ViewLookup;

/**
 * Binds a property row's value and name text views. The quoted strings name the fields being
 * filled.
 */
public final class PropertyViewHolder_ViewBinding implements Unbinder {
    private PropertyViewHolder b;

    public PropertyViewHolder_ViewBinding(final PropertyViewHolder target, View source) {
        b = target;
        target.tvValue = ViewLookup.findRequiredViewAsType(source, ViewIds.propertyValue, "field 'tvValue'", TextView.class);
        target.tvName = ViewLookup.findRequiredViewAsType(source, ViewIds.propertyName, "field 'tvName'", TextView.class);
    }
}
