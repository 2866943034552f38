package unnamed;

/**
 * How strong a new master password is, from its length and the kinds of characters in it
 * (lower case, upper case, digits, others).
 */
public final class PasswordStrength {
    /** The shortest master password taken. */
    public static final int MIN_LENGTH = 8;

    public enum Level {
        NOT_ENOUGH_SYMBOLS,
        WEAK,
        MEDIUM,
        STRONG
    }

    private PasswordStrength() {
    }

    /**
     * Shorter than MIN_LENGTH: NOT_ENOUGH_SYMBOLS. Then one kind of character: WEAK; two kinds,
     * or three with fewer than 12 characters: MEDIUM; three or more kinds and 12 or more: STRONG.
     */
    public static Level of(String password) {
        if (password == null || password.length() < MIN_LENGTH) return Level.NOT_ENOUGH_SYMBOLS;
        boolean lower = false, upper = false, digit = false, other = false;
        for (char c : password.toCharArray()) {
            if (Character.isLowerCase(c)) lower = true;
            else if (Character.isUpperCase(c)) upper = true;
            else if (Character.isDigit(c)) digit = true;
            else other = true;
        }
        int kinds = (lower ? 1 : 0) + (upper ? 1 : 0) + (digit ? 1 : 0) + (other ? 1 : 0);
        if (kinds >= 3 && password.length() >= 12) return Level.STRONG;
        return kinds >= 2 ? Level.MEDIUM : Level.WEAK;
    }
}
