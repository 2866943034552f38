/*
 * Shows a custom snackbar with a title and a message, coloured from the theme and scaled
 * vertically in and out. make inflates the layout, attaches a ScaleAnimationHandler and returns
 * the bar. Its chainable setters fill the texts, make the whole container clickable and register a
 * runnable that runs after dismissal.
 */
package com.cysavio.securecard.ui.main.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.ContentViewCallback;
import com.cysavio.securecard.R;

import unnamed.ParamAction;
import unnamed.UiUtils;

public class SpecialSnackbar extends BaseTransientBottomBar<SpecialSnackbar> {

    @BindView(R.id.cl_snackbar_container)
    View rootView;

    @BindView(R.id.tv_snackbar_title)
    TextView tvTitle;

    @BindView(R.id.tv_snackbar_message)
    TextView tvMessage;

    private Runnable onDismissAction;

    /**
     * ButterKnife binds the fields to the inflated content before any setter uses them. The
     * callback runs for every dismiss event and reads onDismissAction at that moment, so an action
     * set later still applies, and a null action does nothing.
     */
    private SpecialSnackbar(ViewGroup parent, View content, ContentViewCallback alphaContentViewTrasionListener) {
        super(parent, content, alphaContentViewTrasionListener);
        ButterKnife.bind(this, content);
        addCallback(new BaseTransientBottomBar.BaseCallback<SpecialSnackbar>() {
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
        // attachToRoot is false, so parent only supplies layout params and the bar hosts the view
        // itself.
        final View snackBarView = LayoutInflater.from(parent.getContext()).inflate(R.layout.partial_snackbar_notification, parent, false);
        final SpecialSnackbar snackbar = new SpecialSnackbar(
                parent, snackBarView,
                new ScaleAnimationHandler(snackBarView));
        snackbar.setDuration(duration);
        // Colours the bar's own view, the container around the inflated content, from the theme's
        // secondaryBackground attribute.
        snackbar.getView().setBackgroundColor(UiUtils.resolveThemeColor(parent.getContext(), R.attr.secondaryBackground));
        return snackbar;
    }

    private void handleAction(ParamAction action, View view) {
        action.call(this);
    }

    public SpecialSnackbar setMessage(String message) {
        tvMessage.setText(message);
        return this;
    }

    public SpecialSnackbar setActionListener(ParamAction<SpecialSnackbar> action) {
        // A click anywhere on the container passes this snackbar to the action; the clicked view
        // is not used.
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

    /**
     * Animates only the content's vertical scale: in goes from 0 to 1 and out from 1 to 0, each
     * over the given duration after the given delay. Setting the start scale first keeps each run
     * independent of the previous one.
     */
    private static class ScaleAnimationHandler implements ContentViewCallback {
        private final View view;

        ScaleAnimationHandler(View view) {
            this.view = view;
        }

        @Override
        public void animateContentIn(int delay, int duration) {
            view.setScaleY(0f);
            view.animate()
                    .scaleY(1).setDuration(duration)
                    .setStartDelay(delay);
        }

        @Override
        public void animateContentOut(int delay, int duration) {
            view.setScaleY(1f);
            view.animate()
                    .scaleY(0).setDuration(duration)
                    .setStartDelay(delay);
        }
    }
}
