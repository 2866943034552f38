/*
 * STAND-IN piece for the Dropbox servers: the Dropbox SDK builds every address as "https://" + host,
 * and takes no port, while the loopback stand-in (DropboxServer) speaks plain http on its own port.
 * This requestor sends the SDK's requests to http on the stand-in's host:port, same path. The app uses it only while the setting
 * secureapp.dropbox_host points Dropbox at the stand-in.
 */
package com.cysavio.stubs;

import com.dropbox.core.http.HttpRequestor;
import com.dropbox.core.http.StandardHttpRequestor;

import java.io.IOException;

public final class LoopbackHttpRequestor extends HttpRequestor {
    private final HttpRequestor requestor = StandardHttpRequestor.INSTANCE;
    private final String hostAndPort;

    public LoopbackHttpRequestor(String hostAndPort) {
        this.hostAndPort = hostAndPort;
    }

    private String plain(String url) {
        String host = hostAndPort.split(":")[0];
        String prefix = "https://" + host + "/";
        return url.startsWith(prefix) ? "http://" + hostAndPort + "/" + url.substring(prefix.length()) : url;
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
