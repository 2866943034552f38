/*
 * Maps a Throwable to an ErrorCommand. typeOf picks an ErrorType from the exception class, and
 * parseError picks the shown text and reports typeless failures to AnalyticsLogger. handleError
 * runs the same path only for its reporting and discards the command.
 */
package unnamed

import android.content.Context
import com.cysavio.secureapp.data.crypt.CryptoException
import com.cysavio.secureapp.data.model.sync.MasterPasswordNotSetException
import com.cysavio.secureapp.data.model.sync.SyncStorageAuthException
import com.cysavio.secureapp.data.models.exceptions.InvalidPasswordException
import com.cysavio.secureapp.data.models.exceptions.NoPublicKeysException
import com.cysavio.secureapp.data.models.exceptions.NoSecureKeysException
import com.cysavio.secureapp.domain.models.exceptions.ElementNotFoundException
import com.cysavio.secureapp.domain.models.exceptions.FileNameNotValidException
import com.cysavio.secureapp.domain.models.exceptions.NoSubscriptionException
import com.cysavio.secureapp.domain.models.exceptions.SecureKeysLockedException
import com.cysavio.secureapp.domain.utils.validation.ValidateException

/**
 * Turns a failure into the ErrorCommand a screen shows, and reports the ones the app does not
 * expect (its own refusals are expected).
 */
class ErrorParser(private val context: Context, private val analyticsLogger: AnalyticsLogger) {

    fun parseError(error: Throwable): ErrorCommand {
        val type = typeOf(error)
        // NoSubscriptionException and FileNameNotValidException get no ErrorType but are not
        // logged. Any other exception without a type is logged, for example an
        // IllegalStateException.
        if (type == null && error !is NoSubscriptionException && error !is FileNameNotValidException) {
            analyticsLogger.logException(error)
        }
        // Four exception kinds get a localized text. Any other exception keeps its own message,
        // which may be null.
        val message = when (error) {
            is InvalidPasswordException -> context.getString(R.string.master_password_invalid)
            is ValidateException -> ValidationTexts.of(context, error)
            is NoSubscriptionException -> context.getString(R.string.sync_subscription_needed)
            is FileNameNotValidException -> context.getString(R.string.file_name_slash)
            else -> error.message
        }
        // A null, empty or blank message falls back to common_error. For example, a
        // NullPointerException with no message gives type null and the common error text.
        return ErrorCommand(type, if (message.isNullOrBlank()) context.getString(R.string.common_error) else message)
    }

    /**
     * For failures no screen shows: only the unexpected ones are reported.
     */
    fun handleError(error: Throwable) {
        // The returned command is dropped; only the logging inside parseError has an effect.
        parseError(error)
    }

    /**
     * The first matching branch wins, so if one listed class extends another, the earlier branch
     * decides the type. Unlisted exceptions give null.
     */
    private fun typeOf(error: Throwable): ErrorType? = when (error) {
        is ValidateException -> ErrorType.VALIDATION
        is ElementNotFoundException -> ErrorType.NOT_FOUND
        is CryptoException -> ErrorType.CRYPT_ERROR
        is MasterPasswordNotSetException -> ErrorType.MASTER_PASSWORD_REQUIRED
        is SyncStorageAuthException -> ErrorType.DROPBOX_AUTH_EXPIRED
        is InvalidPasswordException -> ErrorType.MASTER_PASSWORD_INVALID
        is NoPublicKeysException -> ErrorType.NO_PUBLIC_KEYS
        is NoSecureKeysException -> ErrorType.NO_SECURE_KEYS
        is SecureKeysLockedException -> ErrorType.SECURE_KEYS_LOCKED
        else -> null
    }
}
