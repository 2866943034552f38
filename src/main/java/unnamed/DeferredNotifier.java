package unnamed;

import android.content.Context;

/**
 * Starts a notice request and later hands its token and message to the callback.
 */
public class DeferredNotifier {
    private final BiCallback<String, String> callback;
    private final Context context;
    /**
     * True between requestNotice and the next flushPending. Repeated requests do not stack.
     */
    private boolean pending;

    public DeferredNotifier(Context context, BiCallback<String, String> callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Passes the token and message to the callback if a request is pending and a message exists.
     */
    public void flushPending() {
        if (!pending) {
            return;
        }
        // Cleared before reading, so a second flush without a new request does nothing, even when
        // the message was null.
        pending = false;

        String token = NoticeHelper.getToken();
        String message = NoticeHelper.getMessage();
        if (message != null) {
            callback.call(token, message);
        }
    }

    /**
     * Marks a request as pending and starts it.
     */
    public void requestNotice() {
        // Set before the request starts, so a later flush sees it.
        pending = true;

        NoticeHelper.request(context, context.getString(Strings.notice_request));
    }
}
