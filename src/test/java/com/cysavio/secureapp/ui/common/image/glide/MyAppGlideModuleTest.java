/*
 * Starts the app through Installer, asks Glide for its Registry, and checks that each of three
 * model types has at least one registered loader, which holds only when the app's Glide module has
 * been applied. The constructor arguments only need to produce instances, because no load is
 * started.
 */
package com.cysavio.secureapp.ui.common.image.glide;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.cysavio.securecard.Installer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import unnamed.FileData;
import unnamed.ImageSource;
import unnamed.PhotoVault;
import unnamed.ThumbnailModel;

/** Glide, started under CardApp, takes the app's module: the vault's models have their loaders. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MyAppGlideModuleTest {

    /**
     * Glide is a process-wide singleton, so it is torn down after each test and the next test
     * builds it again for its own app.
     */
    @After
    public void tearDown() throws Exception {
        Glide.tearDown();
        PhotoVault.closeNotifications();
    }

    @Test
    public void vaultModelsHaveLoaders() throws Exception {
        Application app = Installer.startApp();
        Registry registry = Glide.get(app).getRegistry();
        assertFalse(registry.getModelLoaders(new FileData("id", "key")).isEmpty());
        assertFalse(registry.getModelLoaders(new ThumbnailModel("AAAA")).isEmpty());
        assertFalse(registry.getModelLoaders(new ImageSource(1L, null)).isEmpty());
    }
}
