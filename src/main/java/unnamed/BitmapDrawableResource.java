/*
 * Wraps a resource that holds a Bitmap so it can be handed out as a BitmapDrawable. Size,
 * recycling and initialization pass straight through to the wrapped resource. Each get() builds a
 * drawable from the stored Resources and whatever bitmap the wrapped resource returns.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public final class BitmapDrawableResource
    implements Resource<BitmapDrawable>, Initializable {
  private final Resources resources;
  private final Resource<Bitmap> bitmapResource;

  @Override
  public void initialize() {
    Resource<Bitmap> resource = this.bitmapResource;
    // Initialization is forwarded only when the wrapped resource supports it; otherwise this call
    // does nothing.
    if(resource instanceof Initializable) {
      ((Initializable)resource).initialize();
    }

  }

  private BitmapDrawableResource(Resources resources, Resource<Bitmap> bitmapResource) {
    this.resources = Preconditions.d(resources);
    this.bitmapResource = Preconditions.d(bitmapResource);
  }

  public static Resource<BitmapDrawable> create(Resources resources, Resource<Bitmap> bitmapResource) {
    // A null bitmap resource yields null rather than a wrapper, so callers of create must handle a
    // null result.
    return bitmapResource == null?null:new BitmapDrawableResource(resources, bitmapResource);
  }

  @Override
  public void recycle() {
    this.bitmapResource.recycle();
  }

  @Override
  public int getSize() {
    return this.bitmapResource.getSize();
  }

  @Override
  public BitmapDrawable get() {
    // A new drawable on every call; all of them wrap the bitmap the wrapped resource returns at
    // that moment.
    return new BitmapDrawable(this.resources, this.bitmapResource.get());
  }

  @Override
  public Class<BitmapDrawable> getResourceClass() {
    return BitmapDrawable.class;
  }
}
