/*
 * Builds a vg1 from a ql config through an rg1.j builder: fixed options come from n13.b, gn.a,
 * mk.a and xg1.c, and the display's current rotation is passed to p.
 */
package unnamed;

import android.content.Context;
import android.view.WindowManager;

public final class CameraPreviewFactory implements py<vg1> {

  private final WindowManager windowManager;

  public CameraPreviewFactory(Context context) {
    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
  }

  @Override
  public vg1 a(ql config) {
    rg1.j builder = rg1.j.d(rg1.A.a(config));
    n13.b imageConfigBuilder = new n13.b();
    imageConfigBuilder.q(1);
    builder.i(imageConfigBuilder.l());
    builder.k(mk.a);
    gn.a previewConfigBuilder = new gn.a();
    previewConfigBuilder.m(2);
    builder.h(previewConfigBuilder.f());
    builder.g(xg1.c);
    int rotation = windowManager.getDefaultDisplay().getRotation();
    builder.p(rotation);

    // With a null config no kh1 value is set; otherwise config.c(rotation) returning 90 or 270
    // selects kh1.c, and any other value selects kh1.b.
    if (config != null) {
      final int orientation = config.c(rotation);

      boolean portrait = orientation == 90 || orientation == 270;
      if (portrait) {
        builder.m(kh1.c);
      } else {
        builder.m(kh1.b);
      }
    }

    return builder.b();
  }
}
