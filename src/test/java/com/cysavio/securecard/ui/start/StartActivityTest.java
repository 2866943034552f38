/*
 * Launches the start screen under Robolectric in three setups and reports which screen it hands
 * off to: the manifest launch intent on a first run, a run whose remote setting onboardingType is
 * "old", and the erase-data intent after a card and a file were saved. setUp starts the app and
 * installs the billing registration; the graph's element source and file storage are then queried
 * to check the key status, item count and files. The start helper advances the main looper in 50
 * ms steps until the start screen records a next activity, failing after 20 s of real time.
 */
package com.cysavio.securecard.ui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cysavio.secureapp.ui.start.StartScreenActivity;
import com.cysavio.secureapp.ui.start.promote.PromoteScreenActivity;
import com.cysavio.securecard.Installer;
import com.cysavio.securecard.ui.main.MainScreenActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.File;
import java.util.Collections;

import io.reactivex.schedulers.Schedulers;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.threeten.bp.LocalDateTime;

import unnamed.AppComponentHolder;
import unnamed.AppGraph;
import unnamed.DiscountCard;
import unnamed.EraseStatus;
import unnamed.billing.PlayStoreRegistration;

/** The launcher under CardApp: its routes, the vault's keys on a first start, and the erase extra. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartActivityTest {
    private Application app;
    private AppGraph graph;

    @Before
    public void setUp() throws Exception {
        app = Installer.startApp();
        PlayStoreRegistration.install(app);
        // Fetched after startApp has filled the holder, so queries go through the component the
        // screens use.
        graph = AppComponentHolder.getAppComponent();
    }

    @Test
    public void firstStartCreatesTheKeysThenOpensTheMainScreen() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

        assertEquals(MainScreenActivity.class.getName(), start(launch));
        // The status query runs on the io scheduler and blockingGet waits for it; EXISTS shows the
        // first start created the keys.
        assertEquals(EraseStatus.EXISTS, graph.getElementSource().getStatus().subscribeOn(Schedulers.io()).blockingGet());
    }

    @Test
    public void firstRunOnRemoteVersionOneShowsTheSlides() {
        // Defaults go on the shared instance, so the finally clears them and later tests don't
        // inherit "old".
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("onboardingType", "old"));
        try {
            assertEquals(PromoteScreenActivity.class.getName(), start(new Intent(app, StartActivity.class)));
        } finally {
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.emptyMap());
        }
    }

    @Test
    public void eraseExtraWipesItemsFilesAndKeysThenStartsAfresh() throws Exception {
        start(new Intent(app, StartActivity.class));
        // A card saved on the io scheduler and waited for, so the erase has an item to remove.
        graph.getElementSource().saveElement(new DiscountCard("", LocalDateTime.now(), null, 0L, "Bakery", null, "1",
                null, null, false, "", null, 0L, null, 0L, null, null)).subscribeOn(Schedulers.io()).blockingGet();
        File file = graph.getFileStorage().createFile("photo");
        // The file is created on disk if createFile only named it, so its absence afterwards shows
        // the erase deleted it.
        assertTrue(file.exists() || file.createNewFile());

        assertEquals(MainScreenActivity.class.getName(), start(StartScreenActivity.createEraseDataIntent(app)));
        assertEquals(0, (int) graph.getElementSource().getElementCount().subscribeOn(Schedulers.io()).blockingGet());
        assertFalse(file.exists());
        // Count 0, file gone and status EXISTS again: the data was wiped and the keys made anew
        // before the main screen opened.
        assertEquals(EraseStatus.EXISTS, graph.getElementSource().getStatus().subscribeOn(Schedulers.io()).blockingGet());
    }

    /** Starts the start screen with the intent and runs it until it opens the next screen; returns that screen's class. */
    private String start(Intent intent) {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        // The deadline is in real time so background key work can finish; idleFor also moves the
        // looper's clock 50 ms per round, so delayed posts come due.
        long deadline = System.currentTimeMillis() + 20_000L;
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) == null) {
            assertTrue("the start screen opened nothing", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        return next.getComponent().getClassName();
    }
}
