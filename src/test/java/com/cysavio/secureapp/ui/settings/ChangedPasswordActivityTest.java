/*
 * Opens the changed-password screen with a known password and presses its three buttons in turn.
 * After each press it checks the effect: how the text is shown, what the system clipboard holds,
 * and the mail intent that is started.
 */
package com.cysavio.secureapp.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.TextView;

import com.cysavio.secureapp.R;
import com.cysavio.secureapp.ui.settings.password.info.ChangedPasswordActivity;
import com.cysavio.securecard.Installer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The new master password: hidden first, shown on demand, copied, sent by e-mail. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ChangedPasswordActivityTest {

    @Test
    public void showsCopiesAndMailsTheNewPassword() throws Exception {
        Application app = Installer.startApp();
        ChangedPasswordActivity activity = Robolectric.buildActivity(ChangedPasswordActivity.class,
                ChangedPasswordActivity.createIntent(app, "n3w-Passw0rd")).setup().get();
        TextView password = activity.findViewById(R.id.tvPassword);
        assertEquals("n3w-Passw0rd", password.getText().toString());
        // A PasswordTransformationMethod means the text is set but shown masked.
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        activity.findViewById(R.id.btnToggleVisibility).performClick();
        // The toggle removes the transformation entirely, so the characters are shown as they were
        // set.
        assertNull(password.getTransformationMethod());

        activity.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button writes one clip whose first item holds the password as text.
        assertEquals("n3w-Passw0rd", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        activity.findViewById(R.id.btnSendEmail).performClick();
        // The send button starts a chooser, not a mail app directly. The real mail intent travels
        // inside the chooser as EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertNotNull(chooser);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The wrapped intent is a SENDTO with a fixed subject. The body is only checked to contain
        // the password, not to equal it.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Your SecureCard master password", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("n3w-Passw0rd"));
    }

    @After
    public void tearDown() throws Exception {
        SettingsScreens.closeProcessDatabases();
    }
}
