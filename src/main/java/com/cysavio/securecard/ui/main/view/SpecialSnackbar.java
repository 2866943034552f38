package com.cysavio.securecard.ui.main.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.cysavio.securecard.R;

import unnamed.a10;
import unnamed.ParamAction;
import unnamed.UiUtils;

/**
 * Bottom bar inflated from partial_snackbar_notification, with a title, a message, a click action
 * on the whole bar and an optional dismiss callback.
 */
public class SpecialSnackbar extends BaseTransientBottomBar {

    @BindView
    View rootView;

    @BindView
    TextView tvTitle;

    @BindView
    TextView tvMessage;

    private Runnable onDismissAction;

    private SpecialSnackbar(ViewGroup parent, View content, a10 alphaContentViewTrasionListener) {
        super(parent, content, alphaContentViewTrasionListener);
        ButterKnife.bind(this, content);
        // onDismissAction is read at dismissal time, so setDismissAction may follow make. If it is
        // null, nothing runs.
        s(new BaseTransientBottomBar.BaseCallback<SpecialSnackbar>() {
            @Override
            public void onDismissed(SpecialSnackbar transientBottomBar, int event) {
                super.onDismissed(transientBottomBar, event);
                if (onDismissAction != null) {
                    onDismissAction.run();
                }
            }
        });
    }


    public static SpecialSnackbar make(ViewGroup parent, int duration) {
        // attachToRoot is false: parent only supplies layout params, and the bar adds the view
        // itself.
        final View snackBarView = LayoutInflater.from(parent.getContext()).inflate(R.layout.partial_snackbar_notification, parent, false);
        final SpecialSnackbar snackbar = new SpecialSnackbar(
                parent, snackBarView,
                new ScaleAnimationHandler(snackBarView));
        snackbar.N(duration);
        snackbar.c.setBackgroundColor(UiUtils.resolveThemeColor(parent.getContext(), R.attr.secondaryBackground));
        return snackbar;
    }

    private void handleAction(ParamAction action, View view) {
        // The snackbar itself is passed to the action; the clicked view is unused.
        action.call(this);
    }

    public SpecialSnackbar setMessage(String message) {
        tvMessage.setText(message);
        return this;
    }

    public SpecialSnackbar setActionListener(ParamAction<SpecialSnackbar> action) {
        // Replaces any earlier listener, and the whole container is the click target.
        rootView.setOnClickListener((v) -> handleAction(action, v));
        return this;
    }

    public SpecialSnackbar setDismissAction(Runnable dismissAction) {
        onDismissAction = dismissAction;
        return this;
    }

    public SpecialSnackbar setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    private static class ScaleAnimationHandler implements a10 {
        private final View view;

        ScaleAnimationHandler(View view) {
            this.view = view;
        }

        @Override
        public void a(int delay, int duration) {
            view.setScaleY(0f);
            view.animate()
                    .scaleY(1).setDuration(duration)
                    .setStartDelay(delay);
        }

        @Override
        public void b(int delay, int duration) {
            view.setScaleY(1f);
            view.animate()
                    .scaleY(0).setDuration(duration)
                    .setStartDelay(delay);
        }
    }
}
