/*
 * Inflates or binds the file_properties layout and keeps typed references to its root, toolbar and
 * properties list, each looked up once by id so callers need no further findViewById calls.
 */
package com.cysavio.secureapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.cysavio.secureapp.R;

/**
 * The view binding of layout file_properties, in the form the build tools generate.
 */
public final class FilePropertiesBinding {
    private final LinearLayout rootView;

    public final LinearLayout container;
    public final RecyclerView rvProperties;
    public final Toolbar toolbar;

    private FilePropertiesBinding(LinearLayout rootView, RecyclerView rvProperties, Toolbar toolbar) {
        this.rootView = rootView;
        // container is the root itself, so both fields name the same LinearLayout.
        this.container = rootView;
        this.rvProperties = rvProperties;
        this.toolbar = toolbar;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FilePropertiesBinding inflate(LayoutInflater inflater) {
        // The layout is inflated with no parent and not attached, so the caller must add getRoot()
        // to a view tree itself.
        return bind(inflater.inflate(R.layout.file_properties, null, false));
    }

    public static FilePropertiesBinding bind(View rootView) {
        // The root must be a LinearLayout or the cast throws ClassCastException, and an id missing
        // from the layout leaves its field null.
        return new FilePropertiesBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.rvProperties),
                rootView.findViewById(R.id.toolbar));
    }
}
