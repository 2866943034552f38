/*
 * Two Robolectric tests host dialog fragments in a themed AppCompatActivity and drive them through
 * their real views. One covers the name dialog for a chosen field type, and the other covers the
 * bottom sheet that lists the field types. Each test registers a listener that collects into a
 * list, shows the fragment, and idles the main looper so the fragment transaction and dialog
 * creation run. It then clicks, idles again and compares the list.
 */
package com.cysavio.secureapp.ui.common.custom_field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cysavio.secureapp.ui.common.custom_field.create.enter_field_name.EnterFieldNameDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import unnamed.CustomField;
import unnamed.CustomFieldType;
import unnamed.FieldTypeBottomSheet;
import unnamed.FileModel;
import unnamed.R;

/** Adding a custom field: its type from the sheet, then its name from the dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EnterFieldNameDialogFragmentTest {

    @Test
    public void theEnteredNameBecomesAFieldOfTheChosenType() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The theme is applied after setup but before show, so the dialog inflates with the app's
        // styles.
        host.setTheme(R.style.Theme_App);
        List<CustomField> created = new ArrayList<>();
        EnterFieldNameDialogFragment dialog = EnterFieldNameDialogFragment.newInstance(CustomFieldType.PHONE);
        dialog.setFieldCreatedListener(created::add);
        dialog.show(host.getSupportFragmentManager(), "name");
        // show only commits a fragment transaction, and idling the main looper runs it so the
        // dialog exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog shown = (AlertDialog) dialog.getDialog();
        EditText name = shown.findViewById(R.id.etFieldName);
        // The name field starts with the type's default name, here Phone for PHONE.
        assertEquals("Phone", name.getText().toString());
        name.setText("Home phone");
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The expected field uses FileModel.CustomFieldType, a different enum type from the one
        // given to newInstance, so the dialog maps PHONE across; the comparison relies on
        // CustomField's equals.
        assertEquals(List.of(new CustomField(FileModel.CustomFieldType.PHONE, "Home phone", null)), created);
    }

    @Test
    public void theSheetGivesTheTappedType() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(R.style.Theme_App);
        List<CustomFieldType> chosen = new ArrayList<>();
        FieldTypeBottomSheet sheet = FieldTypeBottomSheet.newInstance(List.of(CustomFieldType.values()));
        sheet.setCallback(chosen::add);
        sheet.show(host.getSupportFragmentManager(), "types");
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = sheet.getDialog().findViewById(R.id.recyclerView);
        // A RecyclerView creates no view holders until it is measured and laid out, and the 1000
        // by 2000 box must be tall enough to hold EMAIL's row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The sheet got values() in enum order, so EMAIL's ordinal is its adapter position.
        list.findViewHolderForAdapterPosition(CustomFieldType.EMAIL.ordinal()).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(CustomFieldType.EMAIL), chosen);
    }
}
