package unnamed;

import android.net.Uri;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Loads http and https Uris by passing them on as urls to another loader.
 *
 * @param <Data> The type of data that can be fetched.
 */
public class HttpUriLoader<Data> implements DataLoader<Uri, Data> {

    private static final Set<String> supportedSchemes = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList("http", "https")));

    private final DataLoader<WebUrl, Data> glideUrlLoader;

    public HttpUriLoader(DataLoader<WebUrl, Data> urlLoader) {
        this.glideUrlLoader = urlLoader;
    }

    @Override
    public DataLoader.LoadRequest<Data> buildLoadData(Uri model, int width, int height, LoadOptions options) {
        // Passes the Uri's full string form, so query and fragment reach the url loader as they
        // are.
        WebUrl glideUrl = new WebUrl(model.toString());
        return glideUrlLoader.buildLoadData(glideUrl, width, height, options);
    }

    @Override
    public boolean handles(Uri model) {
        // Scheme matching is exact and case-sensitive. A Uri without a scheme gives null, which is
        // not handled.
        return supportedSchemes.contains(model.getScheme());
    }

    /**
     * Factory for loading {@link InputStream}s from Uris.
     */
    public static class Factory implements DataLoaderFactory<Uri, InputStream> {
        @Override
        public DataLoader<Uri, InputStream> build(LoaderRegistry registry) {
            // Uses whichever loader the registry holds for WebUrl to InputStream.
            return new HttpUriLoader<>(registry.getLoader(WebUrl.class, InputStream.class));
        }
    }
}
