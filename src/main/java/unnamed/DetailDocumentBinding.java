/*
 * Inflates detail_document and keeps its views. The layout's root must be a LinearLayout, or the
 * cast in inflate fails.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import stubs.document.DocumentView;

/**
 * The view binding of layout detail_document, in the form the build tools generate.
 */
public final class DetailDocumentBinding {
    private final LinearLayout rootView;

    public final LinearLayout content;
    public final Toolbar toolbar;
    public final DocumentView documentView;
    public final ImageButton btnDelete;

    private DetailDocumentBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // The root itself is exposed as content, with no separate lookup.
        content = rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        documentView = rootView.findViewById(R.id.documentView);
        btnDelete = rootView.findViewById(R.id.btnDelete);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static DetailDocumentBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the root's layout_ attributes are not applied until the
        // caller adds it to a container.
        return new DetailDocumentBinding((LinearLayout) inflater.inflate(R.layout.detail_document, null, false));
    }
}
