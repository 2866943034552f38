package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Text change listeners on edit texts, reduced to the new text.
 */
public final class TextWatchers {

    /** Calls the callback with the whole new text after each change. */
    public static TextWatcher onTextChanged(EditText editText, ResultCallback<String> callback) {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                callback.onResult(s.toString());
            }
        };
        editText.addTextChangedListener(watcher);
        return watcher;
    }

    private TextWatchers() {
    }
}
