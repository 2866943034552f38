/*
 * Gives typed access to the input dialog's EditText. inflate() builds the layout without a parent,
 * and the constructor looks up the field once under the FrameLayout root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * View binding of input_dialog, in the form the view binding generator writes.
 */
public final class InputDialogBinding {
    @NonNull private final FrameLayout rootView;
    @NonNull public final EditText input;

    private InputDialogBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        input = rootView.findViewById(R.id.input);
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InputDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the inflater does not apply the root element's layout params.
        return new InputDialogBinding((FrameLayout) inflater.inflate(R.layout.input_dialog, null, false));
    }
}
