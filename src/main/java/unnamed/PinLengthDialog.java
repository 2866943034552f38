package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.function.IntConsumer;

/**
 * Picks the length of a new PIN (the number of digits the PIN pad then asks for). The listener is
 * not kept over a recreation: the screen sets it again.
 */
public class PinLengthDialog extends DialogFragment {
    /** The lengths offered; the PIN pad's default is the first. */
    static final int[] LENGTHS = {4, 6};

    private IntConsumer onLengthSelected;

    public PinLengthDialog setOnLengthSelected(IntConsumer onLengthSelected) {
        this.onLengthSelected = onLengthSelected;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] items = new String[LENGTHS.length];
        for (int i = 0; i < LENGTHS.length; i++) {
            items[i] = getString(R.string.pin_length_item, LENGTHS[i]);
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.pin_length_title)
                .setItems(items, (dialog, which) -> {
                    if (onLengthSelected != null) onLengthSelected.accept(LENGTHS[which]);
                })
                .create();
    }
}
