package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.cysavio.secureapp.data.models.exceptions.NoPublicKeysException;
import com.cysavio.secureapp.domain.models.exceptions.SecureKeysLockedException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start screen routes by the type ErrorParser gives a failure; unexpected ones are reported. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ErrorParserTest {
    private final List<Throwable> reported = new ArrayList<>();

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
        assertEquals(List.of(failure), reported);
    }
}
