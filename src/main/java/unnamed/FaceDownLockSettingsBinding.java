/*
 * Holds the views of the face_down_lock_settings layout so a screen looks each one up only once.
 * inflate builds the view tree and hands it to bind, which finds five child views by id and stores
 * them in public fields. getRoot returns the tree for the screen to use as its content.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The view binding of layout face_down_lock_settings, in the form the build tools generate.
 */
public final class FaceDownLockSettingsBinding {
    private final View rootView;

    public final TextView descriptionText;
    public final View faceDownLockClickableArea;
    public final SwitchCompat lockSwitch;
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;

    private FaceDownLockSettingsBinding(View rootView, TextView descriptionText, View faceDownLockClickableArea,
                                        SwitchCompat lockSwitch, RecyclerView recyclerView, Toolbar toolbar) {
        this.rootView = rootView;
        this.descriptionText = descriptionText;
        this.faceDownLockClickableArea = faceDownLockClickableArea;
        this.lockSwitch = lockSwitch;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    public View getRoot() {
        return rootView;
    }

    public static FaceDownLockSettingsBinding inflate(LayoutInflater inflater) {
        // No parent is passed and attachToRoot is false, so the caller must add the returned root
        // to its container itself.
        return bind(inflater.inflate(R.layout.face_down_lock_settings, null, false));
    }

    public static FaceDownLockSettingsBinding bind(View rootView) {
        // findViewById returns null for an id that is not in the tree, and the results are not
        // checked here.
        return new FaceDownLockSettingsBinding(rootView,
                rootView.findViewById(R.id.descriptionText),
                rootView.findViewById(R.id.faceDownLockClickableArea),
                rootView.findViewById(R.id.lockSwitch),
                rootView.findViewById(R.id.recyclerView),
                rootView.findViewById(R.id.toolbar));
    }
}
