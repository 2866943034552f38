/*
 * Inflates the scanned-images layout with no parent and keeps its root plus the pager and close
 * button found in it, so a screen can pass getRoot() to setContentView and reach both views
 * without further lookups.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Views of R.layout.activity_scanned_images, looked up once.
 */
public final class ActivityScannedImagesBinding {
  private final FrameLayout rootView;

  public final ViewPager2 viewPager;
  public final Button btnClose;

  private ActivityScannedImagesBinding(View rootView) {
    // The cast throws ClassCastException if the layout's root is not a FrameLayout.
    this.rootView = (FrameLayout) rootView;
    viewPager = rootView.findViewById(R.id.viewPager);
    btnClose = rootView.findViewById(R.id.btnClose);
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityScannedImagesBinding inflate(LayoutInflater inflater) {
    return new ActivityScannedImagesBinding(inflater.inflate(R.layout.activity_scanned_images, null, false));
  }
}
