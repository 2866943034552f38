/*
 * Checks on a fresh UiStateStore that the onboarding step starts at 1 and follows setOnboardStep,
 * reads 0 once setStartPromoteScreenShown is called, and that onboardState still emits each value
 * set.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UiStateStoreTest {
    @Test
    public void onboardStepIsZeroOnceTheStartPromoteScreenWasShown() {
        UiStateStore store = new UiStateStore(ApplicationProvider.getApplicationContext());
        assertEquals(1, store.getOnboardStep());
        TestObserver<Integer> steps = store.onboardState().test();
        store.setOnboardStep(3);
        assertEquals(3, store.getOnboardStep());

        store.setStartPromoteScreenShown();
        assertEquals(0, store.getOnboardStep());
        store.setOnboardStep(4);
        assertEquals(0, store.getOnboardStep());
        // The initial 1 arrives on subscribe, and 4 is still emitted after the promote screen was
        // shown, so only getOnboardStep is held at 0.
        steps.assertValues(1, 3, 4);
    }
}
