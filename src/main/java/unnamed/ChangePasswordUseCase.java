package unnamed;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * Changing the master password: whether an old one must be given, how strong a new one is, and
 * the change itself, which wraps the vault's keys again.
 */
public class ChangePasswordUseCase {
    private final SecureElementRepository elements;
    private final CardManager cardManager;

    public ChangePasswordUseCase(SecureElementRepository elements, CardManager cardManager) {
        this.elements = elements;
        this.cardManager = cardManager;
    }

    /** True while no master password of the user's own is set: there is no old one to ask for. */
    public Single<Boolean> observeEditMode() {
        return Single.fromCallable(() -> !cardManager.isMasterPasswordSet());
    }

    /** The password as typed so far, once it breaks no rule (else a validation error). */
    public Single<String> estimateStrength(String password) {
        return new PasswordValidator(false).validate2(password);
    }

    public Completable changePassword(String oldPassword, String newPassword, boolean sync) {
        return new PasswordValidator(true).validate2(newPassword)
                .flatMapCompletable(password -> elements.changePassword(oldPassword, password, sync));
    }
}
