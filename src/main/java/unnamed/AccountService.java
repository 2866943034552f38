package unnamed;

import io.reactivex.Completable;
import io.reactivex.Observable;

/**
 * The sync account: the connected remote storage (kept in the sync settings) and the container
 * sync run against it. Writes return Completable, reads return Observable.
 */
public interface AccountService {

    /**
     * Disconnects the storage: the stored account reads as sync disabled, its token is revoked.
     */
    Completable logout();

    /**
     * Runs the first sync with the storage: merges or uploads the container (SyncService.runSyncInit).
     */
    Completable initSync(String password, boolean isFirstTime);

    /**
     * One background container sync (SyncService.createSyncTask).
     */
    Completable sync();

    /**
     * Stores the Dropbox account that the login returned as the sync storage.
     */
    void saveDropboxAccount(String accessToken, String uid);

    /**
     * Stores the Google account that the sign-in returned as the sync storage.
     */
    void saveGoogleDriveAccount(String email, String accountId);

    /**
     * Reads the connected account (Google Drive: its e-mail, else Dropbox: its account id) into
     * observeGoogleDriveInfo / observeDropboxInfo. Another storage type than the one asked for
     * leaves both as they are.
     */
    Completable loadAccountInfo(boolean googleDrive);

    Observable<SyncSettings> observeSettings();

    Observable<DropboxInfo> observeDropboxInfo();

    Observable<GoogleDriveInfo> observeGoogleDriveInfo();
}
