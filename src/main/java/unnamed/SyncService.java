package unnamed;

import io.reactivex.Completable;

/**
 * The container sync with the remote storage (SyncManager).
 */
public interface SyncService {

    void runSyncInit(String password, boolean isFirstTime) throws Exception;

    Completable createSyncTask();
}
