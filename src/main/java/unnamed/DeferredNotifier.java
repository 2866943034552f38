package unnamed;

import android.content.Context;

import com.dropbox.core.android.Auth;

/**
 * Starts the Dropbox authorization and later hands its token and account id to the callback.
 */
public class DeferredNotifier {
    private final BiCallback<String, String> callback;
    private final Context context;
    /**
     * True between request and the next deliverPending. Repeated requests do not stack.
     */
    private boolean pending;

    public DeferredNotifier(Context context, BiCallback<String, String> callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Passes the token and account id to the callback if a request is pending and an id exists.
     */
    public void deliverPending() {
        if (!pending) {
            return;
        }
        // Cleared before reading, so a second delivery without a new request does nothing, even when
        // the id was null.
        pending = false;

        String token = Auth.getOAuth2Token();
        String uid = Auth.getUid();
        if (uid != null) {
            callback.call(token, uid);
        }
    }

    /**
     * Marks a request as pending and starts it.
     */
    public void request() {
        // Set before the request starts, so a later deliverPending sees it.
        pending = true;

        Auth.startOAuth2Authentication(context, context.getString(Strings.notice_request));
    }
}
