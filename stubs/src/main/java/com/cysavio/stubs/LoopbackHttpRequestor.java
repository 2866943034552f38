/*
 * STAND-IN piece for the Dropbox servers: the Dropbox SDK builds every address as "https://" + host,
 * while the loopback stand-in (DropboxServer) speaks plain http. This requestor sends the SDK's
 * requests to http on the same host and path. The app uses it only while the setting
 * secureapp.dropbox_host points Dropbox at the stand-in.
 */
package com.cysavio.stubs;

import com.dropbox.core.http.HttpRequestor;
import com.dropbox.core.http.StandardHttpRequestor;

import java.io.IOException;

public final class LoopbackHttpRequestor extends HttpRequestor {
    private final HttpRequestor requestor = StandardHttpRequestor.INSTANCE;

    private static String plain(String url) {
        return url.startsWith("https://") ? "http://" + url.substring("https://".length()) : url;
    }

    @Override
    public Response doGet(String url, Iterable<HttpRequestor.Header> headers) throws IOException {
        return requestor.doGet(plain(url), headers);
    }

    @Override
    public Uploader startPost(String url, Iterable<HttpRequestor.Header> headers) throws IOException {
        return requestor.startPost(plain(url), headers);
    }

    @Override
    public Uploader startPostInStreamingMode(String url, Iterable<HttpRequestor.Header> headers) throws IOException {
        return requestor.startPostInStreamingMode(plain(url), headers);
    }

    @Override
    public Uploader startPut(String url, Iterable<HttpRequestor.Header> headers) throws IOException {
        return requestor.startPut(plain(url), headers);
    }
}
