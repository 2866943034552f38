package com.cysavio.secureapp.ui.sync.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cysavio.secureapp.data.source.local.db.NotificationsDatabase;
import com.cysavio.securecard.Installer;
import com.cysavio.securecard.ui.purchase.PurchaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import java.lang.reflect.Field;

import unnamed.AppComponentHolder;

/** Setup Sync shows the connected Dropbox; without a subscription, Sync now leads to the paywall. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SetupSyncActivityTest {
    @Before
    public void install() throws ReflectiveOperationException {
        Installer.grantNormalPermissions();
    }

    @After
    public void tearDown() throws Exception {
        settle();
        Field instance = NotificationsDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        NotificationsDatabase database = (NotificationsDatabase) instance.get(null);
        if (database != null) {
            database.close();
        }
        instance.set(null, null);
    }

    private static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 500L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void unpaidSyncLeadsToThePaywall() throws Exception {
        RuntimeEnvironment.getApplication();
        AppComponentHolder.getAppComponent().getKeyHolder().saveDropboxAccount("t0k", "42");

        ActivityController<SetupSyncActivity> controller = Robolectric.buildActivity(SetupSyncActivity.class).setup();
        SetupSyncActivity activity = controller.get();
        settle();

        assertTrue(activity.switchDropbox.isChecked());
        assertEquals("Sync needs a subscription", activity.tvSubSummary.getText().toString());

        activity.syncClickableArea.performClick();
        settle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), next.getComponent().getClassName());
        controller.destroy();
    }
}
