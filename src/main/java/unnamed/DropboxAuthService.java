package unnamed;

import com.cysavio.secureapp.data.model.sync.SyncStorageAuthException;

import io.reactivex.Completable;

/**
 * Dropbox login: keeps the token and account id that the Dropbox authorization returned as the
 * sync account.
 */
public class DropboxAuthService {

    private final AccountService keyHolder;

    public DropboxAuthService(AccountService keyHolder) {
        this.keyHolder = keyHolder;
    }

    /**
     * A login that returned no token fails as a storage auth error and stores nothing.
     */
    public Completable login(String accessToken, String uid) {
        return Completable.fromAction(() -> {
            if (accessToken == null) {
                throw new SyncStorageAuthException();
            }
            keyHolder.saveDropboxAccount(accessToken, uid);
        });
    }

    /**
     * Reads the connected Dropbox account's e-mail for the sync screen.
     */
    public Completable loadAccount() {
        return keyHolder.loadAccountInfo(false);
    }
}
