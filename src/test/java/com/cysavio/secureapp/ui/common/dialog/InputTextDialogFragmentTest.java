/*
 * Hosts InputTextDialogFragment in a themed activity through the shared show helper and checks two
 * behaviours. The positive button returns the edited text together with the Bundle given to
 * newInstance, and the button's enabled state follows whether the field is empty. Listeners are
 * set before the dialog is shown, and results are gathered into lists.
 */
package com.cysavio.secureapp.ui.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.cysavio.secureapp.ui.common.dialog.input.InputTextDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;

/** The one-line text dialog (rename, new folder): the typed text goes back with the caller's data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputTextDialogFragmentTest {

    /**
     * Builds a fresh activity on each call, shows the fragment and idles the main looper so the
     * dialog is created before it is cast to AlertDialog.
     */
    private AlertDialog show(InputTextDialogFragment dialog) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(R.style.Theme_App);
        dialog.show(host.getSupportFragmentManager(), "input");
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) dialog.getDialog();
    }

    @Test
    public void theTypedTextGoesBackWithTheExtraData() {
        Bundle extra = new Bundle();
        extra.putString("id", "file-1");
        // The same string resource fills three arguments because the test reads only the text and
        // the buttons; "old.jpg" is the starting text, and the Bundle is handed back with the
        // result.
        InputTextDialogFragment dialog = InputTextDialogFragment.newInstance(
                R.string.ok, R.string.ok, R.string.ok, R.string.cancel, "old.jpg", false, extra);
        List<String> results = new ArrayList<>();
        // The listener joins the text with the Bundle's id, so one string checks both halves of
        // the result.
        dialog.setBundleResultListener((text, data) -> results.add(text + "/" + data.getString("id")));
        AlertDialog shown = show(dialog);

        EditText input = shown.findViewById(R.id.edit_text);
        assertEquals("old.jpg", input.getText().toString());
        input.setText("new.jpg");
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("new.jpg/file-1"), results);
    }

    @Test
    public void anEmptyNameCannotBeSubmitted() {
        InputTextDialogFragment dialog = InputTextDialogFragment.newInstance(
                R.string.ok, R.string.ok, R.string.ok, R.string.cancel, null, false);
        List<String> results = new ArrayList<>();
        dialog.setResultListener(results::add);
        AlertDialog shown = show(dialog);

        Button positive = shown.getButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(positive.isEnabled());
        EditText input = shown.findViewById(R.id.edit_text);
        input.setText("Folder");
        assertTrue(positive.isEnabled());
        // Clearing the text disables the button again, which shows the check runs on each change
        // and not only once.
        input.setText("");
        assertFalse(positive.isEnabled());
        // The button was never clicked, so the listener never ran.
        assertTrue(results.isEmpty());
    }
}
