/*
 * Keeps the sync account in syncSettings and publishes it through observables. Saving an account
 * writes its type and a params map keyed by the constants. logout first resets the stored settings
 * to DISABLED and both info subjects to empty, then revokes the old access. loadAccountInfo pushes
 * the connected storage's account into the matching subject. Each Completable is subscribed on the
 * background scheduler, so nothing runs until a caller subscribes.
 */
package unnamed;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The sync account kept in the sync settings (StateHolder): which storage is connected and its
 * token. Server work (revoke, container sync) runs on the background scheduler.
 */
public class KeyHolder implements AccountService {

    public static final String DROPBOX_ACCESS_TOKEN = "dropbox_access_token";
    public static final String DROPBOX_UID = "dropbox_uid";
    public static final String GOOGLE_ACCOUNT_NAME = "google_account_name";
    public static final String GOOGLE_ACCOUNT_ID = "google_account_id";

    private final GoogleSignInClient googleSignInClient;
    private final RemoteFileStorage dropboxStorage;
    private final StateHolder syncSettings;
    private final SyncService syncService;
    private final Scheduler backgroundScheduler;
    private final SecureElementRepository elementSource;
    /**
     * Each subject starts with an empty info, so a new subscriber gets a value at once and then
     * every later one.
     */
    private final BehaviorSubject<DropboxInfo> dropboxInfo = BehaviorSubject.createDefault(new DropboxInfo(null));
    private final BehaviorSubject<GoogleDriveInfo> googleDriveInfo = BehaviorSubject.createDefault(new GoogleDriveInfo(null));

    public KeyHolder(GoogleSignInClient googleSignInClient,
                     RemoteFileStorage dropboxStorage,
                     StateHolder syncSettings,
                     SyncService syncService,
                     Scheduler backgroundScheduler,
                     SecureElementRepository elementSource) {
        this.googleSignInClient = googleSignInClient;
        this.dropboxStorage = dropboxStorage;
        this.syncSettings = syncSettings;
        this.syncService = syncService;
        this.backgroundScheduler = backgroundScheduler;
        this.elementSource = elementSource;
    }

    /**
     * The stored account is cleared first, so it reads as disabled even when the revoke fails.
     * Google's sign-out needs Play services, which the Drive stand-in goes without.
     */
    @Override
    public Completable logout() {
        return Completable.fromAction(() -> {
            // The old settings are read before they are overwritten, because the revoke needs the
            // old type and token.
            SyncSettings settings = syncSettings.getState();
            syncSettings.setState(new SyncSettings(SyncSettings.SyncType.DISABLED, null, null));
            dropboxInfo.onNext(new DropboxInfo(null));
            googleDriveInfo.onNext(new GoogleDriveInfo(null));
            Map<String, String> params = settings.getParams();
            // A Dropbox account without params is cleared locally but never revoked; the Google
            // branch does not read params.
            if (settings.getType() == SyncSettings.SyncType.DROPBOX && params != null) {
                dropboxStorage.revokeToken(params.get(DROPBOX_ACCESS_TOKEN));
            } else if (settings.getType() == SyncSettings.SyncType.GOOGLE_DRIVE
                    && RemoteStorageEndpoints.driveStandIn() == null) {
                // Tasks.await blocks this background thread until sign-out ends; a failure makes
                // the Completable fail after the local state is already cleared.
                Tasks.await(googleSignInClient.signOut());
            }
        }).subscribeOn(backgroundScheduler);
    }

    /**
     * A first sync with a password sets it as the vault's master password before the container
     * goes up. The vault takes any old password while its keys are generated ones; once a master
     * password is set, only that one passes, so a different one is refused.
     */
    @Override
    public Completable initSync(String password, boolean isFirstTime) {
        // Only a first sync with a non-null password sets it, passed as both old and new; andThen
        // starts runSyncInit only after that change completes, so a failed change skips the sync.
        Completable setPassword = isFirstTime && password != null
                ? elementSource.changePassword(password, password, false) : Completable.complete();
        return setPassword.andThen(Completable.fromAction(() -> syncService.runSyncInit(password, isFirstTime)))
                .subscribeOn(backgroundScheduler);
    }

    @Override
    public Completable sync() {
        return syncService.createSyncTask().subscribeOn(backgroundScheduler);
    }

    @Override
    public void saveDropboxAccount(String accessToken, String uid) {
        Map<String, String> params = new HashMap<>();
        params.put(DROPBOX_ACCESS_TOKEN, accessToken);
        params.put(DROPBOX_UID, uid);
        // The whole settings object is replaced, so a previously saved Google Drive account is
        // dropped; saveGoogleDriveAccount does the same to a Dropbox one.
        syncSettings.setState(new SyncSettings(SyncSettings.SyncType.DROPBOX, null, params));
    }

    @Override
    public void saveGoogleDriveAccount(String email, String accountId) {
        Map<String, String> params = new HashMap<>();
        params.put(GOOGLE_ACCOUNT_NAME, email);
        params.put(GOOGLE_ACCOUNT_ID, accountId);
        syncSettings.setState(new SyncSettings(SyncSettings.SyncType.GOOGLE_DRIVE, null, params));
    }

    @Override
    public Completable loadAccountInfo(boolean googleDrive) {
        return Completable.fromAction(() -> {
            SyncSettings settings = syncSettings.getState();
            Map<String, String> params = settings.getParams();
            // No params means no account is saved, for example after logout, so neither subject
            // changes.
            if (params == null) {
                return;
            }
            // The flag must match the stored type: asking for Drive info while Dropbox is
            // connected emits nothing.
            if (googleDrive && settings.getType() == SyncSettings.SyncType.GOOGLE_DRIVE) {
                googleDriveInfo.onNext(new GoogleDriveInfo(params.get(GOOGLE_ACCOUNT_NAME)));
            } else if (!googleDrive && settings.getType() == SyncSettings.SyncType.DROPBOX) {
                // The Dropbox id comes from dropboxStorage with the stored token, not from the
                // DROPBOX_UID param, unlike the Drive name, which is read straight from params.
                dropboxInfo.onNext(new DropboxInfo(dropboxStorage.getAccountId(params.get(DROPBOX_ACCESS_TOKEN))));
            }
        }).subscribeOn(backgroundScheduler);
    }

    @Override
    public Observable<SyncSettings> observeSettings() {
        return syncSettings.getObserveState();
    }

    @Override
    public Observable<DropboxInfo> observeDropboxInfo() {
        return dropboxInfo;
    }

    @Override
    public Observable<GoogleDriveInfo> observeGoogleDriveInfo() {
        return googleDriveInfo;
    }
}
