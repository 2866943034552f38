/*
 * With LazyApplication ON the application is created only on first access, so the @Before grant
 * runs before CardApp starts. RuntimeEnvironment.getApplication then creates CardApp, and the test
 * checks that the graph holder has been filled.
 */
package com.cysavio.securecard;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import unnamed.AppComponentHolder;

/** The app starts as Android starts it: the manifest's application, CardApp, builds the graph first. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CardAppTest {
    @Before
    public void install() throws ReflectiveOperationException {
        Installer.grantNormalPermissions();
    }

    @Test
    public void startingTheAppBuildsTheGraph() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CardApp);
        assertNotNull(AppComponentHolder.getAppComponent());
    }
}
