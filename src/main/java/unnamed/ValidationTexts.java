/*
 * Turns the first violation of a ValidateException into a localized message. It returns null when
 * there is no violation or its kind has no text here.
 */
package unnamed;

import android.content.Context;

import com.cysavio.secureapp.domain.utils.validation.ValidateException;

/**
 * The texts of the input rules a user can break, for ErrorParser.
 */
public final class ValidationTexts {
    private ValidationTexts() {
    }

    /** The text of the first rule broken. */
    public static String of(Context context, ValidateException error) {
        // A null or empty list of violations gives null, so callers must accept a null text.
        if (error.getViolations() == null || error.getViolations().isEmpty()) return null;
        // Only the first entry counts; any further broken rules are not reported.
        ValidationError violation = error.getViolations().get(0).getValue();
        if (violation == ValidationError.NOT_ENOUGH_SYMBOLS) return context.getString(R.string.password_not_enough_symbols);
        if (violation == ValidationError.SPACES_IN_PASSWORD) return context.getString(R.string.password_spaces);
        if (violation == ValidationError.EMPTY_TITLE) return context.getString(R.string.card_title_empty);
        if (violation == ValidationError.INVALID_CARD_NUMBER_LENGTH) return context.getString(R.string.card_number_length);
        if (violation == ValidationError.INVALID_CVV_LENGTH) return context.getString(R.string.card_cvv_length);
        return null;
    }
}
