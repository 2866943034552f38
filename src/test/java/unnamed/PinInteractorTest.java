/*
 * Checks that the retry limit PinInteractor stores lives in the app's settings file, and that
 * markUnlocked resets it. Only the settings argument is given; the others are null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import androidx.test.core.app.ApplicationProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The settings PinUnlockFlow reads and writes, over the app's settings file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinInteractorTest {
    private final SharedPreferencesSettings settings =
            new SharedPreferencesSettings(ApplicationProvider.getApplicationContext());
    private final PinInteractor interactor = new PinInteractor(null, null, settings, null, null);

    @Test
    public void failedAttemptsCountTowardsTheWipeUntilAnUnlockSucceeds() {
        // A second interactor, built on a new settings object, reads back the 9; after
        // markUnlocked the limit reads 0.
        interactor.setRetryLimit(9);
        assertEquals(9, new PinInteractor(null, null,
                new SharedPreferencesSettings(ApplicationProvider.getApplicationContext()), null, null).getRetryLimit());
        interactor.markUnlocked();
        assertEquals(0, interactor.getRetryLimit());
    }
}
