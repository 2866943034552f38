/*
 * Binds seventeen views of SetupSyncActivity by id in a single constructor call. The views cover
 * the screen container, the toolbar, the account email labels and switches, the sync progress and
 * state, and the clickable rows. Fields are assigned in order, so if one lookup fails, the fields
 * before it stay set.
 */
package com.cysavio.secureapp.ui.sync.setup;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;

import unnamed.Ids;
import butterknife.internal.Utils;

public class SetupSyncActivity_ViewBinding implements Unbinder {
    /**
     * Each findRequiredView call throws if its id is absent from source, so the layout must hold
     * every listed view.
     */
    public SetupSyncActivity_ViewBinding(SetupSyncActivity target, View source) {
        // findRequiredViewAsType also checks the view against the class given, so a wrong widget
        // type fails here.
        target.clContainer = Utils.findRequiredViewAsType(source, Ids.clContainer, "field 'clContainer'", CoordinatorLayout.class);
        target.tvDropboxEmail = Utils.findRequiredViewAsType(source, Ids.tvDropboxEmail, "field 'tvDropboxEmail'", TextView.class);
        target.tvGoogleDriveEmail = Utils.findRequiredViewAsType(source, Ids.tvGoogleDriveEmail, "field 'tvGoogleDriveEmail'", TextView.class);
        target.switchDropbox = Utils.findRequiredViewAsType(source, Ids.switchDropbox, "field 'switchDropbox'", SwitchCompat.class);
        target.switchGoogleDrive = Utils.findRequiredViewAsType(source, Ids.switchGoogleDrive, "field 'switchGoogleDrive'", SwitchCompat.class);
        target.dropboxClickableArea = Utils.findRequiredViewAsType(source, Ids.dropboxClickableArea, "field 'dropboxClickableArea'", FrameLayout.class);
        target.googleDriveClickableArea = Utils.findRequiredViewAsType(source, Ids.googleDriveClickableArea, "field 'googleDriveClickableArea'", FrameLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, Ids.toolbar, "field 'toolbar'", Toolbar.class);
        target.pbSyncProgress = Utils.findRequiredViewAsType(source, Ids.pbSyncProgress, "field 'pbSyncProgress'", ProgressBar.class);
        target.ivSyncError = Utils.findRequiredViewAsType(source, Ids.ivSyncError, "field 'ivSyncError'", ImageView.class);
        target.tvSyncState = Utils.findRequiredViewAsType(source, Ids.tvSyncState, "field 'tvSyncState'", TextView.class);
        target.syncClickableArea = Utils.findRequiredViewAsType(source, Ids.syncClickableArea, "field 'syncClickableArea'", FrameLayout.class);
        // The divider and the two clickable areas are bound as plain View with no type check, so
        // any widget fits.
        target.dividerSyncState = Utils.findRequiredView(source, Ids.dividerSyncState, "field 'dividerSyncState'");
        target.tvSubSummary = Utils.findRequiredViewAsType(source, Ids.tvSubSummary, "field 'tvSubSummary'", TextView.class);
        target.subClickableArea = Utils.findRequiredView(source, Ids.subClickableArea, "field 'subClickableArea'");
        target.tvPhotoSyncState = Utils.findRequiredViewAsType(source, Ids.tvPhotoSyncState, "field 'tvPhotoSyncState'", TextView.class);
        target.photoSyncClickableArea = Utils.findRequiredView(source, Ids.photoSyncClickableArea, "field 'photoSyncClickableArea'");
    }

    /**
     * The class keeps no reference to the target, so unbind has nothing to clear and leaves the
     * fields assigned.
     */
    @Override
    public void unbind() {
    }
}
