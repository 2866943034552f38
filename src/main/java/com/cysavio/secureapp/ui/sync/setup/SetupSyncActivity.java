/*
 * Sync setup screen that turns taps into SyncPresenter calls and draws what the presenter sends
 * back. Tapping a storage row disconnects that storage when its switch is on; otherwise it starts
 * the Dropbox login dialog or Google sign-in, and each sign-in result goes to the presenter, which
 * runs the first sync. The Dropbox login and master password dialogs are looked up again by tag in
 * onCreate, so their results keep reaching the presenter after the activity is recreated.
 */
package com.cysavio.secureapp.ui.sync.setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.cysavio.secureapp.R;
import com.cysavio.secureapp.ui.common.security.password.EnterMasterPasswordDialogFragment;
import com.cysavio.secureapp.ui.settings.photo_sync.FileSyncSettingsActivity;
import com.cysavio.secureapp.ui.sync.password.SetMasterPasswordActivity;
import com.cysavio.secureapp.ui.sync.dropbox.login_dialog.DropboxLoginFragment;
import com.cysavio.securecard.ui.purchase.PurchaseActivity;

import butterknife.ButterKnife;
import moxy.presenter.InjectPresenter;
import moxy.presenter.ProvidePresenter;
import unnamed.AccessState;
import unnamed.AppComponentHolder;
import unnamed.BaseActivity;
import unnamed.DropboxInfo;
import unnamed.ErrorCommand;
import unnamed.GoogleDriveInfo;
import unnamed.SyncSettingsView;

/**
 * Setup Sync: connect or disconnect Dropbox and Google Drive, see the connected accounts, sync now, the sync state and errors,
 * the subscription and the photo sync setting.
 */
public class SetupSyncActivity extends BaseActivity implements SyncSettingsView {

    /**
     * Each tag is used both when its dialog is shown and when onCreate looks the dialog up, so the
     * two uses must stay in step.
     */
    private static final String DROPBOX_LOGIN_TAG = "dropbox_login";
    private static final String MASTER_PASSWORD_TAG = "master_password";
    /**
     * onActivityResult matches this request code to tell the Google sign-in result apart.
     */
    private static final int GOOGLE_SIGN_IN_REQUEST = 31;

    @InjectPresenter
    SyncPresenter presenter;

    CoordinatorLayout clContainer;
    TextView tvDropboxEmail;
    TextView tvGoogleDriveEmail;
    SwitchCompat switchDropbox;
    SwitchCompat switchGoogleDrive;
    FrameLayout dropboxClickableArea;
    FrameLayout googleDriveClickableArea;
    Toolbar toolbar;
    ProgressBar pbSyncProgress;
    ImageView ivSyncError;
    TextView tvSyncState;
    FrameLayout syncClickableArea;
    View dividerSyncState;
    TextView tvSubSummary;
    View subClickableArea;
    TextView tvPhotoSyncState;
    View photoSyncClickableArea;

    public static Intent createIntent(Context context) {
        return new Intent(context, SetupSyncActivity.class);
    }

    @ProvidePresenter
    SyncPresenter createPresenter() {
        return AppComponentHolder.getAppComponent().sync();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_sync);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setTitle(R.string.sync_title);
        dropboxClickableArea.setOnClickListener(v -> onDropboxClicked());
        googleDriveClickableArea.setOnClickListener(v -> onGoogleDriveClicked());
        syncClickableArea.setOnClickListener(v -> presenter.onSyncClicked());
        subClickableArea.setOnClickListener(v -> presenter.onSubscriptionClicked());
        photoSyncClickableArea.setOnClickListener(v -> startActivity(new Intent(this, FileSyncSettingsActivity.class)));
        // A dialog that the fragment manager restores after recreation is a new instance, so its
        // callback is attached again here; when no dialog is showing, both lookups return null and
        // nothing happens.
        DropboxLoginFragment login = (DropboxLoginFragment) getSupportFragmentManager().findFragmentByTag(DROPBOX_LOGIN_TAG);
        if (login != null) {
            login.setDismissCallback(presenter::onDropboxLoggedIn);
        }
        EnterMasterPasswordDialogFragment password =
                (EnterMasterPasswordDialogFragment) getSupportFragmentManager().findFragmentByTag(MASTER_PASSWORD_TAG);
        if (password != null) {
            password.setResultCallback(presenter::onMasterPasswordEntered);
        }
    }

    /**
     * The switch shows whether Dropbox is the connected storage, as set by showDropboxEnabled, so
     * a checked switch means this tap disconnects.
     */
    private void onDropboxClicked() {
        if (switchDropbox.isChecked()) {
            presenter.onDisconnectClicked();
            return;
        }
        // Otherwise a login dialog is shown whose dismissal calls onDropboxLoggedIn, which loads
        // the account and runs the first sync.
        DropboxLoginFragment login = new DropboxLoginFragment();
        login.setDismissCallback(presenter::onDropboxLoggedIn);
        login.show(getSupportFragmentManager(), DROPBOX_LOGIN_TAG);
    }

    private void onGoogleDriveClicked() {
        // The same rule as the Dropbox row applies here, and both rows call the same
        // onDisconnectClicked.
        if (switchGoogleDrive.isChecked()) {
            presenter.onDisconnectClicked();
        } else {
            startActivityForResult(AppComponentHolder.getAppComponent().googleSignInIntent(), GOOGLE_SIGN_IN_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled sign-in or another request code is ignored, as is an account that the app
        // component cannot read from the data.
        if (requestCode == GOOGLE_SIGN_IN_REQUEST && resultCode == RESULT_OK) {
            kotlin.Pair<String, String> account = AppComponentHolder.getAppComponent().googleAccountOf(data);
            if (account != null) {
                // The pair's first value is passed as the e-mail and its second as the account id,
                // matching the parameters of onGoogleDriveSignedIn.
                presenter.onGoogleDriveSignedIn(account.getFirst(), account.getSecond());
            }
        }
    }

    @Override
    public void restoreSyncState() {
        // Restoring draws the idle sync row, the same as resetSyncState.
        resetSyncState();
    }

    @Override
    public void syncState() {
        // Running: the spinner is on, the error icon is off, and the row shows the sync-running
        // text.
        pbSyncProgress.setVisibility(View.VISIBLE);
        ivSyncError.setVisibility(View.GONE);
        tvSyncState.setText(R.string.sync_running);
    }

    @Override
    public void showSyncState(ErrorCommand state) {
        // Failed: the spinner gives way to the error icon and the parsed message, which the
        // presenter keeps showing until the next sync starts.
        pbSyncProgress.setVisibility(View.GONE);
        ivSyncError.setVisibility(View.VISIBLE);
        tvSyncState.setText(state.getMessage());
    }

    @Override
    public void resetSyncState() {
        pbSyncProgress.setVisibility(View.GONE);
        ivSyncError.setVisibility(View.GONE);
        // Idle: neither the spinner nor the icon is shown, and the row offers sync now.
        tvSyncState.setText(R.string.sync_now);
    }

    @Override
    public void startPurchaseScreen() {
        startActivity(new Intent(this, PurchaseActivity.class));
    }

    @Override
    public void showDropboxEnabled(boolean enabled) {
        switchDropbox.setChecked(enabled);
    }

    @Override
    public void showGoogleDriveEnabled(boolean enabled) {
        switchGoogleDrive.setChecked(enabled);
    }

    @Override
    public void showDropboxInfo(DropboxInfo info) {
        // Without an account id, the row falls back to the storage name.
        tvDropboxEmail.setText(info.getAccountId() != null ? info.getAccountId() : getString(R.string.sync_dropbox));
    }

    @Override
    public void showGoogleDriveInfo(GoogleDriveInfo info) {
        tvGoogleDriveEmail.setText(info.getEmail() != null ? info.getEmail() : getString(R.string.sync_google_drive));
    }

    @Override
    public void showSyncFileWifiSetting(boolean enabled) {
        // True means photos sync over Wi-Fi only.
        tvPhotoSyncState.setText(enabled ? R.string.sync_wifi_only : R.string.sync_wifi_and_cellular);
    }

    @Override
    public void showEnterMasterPasswordDialog() {
        // Shown under MASTER_PASSWORD_TAG; the entered password goes to onMasterPasswordEntered,
        // which retries the first sync with it.
        EnterMasterPasswordDialogFragment dialog = EnterMasterPasswordDialogFragment.newInstance(R.string.sync_enter_master_password);
        dialog.setResultCallback(presenter::onMasterPasswordEntered);
        dialog.show(getSupportFragmentManager(), MASTER_PASSWORD_TAG);
    }

    @Override
    public void showCreateMasterPasswordScreen() {
        // Started without a result; SetMasterPasswordActivity runs the first sync itself and then
        // closes.
        startActivity(SetMasterPasswordActivity.createIntent(this));
    }

    @Override
    public void showRemoteContainerActionDialog() {
        Toast.makeText(this, R.string.sync_remote_container_exists, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showErrorMessage(ErrorCommand error) {
        // General errors appear as a long toast, separate from the sync row's error.
        Toast.makeText(this, error.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showSubscriptionState(AccessState subscription) {
        tvSubSummary.setText(subscription == AccessState.Unlimited.INSTANCE
                ? R.string.sync_subscription_needed : R.string.sync_subscription_active);
    }
}
