/*
 * A response body that holds a fixed length, media type and URL string, and gives the URL back as
 * a parsed URI on request.
 */
package unnamed;

public final class UrlResource extends ResponseBody {

    private final String url;
    private final long contentLength;
    private final MediaType mediaType;

    public UrlResource(String url, long contentLength, MediaType mediaType) {
        this.url = url;
        this.contentLength = contentLength;
        this.mediaType = mediaType;
    }


    @Override
    public long getContentLength() {
        return contentLength;
    }

    @Override
    public ParsedUri getUri() {
        // A null url gives a null URI; otherwise the string is parsed again on every call.
        return url != null ? ParsedUri.parse(url) : null;
    }


    @Override
    public MediaType getMediaType() {
        return mediaType;
    }
}
