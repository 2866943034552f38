/*
 * Looks up the scanner, cancel and back views of activity_barcode_scanner in one inflated tree and
 * keeps them in final fields; inflate is the only way to create the binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Views of R.layout.activity_barcode_scanner, looked up once.
 */
public final class ActivityBarcodeScannerBinding {
  private final FrameLayout rootView;

  public final ZXingScannerView scannerView;
  public final Button cancelButton;
  public final ImageButton backButton;

  private ActivityBarcodeScannerBinding(View rootView) {
    // The cast requires the layout's root to be a FrameLayout; any other root type throws
    // ClassCastException here, before any child lookup.
    this.rootView = (FrameLayout) rootView;
    scannerView = rootView.findViewById(R.id.scannerView);
    cancelButton = rootView.findViewById(R.id.cancelButton);
    backButton = rootView.findViewById(R.id.backButton);
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityBarcodeScannerBinding inflate(LayoutInflater inflater) {
    return new ActivityBarcodeScannerBinding(inflater.inflate(R.layout.activity_barcode_scanner, null, false));
  }
}
