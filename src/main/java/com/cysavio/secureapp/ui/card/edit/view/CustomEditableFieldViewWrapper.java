package com.cysavio.secureapp.ui.card.edit.view;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import unnamed.CustomField;
import unnamed.FileModel;
import unnamed.ResultCallback;
import unnamed.TextWatchers;

/**
 * One custom field row of the card editor: the field's name over its editable value. It is the
 * binding target of CustomEditableFieldViewWrapper_ViewBinding.
 */
public class CustomEditableFieldViewWrapper {

    TextView tvFieldName;
    EditText etFieldValue;

    public CustomEditableFieldViewWrapper(View row) {
        ButterKnife.bind(this, row);
    }

    /** Shows the field; every change of the value goes to the callback. */
    public void bind(CustomField field, ResultCallback<String> valueChanged) {
        tvFieldName.setText(field.getName());
        etFieldValue.setInputType(inputType(field.getType()));
        etFieldValue.setText(field.getValue());
        TextWatchers.onTextChanged(etFieldValue, valueChanged);
    }

    private static int inputType(FileModel.CustomFieldType type) {
        switch (type) {
            case PHONE:
                return InputType.TYPE_CLASS_PHONE;
            case EMAIL:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            case URL:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
            case PASSWORD:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            default:
                return InputType.TYPE_CLASS_TEXT;
        }
    }
}
