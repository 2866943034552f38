package unnamed;

/**
 * Account and settings operations: writes return Completable, reads return Single2.
 */
public interface AccountService {

    Completable logout();

    Single2<AccountsInfo> observeAccounts();

    Completable setNotificationsEnabled(String email, boolean notifications);

    Completable setAutoSync(boolean autoSync);

    Completable setDarkMode(boolean enable);

    Completable clearCache();

    void saveCredentials(String username, String password);

    Single2<UsersInfo> observeUsers();

    Completable changePassword(String userId, String newPassword);

    Single2<SettingsInfo> observeSettings();
}
