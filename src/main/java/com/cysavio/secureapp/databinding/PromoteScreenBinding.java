/*
 * Inflates or binds the promote_screen layout and holds one reference per named view: the continue
 * button, three images, title, description and background. Every lookup happens once in bind, so
 * screens read these fields instead of searching the tree again.
 */
package com.cysavio.secureapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysavio.secureapp.R;

/**
 * The view binding of layout promote_screen, in the form the build tools generate.
 */
public final class PromoteScreenBinding {
    /**
     * The root is kept as a plain View, so no cast is needed and any root type fits.
     */
    private final View rootView;

    public final Button btnContinue;
    public final ImageView ivDeviceImage;
    public final ImageView ivPromo1;
    public final ImageView ivPromo2;
    public final TextView tvDescription;
    public final TextView tvTitle;
    public final View vBackground;

    private PromoteScreenBinding(View rootView, Button btnContinue, ImageView ivDeviceImage, ImageView ivPromo1,
                                 ImageView ivPromo2, TextView tvDescription, TextView tvTitle, View vBackground) {
        this.rootView = rootView;
        this.btnContinue = btnContinue;
        this.ivDeviceImage = ivDeviceImage;
        this.ivPromo1 = ivPromo1;
        this.ivPromo2 = ivPromo2;
        this.tvDescription = tvDescription;
        this.tvTitle = tvTitle;
        this.vBackground = vBackground;
    }

    public View getRoot() {
        return rootView;
    }

    public static PromoteScreenBinding inflate(LayoutInflater inflater) {
        // The root is built with a null parent and attachToRoot false, so it gets no parent layout
        // params until the caller adds it somewhere.
        return bind(inflater.inflate(R.layout.promote_screen, null, false));
    }

    public static PromoteScreenBinding bind(View rootView) {
        // findViewById returns null when the layout lacks an id, and that null is stored as is; a
        // view of the wrong type under an id fails with ClassCastException here.
        return new PromoteScreenBinding(rootView,
                rootView.findViewById(R.id.btnContinue),
                rootView.findViewById(R.id.ivDeviceImage),
                rootView.findViewById(R.id.ivPromo1),
                rootView.findViewById(R.id.ivPromo2),
                rootView.findViewById(R.id.tvDescription),
                rootView.findViewById(R.id.tvTitle),
                rootView.findViewById(R.id.vBackground));
    }
}
