/*
 * Drives the main screen under Robolectric after Installer.startApp and checks that it keeps the
 * chosen tab across starts, opens screens from drawer rows, forwards search text, keeps
 * pull-to-refresh off, turns a subscription prompt into a paywall start, walks the onboarding
 * stages and switches night mode. setUp builds a fresh activity for each test, and start() builds
 * another one when a test needs a later launch to read state the earlier one stored. Started
 * screens are read from Robolectric's record of started intents and are not run, except where a
 * test builds them itself. tearDown resets the process-wide night mode and forgets the databases,
 * so the next test opens fresh ones.
 */
package com.cysavio.securecard.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.cysavio.secureapp.ui.card.list.CardListFragment;
import com.cysavio.secureapp.ui.settings.general.SettingsActivity;
import com.cysavio.secureapp.ui.settings.pin.PinSettingsActivity;
import com.cysavio.securecard.Installer;
import com.cysavio.securecard.R;
import com.cysavio.securecard.ui.purchase.PurchaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import unnamed.DiscountCardListFragment;
import unnamed.NotificationState;
import unnamed.ThemeSettings;
import unnamed.UiStateStore;

/** The main screen started under CardApp: tabs, drawer, search, refresh, prompts, onboarding, night mode. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainScreenActivityTest {
    /**
     * The application from Installer.startApp, used for string lookups and to build UiStateStore
     * and ThemeSettings, whose values the assertions compare with what the activity did.
     */
    private Application app;
    /**
     * Reassigned whenever a test calls start() again, so current(), started() and clickDrawerRow
     * act on the latest main screen.
     */
    private MainScreenActivity activity;

    @Before
    public void setUp() throws Exception {
        app = Installer.startApp();
        activity = start();
    }

    @Test
    public void theSelectedTabIsKept() {
        assertTrue(current() instanceof CardListFragment);
        activity.bottomNavigationView.setSelectedItemId(R.id.menu_discount_cards);
        // The idle lets the tab switch's fragment transaction commit before current() looks in the
        // container.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current() instanceof DiscountCardListFragment);
        // The store holds the value 5 for this tab, and the second start below must read it back.
        assertEquals(5, new UiStateStore(app).getSelectedMainTab());

        // A second activity over the same app stands for a later launch; it has to open on the
        // stored tab, not on the card list.
        activity = start();
        assertTrue(current() instanceof DiscountCardListFragment);
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        // Six rows are expected; clickDrawerRow below only finds rows the list has laid out as
        // children.
        assertEquals(6, activity.rvNavMenu.getAdapter().getItemCount());
        clickDrawerRow(R.string.nav_settings);
        // getNextStartedActivity takes the recorded intent; the settings screen itself is never
        // launched.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void searchSendsTheTextAndBackLeavesIt() {
        List<String> texts = new ArrayList<>();
        // Every value the listener receives is appended, so the last element is always the latest
        // text.
        activity.toolbar.setTextChangeListener(texts::add);
        shadowOf(activity).clickMenuItem(R.id.menu_search);
        assertTrue(activity.toolbar.isSearchModeEnabled());
        // Search mode locks the drawer closed, so it can't be swiped open while typing.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, activity.drawer.getDrawerLockMode(GravityCompat.START));

        ((EditText) activity.toolbar.findViewById(R.id.search_field)).setText("vis");
        assertEquals("vis", texts.get(texts.size() - 1));

        // In search mode, back leaves search instead of the activity, and the listener's last
        // value becomes the empty string.
        activity.onBackPressed();
        assertFalse(activity.toolbar.isSearchModeEnabled());
        assertEquals("", texts.get(texts.size() - 1));
    }

    @Test
    public void pullToRefreshIsOffWithoutSyncStorage() {
        assertFalse(activity.swipeRefreshLayout.isEnabled());
    }

    @Test
    public void subscribeOfferOpensThePaywall() {
        activity.showNotification(NotificationState.Type2.SUBSCRIBE_OFFER);
        // The idle lets the prompt be shown before its container and message are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View prompt = activity.findViewById(R.id.cl_snackbar_container);
        assertEquals(app.getString(R.string.subs_pay_notifi),
            ((TextView) prompt.findViewById(R.id.tv_snackbar_message)).getText().toString());

        // The click goes to the whole prompt container, not a button inside it, and that alone
        // starts the paywall.
        prompt.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void onboardingWalksFromWelcomeThroughSettingsToThePaywall() throws Exception {
        UiStateStore state = new UiStateStore(app);
        // A fresh install is at onboarding step 1: stage one shows and the drawer stays locked
        // closed.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clStageOne).getVisibility());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, activity.drawer.getDrawerLockMode(GravityCompat.START));
        activity.findViewById(R.id.btnStage1Continue).performClick();
        assertEquals(2, state.getOnboardStep());
        // The card editor's part (EditCardPresenterTest): a first card saved; the app starts again.
        state.setOnboardStep(3);
        // The new activity reads step 3 and shows stage three; settle gives the remote settings
        // time to answer first.
        activity = start();
        settle();
        activity.findViewById(R.id.btnStage3Continue).performClick();
        settle();

        // Step 5 opens Settings, which keeps the user until the PIN settings were seen and the
        // step-6 row was taken.
        SettingsActivity hub = Robolectric.buildActivity(SettingsActivity.class, started(SettingsActivity.class)).setup().get();
        // The first back press is refused while the PIN settings were not yet seen.
        hub.onBackPressed();
        assertFalse(hub.isFinishing());
        hub.findViewById(R.id.bannerFrame).performClick();
        // Building the PIN screen from the hub's recorded intent is what counts as seeing it.
        Robolectric.buildActivity(PinSettingsActivity.class, shadowOf(hub).getNextStartedActivity()).setup();
        settle();
        hub.findViewById(R.id.titleText).performClick();
        hub.onBackPressed();
        // Only after the PIN screen and the title row click does back finish the hub.
        assertTrue(hub.isFinishing());

        settle();
        // Once the hub is gone and the looper settled, the main screen shows stage six.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clStageSix).getVisibility());
        activity.findViewById(R.id.btnStage6Continue).performClick();
        settle();
        // The last continue resets the stored step to 0, hides stage six and starts the paywall,
        // which started() checks and clears.
        assertEquals(0, state.getOnboardStep());
        assertEquals(View.GONE, activity.findViewById(R.id.clStageSix).getVisibility());
        started(PurchaseActivity.class);
        // Later starts stay on the main screen.
        activity = start();
        settle();
        // With step 0 stored, a fresh main screen starts no other screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void darkSideSwitchesTheThemeAndKeepsIt() {
        clickDrawerRow(R.string.nav_dark_side);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new ThemeSettings(app).isDarkTheme());
        // The default night mode is static for the whole process, which is why tearDown sets it
        // back.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @After
    public void tearDown() throws Exception {
        // Without this reset a dark theme from one test would carry into the next; the idle runs
        // the work the change posts before the databases are dropped.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        shadowOf(Looper.getMainLooper()).idle();
        Installer.forgetDatabases();
    }

    private MainScreenActivity start() {
        // setup() runs create, start and resume; the idle then runs posted work such as fragment
        // commits, so lookups right after see them.
        MainScreenActivity started = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    /** Runs the main looper for half a second of real time, where the remote settings answer. */
    private static void settle() throws InterruptedException {
        // idle() alone never waits, so real time passes in 10 ms sleeps while answers from other
        // threads are drained as they arrive.
        for (long end = System.currentTimeMillis() + 500L; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The latest screen started (Robolectric hands the most recent first), which must be of the given class. */
    private Intent started(Class<?> screen) {
        Intent latest = shadowOf(activity).getNextStartedActivity();
        // Older recorded starts are dropped, so a later getNextStartedActivity check, as at the
        // end of the onboarding test, sees only new starts.
        shadowOf(app).clearNextStartedActivities();
        assertEquals(screen.getName(), latest.getComponent().getClassName());
        return latest;
    }

    private Object current() {
        // Null if no fragment has been committed to the container yet.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
    }

    private void clickDrawerRow(int titleRes) {
        // Opening the drawer and idling lets the list lay out its rows; rows are matched by title,
        // not by position.
        activity.drawer.openDrawer(GravityCompat.START);
        shadowOf(Looper.getMainLooper()).idle();
        String title = app.getString(titleRes);
        for (int i = 0; i < activity.rvNavMenu.getChildCount(); i++) {
            View row = activity.rvNavMenu.getChildAt(i);
            if (title.contentEquals(((TextView) row.findViewById(R.id.text_title)).getText())) {
                row.performClick();
                return;
            }
        }
        // Thrown when no laid-out row carries the title, e.g. the string resource changed.
        throw new AssertionError("no drawer row " + title);
    }
}
