/*
 * Gates android.util.Log calls behind one static threshold: a call logs only when logLevel is at
 * or below its level (debug 0, info 1, warning 2, error 3). When nativeThrowableLogging is false,
 * the throwable variants fold the exception message into the text and go through the plain warning
 * or error methods.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

public final class AppLogger {

    /**
     * Starts at 0, so every level logs; any value above 3 silences them all.
     */
    private static int logLevel;
    private static boolean nativeThrowableLogging = true;

    /**
     * Example: "Load failed" with an exception whose message is "timeout" gives "Load failed -
     * timeout"; a null or empty exception message leaves the text unchanged.
     */
    private static String appendThrowable(String message, Throwable throwable) {
        if (throwable == null) return message;

        String throwableMessage = throwable.getMessage();
        if (!TextUtils.isEmpty(throwableMessage)) {
            message += " - " + throwableMessage;
        }

        return message;
    }


    public static void debug(String tag, String message) {
        if (logLevel == 0) {
            Log.d(tag, message);
        }

    }


    public static void error(String tag, String message) {
        if (logLevel <= 3) {
            Log.e(tag, message);
        }
    }

    public static void errorWithThrowable(String tag, String message, Throwable throwable) {
        if (!nativeThrowableLogging) {
            error(tag, appendThrowable(message, throwable));
        } else if (logLevel <= 3) {
            Log.e(tag, message, throwable);
        }
    }


    public static void info(String tag, String message) {
        if (logLevel <= 1) {
            Log.i(tag, message);
        }
    }

    public static void warning(String tag, String message) {
        if (logLevel <= 2) {
            Log.w(tag, message);
        }
    }

    public static void warningWithThrowable(String tag, String message, Throwable throwable) {
        if (!nativeThrowableLogging) {
            warning(tag, appendThrowable(message, throwable));
        } else if (logLevel <= 2) {
            Log.w(tag, message, throwable);
        }
    }
}
