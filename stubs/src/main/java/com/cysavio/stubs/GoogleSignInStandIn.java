/*
 * STAND-IN for Google's sign-in (Play services' account picker, not rebuilt here): a screen that
 * answers at once with the account the user would pick, `-Dsecureapp.google_account=<e-mail>`
 * (default standin@gmail.test), as the extras EMAIL and ID. The Drive stand-in (DriveServer)
 * accepts that e-mail as the account's token once it is registered there.
 */
package com.cysavio.stubs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class GoogleSignInStandIn extends Activity {
    public static final String EMAIL = "email";
    public static final String ID = "id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String email = System.getProperty("secureapp.google_account", "standin@gmail.test");
        setResult(RESULT_OK, new Intent().putExtra(EMAIL, email).putExtra(ID, Integer.toHexString(email.hashCode())));
        finish();
    }
}
