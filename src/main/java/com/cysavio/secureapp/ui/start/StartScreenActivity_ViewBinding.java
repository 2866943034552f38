/*
 * ButterKnife binding for StartScreenActivity. The constructor looks up the two views by id in
 * source and assigns them to the activity's fields; it fails with the field name if a view is
 * missing or has the wrong type. unbind clears both fields.
 */
package com.cysavio.secureapp.ui.start;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import unnamed.ViewIds;

public class StartScreenActivity_ViewBinding implements Unbinder {
    private StartScreenActivity target;

    public StartScreenActivity_ViewBinding(StartScreenActivity target, View source) {
        this.target = target;

        target.tvMessage = Utils.findRequiredViewAsType(source, ViewIds.tv_message, "field 'tvMessage'", TextView.class);
        target.pbInitialization = Utils.findRequiredViewAsType(source, ViewIds.pb_initialization, "field 'pbInitialization'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        // The target is read and cleared before anything else, so a second unbind call finds null
        // and does nothing.
        StartScreenActivity target = this.target;
        this.target = null;
        if (target != null) {
            target.tvMessage = null;
            target.pbInitialization = null;
        }
    }

}
