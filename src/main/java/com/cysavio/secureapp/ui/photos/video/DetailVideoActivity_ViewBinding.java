/*
 * Fills the video detail activity's view fields from a root view and clears them again later. The
 * constructor looks up each required view by id and assigns it to the target. unbind nulls the
 * same fields so the activity no longer holds the views, and it may run only once per binding.
 */
package com.cysavio.secureapp.ui.photos.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.google.android.exoplayer2.ui.PlayerView;

import butterknife.internal.Utils;
import unnamed.ViewIds;

public final class DetailVideoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null means the bindings are already cleared.
   */
  private DetailVideoActivity target;

  public DetailVideoActivity_ViewBinding(DetailVideoActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the id is missing, and the class is
    // the type the view is cast to.
    target.ivPhoto = Utils.findRequiredViewAsType(source, ViewIds.IV_PHOTO, "field 'ivPhoto'", ImageView.class);
    target.ivPhotoPlaceholder = Utils.findRequiredViewAsType(source, ViewIds.IV_PHOTO_PLACEHOLDER, "field 'ivPhotoPlaceholder'", ImageView.class);
    // Bound without a type, so this field stays a plain View.
    target.btnDelete = Utils.findRequiredView(source, ViewIds.BTN_DELETE, "field 'btnDelete'");
    target.clContainer = Utils.findRequiredView(source, ViewIds.CL_CONTAINER, "field 'clContainer'");
    target.toolbar = Utils.findRequiredViewAsType(source, ViewIds.TOOLBAR, "field 'toolbar'", Toolbar.class);
    target.ivPlayIcon = Utils.findRequiredView(source, ViewIds.IV_PLAY_ICON, "field 'ivPlayIcon'");
    target.playerView = Utils.findRequiredViewAsType(source, ViewIds.PLAYER_VIEW, "field 'playerView'", PlayerView.class);
    target.ivPlayPause = Utils.findRequiredViewAsType(source, ViewIds.IV_PLAY_PAUSE, "field 'ivPlayPause'", ImageView.class);
    target.seekbar = Utils.findRequiredViewAsType(source, ViewIds.SEEKBAR, "field 'seekbar'", SeekBar.class);
  }

  public void unbind() {
    DetailVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a second unbind throws instead of running again.
    this.target = null;

    target.ivPhoto = null;
    target.ivPhotoPlaceholder = null;
    target.btnDelete = null;
    target.clContainer = null;
    target.toolbar = null;
    target.ivPlayIcon = null;
    target.playerView = null;
    target.ivPlayPause = null;
    target.seekbar = null;
  }
}
