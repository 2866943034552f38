/*
 * Builds and shows AlertDialogs for confirmations, usage limits, the paywall, errors and
 * information, and starts share intents for text and files. Most dialogs take Runnable callbacks
 * that run from button listeners. applyNegativeButton gives a dialog one cancel path, shared by
 * its negative button and by a back-press or outside-touch cancel. The share helpers turn text or
 * file paths into ACTION_SEND or ACTION_SEND_MULTIPLE intents shown through a chooser; shareFiles
 * maps paths to FileProvider URIs before handing them to shareUris. Paywall buttons go through the
 * app component's service navigator.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

public class ShareDialogs {
    /**
     * Sends the text as plain text through a chooser titled title, launched by IntentLauncher.
     */
    public static void shareText(Context context, String text, String title) {
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);

        IntentLauncher.start(context, Intent.createChooser(intent, title));
    }

    /**
     * Same as shareTextAfterConfirm with no cancel callback.
     */
    public static void shareTextWithConfirm(Context context, String text, String title) {
        shareTextAfterConfirm(context, text, title, null);
    }

    /**
     * Shares only after the user accepts the premium dialog; onCancel runs if the dialog is
     * cancelled or its negative button is pressed.
     */
    public static void shareTextAfterConfirm(
            Context context,
            String text,
            String title,
            Runnable onCancel
    ) {
        showPremiumDialog(
                context,
                () -> shareText(context, text, title),
                onCancel
        );
    }

    public static void showPremiumDialog(
            Context context,
            Runnable onSuccess,
            Runnable onCancel
    ) {
        // The message inserts the app name read from a theme attribute; the positive button runs
        // onSuccess only when it is not null.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(AppStrings.premium_title)
                .setMessage(context.getString(AppStrings.premium_message,
                        UiUtils.getStringFromAttribute(context, AppAttrs.app_name)))
                .setPositiveButton(AppStrings.premium_positive, (dialog, which) -> runBuyAction(onSuccess, dialog, which));

        applyNegativeButton(builder, AppStrings.cancel, onCancel);

        builder.show();
    }

    /**
     * Calls create and then show instead of builder.show, so the caller gets the Dialog back and
     * can dismiss it later; the other methods that return a Dialog work the same way.
     */
    public static Dialog showInfoDialog(Context context) {
        // The OK button has no listener, so pressing it only closes the dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(AppStrings.info_message)
                .setPositiveButton(AppStrings.ok, null);

        applyNegativeButton(builder, android.R.string.cancel, null);

        final Dialog dialog = builder.create();
        dialog.show();

        return dialog;
    }

    /** The emergency PIN entered is the PIN itself: it is refused. */
    public static void showCardUpdatedDialog(Context context) {
        new AlertDialog.Builder(context).setMessage(R.string.emergency_pin_same_as_pin)
                .setPositiveButton(AppStrings.ok, null)
                .show();
    }

    public static void showPaywall(Context context) {
        new AlertDialog.Builder(context).setMessage(AppStrings.paywall_message)
                .setPositiveButton(AppStrings.paywall_positive, (dialog, which) -> openPaywallOnClick(context, dialog, which))
                .show();
    }

    /**
     * Like showLimitDialog, with the buy button opening the paywall service.
     */
    public static void showLimitDialogWithPaywall(
            Context context,
            PaymentItemType paymentItemType,
            int maxCount
    ) {
        showLimitDialog(context, paymentItemType, () -> openPaywall(context), maxCount);
    }

    public static void showLimitDialog(
            Context context,
            PaymentItemType paymentItemType,
            Runnable onBuy,
            int maxCount
    ) {
        // maxCount fills both format arguments of the limit message, so 3 appears as "3" in both
        // places. The positive button runs onBuy without a null check, so onBuy must not be null.
        new AlertDialog.Builder(context)
                .setTitle(context.getString(AppStrings.limit_title,
                        UiUtils.getStringFromAttribute(context, AppAttrs.app_name)))
                .setMessage(context.getString(
                        AppStrings.limit_message,
                        String.valueOf(maxCount),
                        String.valueOf(maxCount)
                ))
                .setPositiveButton(AppStrings.limit_positive, (dialog, which) -> runLimitAction(onBuy, dialog, which))
                .setNegativeButton(AppStrings.cancel, null)
                .show();
    }

    public static Dialog showNoInternetDialog(Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(AppStrings.no_internet_title)
                .setMessage(AppStrings.no_internet_message);

        applyNegativeButton(builder, android.R.string.no, null);

        final Dialog dialog = builder.create();
        dialog.show();

        return dialog;
    }

    public static Dialog showNoAccessDialog(Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(AppStrings.no_access_title)
                .setMessage(AppStrings.no_access_message);

        applyNegativeButton(builder, android.R.string.no, null);

        final Dialog dialog = builder.create();
        dialog.show();

        return dialog;
    }

    public static Dialog showErrorDialog(Context context, Throwable error) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(AppStrings.error_title)
                .setMessage(context.getString(AppStrings.error_message));

        applyNegativeButton(builder, android.R.string.no, null);

        final Dialog dialog = builder.create();
        dialog.show();

        return dialog;
    }

    public static Dialog showMessageDialogWithOk(Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(AppStrings.ok_dialog_message);

        applyNegativeButton(builder, AppStrings.ok, null);

        final Dialog dialog = builder.create();
        dialog.show();

        return dialog;
    }

    /**
     * The message is passed into showConfirmDialog's title parameter, which the dialog shows as
     * its message under the fixed confirm title.
     */
    public static void showMessageDialog(Context context, String message, Runnable onOk) {
        showConfirmDialog(context, message, onOk, null);
    }

    public static void showConfirmDialog(
            Context context,
            String title,
            Runnable onOk,
            Runnable onCancel
    ) {
        // The positive button runs onOk directly, so onOk must not be null; onCancel may be null.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(context.getString(
                        AppStrings.confirm_title))
                .setMessage(title)
                .setPositiveButton(AppStrings.confirm_positive, (dialog, which) -> runPositiveAction(onOk, dialog, which));

        applyNegativeButton(builder, AppStrings.cancel, onCancel);

        builder.show();
    }

    /**
     * onOk must not be null; cancelling only closes the dialog.
     */
    public static void showOkDialog(Context context, Runnable onOk) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(AppStrings.confirm_title)
                .setMessage(AppStrings.confirm_message)
                .setPositiveButton(AppStrings.confirm_positive, (dialog, which) -> runOkAction(onOk, dialog, which));

        applyNegativeButton(builder, AppStrings.cancel, null);

        builder.show();
    }

    /**
     * Same as showConfirmDialogWithCancel with no cancel callback.
     */
    public static void showOkDialogSimple(Context context, Runnable onOk) {
        showConfirmDialogWithCancel(context, onOk, null);
    }

    public static void showConfirmDialogWithCancel(
            Context context,
            Runnable onOk,
            Runnable onCancel
    ) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(AppStrings.confirm_title)
                .setMessage(AppStrings.confirm_message)
                .setPositiveButton(AppStrings.confirm_positive, (dialog, which) -> runConfirmAction(onOk, dialog, which));

        applyNegativeButton(builder, AppStrings.cancel, onCancel);

        builder.show();
    }

    /**
     * The url is shown inside the message and is opened by UiUtils.openUrl only when OK is
     * pressed.
     */
    public static void showOpenUrlDialog(final Context context, final String url) {
        new AlertDialog.Builder(context).setMessage(context.getString(AppStrings.open_url_message, url))
                .setPositiveButton(AppStrings.ok, (dialog, which) -> openUrlAction(context, url, dialog, which))
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    /**
     * The negative button and a cancel by back press or outside touch both run onCancel. A button
     * press dismisses the dialog rather than cancelling it, so onCancel runs once whichever way
     * the user leaves. A null onCancel just closes the dialog.
     */
    private static void applyNegativeButton(
            AlertDialog.Builder builder,
            int textRes,
            Runnable onCancel
    ) {
        builder.setNegativeButton(textRes, (dialog, which) -> runCancelAction(onCancel, dialog, which))
                .setCancelable(true)
                .setOnCancelListener(dialog -> runDismissAction(onCancel, dialog));
    }

    /**
     * Does nothing if the fragment has no dialog yet, so call it once the dialog exists.
     */
    public static void setBottomSheetWidth(BottomSheetDialogFragment fragment) {
        final int bottomSheetWidth = fragment.requireContext().getResources().getDimensionPixelSize(
                AppDimens.bottom_sheet_width);
        final Dialog dialog = fragment.getDialog();
        if (dialog == null) {
            return;
        }

        final Window window = dialog.getWindow();
        if (window != null) {
            // A dimension of 0 or less falls back to full width: 0 gives MATCH_PARENT, while 600
            // gives 600 pixels. The height is always MATCH_PARENT.
            final int width = bottomSheetWidth <= 0 ? ViewGroup.LayoutParams.MATCH_PARENT
                    : bottomSheetWidth;
            window.setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public static void shareUris(Context context, ArrayList<Uri> uris, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType(mimeType);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // Grants read access to the content URIs so the chosen app can open them.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // The chooser title is the share title followed by the plural item count in parentheses;
        // three URIs give the title plus the quantity string for 3.
        String chooserTitle = new StringBuilder(context.getString(
                AppStrings.share_title)).append(" (")
                .append(context.getResources().getQuantityString(
                        AppPlurals.item_count,
                        uris.size(),
                        uris.size()
                ))
                .append(")")
                .toString();

        context.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    /**
     * Each path becomes a content URI under the FileProvider authority read from a theme
     * attribute, and FileProvider throws IllegalArgumentException for a file outside its
     * configured paths. An empty collection still opens the chooser, with no streams.
     */
    public static void shareFiles(Context context, Collection<String> pathes, String mimeType) {
        ArrayList<Uri> uris = new ArrayList<>();

        for (String path : pathes) {
            uris.add(FileProvider.getUriForFile(
                    context,
                    UiUtils.getStringFromAttribute(context, AppAttrs.file_provider_authority),
                    new File(path)
            ));
        }

        shareUris(context, uris, mimeType);
    }

    /**
     * This listener serves the negative button and runDismissAction serves a cancel; both skip a
     * null callback.
     */
    private static void runCancelAction(Runnable onCancel, DialogInterface dialog, int which) {
        if (onCancel != null) {
            onCancel.run();
        }
    }

    private static void runDismissAction(Runnable onCancel, DialogInterface dialog) {
        if (onCancel != null) {
            onCancel.run();
        }
    }

    /**
     * runPositiveAction, runOkAction and runConfirmAction call onOk with no null check, which is
     * why their public callers need a non-null onOk.
     */
    private static void runPositiveAction(Runnable onOk, DialogInterface dialog, int which) {
        onOk.run();
    }

    private static void runOkAction(Runnable onOk, DialogInterface dialog, int which) {
        onOk.run();
    }

    private static void runConfirmAction(Runnable onOk, DialogInterface dialog, int which) {
        onOk.run();
    }

    private static void openUrlAction(
            Context context,
            String url,
            DialogInterface dialog,
            int which
    ) {
        UiUtils.openUrl(context, url);
    }

    /**
     * The null check lets showPremiumDialog take a null onSuccess.
     */
    private static void runBuyAction(Runnable onSuccess, DialogInterface dialog, int which) {
        if (onSuccess != null) {
            onSuccess.run();
        }
    }

    /**
     * The paywall button and openPaywall start the same service through the app component's
     * navigator.
     */
    private static void openPaywallOnClick(Context context, DialogInterface dialog, int which) {
        AppComponentHolder.getAppComponent().getServiceNavigator().startService(context);
    }

    private static void openPaywall(Context context) {
        AppComponentHolder.getAppComponent().getServiceNavigator().startService(context);
    }

    private static void runLimitAction(Runnable onBuy, DialogInterface dialog, int which) {
        onBuy.run();
    }

    // cardlist
    /** The vault is locked: nothing can be changed until it is unlocked. */
    public static void showLockedDialog(Context context) {
        new AlertDialog.Builder(context).setTitle(AppStrings.locked_title)
                .setPositiveButton(AppStrings.ok, null)
                .show();
    }

    /** Shows the text under the title; Share sends it on, and closing runs onDismiss. */
    public static void showTextDialog(Context context, String text, String title, Runnable onDismiss) {
        // Pressing Share also dismisses the dialog, so onDismiss runs after sharing as well as
        // after Cancel, and it is called without a null check.
        new AlertDialog.Builder(context).setTitle(title)
                .setMessage(text)
                .setPositiveButton(AppStrings.share, (dialog, which) -> shareText(context, text, title))
                .setNegativeButton(AppStrings.cancel, null)
                .setOnDismissListener(dialog -> onDismiss.run())
                .show();
    }
}
