/*
 * Binding for activity_lock. bind finds the timeout area, the lock switch, the list of lock delays
 * and the toolbar under a root, and inflate creates that root without a parent before delegating
 * to bind. The fields are final, so a binding stays tied to one tree.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The view binding of layout activity_lock, in the form the build tools generate.
 */
public final class ActivityLockBinding {
    private final View rootView;

    public final View flTimeoutLockArea;
    public final SwitchCompat lockSwitch;
    public final RecyclerView rvLockDelays;
    public final Toolbar toolbar;

    private ActivityLockBinding(View rootView, View flTimeoutLockArea, SwitchCompat lockSwitch,
                                RecyclerView rvLockDelays, Toolbar toolbar) {
        this.rootView = rootView;
        this.flTimeoutLockArea = flTimeoutLockArea;
        this.lockSwitch = lockSwitch;
        this.rvLockDelays = rvLockDelays;
        this.toolbar = toolbar;
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivityLockBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_lock, null, false));
    }

    public static ActivityLockBinding bind(View rootView) {
        // No lookup is checked; a missing id leaves its field null, which only shows up when the
        // caller first uses that field.
        return new ActivityLockBinding(rootView,
                rootView.findViewById(R.id.flTimeoutLockArea),
                rootView.findViewById(R.id.lockSwitch),
                rootView.findViewById(R.id.rvLockDelays),
                rootView.findViewById(R.id.toolbar));
    }
}
