package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysavio.secureapp.ui.common.toolbar.AdvancedToolbar;

/**
 * The view binding of layout activity_photo_search, in the form the build tools generate; the
 * toolbar is an included layout whose root is the search toolbar.
 */
public final class ActivityPhotoSearchBinding {
    private final LinearLayout rootView;

    public final SearchToolbarBinding toolbar;
    public final RecyclerView recyclerView;
    public final TextView emptyStateView;

    /** The included toolbar layout's binding. */
    public static final class SearchToolbarBinding {
        private final AdvancedToolbar rootView;

        SearchToolbarBinding(AdvancedToolbar rootView) {
            this.rootView = rootView;
        }

        public AdvancedToolbar getRoot() {
            return rootView;
        }
    }

    private ActivityPhotoSearchBinding(LinearLayout rootView) {
        this.rootView = rootView;
        toolbar = new SearchToolbarBinding(rootView.findViewById(R.id.toolbar));
        recyclerView = rootView.findViewById(R.id.recyclerView);
        emptyStateView = rootView.findViewById(R.id.emptyStateView);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityPhotoSearchBinding inflate(LayoutInflater inflater) {
        return new ActivityPhotoSearchBinding((LinearLayout) inflater.inflate(R.layout.activity_photo_search, null, false));
    }
}
