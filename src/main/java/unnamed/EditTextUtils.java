package unnamed;

import android.widget.EditText;

/**
 * Helpers for edit texts.
 */
public final class EditTextUtils {

    /** Sets the text (null as empty) and puts the cursor after it. */
    public static void setText(EditText editText, String text) {
        editText.setText(text);
        editText.setSelection(editText.length());
    }

    private EditTextUtils() {
    }
}
