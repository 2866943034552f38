/*
 * Checks the PasswordStrength level of sample passwords and the errors PasswordValidator reports.
 * The validator's constructor flag switches the minimum-length check on or off.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.cysavio.secureapp.domain.utils.validation.ValidateException;

import org.junit.Test;

/** The master password rules: strength levels, no spaces, at least 8 characters to save. */
public class PasswordStrengthTest {

    @Test
    public void levelsFollowLengthAndKindsOfCharacters() {
        // Seven characters give NOT_ENOUGH_SYMBOLS even with upper case, a digit and a symbol. At
        // eight characters, adding a digit lifts WEAK to MEDIUM, and twelve mixed characters reach
        // STRONG.
        assertEquals(PasswordStrength.Level.NOT_ENOUGH_SYMBOLS, PasswordStrength.of("Ab1-xyz"));
        assertEquals(PasswordStrength.Level.WEAK, PasswordStrength.of("abcdefgh"));
        assertEquals(PasswordStrength.Level.MEDIUM, PasswordStrength.of("abcdefg1"));
        assertEquals(PasswordStrength.Level.MEDIUM, PasswordStrength.of("Abcdefg1"));
        assertEquals(PasswordStrength.Level.STRONG, PasswordStrength.of("Abcdefghij1k"));
    }

    @Test
    public void spacesAreRefusedAndShortPasswordsAreNotSaved() {
        // With the flag false, a five-character password is accepted and emitted unchanged; with
        // the flag true, the same password fails with NOT_ENOUGH_SYMBOLS.
        assertEquals("short", new PasswordValidator(false).validate2("short").blockingGet());
        assertEquals(ValidationError.SPACES_IN_PASSWORD, violation(new PasswordValidator(false), "with space"));
        assertEquals(ValidationError.NOT_ENOUGH_SYMBOLS, violation(new PasswordValidator(true), "short"));
    }

    /**
     * Returns the first violation's value. If the password is accepted, an AssertionError is
     * thrown, and the ValidateException catch does not catch it.
     */
    private static ValidationError violation(PasswordValidator validator, String password) {
        try {
            validator.validate2(password).blockingGet();
            throw new AssertionError("accepted: " + password);
        } catch (ValidateException e) {
            return e.getViolations().get(0).getValue();
        }
    }
}
