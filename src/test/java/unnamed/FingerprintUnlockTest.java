/*
 * Drives the fingerprint unlock path end to end. A key store is built and erased, a PIN is set and
 * the store locked, then a shadowed fingerprint sensor authenticates the cipher the PIN API hands
 * out. The cipher delivered to the authenticator's success callback is passed back to
 * unlockWithCipher, and the test checks that authorization is no longer needed.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.cysavio.secureapp.data.source.local.db.ContainerDatabase;
import com.cysavio.securecard.Installer;
import com.google.gson.Gson;

import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import io.reactivex.Completable;
import kotlin.Unit;
import io.reactivex.schedulers.Schedulers;

/**
 * The fingerprint path of the lock: the sensor (Robolectric's fingerprint device) authenticates
 * the PIN engine's fingerprint cipher, and that cipher unlocks the keys.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FingerprintUnlockTest {

    @Test
    public void anAcceptedFingerprintUnlocksWithItsCipher() {
        // The device key store is installed before the key store that depends on it is built.
        Installer.installDeviceKeyStore();
        Context context = ApplicationProvider.getApplicationContext();
        ContainerDatabase db = ContainerDatabase.getDatabase(context);
        CryptoEngine crypto = new AesCryptoEngine();
        LocalKeyStore keys = new LocalKeyStore(db, db.getFirstDao(), new SecuritySettingsStore(context, new Gson(), new DestinationMapper()),
                new PinCipherManager(context, new PreferenceStore(context), crypto), crypto);
        // Erasing touches Room, so it runs on the io scheduler and the test blocks until it
        // completes.
        Completable.fromAction(keys::eraseData).subscribeOn(Schedulers.io()).blockingAwait();
        PinApiImpl pin = new PinApiImpl(keys, Schedulers.io(), new AnalyticsLogger() {
            @Override public void reset() { }
            @Override public void logEvent(String eventName) { }
            // Any exception the PIN API logs fails the test at once instead of being hidden.
            @Override public void logException(Throwable throwable) { throw new AssertionError(throwable); }
        });
        pin.loadKeys().blockingAwait();
        // With a null old password, changePassword is expected to set the first PIN, "1234", on
        // the freshly erased store.
        pin.changePassword(null, "1234").blockingAwait();
        pin.lock();
        // true here confirms that lock() took effect before fingerprint authentication starts.
        assertTrue(pin.observeAuthorizationNeeded().blockingFirst());

        ShadowFingerprintManager sensor = Shadow.extract(context.getSystemService(FingerprintManager.class));
        // The shadow sensor must report hardware and at least one enrolled fingerprint for
        // authentication to start.
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow attaches the headless fragment synchronously, so it is attached before
        // authenticate uses it.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "pin").commitNow();

        Cipher cipher = pin.getCipher();
        AtomicReference<Cipher> authenticated = new AtomicReference<>();
        new FingerprintAuthenticator3(context).authenticate(fragment, cipher, c -> {
            authenticated.set(c);
            return Unit.INSTANCE;
        }, message -> {
            // An error callback fails the test with the sensor's message.
            throw new AssertionError(message);
        });
        // Fires the pending authentication's success callback, which stores the cipher in
        // authenticated.
        sensor.authenticationSucceeds();

        // assertSame checks that the very instance from getCipher comes back, not an equal copy.
        assertSame(cipher, authenticated.get());
        pin.unlockWithCipher(authenticated.get()).blockingAwait();
        assertFalse(pin.observeAuthorizationNeeded().blockingFirst());
    }
}
