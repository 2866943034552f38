/*
 * Keeps the color screen's selection state: the chosen color, the shirt id and whether the free
 * picker is shown. On first attach it subscribes to the provider's colors and shirts and sets the
 * mode. After that, each user event updates one field and sends the whole selection again through
 * the view state. Color picks send withoutPlaceholder true, while shirt changes and the first load
 * send false.
 */
package com.cysavio.secureapp.ui.common.color;

import android.annotation.SuppressLint;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import unnamed.ColorProvider;
import unnamed.SelectColorView;

@InjectViewState
public class SelectColorPresenter extends MvpPresenter<SelectColorView> {

    private final ColorProvider colorProvider;

    private boolean isToggled = false;
    private int selectedColor;
    private String shirtId;

    public SelectColorPresenter(ColorProvider provider, int initialColor, String shirtArg) {
        colorProvider = provider;
        selectedColor = initialColor;
        shirtId = shirtArg;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onFirstViewAttach() {
        // Runs on the first view attach only, so the two provider streams are subscribed once per
        // presenter rather than once per view.
        super.onFirstViewAttach();
        colorProvider.colors().subscribe(getViewState()::showColors);
        // The shirts arrive once read; the selection follows them, since the view marks it in the
        // shirt list.
        colorProvider.shirts().subscribe(shirts -> {
            getViewState().showShirts(shirts);
            getViewState().showSelection(selectedColor, shirtId, false);
        });
        getViewState().setPickerMode(isToggled);
    }

    void onColorSelected(int color) {
        selectedColor = color;
        getViewState().showSelection(selectedColor, shirtId, true);
    }

    void toggleView() {
        isToggled = !isToggled;
        getViewState().setPickerMode(isToggled);
    }

    /**
     * A null id clears the shirt, and the selected color is kept.
     */
    void onShirtChanged(String shirtId) {
        this.shirtId = shirtId;
        getViewState().showSelection(selectedColor, shirtId, false);
    }
}
