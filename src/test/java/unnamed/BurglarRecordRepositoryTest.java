/*
 * Round-trips one burglar record through BurglarRecordRepository on a freshly built security
 * database: insert, read, delete, read again. Each io call returns only after its step has run, so
 * the blockingFirst that follows reads the table after the write.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.LocalKeyStoreTest.io;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.cysavio.secureapp.data.source.local.db.security.SecurityDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BurglarRecordRepositoryTest {
    @Test
    public void recordSavedThenDeleted() {
        SecurityDatabase db = SecurityDatabaseKtKt.buildSecurityDatabase(ApplicationProvider.getApplicationContext());
        BurglarRecordRepository records = new BurglarRecordRepository(db.getSecurityDao());
        io(() -> { records.insertRecord("2026-01-01-10-00-00-000.jpg"); return true; });
        // blockingFirst takes the first list the observed stream emits, here the one holding the
        // single inserted record.
        List<BurglarRecord> saved = records.observeRecords().blockingFirst();
        assertEquals(1, saved.size());
        assertEquals("2026-01-01-10-00-00-000.jpg", saved.get(0).getFileName());

        io(() -> { records.deleteRecord(saved.get(0)); return true; });
        assertTrue(records.observeRecords().blockingFirst().isEmpty());
        db.close();
    }
}
