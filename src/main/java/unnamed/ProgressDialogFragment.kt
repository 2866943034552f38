/*
 * Wraps a themed, non-cancelable ProgressDialog in a DialogFragment whose message comes from the
 * arguments set by newInstance. The dialog field exists only after onCreateDialog, so setMessage
 * must not be called before then. The cancel listener is a plain field that is not saved in the
 * arguments, so after recreation it is null until it is set again.
 */
package unnamed

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment

class ProgressDialogFragment : DialogFragment() {
    fun setMessage(message: String) {
        dialog.setMessage(message)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Without a listener, the cancel only reaches the superclass.
        cancelListener?.invoke()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context: Context = requireContext()
        val dialogStyle: Int = R.style.progress_dialog
        val contextWrapper = ContextThemeWrapper(context, dialogStyle)
        dialog = ProgressDialog(contextWrapper)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // arguments!! throws when the fragment was created without newInstance.
        dialog.setMessage(arguments!!.getString(ARG_MESSAGE))
        return dialog
    }

    private lateinit var dialog: ProgressDialog

    private var cancelListener: (() -> Unit)? = null

    fun setCancelListener(listener: () -> Unit) {
        cancelListener = listener
    }

    companion object {
        private const val ARG_MESSAGE = "message_arg"

        fun newInstance(message: String): ProgressDialogFragment {
            val args = Bundle()
            args.putString(ARG_MESSAGE, message)
            val fragment = ProgressDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
