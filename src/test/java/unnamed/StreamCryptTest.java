/*
 * Round-trips random bytes through CryptoUtils.encryptStream and decryptStream with one
 * AesCryptoEngine, using in-memory streams. encryptStream returns the key string that
 * decryptStream needs. The length passed to decryptStream is the encrypted size actually written.
 * The tests fix the exact ciphertext size for two plain lengths and, in the first, the last
 * progress value reported while encrypting.
 */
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
        // A fixed seed gives the same plain bytes on every run, so a size or content mismatch
        // reproduces.
        new Random(1).nextBytes(plain);
        PublishSubject<ByteRange> progress = PublishSubject.create();
        // Subscribed before encryption starts so no progress value is missed; decryption below
        // passes no progress subject.
        TestObserver<ByteRange> reported = progress.test();

        ByteArrayOutputStream encrypted = new ByteArrayOutputStream();
        String key = CryptoUtils.encryptStream(ItemKeys.Companion.generate(), new ByteArrayInputStream(plain), crypto,
                encrypted, progress, plain.length, () -> false);
        ByteArrayOutputStream decrypted = new ByteArrayOutputStream();
        CryptoUtils.decryptStream(new ByteArrayInputStream(encrypted.toByteArray()), key, crypto, decrypted,
                null, encrypted.size(), null);

        // 5000 plain bytes come out as 5008, and the last progress value reports all 5000 of 5000
        // bytes read.
        assertEquals(5008, encrypted.size());
        assertArrayEquals(plain, decrypted.toByteArray());
        assertEquals(new ByteRange(5000, 5000), reported.values().get(reported.valueCount() - 1));
    }

    /** Larger than the 2 MiB copy buffer and no multiple of the block: every chunk and the padding round-trip. */
    @Test
    public void fileLargerThanTheBufferRoundTrips() throws Exception {
        CryptoEngine crypto = new AesCryptoEngine();
        byte[] plain = new byte[2 * 1024 * 1024 + 5];
        new Random(2).nextBytes(plain);
        ByteArrayOutputStream encrypted = new ByteArrayOutputStream();
        String key = CryptoUtils.encryptStream(ItemKeys.Companion.generate(), new ByteArrayInputStream(plain), crypto,
                encrypted, null, plain.length, () -> false);
        ByteArrayOutputStream decrypted = new ByteArrayOutputStream();
        CryptoUtils.decryptStream(new ByteArrayInputStream(encrypted.toByteArray()), key, crypto, decrypted,
                null, encrypted.size(), null);

        // 2 * 1024 * 1024 + 5 = 2,097,157 plain bytes must give 2,097,168 encrypted bytes, eleven
        // more.
        assertEquals(plain.length + 11, encrypted.size());
        assertArrayEquals(plain, decrypted.toByteArray());
    }
}
