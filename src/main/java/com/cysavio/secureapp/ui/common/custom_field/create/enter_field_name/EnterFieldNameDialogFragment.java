/*
 * Asks the user for a custom field name in an alert dialog, prefilled with the title of the field
 * type passed through newInstance. OK turns the trimmed text into a CustomField of that type's
 * value type and passes it to the created listener. Cancel notifies the cancel listener. Both
 * paths close the dialog, and either listener may be left unset.
 */
package com.cysavio.secureapp.ui.common.custom_field.create.enter_field_name;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import unnamed.AppStrings;
import unnamed.CustomField;
import unnamed.CustomFieldType;
import unnamed.Ids;
import unnamed.Layouts;
import unnamed.ResultListener;
import unnamed.Styles;

public class EnterFieldNameDialogFragment extends DialogFragment {

    @BindView(Ids.etFieldName)
    EditText etFieldName;

    private ResultListener<CustomField> fieldCreatedListener;
    private ResultListener<String> cancelListener;

    /**
     * Blank or whitespace-only input creates no field but still dismisses the dialog, and neither
     * listener is called.
     */
    private void submitFieldName() {
        final String msg = etFieldName.getText().toString().trim();
        if (!msg.isEmpty() && fieldCreatedListener != null) {
            // The third argument is null, so the new field starts with no value.
            final CustomField field = new CustomField(getFieldType().getValueType(), msg, null);
            fieldCreatedListener.onResult(field);
        }
        dismiss();
    }

    /**
     * The type travels in the arguments bundle so that it survives recreation of the fragment. A
     * fragment created any other way leaves getFieldType without its argument.
     */
    public static EnterFieldNameDialogFragment newInstance(CustomFieldType fieldType) {

        Bundle args = new Bundle();
        args.putSerializable("custom_field_type", fieldType);

        EnterFieldNameDialogFragment fragment = new EnterFieldNameDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private void cancelEntry() {
        if (cancelListener != null)
            cancelListener.onResult("");
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ContextThemeWrapper context = new ContextThemeWrapper(getContext(), Styles.dialogTheme);
        View dialogView = View.inflate(context, Layouts.dialogEnterFieldName, null);
        ButterKnife.bind(this, dialogView);

        // Prefilling the type title lets OK work without typing. Requesting focus together with
        // SOFT_INPUT_STATE_VISIBLE opens the keyboard when the dialog shows.
        etFieldName.setText(getFieldType().getTitle());
        etFieldName.requestFocus();

        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setPositiveButton(AppStrings.ok, this::onPositiveClick)
                .setNegativeButton(AppStrings.cancel, this::onNegativeClick)
                .setView(dialogView)
                .create();

        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        alertDialog.show();
        return alertDialog;
    }

    private CustomFieldType getFieldType() {
        // Casts back the type that newInstance stored under the same key.
        return (CustomFieldType) getArguments().getSerializable("custom_field_type");
    }

    private void onPositiveClick(DialogInterface dialog, int which) {
        submitFieldName();
    }

    private void onNegativeClick(DialogInterface dialog, int which) {
        cancelEntry();
    }

    public void setCancelListener(ResultListener<String> cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setFieldCreatedListener(ResultListener<CustomField> fieldCreatedListener) {
        this.fieldCreatedListener = fieldCreatedListener;
    }
}
