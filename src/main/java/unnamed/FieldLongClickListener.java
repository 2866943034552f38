package unnamed;

import android.widget.TextView;

/**
 * A long press on a custom field's value: the value's view and the name's view.
 */
public interface FieldLongClickListener {
    void onLongClick(TextView valueView, TextView nameView);
}
