package unnamed;

/**
 * A remote storage's account side (DropboxRemoteStorage): its account e-mail, revoking a token
 * on logout.
 */
public interface RemoteFileStorage {

    /**
     * A token that is already invalid, or a network failure, is no error.
     */
    void revokeToken(String token) throws Exception;

    String getAccountEmail(String token) throws Exception;
}
