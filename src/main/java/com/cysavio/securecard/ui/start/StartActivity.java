package com.cysavio.securecard.ui.start;

import com.cysavio.secureapp.ui.start.StartScreenActivity;
import com.cysavio.secureapp.ui.start.StartScreenPresenter;

import unnamed.AppComponentHolder;

/**
 * The launcher: the start screen with this app's presenter, which erases the vault first when the
 * intent asks for it.
 */
public class StartActivity extends StartScreenActivity {

    @Override
    protected StartScreenPresenter createPresenter() {
        return AppComponentHolder.getAppComponent().startScreenPresenter(isEraseDataRequested());
    }
}
