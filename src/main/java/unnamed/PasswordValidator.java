package unnamed;

import com.cysavio.secureapp.domain.utils.validation.SingleRuleValidator;

/**
 * The rules a new master password must meet: no spaces, at least PasswordStrength.MIN_LENGTH
 * characters (a shorter one can be typed, but not saved).
 */
public class PasswordValidator extends SingleRuleValidator<String> {
    private final boolean complete;

    /** complete: the password is to be saved, so its length counts too. */
    public PasswordValidator(boolean complete) {
        this.complete = complete;
    }

    @Override
    protected ValueHolder validateModel(String password) {
        if (password.contains(" ")) return new ValueHolder(ValidationError.SPACES_IN_PASSWORD);
        if (complete && password.length() < PasswordStrength.MIN_LENGTH) {
            return new ValueHolder(ValidationError.NOT_ENOUGH_SYMBOLS);
        }
        return null;
    }
}
