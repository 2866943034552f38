/*
 * Finds the swatch view in a row and assigns it to the holder's field; unbind drops that reference
 * again.
 */
package com.cysavio.secureapp.ui.common.color.view.colors;

import android.view.View;

import butterknife.Unbinder;

import com.cysavio.secureapp.ui.util.views.custom.ColorItemView;

import butterknife.internal.Utils;
import unnamed.Ids;

public class ColorItemViewHolder_ViewBinding implements Unbinder {
    private ColorItemViewHolder target;

    public ColorItemViewHolder_ViewBinding(ColorItemViewHolder target, View source) {
        this.target = target;

        target.shirtView = Utils.findRequiredViewAsType(source, Ids.colorView, "field 'shirtView'", ColorItemView.class);
    }

    @Override
    public void unbind() {
        ColorItemViewHolder target = this.target;
        // A second unbind throws, because the first one has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.shirtView = null;
    }
}
