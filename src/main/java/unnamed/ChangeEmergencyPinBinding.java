/*
 * Holds direct references to the change_emergency_pin views so a screen reaches them without
 * repeated lookups. inflate builds the layout and passes its root to bind, which finds each child
 * by id once, and getRoot returns that root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextSwitcher;

import androidx.appcompat.widget.Toolbar;

import com.cysavio.secureapp.ui.util.views.custom.PinInputView;

/**
 * The view binding of layout change_emergency_pin, in the form the build tools generate.
 */
public final class ChangeEmergencyPinBinding {
    private final View rootView;

    public final View divider;
    public final PinInputView pinInput;
    public final TextSwitcher textSwitcher;
    public final Toolbar toolbar;

    private ChangeEmergencyPinBinding(View rootView, View divider, PinInputView pinInput,
                                      TextSwitcher textSwitcher, Toolbar toolbar) {
        this.rootView = rootView;
        this.divider = divider;
        this.pinInput = pinInput;
        this.textSwitcher = textSwitcher;
        this.toolbar = toolbar;
    }

    public View getRoot() {
        return rootView;
    }

    public static ChangeEmergencyPinBinding inflate(LayoutInflater inflater) {
        // With no parent and attachToRoot false, the caller must add getRoot to a container
        // itself, and the root's layout params are not resolved against a parent.
        return bind(inflater.inflate(R.layout.change_emergency_pin, null, false));
    }

    public static ChangeEmergencyPinBinding bind(View rootView) {
        return new ChangeEmergencyPinBinding(rootView,
                rootView.findViewById(R.id.divider),
                rootView.findViewById(R.id.pinInput),
                rootView.findViewById(R.id.textSwitcher),
                rootView.findViewById(R.id.toolbar));
    }
}
