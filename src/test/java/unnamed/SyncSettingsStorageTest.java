/*
 * Checks that SyncSettingsStorage keeps its state in shared preferences across instances and
 * announces each change to subscribers. It also checks that unreadable saved settings fall back to
 * a disabled state. Each new storage instance on the same context stands in for an app restart.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncSettingsStorageTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void storedAccountSurvivesRestartAndIsAnnounced() {
        SyncSettingsStorage storage = new SyncSettingsStorage(context);
        assertEquals(SyncSettings.SyncType.DISABLED, storage.getState().getType());
        List<SyncSettings.SyncType> seen = new ArrayList<>();
        // The first value seen is the state at subscribe time, DISABLED; the DROPBOX state set
        // below follows it.
        storage.getObserveState().subscribe(s -> seen.add(s.getType()));

        storage.setState(new SyncSettings(SyncSettings.SyncType.DROPBOX, SyncSettings.SyncError.PASSWORD_REQUIRED,
                Map.of("dropbox_access_token", "t0k")));

        // A new instance reads back the stored type, error and params.
        SyncSettings read = new SyncSettingsStorage(context).getState();
        assertEquals(SyncSettings.SyncType.DROPBOX, read.getType());
        assertEquals(SyncSettings.SyncError.PASSWORD_REQUIRED, read.getError());
        assertEquals("t0k", read.getParams().get("dropbox_access_token"));
        assertEquals(List.of(SyncSettings.SyncType.DISABLED, SyncSettings.SyncType.DROPBOX), seen);
    }

    @Test
    public void unreadableSettingsMeanSyncDisabled() {
        // commit() writes synchronously, so the unparsable text is in place before the storage
        // below is created.
        context.getSharedPreferences("sync_preferences", Context.MODE_PRIVATE).edit()
                .putString("sync_settings", "{not json").commit();
        // Text that cannot be parsed gives DISABLED rather than an exception.
        assertEquals(SyncSettings.SyncType.DISABLED, new SyncSettingsStorage(context).getState().getType());
    }
}
