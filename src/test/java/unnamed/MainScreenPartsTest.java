/*
 * Builds main-screen views on their own, each on a bare AppCompatActivity started through
 * Robolectric: the search toolbar, a navigation drawer row holder, and the theme settings with
 * their applier. Activities started by the tests are recorded so tearDown can destroy them.
 * tearDown also sets the default night mode back to off, because it is process-wide state. setUp
 * starts the app through Installer before each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.test.core.app.ApplicationProvider;

import com.cysavio.secureapp.ui.common.main.NavMenuItemViewHolder;
import com.cysavio.secureapp.ui.common.toolbar.AdvancedToolbar;

import java.util.ArrayList;
import java.util.List;

import com.cysavio.securecard.Installer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The main screen's parts that stand alone: the search toolbar, the drawer rows, the theme switch. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainScreenPartsTest {
    /**
     * Controllers of every activity start() made, kept for tearDown.
     */
    private final List<org.robolectric.android.controller.ActivityController<AppCompatActivity>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Installer.startApp();
    }

    @Test
    public void searchModeSendsTypedAndConfirmedTextAndClearsOnExit() {
        AppCompatActivity activity = start();
        // The toolbar is built under the AppCompat theme set here, so the theme must be set before
        // construction.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        AdvancedToolbar toolbar = new AdvancedToolbar(activity);
        toolbar.init();
        List<String> typed = new ArrayList<>();
        List<Boolean> modes = new ArrayList<>();
        toolbar.setTextChangeListener(typed::add);
        // Subscribed before any search mode change, so modes starts with the state seen at
        // subscription.
        toolbar.getSearchModeObservable().subscribe(modes::add);

        // Enabling search mode shows the search field.
        toolbar.setSearchModeEnabled(true);
        EditText field = toolbar.findViewById(R.id.search_field);
        assertEquals(View.VISIBLE, field.getVisibility());
        field.setText("visa");
        // The listener receives text as it is typed, so its last entry is the full field text.
        assertEquals("visa", typed.get(typed.size() - 1));

        toolbar.setSearchModeEnabled(false);
        assertFalse(toolbar.isSearchModeEnabled());
        // Leaving search mode clears the field, and the listener is sent the empty text.
        assertEquals("", typed.get(typed.size() - 1));
        // The first false is the state at subscription, followed by the enable and the disable.
        assertEquals(List.of(false, true, false), modes);
    }

    @Test
    public void drawerRowShowsItsTitleAndReportsItsId() {
        AppCompatActivity activity = start();
        List<Integer> clicked = new ArrayList<>();
        // The click callback records each reported id; as a Kotlin function it must return Unit.
        NavMenuItemViewHolder holder = new NavMenuItemViewHolder(new FrameLayout(activity), id -> {
            clicked.add(id);
            return kotlin.Unit.INSTANCE;
        });
        // The last item of ITEMS is the dark side row, as the title and id checks below confirm.
        NavMenuItem darkSide = NavMenuItems.ITEMS.get(NavMenuItems.ITEMS.size() - 1);
        // Set before bind, so the bound switch shows the checked state.
        darkSide.getChecked().setValue(true);
        holder.bind(darkSide);

        assertEquals(activity.getString(R.string.nav_dark_side),
            ((TextView) holder.itemView.findViewById(R.id.text_title)).getText().toString());
        assertTrue(holder.navSwitch.isChecked());
        // Clicking the row view is expected to report the item's id.
        holder.itemView.performClick();
        assertEquals(List.of(R.id.nav_dark_side), clicked);
    }

    @Test
    public void themeSwitchIsStoredAndApplied() {
        Application app = ApplicationProvider.getApplicationContext();
        ThemeSettings settings = new ThemeSettings(app);
        // Fresh settings start on the light theme.
        assertFalse(settings.isDarkTheme());
        settings.switchTheme();
        // The applier reads through a new settings object, so it sees the dark choice only if
        // switchTheme persisted it.
        new ThemeApplier(new ThemeSettings(app)).applyTheme();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // A third instance reads the stored dark choice.
        assertTrue(new ThemeSettings(app).isDarkTheme());
    }

    @After
    public void tearDown() {
        // Started activities are destroyed, so a later test's night-mode change does not recreate them.
        started.forEach(org.robolectric.android.controller.ActivityController::destroy);
        // The default night mode outlives the test, so it is reset and later tests start in light
        // mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    private AppCompatActivity start() {
        org.robolectric.android.controller.ActivityController<AppCompatActivity> controller =
            Robolectric.buildActivity(AppCompatActivity.class).setup();
        started.add(controller);
        return controller.get();
    }
}
