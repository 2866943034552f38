/*
 * Gives typed access to the PIN screen's views, from the digit keypad and delete button to the dot
 * indicator, message texts and progress bar. inflate() creates the layout, attaches it by hand if
 * asked, and passes the FrameLayout root to the private constructor. The constructor looks up
 * every field once by id under that root. Callers then use getRoot() as the screen's view and the
 * fields to wire listeners and show state.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cysavio.secureapp.ui.util.views.custom.PinInputView;

/**
 * View binding of fragment_pin, in the form the view binding generator writes.
 */
public final class FragmentPinBinding {
    @NonNull private final FrameLayout rootView;
    @NonNull public final Button button0;
    @NonNull public final Button button1;
    @NonNull public final Button button2;
    @NonNull public final Button button3;
    @NonNull public final Button button4;
    @NonNull public final Button button5;
    @NonNull public final Button button6;
    @NonNull public final Button button7;
    @NonNull public final Button button8;
    @NonNull public final Button button9;
    @NonNull public final Button deleteButton;
    @NonNull public final Button forgotPinButton;
    @NonNull public final ImageView fingerprintIcon;
    @NonNull public final TextSwitcher titleSwitcher;
    @NonNull public final PinInputView pinView;
    @NonNull public final TextView messageText;
    @NonNull public final TextView attemptsText;
    @NonNull public final ProgressBar progressBar;

    /**
     * All lookups run once here, under the one root; nothing is searched for again later.
     */
    private FragmentPinBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        button0 = rootView.findViewById(R.id.button0);
        button1 = rootView.findViewById(R.id.button1);
        button2 = rootView.findViewById(R.id.button2);
        button3 = rootView.findViewById(R.id.button3);
        button4 = rootView.findViewById(R.id.button4);
        button5 = rootView.findViewById(R.id.button5);
        button6 = rootView.findViewById(R.id.button6);
        button7 = rootView.findViewById(R.id.button7);
        button8 = rootView.findViewById(R.id.button8);
        button9 = rootView.findViewById(R.id.button9);
        deleteButton = rootView.findViewById(R.id.deleteButton);
        forgotPinButton = rootView.findViewById(R.id.forgotPinButton);
        fingerprintIcon = rootView.findViewById(R.id.fingerprintIcon);
        titleSwitcher = rootView.findViewById(R.id.titleSwitcher);
        pinView = rootView.findViewById(R.id.pinView);
        messageText = rootView.findViewById(R.id.messageText);
        attemptsText = rootView.findViewById(R.id.attemptsText);
        progressBar = rootView.findViewById(R.id.progressBar);
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached and added by hand below. Passing parent still lets the
        // inflater build the root's layout params from it.
        View root = inflater.inflate(R.layout.fragment_pin, parent, false);
        // With attachToParent true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast assumes fragment_pin's root element is a FrameLayout.
        return new FragmentPinBinding((FrameLayout) root);
    }
}
