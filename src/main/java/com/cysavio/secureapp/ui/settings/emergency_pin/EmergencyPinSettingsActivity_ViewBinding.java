/*
 * Fills the emergency PIN settings activity's view fields from a root view through ViewBinder and
 * nulls them again on unbind; each binding can be unbound only once.
 */
package com.cysavio.secureapp.ui.settings.emergency_pin;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import unnamed.ViewBinder;
import unnamed.ViewIds;

public class EmergencyPinSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private EmergencyPinSettingsActivity target;

  public EmergencyPinSettingsActivity_ViewBinding(EmergencyPinSettingsActivity target,
      View source) {
    this.target = target;

    // The quoted text names the field for an error report, and the class is the expected view
    // type.
    target.toolbar = ViewBinder.findViewOfType(source, ViewIds.TOOLBAR, "field 'toolbar'", Toolbar.class);
    target.progressBar = ViewBinder.findViewOfType(source, ViewIds.PROGRESS_BAR, "field 'progressBar'", ProgressBar.class);
    // Bound without a type, so the click area stays a plain View.
    target.enablePinClickableArea = ViewBinder.findView(source, ViewIds.ENABLE_PIN_CLICKABLE_AREA, "field 'enablePinClickableArea'");
    target.swPinCode = ViewBinder.findViewOfType(source, ViewIds.SW_PIN_CODE, "field 'swPinCode'", SwitchCompat.class);
    target.tvChangePin = ViewBinder.findViewOfType(source, ViewIds.TV_CHANGE_PIN, "field 'tvChangePin'", TextView.class);
  }

  public void unbind() {
    EmergencyPinSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a second unbind throws.
    this.target = null;

    target.toolbar = null;
    target.progressBar = null;
    target.enablePinClickableArea = null;
    target.swPinCode = null;
    target.tvChangePin = null;
  }
}
