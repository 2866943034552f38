/*
 * Checks that FilePropertiesPresenter, built for a stored photo's id, loads that element and hands
 * it to its view. A PhotoVault on the plain Application stores one image. The presenter runs on
 * the trampoline scheduler with the vault's interactor and error parser. A ContainerView records
 * each element it is given in a bounded queue and fails the test on any item action. The first
 * element received is compared field by field with what the store returned.
 */
package com.cysavio.secureapp.ui.photos.properties;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;
import unnamed.ContainerView;
import unnamed.ErrorCommand;
import unnamed.MediaType2;
import unnamed.PhotoElement;
import unnamed.PhotoVault;

/** File properties: the presenter loads the stored element by id and hands it to the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilePropertiesPresenterTest {

    @After
    public void tearDown() throws Exception {
        PhotoVault.closeNotifications();
    }

    @Test
    public void showsTheStoredElementsProperties() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        PhotoVault vault = new PhotoVault(app);
        PhotoElement photo = vault.put("passport.jpg", "folder", PhotoVault.png(5, 5), MediaType2.IMAGE);
        FilePropertiesPresenter presenter = new FilePropertiesPresenter(photo.getId(), vault.interactor,
                Schedulers.trampoline(), vault.errorParser);

        // With a capacity of 4, add throws IllegalStateException if four elements are already
        // waiting.
        BlockingQueue<PhotoElement> shown = new ArrayBlockingQueue<>(4);
        ContainerView view = new ContainerView() {
            @Override public void showItemList(PhotoElement element) { shown.add(element); }
            // Any action or error sent to the view fails the test with the command's message.
            @Override public void showItemAction(ErrorCommand command) { throw new AssertionError(command.getMessage()); }
            @Override public void goBack() { }
        };
        presenter.attachView(view);

        // Waits up to ten seconds. On a timeout, element is null and getTitle throws.
        PhotoElement element = shown.poll(10, TimeUnit.SECONDS);
        assertEquals("passport.jpg", element.getTitle());
        assertEquals(photo.getCreateTime(), element.getCreateTime());
        // Map equality: the same keys with equal values, in any order.
        assertEquals(photo.getProperties(), element.getProperties());
        presenter.onDestroy();
    }
}
