/*
 * Inflates layout move_file and looks up its views once, so screens reach them through the public
 * fields instead of calling findViewById themselves.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * The view binding of layout move_file, in the form the build tools generate.
 */
public final class MoveFileBinding {
    private final FrameLayout rootView;

    public final Toolbar toolbar;
    public final RecyclerView recyclerView;
    public final FloatingActionButton fabAddElement;
    public final LinearLayout emptyContainer;
    public final TextView emptyMessage;
    public final Button emptyButton;
    public final TextView loadingMessage;

    /**
     * The lookups run in the constructor against the inflated root, so each field refers to a view
     * inside this root only.
     */
    private MoveFileBinding(FrameLayout rootView) {
        this.rootView = rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        fabAddElement = rootView.findViewById(R.id.fabAddElement);
        emptyContainer = rootView.findViewById(R.id.emptyContainer);
        emptyMessage = rootView.findViewById(R.id.emptyMessage);
        emptyButton = rootView.findViewById(R.id.emptyButton);
        loadingMessage = rootView.findViewById(R.id.loadingMessage);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static MoveFileBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent and without attaching, so the caller must add getRoot() to its
        // own hierarchy. The cast requires the layout's root to be a FrameLayout.
        return new MoveFileBinding((FrameLayout) inflater.inflate(R.layout.move_file, null, false));
    }
}
