/*
 * Start screen that shows status text and a progress bar while StartScreenPresenter prepares keys
 * or erases data, then opens the main or promote screen and finishes itself. ButterKnife binds the
 * views in onCreate. Moxy injects the presenter, which concrete subclasses build through
 * createPresenter. The classes used for the erase intent and for the main screen come from the app
 * component's service navigator.
 */
package com.cysavio.secureapp.ui.start;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cysavio.secureapp.ui.start.promote.PromoteScreenActivity;

import moxy.MvpAppCompatActivity;
import moxy.presenter.InjectPresenter;
import moxy.presenter.ProvidePresenter;

import unnamed.AppComponentHolder;
import unnamed.ErrorCommand;
import unnamed.AppStrings;
import unnamed.DelayedExecutor;
import unnamed.StartScreenView;
import unnamed.R2;
import unnamed.ViewIds;

public abstract class StartScreenActivity extends MvpAppCompatActivity implements StartScreenView {

    /**
     * Targets the navigator's fallback class and sets "erase_data_arg"; isEraseDataRequested reads
     * the same key.
     */
    public static Intent createEraseDataIntent(Context context) {
        Intent intent = new Intent(context, AppComponentHolder.INSTANCE.getAppComponent().getServiceNavigator().getFallbackClass());
        intent.putExtra("erase_data_arg", true);

        return intent;
    }

    @BindView(ViewIds.pb_initialization)
    ProgressBar pbInitialization;

    @BindView(ViewIds.tv_message)
    TextView tvMessage;

    private final DelayedExecutor delayedRunner;

    @InjectPresenter
    StartScreenPresenter presenter;

    {
        // Created in an instance initializer so it already exists before Moxy can call
        // openMainScreen on this view.
        delayedRunner = new DelayedExecutor(250L);
    }

    @Override
    public void openMainScreen() {
        // Opening the main screen goes through delayedRunner, while openPromoteScreen starts its
        // activity at once.
        this.delayedRunner.execute(
            this::startMainScreen
        );
    }

    private void startMainScreen() {
        Intent intent = new Intent(this, AppComponentHolder.INSTANCE.getAppComponent().getServiceNavigator().getTargetClass());
        startActivity(intent);
        // Finishing keeps the start screen out of the back stack once navigation happens.
        finish();
    }

    @Override
    public void showErasingData() {
        tvMessage.setText(AppStrings.start_erasing_data);
        pbInitialization.setVisibility(View.VISIBLE);
    }

    @Override
    public void showInitializing() {
        tvMessage.setText(AppStrings.start_initializing);
        pbInitialization.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(ErrorCommand it) {
        tvMessage.setText(it.getMessage());
        // INVISIBLE rather than GONE keeps the bar's space, so the message does not move when an
        // error is shown.
        pbInitialization.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.activity_start_screen);
        // Must follow setContentView, because binding looks the views up in the content just set.
        ButterKnife.bind(this);
    }

    @Override
    public void openPromoteScreen() {
        startActivity(new Intent(this, PromoteScreenActivity.class));
        finish();
    }

    protected abstract StartScreenPresenter createPresenter();

    protected boolean isEraseDataRequested() {
        // Returns false when the extra is absent, such as on a normal launch.
        return getIntent().getBooleanExtra("erase_data_arg", false);
    }

    @ProvidePresenter
    StartScreenPresenter providePresenter() {
        return createPresenter();
    }

}
