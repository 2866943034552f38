package unnamed;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.files.UploadErrorException;

import java.util.Objects;

/**
 * Builder-style launcher for a Dropbox file upload.
 */
public class UploadLauncher extends r60<tz0, tq3, UploadErrorException> {
    private final x60 _client;
    private final cw.a _builder;

    UploadLauncher(x60 client, cw.a builder) {
        // Both arguments are checked here, so upload and setOptions never meet a null client or
        // builder.
        this._client = Objects.requireNonNull(client, "_client");
        this._builder = Objects.requireNonNull(builder, "_builder");
    }

    /**
     * Builds the request from the builder and starts the upload through the client.
     */
    public gr3 upload() throws UploadErrorException, DbxException {
        cw arg = this._builder.a();
        return this._client.h(arg);
    }

    /**
     * Passes the given options to the underlying builder.
     *
     * @return this launcher, for chaining.
     */
    public UploadLauncher setOptions(sx3 options) {
        // Options go to the same builder instance that upload reads from.
        this._builder.c(options);
        return this;
    }
}
