/*
 * Shows a themed alert dialog with one text field and reports the entered text to the registered
 * callbacks. newInstance stores the titles, hint, initial text, an empty-text flag and an optional
 * extra bundle in the fragment arguments, and onCreateDialog reads them back, builds and shows the
 * dialog, then wires up the field and buttons. Both the positive button and the keyboard action go
 * through submitText, which calls the callbacks only when the text differs from the initial value
 * and then dismisses.
 */
package com.cysavio.secureapp.ui.common.dialog.input;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import unnamed.TextWatchers;
import unnamed.BiResultCallback;
import unnamed.EditTextUtils;
import unnamed.ResultCallback;
import unnamed.R2;
import unnamed.AppStyles;
import unnamed.UiUtils;
import unnamed.ViewIds;

public class InputTextDialogFragment extends DialogFragment {

    /**
     * Same as the full factory, with no extra bundle.
     */
    public static InputTextDialogFragment newInstance(
            final int title,
            final int editTextHint,
            final int positiveActionTitle,
            final int negativeActionTitle,
            final String editTextValue,
            final boolean canBeEmpty
    ) {
        return newInstance(title, editTextHint, positiveActionTitle, negativeActionTitle, editTextValue, canBeEmpty, null);
    }

    public static InputTextDialogFragment newInstance(
            final int title,
            final int editTextHint,
            final int positiveActionTitle,
            final int negativeActionTitle,
            final String editTextValue,
            final boolean canBeEmpty,
            final Bundle extraData
    ) {
        Bundle args = new Bundle();

        args.putInt(TITLE_ARG, title);
        args.putInt(POSITIVE_BUTTON_ARG, positiveActionTitle);
        args.putInt(NEGATIVE_BUTTON_ARG, negativeActionTitle);
        args.putInt(EDIT_TEXT_HINT, editTextHint);
        args.putString(EDIT_TEXT_VALUE, editTextValue);
        args.putBoolean(CAN_BE_EMPTY_ARG, canBeEmpty);
        // The extra bundle is stored as is and handed back with the text to the bundle callback;
        // null is allowed.
        args.putBundle(EXTRA_DATA_ARG, extraData);

        InputTextDialogFragment fragment = new InputTextDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private static final String TITLE_ARG = "title_arg";
    private static final String POSITIVE_BUTTON_ARG = "positive_button_arg";
    private static final String NEGATIVE_BUTTON_ARG = "negative_button_arg";
    private static final String EDIT_TEXT_HINT = "edit_text_hint";
    private static final String EDIT_TEXT_VALUE = "edit_text_value";
    private static final String CAN_BE_EMPTY_ARG = "can_be_empty_arg";
    private static final String EXTRA_DATA_ARG = "extra_data_arg";

    @BindView(ViewIds.edit_text)
    EditText editText;

    /**
     * The callbacks live only in fields, not in the arguments, so a fragment recreated by the
     * system has none until they are set again.
     */
    @Nullable
    private ResultCallback<String> resultListener;
    @Nullable
    private BiResultCallback<String, Bundle> bundleResultListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View view = View.inflate(getActivity(), R2.dialog_input_text, null);
        ButterKnife.bind(this, view);

        final Bundle args = getArguments();
        final ContextThemeWrapper contextThemeWrapper =
                new ContextThemeWrapper(getContext(), AppStyles.dialog_theme);
        // The positive button gets a null listener here and its own click listener after show, so
        // a press does not dismiss the dialog by itself; submitText does that.
        final AlertDialog dialog = new AlertDialog.Builder(contextThemeWrapper)
                .setTitle(args.getInt(TITLE_ARG))
                .setPositiveButton(args.getInt(POSITIVE_BUTTON_ARG), null)
                .setNegativeButton(args.getInt(NEGATIVE_BUTTON_ARG), InputTextDialogFragment::onNegativeClick)
                .setView(view)
                .create();
        UiUtils.setSoftInputAdjustResize(dialog.getWindow());
        // show comes before getButton because the buttons exist only once the dialog has been
        // shown.
        dialog.show();

        final boolean canBeEmpty = args.getBoolean(CAN_BE_EMPTY_ARG);
        editText.setHint(args.getInt(EDIT_TEXT_HINT));
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        editText.setOnEditorActionListener((textView, actionId, keyEvent)
                -> onEditorAction(canBeEmpty, textView, actionId, keyEvent));
        final String editTextValue = args.getString(EDIT_TEXT_VALUE);
        EditTextUtils.setText(editText, editTextValue);
        editText.requestFocus();

        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(this::onPositiveClick);

        // When empty text is not allowed, the button starts enabled only for a non-empty initial
        // value and then follows every edit; this check is not trimmed, so a value of only spaces
        // enables the button.
        if (!canBeEmpty) {
            positiveButton.setEnabled(isValidText(editTextValue));
            TextWatchers.onTextChanged(editText, s -> updateButtonState(positiveButton, s));
        }

        return dialog;
    }

    private boolean onEditorAction(boolean canBeEmpty, TextView textView, int actionId, KeyEvent keyEvent) {
        // Any editor action, not only Done, is consumed by returning true. When empty text is
        // forbidden the trimmed text must be non-empty, so two typed spaces are not submitted.
        if (canBeEmpty || isValidText(editText.getText().toString().trim())) {
            submitText();
        }
        return true;
    }

    private void onPositiveClick(View v) {
        submitText();
    }

    private void submitText() {
        // The local name shadows the EditText field.
        final String editText = this.editText.getText().toString();
        // Unchanged text dismisses without calling either callback; for example, an initial "Home"
        // left as "Home". TextUtils.equals also accepts null.
        if (!TextUtils.equals(editText, getArguments().getString(EDIT_TEXT_VALUE))) {
            if (resultListener != null) {
                resultListener.onResult(editText);
            }
            if (bundleResultListener != null) {
                bundleResultListener.onResult(editText, getArguments().getBundle(EXTRA_DATA_ARG));
            }
        }
        dismiss();
    }

    private boolean isValidText(String text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * Does nothing; the dialog dismisses itself after a negative press, and no callback runs.
     */
    private static void onNegativeClick(DialogInterface dialog, int negativeButtonId) {
    }

    private void updateButtonState(Button positiveButton, String s) {
        positiveButton.setEnabled(isValidText(s));
    }

    public void setResultListener(ResultCallback<String> resultListener) {
        this.resultListener = resultListener;
    }

    public void setBundleResultListener(BiResultCallback<String, Bundle> resultListener) {
        this.bundleResultListener = resultListener;
    }
}
