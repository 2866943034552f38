/*
 * Shows a themed confirmation dialog with positive, negative and neutral buttons and runs the
 * Runnable set for each outcome. The positive and negative buttons run their own actions. The
 * neutral button, the dialog's cancel listener and the fragment's onCancel all route to
 * runCancelAction. Every action is optional and is kept only in a field, so callers set the
 * actions on the instance before showing it.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

public class ConfirmDialogFragment extends androidx.fragment.app.DialogFragment {

    private Runnable cancelAction;
    private Runnable positiveAction;
    private Runnable negativeAction;

    /**
     * A null action turns the outcome into a no-op; the positive and negative handlers follow the
     * same rule.
     */
    private void runCancelAction() {
        if (cancelAction != null) {
            cancelAction.run();
        }
    }

    private void onPositiveClick(DialogInterface dialog, int which) {
        if (positiveAction != null) {
            positiveAction.run();
        }
    }

    private void onNegativeClick(DialogInterface dialog, int which) {
        if (negativeAction != null) {
            negativeAction.run();
        }
    }

    private void onNeutralClick(DialogInterface dialogInterface, int i) {
        runCancelAction();
    }

    private void onCancelled(DialogInterface dialogInterface) {
        runCancelAction();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        runCancelAction();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Wrapping the fragment's context applies the dialog theme only to this builder and the
        // views it creates.
        Context themeContext = new ContextThemeWrapper(getContext(), AppStyles.confirmDialogTheme);
        return new AlertDialog.Builder(themeContext)
                .setTitle(AppStrings.confirmDialogTitle)
                .setMessage(AppStrings.confirmDialogMessage)
                .setPositiveButton(AppStrings.confirmDialogPositive, this::onPositiveClick)
                .setNegativeButton(AppStrings.confirmDialogNegative, this::onNegativeClick)
                .setNeutralButton(android.R.string.cancel, this::onNeutralClick)
                .setOnCancelListener(this::onCancelled)
                .create();
    }

    public void setCancelAction(Runnable cancelAction) {
        this.cancelAction = cancelAction;
    }

    public void setNegativeAction(Runnable negativeAction) {
        this.negativeAction = negativeAction;
    }

    public void setPositiveAction(Runnable positiveAction) {
        this.positiveAction = positiveAction;
    }
}
