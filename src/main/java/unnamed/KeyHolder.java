package unnamed;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;

/**
 * The sync account kept in the sync settings (StateHolder): which storage is connected and its
 * token. Server work (revoke, container sync) runs on the background scheduler.
 */
public class KeyHolder implements AccountService {

    public static final String DROPBOX_ACCESS_TOKEN = "dropbox_access_token";
    public static final String DROPBOX_UID = "dropbox_uid";

    private final GoogleSignInClient googleSignInClient;
    private final RemoteFileStorage dropboxStorage;
    private final StateHolder syncSettings;
    private final SyncService syncService;
    private final Scheduler backgroundScheduler;

    public KeyHolder(GoogleSignInClient googleSignInClient,
                     RemoteFileStorage dropboxStorage,
                     StateHolder syncSettings,
                     SyncService syncService,
                     Scheduler backgroundScheduler) {
        this.googleSignInClient = googleSignInClient;
        this.dropboxStorage = dropboxStorage;
        this.syncSettings = syncSettings;
        this.syncService = syncService;
        this.backgroundScheduler = backgroundScheduler;
    }

    /**
     * The stored account is cleared first, so it reads as disabled even when the revoke fails.
     */
    @Override
    public Completable logout() {
        return Completable.fromAction(() -> {
            SyncSettings settings = syncSettings.getState();
            syncSettings.setState(new SyncSettings(SyncSettings.SyncType.DISABLED, null, null));
            Map<String, String> params = settings.getParams();
            if (settings.getType() == SyncSettings.SyncType.DROPBOX && params != null) {
                dropboxStorage.revokeToken(params.get(DROPBOX_ACCESS_TOKEN));
            } else if (settings.getType() == SyncSettings.SyncType.GOOGLE_DRIVE) {
                Tasks.await(googleSignInClient.signOut());
            }
        }).subscribeOn(backgroundScheduler);
    }

    @Override
    public Completable initSync(String password, boolean isFirstTime) {
        return Completable.fromAction(() -> syncService.runSyncInit(password, isFirstTime))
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
        syncSettings.setState(new SyncSettings(SyncSettings.SyncType.DROPBOX, null, params));
    }

    @Override
    public Observable<SyncSettings> observeSettings() {
        return syncSettings.getObserveState();
    }
}
