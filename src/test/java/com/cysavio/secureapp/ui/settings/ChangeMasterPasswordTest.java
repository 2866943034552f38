/*
 * Drives the master-password screen end to end under Robolectric, starting from a cleared
 * database. The first change asks for no old password, and a second change needs the password the
 * first one saved. Both steps share one app and one PinUnlockFlow, so their order matters: the
 * second screen shows the old-password field only because the first save made isMasterPasswordSet
 * true. The private helpers open a screen, type into a field and read a TextView, and each typing
 * step settles so the screen's reactions are in place before the next assertion.
 */
package com.cysavio.secureapp.ui.settings;

import static com.cysavio.secureapp.ui.settings.SettingsScreens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cysavio.secureapp.R;
import com.cysavio.secureapp.data.source.local.db.ContainerDatabase;
import com.cysavio.secureapp.ui.settings.password.ChangeMasterPasswordActivity;
import com.cysavio.secureapp.ui.settings.password.info.ChangedPasswordActivity;
import com.cysavio.securecard.Installer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import unnamed.AppComponentHolder;
import unnamed.PinUnlockFlow;

/** The master password: strength shown while typing, mismatch and wrong-password errors, then the new one. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ChangeMasterPasswordTest {

    @Test
    public void changesThePasswordAfterItsErrors() throws Exception {
        Application app = Installer.startApp();
        // Room refuses clearAllTables on the main thread, so the call runs on an io thread and the
        // test blocks until the tables are empty. The empty database is what makes
        // isMasterPasswordSet false just below.
        Completable.fromAction(ContainerDatabase.getDatabase(app)::clearAllTables).subscribeOn(Schedulers.io()).blockingAwait();
        PinUnlockFlow lock = AppComponentHolder.getAppComponent().lockInteractor();
        lock.loadKeys().blockingAwait();
        assertFalse(lock.isMasterPasswordSet().blockingGet());

        // First the generated password is replaced: no old password is asked for.
        ChangeMasterPasswordActivity screen = open(app);
        assertEquals(app.getString(R.string.change_master_password), text(screen, R.id.tvTitle));
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.oldPasswordContainer).getVisibility());
        // The strength label follows the text. Five characters give the not-enough-symbols
        // message, fourteen lowercase letters give weak, and mixed case with a hyphen and a digit
        // gives strong.
        type(screen, R.id.etNewPassword, "short");
        assertEquals(app.getString(R.string.strength_not_enough_symbols), text(screen, R.id.tvPasswordStrength));
        type(screen, R.id.etNewPassword, "longerpassword");
        assertEquals(app.getString(R.string.strength_weak), text(screen, R.id.tvPasswordStrength));
        type(screen, R.id.etNewPassword, "Longer-Password1");
        assertEquals(app.getString(R.string.strength_strong), text(screen, R.id.tvPasswordStrength));
        type(screen, R.id.etRepeatPassword, "Longer-Password2");
        // The repeat differs only in its last digit, so saving stops at the mismatch error and the
        // screen stays open.
        screen.findViewById(R.id.btnSave).performClick();
        settle();
        assertEquals(app.getString(R.string.passwords_mismatch), text(screen, R.id.tvRepeatPasswordError));

        type(screen, R.id.etRepeatPassword, "Longer-Password1");
        screen.findViewById(R.id.btnSave).performClick();
        // Saving does not finish at once. Waiting on isFinishing means the save completed and the
        // screen closed itself before its started activity is read.
        SettingsScreens.settleUntil(screen::isFinishing);
        Intent info = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChangedPasswordActivity.class.getName(), info.getComponent().getClassName());
        assertTrue(lock.isMasterPasswordSet().blockingGet());

        // Now the old one is asked for, and a wrong one is refused.
        ChangeMasterPasswordActivity again = open(app);
        assertEquals(android.view.View.VISIBLE, again.findViewById(R.id.oldPasswordContainer).getVisibility());
        // Only the old password is wrong here, since new and repeat agree. Any error can therefore
        // only come from the old-password check.
        type(again, R.id.etOldPassword, "not-the-password");
        type(again, R.id.etNewPassword, "Another-Pass99");
        type(again, R.id.etRepeatPassword, "Another-Pass99");
        again.findViewById(R.id.btnSave).performClick();
        // The old-password error appears only once the check has finished, so the wait is on that
        // text becoming non-empty.
        SettingsScreens.settleUntil(() -> !text(again, R.id.tvOldPasswordError).isEmpty());
        assertEquals(app.getString(R.string.master_password_invalid), text(again, R.id.tvOldPasswordError));
        assertFalse(again.isFinishing());

        type(again, R.id.etOldPassword, "Longer-Password1");
        again.findViewById(R.id.btnSave).performClick();
        SettingsScreens.settleUntil(again::isFinishing);
        assertTrue(again.isFinishing());
    }

    private static ChangeMasterPasswordActivity open(Application app) throws InterruptedException {
        ChangeMasterPasswordActivity screen = Robolectric.buildActivity(ChangeMasterPasswordActivity.class,
                ChangeMasterPasswordActivity.createIntent(app, true)).setup().get();
        settle();
        return screen;
    }

    /**
     * setText fires the EditText's text watchers, so the strength label and the errors react as if
     * the text had been typed. settle lets that work run.
     */
    private static void type(ChangeMasterPasswordActivity screen, int field, String text) throws InterruptedException {
        ((EditText) screen.findViewById(field)).setText(text);
        settle();
    }

    private static String text(ChangeMasterPasswordActivity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    @After
    public void tearDown() throws Exception {
        SettingsScreens.closeProcessDatabases();
    }
}
