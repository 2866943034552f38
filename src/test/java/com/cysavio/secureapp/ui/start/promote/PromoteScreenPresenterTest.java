/*
 * Drives the first-run presenter taken from the app graph with a recording view, clicks Continue
 * three times, and compares the ordered list of view calls. The view records showItems as the
 * stage's title, hideLoading as "main" and showLoading as "paywall". The expected list therefore
 * reads as three slide titles, then main, then the paywall.
 */
package com.cysavio.secureapp.ui.start.promote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cysavio.secureapp.R;
import com.cysavio.securecard.Installer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import unnamed.ActionMessage;
import unnamed.AppComponentHolder;
import unnamed.LoadingView;
import unnamed.billing.PlayStoreRegistration;

/** The first-run slides, from the graph: Continue walks the stages, then main and, unpaid, the paywall. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PromoteScreenPresenterTest {
    /**
     * Every view callback appends here in order, so equality with the expected list checks both
     * which calls happen and their order.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void continueWalksTheSlidesThenOpensMainAndThePaywall() throws Exception {
        Application app = Installer.startApp();
        PlayStoreRegistration.install(app);
        LoadingView view = new LoadingView() {
            @Override public void showLoading() { calls.add("paywall"); }
            @Override public void showItems(ActionMessage stage) { calls.add(stage.getTitle()); }
            @Override public void hideLoading() { calls.add("main"); }
        };
        // The presenter comes from the started app's graph rather than being built by hand, so it
        // runs with the app's own dependencies.
        PromoteScreenPresenter presenter = AppComponentHolder.getAppComponent().promoteScreenPresenter();
        presenter.attachView(view);
        for (int i = 0; i < 3; i++) {
            presenter.onContinueClicked();
        }

        // Titles are read from resources, so the check follows the app's strings rather than fixed
        // text.
        List<String> expected = new ArrayList<>();
        expected.add(app.getString(R.string.promote_cards_title));
        expected.add(app.getString(R.string.promote_discount_title));
        expected.add(app.getString(R.string.promote_sync_title));
        expected.add("main");
        expected.add("paywall");
        assertEquals(expected, calls);
    }

    @After
    public void tearDown() throws Exception {
        // Idles once so queued main-thread work runs before the databases are forgotten.
        shadowOf(Looper.getMainLooper()).idle();
        Installer.forgetDatabases();
    }
}
