package unnamed;

/**
 * A remote storage's account side (DropboxRemoteStorage): its account id, revoking a token
 * on logout.
 */
public interface RemoteFileStorage {

    /**
     * A token that is already invalid, or a network failure, is no error.
     */
    void revokeToken(String token) throws Exception;

    String getAccountId(String token) throws Exception;
}
