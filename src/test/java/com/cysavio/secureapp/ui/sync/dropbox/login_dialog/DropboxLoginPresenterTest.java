/*
 * Builds a DropboxLoginPresenter by hand over a KeyHolder whose only non-null part is a
 * SyncSettingsStorage, and attaches a recording view. Both schedulers are Schedulers.trampoline,
 * so the presenter's work runs on the test thread and every view call has happened by the time
 * login returns. Each test then reads the stored sync settings back through a new
 * SyncSettingsStorage on the same context.
 */
package com.cysavio.secureapp.ui.sync.dropbox.login_dialog;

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

import io.reactivex.schedulers.Schedulers;
import unnamed.AnalyticsLogger;
import unnamed.DropboxAuthService;
import unnamed.DropboxLoginView;
import unnamed.ErrorCommand;
import unnamed.ErrorParser;
import unnamed.ErrorType;
import unnamed.KeyHolder;
import unnamed.SyncSettings;
import unnamed.SyncSettingsStorage;

/** The Dropbox login dialog: the token the authorization returns becomes the sync account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DropboxLoginPresenterTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * View calls as short labels, in order. Attaching alone adds prompt, as the second test's list
     * shows.
     */
    private final List<String> shown = new ArrayList<>();
    /**
     * The type of each shown error, kept apart so a test can check which error it was.
     */
    private final List<ErrorType> errors = new ArrayList<>();
    /** Moxy holds attached views weakly, as a screen is held by Android: the test keeps its own. */
    private DropboxLoginView view;

    private DropboxLoginPresenter attachedPresenter() {
        KeyHolder keyHolder = new KeyHolder(null, null, new SyncSettingsStorage(context), null,
                Schedulers.trampoline(), null);
        // The analytics logger does nothing; the parser is needed here only to turn a failure into
        // an ErrorCommand.
        ErrorParser parser = new ErrorParser(context, new AnalyticsLogger() {
            @Override public void reset() { }
            @Override public void logEvent(String eventName) { }
            @Override public void logException(Throwable throwable) { }
        });
        DropboxLoginPresenter presenter = new DropboxLoginPresenter(new DropboxAuthService(keyHolder),
                Schedulers.trampoline(), parser);
        view = new DropboxLoginView() {
            @Override public void showLoginPrompt() { shown.add("prompt"); }
            @Override public void showProgress() { shown.add("progress"); }
            @Override public void showError(ErrorCommand it) { shown.add("error"); errors.add(it.getType()); }
            @Override public void startAuthorization() { shown.add("authorize"); }
            @Override public void onLoginSuccess() { shown.add("success"); }
        };
        presenter.attachView(view);
        return presenter;
    }

    @Test
    public void authorizedLoginStoresTheDropboxAccountAndCloses() {
        DropboxLoginPresenter presenter = attachedPresenter();
        // Confirm starts the authorization; login then stands in for its callback with a token and
        // a uid.
        presenter.onConfirmClicked();
        presenter.login("t0k", "42");

        assertEquals(List.of("prompt", "authorize", "progress", "success"), shown);
        // A fresh storage reads back what was saved, not anything the presenter holds in memory.
        SyncSettings stored = new SyncSettingsStorage(context).getState();
        assertEquals(SyncSettings.SyncType.DROPBOX, stored.getType());
        assertEquals("t0k", stored.getParams().get("dropbox_access_token"));
    }

    @Test
    public void loginWithoutTokenShowsDropboxAuthErrorAndStoresNothing() {
        // No confirm click here, so no authorize entry appears; the null token is the failing
        // case.
        attachedPresenter().login(null, "42");

        assertEquals(List.of("prompt", "progress", "error"), shown);
        assertEquals(List.of(ErrorType.DROPBOX_AUTH_EXPIRED), errors);
        assertEquals(SyncSettings.SyncType.DISABLED, new SyncSettingsStorage(context).getState().getType());
    }
}
