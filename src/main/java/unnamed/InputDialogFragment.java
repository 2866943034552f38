/*
 * Asks the user for one line of text in a themed dialog with the keyboard open, then hands the
 * text to a callback. The dialog is built and shown inside onCreateDialog so that the positive
 * button can get its own click listener. That listener and the editor's action key both go through
 * submitInput, which reports the text, hides the keyboard and dismisses the dialog. The negative
 * button and cancelling both run the optional cancel action.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class InputDialogFragment extends androidx.fragment.app.DialogFragment {

    private ResultCallback<String> callback;
    private Runnable cancelAction;
    private InputDialogBinding binding;

    /**
     * binding is set in onCreateDialog, and this method is reached only from listeners installed
     * there. Empty input is passed on as an empty string.
     */
    private void submitInput() {
        String text = binding.input.getText().toString();

        if (callback != null) {
            callback.onResult(text);
        }

        UiUtils.hideKeyboard(binding.input);
        dismiss();
    }

    private void onNegativeClick(DialogInterface dialog, int which) {
        runCancelAction();
    }

    private void runCancelAction() {
        if (cancelAction != null) {
            cancelAction.run();
        }
    }

    /**
     * Any editor action, not only Done, submits; returning true marks the event as handled.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        submitInput();
        return true;
    }

    private void onPositiveClick(View view) {
        submitInput();
    }

    /**
     * The message is a string resource id stored in the arguments. onCreateDialog reads it with
     * requireArguments, so instances must be created here.
     */
    public static InputDialogFragment newInstance(int message) {
        Bundle args = new Bundle();
        args.putInt("message_arg", message);

        InputDialogFragment inputDialogFragment = new InputDialogFragment();
        inputDialogFragment.setArguments(args);
        return inputDialogFragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        runCancelAction();
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context themeContext = new ContextThemeWrapper(getContext(), AppStyles.inputDialogTheme);

        binding = InputDialogBinding.inflate(LayoutInflater.from(themeContext));
        binding.input.requestFocus();
        AlertDialog alertDialog = new AlertDialog.Builder(themeContext)
                .setTitle(AppStrings.inputDialogTitle)
                .setMessage(requireArguments().getInt("message_arg"))
                .setPositiveButton(AppStrings.inputDialogPositive, null)
                .setNegativeButton(AppStrings.inputDialogNegative, this::onNegativeClick)
                .setView(binding.getRoot())
                .create();
        // Asks for the soft keyboard to appear when the window is shown, alongside the focus
        // request on the input.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        alertDialog.show();

        binding.input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        binding.input.setOnEditorActionListener(this::onEditorAction);
        // Set after show() so that the positive button does not dismiss the dialog by itself.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(this::onPositiveClick);

        return alertDialog;
    }

    public void setCallback(ResultCallback<String> callback) {
        this.callback = callback;
    }

    public void setCancelAction(Runnable cancelAction) {
        this.cancelAction = cancelAction;
    }
}
