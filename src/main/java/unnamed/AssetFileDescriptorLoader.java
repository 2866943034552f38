/*
 * Tells LocalUriFetcher how to open and release an AssetFileDescriptor for a content URI, opening
 * it read-only through the given ContentResolver and closing it directly.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/** Loads an {@link AssetFileDescriptor} from a {@link Uri}. */
public final class AssetFileDescriptorLoader
    extends LocalUriFetcher<AssetFileDescriptor> {
  public AssetFileDescriptorLoader(ContentResolver contentResolver, Uri uri) {
    super(contentResolver, uri);
  }

  @Override
  public Class<AssetFileDescriptor> getDataClass() {
    return AssetFileDescriptor.class;
  }

  @Override
  protected AssetFileDescriptor loadResource(Uri uri, ContentResolver contentResolver)
      throws FileNotFoundException {
    AssetFileDescriptor fd = contentResolver.openAssetFileDescriptor(uri, "r");
    // openAssetFileDescriptor may return null instead of throwing; that case becomes a
    // FileNotFoundException naming the URI, so a returned descriptor is never null.
    if (fd == null) {
      throw new FileNotFoundException("FileDescriptor is null for: " + uri);
    }
    return fd;
  }

  @Override
  protected void close(AssetFileDescriptor data)
      throws IOException {
    data.close();
  }
}
