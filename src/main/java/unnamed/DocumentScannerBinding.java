/*
 * Inflates the document scanner layout and keeps its views in public fields, so a screen reaches
 * them without repeated lookups. inflate is the only way in: it builds the view tree, and the
 * private constructor then finds each child once by id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysavio.secureapp.ui.photos.scanner.tools.QuadrilateralSelectionImageView;

/**
 * Views of R.layout.document_scanner, looked up once.
 */
public final class DocumentScannerBinding {
  private final RelativeLayout rootView;

  public final QuadrilateralSelectionImageView scanView;
  public final ImageView ivLastScannedImage;
  public final TextView countText;
  public final Button btnCancel;
  public final Button btnClose;
  public final Button btnScan;
  public final Button btnSave;
  public final ProgressBar progressBar;
  public final TextView progressText;

  private DocumentScannerBinding(View rootView) {
    // The layout's root must be a RelativeLayout, or this cast throws ClassCastException; a child
    // id missing from the layout leaves its field null.
    this.rootView = (RelativeLayout) rootView;
    scanView = rootView.findViewById(R.id.scanView);
    ivLastScannedImage = rootView.findViewById(R.id.ivLastScannedImage);
    countText = rootView.findViewById(R.id.countText);
    btnCancel = rootView.findViewById(R.id.btnCancel);
    btnClose = rootView.findViewById(R.id.btnClose);
    btnScan = rootView.findViewById(R.id.btnScan);
    btnSave = rootView.findViewById(R.id.btnSave);
    progressBar = rootView.findViewById(R.id.progressBar);
    progressText = rootView.findViewById(R.id.progressText);
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static DocumentScannerBinding inflate(LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the root comes back detached, so the caller must
    // attach it, e.g. with setContentView(getRoot()).
    return new DocumentScannerBinding(inflater.inflate(R.layout.document_scanner, null, false));
  }
}
