/*
 * Two helpers: one wraps a throwable in a RuntimeException whose message appends the cause's
 * message, the other drops a date's milliseconds.
 */
package unnamed;

import java.util.Date;

public class Errors {

    public static RuntimeException wrapException(String message, Throwable throwable) {
        RuntimeException runtimeException = new RuntimeException(message + ": " + throwable.getMessage());
        runtimeException.initCause(throwable);
        return runtimeException;
    }

    public static Date truncateToSeconds(Date date) {
        if (date != null) {
            long timestamp = date.getTime();
            // For example, 1,234,567 ms becomes 1,234,000.
            return new Date(timestamp - timestamp % 1000);
        } else {
            return null;
        }
    }
}
