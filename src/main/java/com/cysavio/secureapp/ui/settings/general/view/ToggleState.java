/*
 * Three display states for a setting toggle, each holding the string resource id shown for it.
 */
package com.cysavio.secureapp.ui.settings.general.view;

import unnamed.AppStrings;

public enum ToggleState {

    OFF(AppStrings.state_off),
    ON(AppStrings.state_on),
    DISABLED(AppStrings.state_disabled);

    int messageResId;

    ToggleState(int messageResId) {
        this.messageResId = messageResId;
    }

    /**
     * Availability only matters when on is true: (true, false) gives DISABLED, and any call with
     * on false gives OFF.
     */
    public static ToggleState fromFlags(boolean on, boolean available) {
        if (on) {
            return available ? ON : DISABLED;
        }
        return OFF;
    }

    public int getMessageResId() {
        return messageResId;
    }
}
