package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Random;

import io.reactivex.observers.TestObserver;
import io.reactivex.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StreamCryptTest {
    @Test
    public void fileRoundTripsAndReportsBytesRead() throws Exception {
        CryptoEngine crypto = new AesCryptoEngine();
        byte[] plain = new byte[5000];
        new Random(1).nextBytes(plain);
        PublishSubject<ByteRange> progress = PublishSubject.create();
        TestObserver<ByteRange> reported = progress.test();

        ByteArrayOutputStream encrypted = new ByteArrayOutputStream();
        String key = CryptoUtils.encryptStream(ItemKeys.Companion.generate(), new ByteArrayInputStream(plain), crypto,
                encrypted, progress, plain.length, () -> false);
        ByteArrayOutputStream decrypted = new ByteArrayOutputStream();
        CryptoUtils.decryptStream(new ByteArrayInputStream(encrypted.toByteArray()), key, crypto, decrypted,
                null, encrypted.size(), null);

        assertEquals(5008, encrypted.size());
        assertArrayEquals(plain, decrypted.toByteArray());
        assertEquals(new ByteRange(5000, 5000), reported.values().get(reported.valueCount() - 1));
    }
}
