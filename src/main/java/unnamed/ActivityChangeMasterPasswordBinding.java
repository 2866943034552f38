/*
 * Holds the views of activity_change_master_password, each found by id once when inflate builds
 * the tree; the root is kept as a plain View. No lookup is checked for null, so an id missing from
 * the layout yields a null field.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

/**
 * The view binding of layout activity_change_master_password, in the form the build tools generate.
 */
public final class ActivityChangeMasterPasswordBinding {
    private final View rootView;

    public final Toolbar toolbar;
    public final View rootLayout;
    public final View headerLayout;
    public final NestedScrollView contentLayout;
    public final TextView tvTitle;
    public final EditText etOldPassword;
    public final EditText etNewPassword;
    public final EditText etRepeatPassword;
    public final View oldPasswordContainer;
    public final TextView oldPasswordHint;
    public final TextView tvOldPasswordError;
    public final TextView tvRepeatPasswordError;
    public final TextView tvPasswordStrength;
    public final ProgressBar progressBar;
    public final Button btnSave;

    private ActivityChangeMasterPasswordBinding(View rootView) {
        this.rootView = rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        // rootLayout is looked up beneath rootView, and View.findViewById also tests the view it
        // is called on, so this is the root itself if the root carries that id, otherwise a
        // descendant.
        rootLayout = rootView.findViewById(R.id.rootLayout);
        headerLayout = rootView.findViewById(R.id.headerLayout);
        // The target type comes from findViewById's generic return type, so a layout that uses
        // something other than a NestedScrollView for contentLayout fails with ClassCastException
        // at this assignment.
        contentLayout = rootView.findViewById(R.id.contentLayout);
        tvTitle = rootView.findViewById(R.id.tvTitle);
        etOldPassword = rootView.findViewById(R.id.etOldPassword);
        etNewPassword = rootView.findViewById(R.id.etNewPassword);
        etRepeatPassword = rootView.findViewById(R.id.etRepeatPassword);
        oldPasswordContainer = rootView.findViewById(R.id.oldPasswordContainer);
        oldPasswordHint = rootView.findViewById(R.id.oldPasswordHint);
        tvOldPasswordError = rootView.findViewById(R.id.tvOldPasswordError);
        tvRepeatPasswordError = rootView.findViewById(R.id.tvRepeatPasswordError);
        tvPasswordStrength = rootView.findViewById(R.id.tvPasswordStrength);
        progressBar = rootView.findViewById(R.id.progressBar);
        btnSave = rootView.findViewById(R.id.btnSave);
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivityChangeMasterPasswordBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the root element's layout_ attributes are not applied
        // until the caller attaches getRoot() to a container.
        return new ActivityChangeMasterPasswordBinding(inflater.inflate(R.layout.activity_change_master_password, null, false));
    }
}
