@file:JvmName("ShareDialogFunctions")

package unnamed

import android.content.Context

/** [ShareDialogs] for Kotlin callers that call its dialogs as functions. */
fun shareFiles(context: Context, paths: Collection<String>, mimeType: String) =
    ShareDialogs.shareFiles(context, paths, mimeType)

fun showOkDialogSimple(context: Context, onOk: Runnable) = ShareDialogs.showOkDialogSimple(context, onOk)

fun showPaywall(context: Context) = ShareDialogs.showPaywall(context)
