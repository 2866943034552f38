/*
 * Checks how ErrorParser turns failures into commands for the start screen: key-state exceptions
 * keep their own ErrorType, validation and subscription refusals get their own user text, and
 * anything else gets a null type, the common message and one report to the analytics logger. The
 * logger here only records logged exceptions, so the reported list shows exactly what the parser
 * reported.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.cysavio.secureapp.data.models.exceptions.NoPublicKeysException;
import com.cysavio.secureapp.domain.models.exceptions.FileNameNotValidException;
import com.cysavio.secureapp.domain.models.exceptions.NoSubscriptionException;
import com.cysavio.secureapp.domain.models.exceptions.SecureKeysLockedException;

import java.util.ArrayList;

import org.threeten.bp.LocalDateTime;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start screen routes by the type ErrorParser gives a failure; unexpected ones are reported. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ErrorParserTest {
    /**
     * JUnit builds a new test instance for each test, so this list starts empty in every test.
     */
    private final List<Throwable> reported = new ArrayList<>();

    /**
     * Only logException records anything; reset and logEvent do nothing and cannot affect the
     * assertions.
     */
    private final ErrorParser parser = new ErrorParser(ApplicationProvider.<Context>getApplicationContext(), new AnalyticsLogger() {
        @Override
        public void reset() {
        }

        @Override
        public void logEvent(String eventName) {
        }

        @Override
        public void logException(Throwable throwable) {
            reported.add(throwable);
        }
    });

    @Test
    public void keyStatesKeepTheirTypeAndAreNotReported() {
        assertEquals(ErrorType.NO_PUBLIC_KEYS, parser.parseError(new NoPublicKeysException()).getType());
        assertEquals(ErrorType.SECURE_KEYS_LOCKED, parser.parseError(new SecureKeysLockedException()).getType());
        assertEquals(0, reported.size());
    }

    @Test
    public void anUnexpectedFailureIsReportedAndShownWithTheCommonText() {
        IllegalStateException failure = new IllegalStateException();
        ErrorCommand command = parser.parseError(failure);
        assertNull(command.getType());
        assertEquals("Something went wrong", command.getMessage());
        // Reported once, as the same instance that was parsed.
        assertEquals(List.of(failure), reported);
    }

    private String refusal(String title, String number, String cvv) {
        CardModel card = new CardModel("1", title);
        card.setNumber(number);
        card.setCvv(cvv);
        // validate2 is reduced to a Completable; blockingGet on it returns the error it ended
        // with, which is then parsed into the shown message.
        return parser.parseError(new CardValidator().validate2(card).ignoreElement().blockingGet()).getMessage();
    }

    @Test
    public void eachRefusalShowsItsOwnTextAndIsNotReported() {
        // Each case fills the fields tested before it with passing values, so a later rule is the
        // one that refuses: a blank title, a 4-digit number, then a 2-digit CVV.
        assertEquals("The card needs a name", refusal(" ", null, null));
        assertEquals("A card number has 12 to 19 digits", refusal("Visa", "4111", null));
        assertEquals("A CVV has 3 or 4 digits", refusal("Visa", "4111111111111111", "12"));
        DiscountCard unnamed = new DiscountCard("", LocalDateTime.now(), null, 0L, "", null, null, null, null, false, "", null, 0L, null, 0L, null, null);
        // The discount card preparer refuses the empty title with the same text as the payment
        // card check.
        Throwable refused = new DiscountCardPreparer().prepare(unnamed).ignoreElement().blockingGet();
        assertEquals("The card needs a name", parser.parseError(refused).getMessage());
        assertEquals("Sync needs a subscription", parser.parseError(new NoSubscriptionException()).getMessage());
        assertEquals("A name may not contain a slash (/)", parser.parseError(new FileNameNotValidException()).getMessage());
        assertEquals(0, reported.size());
    }
}
