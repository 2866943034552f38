/*
 * Supplies m8 with the asset-specific steps: f opens the stream at assetPath through the
 * AssetManager, d closes a stream it was handed, and a reports InputStream as the data class.
 */
package unnamed;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class AssetInputStreamFetcher extends m8<InputStream> {

    public AssetInputStreamFetcher(AssetManager assetManager, String assetPath) {
        super(assetManager, assetPath);
    }

    @Override
    public Class<InputStream> a() {
        return InputStream.class;
    }

    @Override
    protected void d(InputStream data) throws IOException {
        data.close();
    }

    @Override
    protected InputStream f(AssetManager assetManager, String assetPath) throws IOException {
        // AssetManager.open throws an IOException, such as FileNotFoundException, when no asset
        // exists at assetPath.
        return assetManager.open(assetPath);
    }
}
