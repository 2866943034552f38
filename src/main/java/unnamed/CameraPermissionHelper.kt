/*
 * Runs the camera permission flow from an Activity. requestCameraPermission either asks the system
 * directly or first shows a rationale dialog whose OK button asks again. The other two dialogs
 * offer a way to this app's system settings page. Every system request uses request code 0, so the
 * activity's onRequestPermissionsResult sees that code. Each button handler is a small private
 * function in the DialogInterface.OnClickListener shape that ignores the dialog and the button
 * index.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object CameraPermissionHelper {

    /**
     * Does nothing when the permission is already granted. shouldShowRequestPermissionRationale is
     * false both before any request and after a permanent denial, and both cases request the
     * permission directly.
     */
    fun requestCameraPermission(activity: Activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), 0)
            } else {
                showRationaleDialog(activity)
            }
        }
    }

    /**
     * This path asks the system for the permission once the user confirms the rationale.
     */
    fun showRationaleDialog(activity: Activity) {
        AlertDialog.Builder(activity)
                .setMessage(AppStrings.camera_permission_required)
                .setPositiveButton(AppStrings.ok) { di, i -> requestPermissionOnClick(activity, di, i) }
                .show()
    }

    /**
     * The message is a string resource id. The Settings button is added only when no rationale
     * should be shown, which is before any request or after a permanent denial, when settings are
     * the only way to grant it. Otherwise the dialog shows only OK, which just dismisses it.
     */
    fun showPermissionDialog(activity: Activity, permission: String, message: Int) {
        val builder = AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton(AppStrings.ok, ::ignoreClick)
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            builder.setPositiveButton(AppStrings.settings) { di, i -> openSettingsFromPrompt(activity, di, i) }
        }
        builder.show()
    }

    /**
     * Unlike showPermissionDialog, this always offers Settings, whatever the rationale state.
     */
    fun showDeniedDialog(activity: Activity) {
        AlertDialog.Builder(activity)
                .setMessage(AppStrings.camera_permission_required)
                .setNegativeButton(AppStrings.ok, ::ignoreDismiss)
                .setPositiveButton(AppStrings.settings) { di, i -> openSettingsFromDialog(activity, di, i) }
                .show()
    }

    /**
     * ACTION_APPLICATION_DETAILS_SETTINGS with a package: URI opens this app's details page.
     * NEW_TASK runs it outside the activity's task, NO_HISTORY drops it once the user leaves, and
     * EXCLUDE_FROM_RECENTS keeps it out of the recents list.
     */
    fun openAppSettings(activity: Activity) {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data = Uri.parse("package:" + activity.packageName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        activity.startActivity(intent)
    }

    private fun ignoreClick(di: DialogInterface?, i: Int) {}

    private fun openSettingsFromPrompt(activity: Activity, di: DialogInterface?, i: Int) {
        openAppSettings(activity)
    }

    private fun requestPermissionOnClick(activity: Activity, di: DialogInterface?, i: Int) {
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), 0)
    }

    private fun ignoreDismiss(di: DialogInterface?, i: Int) {}

    private fun openSettingsFromDialog(activity: Activity, di: DialogInterface?, i: Int) {
        openAppSettings(activity)
    }
}
