/*
 * Finds the shirt view in a row layout and assigns it to the holder; unbind clears the reference
 * and may run only once.
 */
package com.cysavio.secureapp.ui.common.color.view.shirts;

import android.view.View;

import butterknife.Unbinder;

import com.cysavio.secureapp.ui.util.views.custom.ShirtItemView;

import butterknife.internal.Utils;
import unnamed.Ids;

public class ShirtViewHolder_ViewBinding implements Unbinder {
    private ShirtViewHolder target;

    public ShirtViewHolder_ViewBinding(ShirtViewHolder target, View source) {
        this.target = target;

        // Throws if the layout lacks this id or if the view found is not a ShirtItemView.
        target.shirtView = Utils.findRequiredViewAsType(source, Ids.shirtView, "field 'shirtView'", ShirtItemView.class);
    }

    @Override
    public void unbind() {
        ShirtViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.shirtView = null;
    }
}
