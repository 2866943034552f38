/*
 * Binding for activity_changed_password. bind looks up the close, copy, send, visibility-toggle,
 * root-layout, toolbar and password views under a given root and passes them by position to the
 * private constructor; inflate builds a detached tree and delegates to bind. Because bind accepts
 * any view, it can also wrap a tree that is already inflated.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/**
 * The view binding of layout activity_changed_password, in the form the build tools generate.
 */
public final class ActivityChangedPasswordBinding {
    private final View rootView;

    public final View btnClose;
    public final View btnCopy;
    public final View btnSendEmail;
    /**
     * Unlike the other buttons, btnToggleVisibility is typed ImageView, so the layout must use an
     * ImageView or a subclass for that id.
     */
    public final ImageView btnToggleVisibility;
    public final View rootLayout;
    public final Toolbar toolbar;
    public final TextView tvPassword;

    private ActivityChangedPasswordBinding(View rootView, View btnClose, View btnCopy, View btnSendEmail,
                                           ImageView btnToggleVisibility, View rootLayout, Toolbar toolbar,
                                           TextView tvPassword) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnCopy = btnCopy;
        this.btnSendEmail = btnSendEmail;
        this.btnToggleVisibility = btnToggleVisibility;
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
        this.tvPassword = tvPassword;
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivityChangedPasswordBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_changed_password, null, false));
    }

    public static ActivityChangedPasswordBinding bind(View rootView) {
        // The arguments must follow the constructor's parameter order, because each lookup's type
        // is inferred from its parameter; swapping two lines of the same type would bind the wrong
        // views with no error.
        return new ActivityChangedPasswordBinding(rootView,
                rootView.findViewById(R.id.btnClose),
                rootView.findViewById(R.id.btnCopy),
                rootView.findViewById(R.id.btnSendEmail),
                rootView.findViewById(R.id.btnToggleVisibility),
                rootView.findViewById(R.id.rootLayout),
                rootView.findViewById(R.id.toolbar),
                rootView.findViewById(R.id.tvPassword));
    }
}
